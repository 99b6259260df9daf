/*
 * One reload call on the presenter, and a refresh on the view that takes the full list.
 */
package com.jaldatra.fitbutler.app.relationships.list;

import com.jaldatra.fitbutler.app.BaseView;
import com.jaldatra.fitbutler.app.relationships.Relationship;

import java.util.List;

public interface RelationshipsContract {
    interface View extends BaseView {
        void refresh(List<Relationship> relationships);
    }

    interface Presenter {
        void reload();
    }
}
