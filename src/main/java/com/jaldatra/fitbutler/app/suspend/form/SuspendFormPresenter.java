/*
 * Validates a membership-suspension form, turns it into a leave request and posts it with OkGo,
 * and separately uploads a supporting file whose id the form later carries. submit strips a
 * localized label from the end date and rejects the form when a required file id or every
 * membership id is missing. It then adds the form fields to the shared base parameters and routes
 * each server outcome back to the view, which also receives the uploaded file model from upload.
 */
package com.jaldatra.fitbutler.app.suspend.form;

import android.content.Context;

import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.ViewModel.APIResult;
import com.jaldatra.fitbutler.ViewModel.UploadFileModel;
import com.jaldatra.fitbutler.callback.JsonCallback;
import com.jaldatra.fitbutler.network.APIParameter;
import com.jaldatra.fitbutler.network.APIUrls;
import com.jaldatra.fitbutler.network.ApiErrorHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;

import javax.inject.Inject;

public class SuspendFormPresenter implements SuspendFormContract.Presenter {
    public SuspendFormContract.View mView;
    public Context mContext;

    @Inject
    public SuspendFormPresenter(SuspendFormContract.View view, Context context) {
        mView = view;
        mContext = context;
    }

    @Override
    public void submit(SuspendForm form) {
        // Formatting the end-date label with an empty argument leaves only its fixed text, which
        // is then removed; with a label like "Until %s", the text "Until X" becomes "X". The form
        // is changed before validation, and a second call is harmless since replace then finds
        // nothing.
        String endDate = form.getEndDate().replace(mContext.getResources().getString(R.string.suspend_form_end_date, ""), "");
        form.setEndDate(endDate);

        // A file id of 0 means nothing has been uploaded yet; the check is skipped when the form
        // opts out of uploading, and file_id is likewise sent only when it does not opt out.
        if (!form.isNotToUpload() && form.getFileId() == 0) {
            mView.showMessage(R.string.alert_upload_image_title, R.string.alert_upload_image_message, 1);
            return;
        }

        if (form.getMembershipIds().size() == 0) {
            mView.showMessage(R.string.alert_memberships_title, R.string.alert_memberships_message, 1);
            return;
        }

        // Starts from the common device, language and user-token fields so the leave request
        // carries the same identity as other calls.
        HttpParams params = APIParameter.getHttpParams();
        params.put("start_day", form.getStartDate());
        params.put("end_day", form.getEndDate());
        params.put("reason", form.getReason());
        if (!form.isNotToUpload()) params.put("file_id", String.valueOf(form.getFileId()));

        // keep every id instead of replacing the previous value
        for (Integer id : form.getMembershipIds()) {
            params.put("membership_ids[]", id, false);
        }

        // Tagged with this presenter so OkGo can cancel its pending requests together by tag.
        OkGo.<APIResult<String>>post(APIUrls.User.LEAVE_REQUEST)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<APIResult<String>>() {
                    @Override
                    public void onSuccess(Response<APIResult<String>> response) {
                        mView.hideProgressView();
                        // Error code 0 is success and 490 forces a new login; any other code shows
                        // the server's own message.
                        if (response.body().errorCode == 0) {
                            mView.backToRecords();
                        } else if (response.body().errorCode == 490) {
                            mView.showMessage(R.string.alert_msg_login_again, 2);
                            mView.logout();
                        } else {
                            mView.showMessage(response.body().message, 2);
                        }
                    }

                    @Override
                    public void onError(Response<APIResult<String>> response) {
                        super.onError(response);
                        mView.hideProgressView();
                        ApiErrorHelper.handleError(mView.getActivityContext(), response, mView);
                    }
                });
    }

    @Override
    public void upload(String filePath) {
        upload(new File(filePath));
    }

    @Override
    public void upload(File file) {
        // Sends only the type and file fields, without the shared base parameters that submit
        // starts from.
        OkGo.<APIResult<UploadFileModel>>post(APIUrls.File.UPLOAD)
                .tag(this)
                .params("type", "space")
                .params("files", file)
                .execute(new JsonCallback<APIResult<UploadFileModel>>() {
                    @Override
                    public void onSuccess(Response<APIResult<UploadFileModel>> response) {
                        mView.onUploadCompletion(response.body().data);
                        mView.hideProgressView();
                    }

                    @Override
                    public void onError(Response<APIResult<UploadFileModel>> response) {
                        super.onError(response);
                        mView.hideProgressView();
                        mView.showMessage(response.getException().getMessage(), 2);
                    }
                });
    }
}
