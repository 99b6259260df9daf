/*
 * Lists the member's relationships as "name (relation)" rows with no tap action. The presenter is
 * built and asked to reload once, in onCreate, and refresh replaces the rows with each list it is
 * given.
 */
package com.jaldatra.fitbutler.app.relationships.list;

import android.os.Bundle;

import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.app.BaseActivity;
import com.jaldatra.fitbutler.app.relationships.Relationship;

import java.util.List;

public class RelationshipsActivity extends BaseActivity implements RelationshipsContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relationships);
        new RelationshipsPresenter(this, this).reload();
    }

    @Override
    public void refresh(List<Relationship> relationships) {
        showList(R.id.relationships, relationships, r -> r.name + " (" + r.relation + ")", null);
    }
}
