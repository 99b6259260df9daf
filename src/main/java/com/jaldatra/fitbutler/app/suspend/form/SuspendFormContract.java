/*
 * Links the suspension form screen to its presenter: the presenter takes a SuspendForm or a file,
 * given by path or as a File, and answers with a message, the uploaded file or a return to the
 * records.
 */
package com.jaldatra.fitbutler.app.suspend.form;

import com.jaldatra.fitbutler.ViewModel.UploadFileModel;
import com.jaldatra.fitbutler.app.BaseView;

import java.io.File;

public interface SuspendFormContract {
    interface View extends BaseView {
        void showMessage(int titleId, int messageId, int type);

        void onUploadCompletion(UploadFileModel file);

        void backToRecords();
    }

    interface Presenter {
        void submit(SuspendForm form);

        void upload(String filePath);

        void upload(File file);
    }
}
