/*
 * Loads the list of relationships for the view with one OkGo post and no extra parameters, showing
 * progress while it runs. Success passes the data straight to refresh, with no sorting or
 * error-code check. Failures go to ApiErrorHelper with the activity context.
 */
package com.jaldatra.fitbutler.app.relationships.list;

import android.content.Context;

import com.jaldatra.fitbutler.ViewModel.APIResult;
import com.jaldatra.fitbutler.app.relationships.Relationship;
import com.jaldatra.fitbutler.callback.JsonCallback;
import com.jaldatra.fitbutler.network.ApiErrorHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import javax.inject.Inject;

public class RelationshipsPresenter implements RelationshipsContract.Presenter{
    public RelationshipsContract.View view;
    public Context mContext;

    /**
     * Injected; the context is stored but not read here.
     */
    @Inject
    public RelationshipsPresenter(RelationshipsContract.View view, Context context){
        this.view = view;
        this.mContext = context;
    }

    @Override
    public void reload() {
        view.showProgressView();
        String url = "https://api.service.example/?d=app&c=relationship&m=getList";
        OkGo.<APIResult<List<Relationship>>>post(url)
                .tag(this)
                .execute(new JsonCallback<APIResult<List<Relationship>>>() {
                    @Override
                    public void onError(Response<APIResult<List<Relationship>>> response) {
                        super.onError(response);
                        view.hideProgressView();
                        ApiErrorHelper.handleError(view.getActivityContext(), response, view);
                    }

                    @Override
                    public void onSuccess(Response<APIResult<List<Relationship>>> response) {
                        // Progress is hidden before refresh, so the list appears with the spinner
                        // already gone.
                        view.hideProgressView();
                        view.refresh(response.body().data);
                    }
                });
    }
}
