/*
 * Shared screen behaviour for the presenter-driven screens. Presenters reach it through BaseView,
 * and subclasses build their lists through showList. Only one progress dialog at a time is tracked
 * in mProgress, so show and hide pair up. logout clears the session through LoginManager and then
 * closes the screen.
 */
package com.jaldatra.fitbutler.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.common.LoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/** The BaseView of every screen: a progress dialog, messages in an AlertDialog, lists of text. */
public abstract class BaseActivity extends Activity implements BaseView {
    private ProgressDialog mProgress;

    @Override
    public void showProgressView() {
        // Repeated show calls reuse the open dialog instead of stacking a second one that hide
        // could never dismiss.
        if (mProgress == null) {
            mProgress = ProgressDialog.show(this, null, getString(R.string.loading), true);
        }
    }

    @Override
    public void hideProgressView() {
        if (mProgress != null) {
            mProgress.dismiss();
            // Cleared so the next show builds a new dialog; hide with nothing open does nothing.
            mProgress = null;
        }
    }

    @Override
    public void showMessage(int messageId, int type) {
        showMessage(getString(messageId), type);
    }

    @Override
    public void showMessage(String message, int type) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void logout() {
        LoginManager.logout();
        finish();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    protected void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    /** Shows each item as a row of text; a tap on a row hands its item to onTap, when given. */
    protected <T> void showList(int listId, List<T> items, Function<T, String> text, Consumer<T> onTap) {
        List<String> rows = new ArrayList<>();
        if (items != null) {
            items.forEach(item -> rows.add(text.apply(item)));
        }
        ListView list = findViewById(listId);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        if (onTap != null) {
            // Rows were built one per item in the same order, so the row position indexes items
            // directly. With null items the list has no rows, so this is never reached.
            list.setOnItemClickListener((parent, view, position, id) -> onTap.accept(items.get(position)));
        }
    }
}
