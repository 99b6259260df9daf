/*
 * Collects a leave request and passes it to SuspendFormPresenter. The memberships to choose from
 * arrive as a serialized list in the Intent, and list positions map back to them by index. The
 * date fields start a day and a week from today and change through a date picker. An attached
 * document is copied to the cache and uploaded, and its id is stored in the one SuspendForm that
 * submit later fills and sends.
 */
package com.jaldatra.fitbutler.app.suspend.form;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldatra.fitbutler.Helper.TimeFormat;
import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.ViewModel.UploadFileModel;
import com.jaldatra.fitbutler.app.BaseActivity;
import com.jaldatra.fitbutler.app.membership.Membership;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The leave request: its dates, reason, memberships and document, for the records screen. */
public class SuspendFormActivity extends BaseActivity implements SuspendFormContract.View {
    public static final String EXTRA_MEMBERSHIPS = "memberships";
    private static final int PICK_DOCUMENT = 1;
    private final SuspendForm mForm = new SuspendForm();
    private SuspendFormPresenter mPresenter;
    private List<Membership> mMemberships;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspend_form);
        mPresenter = new SuspendFormPresenter(this, this);

        // The names list below follows this order, so position i in the view is element i of
        // mMemberships.
        mMemberships = (List<Membership>) getIntent().getSerializableExtra(EXTRA_MEMBERSHIPS);
        List<String> names = new ArrayList<>();
        mMemberships.forEach(m -> names.add(m.name));
        ListView list = findViewById(R.id.memberships);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));

        // The end date is shown in its label, and the form carries that text.
        TextView start = findViewById(R.id.start_date);
        TextView end = findViewById(R.id.end_date);
        start.setText(TimeFormat.getDateAfter(1));
        end.setText(getString(R.string.suspend_form_end_date, TimeFormat.getDateAfter(7)));
        // The start label "%s" leaves just the date, while the end label's resource places the
        // date inside its text.
        start.setOnClickListener(v -> pickDate(start, "%s"));
        end.setOnClickListener(v -> pickDate(end, getString(R.string.suspend_form_end_date)));

        findViewById(R.id.attach).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), PICK_DOCUMENT));
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    private void pickDate(TextView view, String label) {
        Calendar today = Calendar.getInstance();
        // DatePicker months count from 0, hence month + 1: month 2 with day 5 writes month 03 and
        // day 05. The picker opens on today, not on the date shown.
        new DatePickerDialog(this, (picker, year, month, day) -> view.setText(String.format(label,
                String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day))),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submit() {
        mForm.setStartDate(((TextView) findViewById(R.id.start_date)).getText().toString());
        mForm.setEndDate(((TextView) findViewById(R.id.end_date)).getText().toString());
        mForm.setReason(((TextView) findViewById(R.id.reason)).getText().toString());
        mForm.setNotToUpload(((CheckBox) findViewById(R.id.no_document)).isChecked());
        // Cleared first, so a second submit doesn't repeat ids from the first.
        mForm.getMembershipIds().clear();
        SparseBooleanArray checked = ((ListView) findViewById(R.id.memberships)).getCheckedItemPositions();
        for (int i = 0; i < mMemberships.size(); i++) {
            // Unchecked and untouched positions both read false.
            if (checked.get(i)) {
                mForm.getMembershipIds().add(mMemberships.get(i).id);
            }
        }
        mPresenter.submit(mForm);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests and cancelled picks leave the form as it was.
        if (requestCode != PICK_DOCUMENT || resultCode != RESULT_OK) {
            return;
        }
        // The picked document may be any content; the upload sends a copy of it.
        File copy = new File(getCacheDir(), "suspend-document");
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // A failed copy shows its message and skips the upload.
            showMessage(e.getMessage(), 2);
            return;
        }
        // Progress shows while the copied file is sent to the presenter by its path.
        showProgressView();
        mPresenter.upload(copy.getPath());
    }

    @Override
    public void onUploadCompletion(UploadFileModel file) {
        // Stored in the shared form, so the next submit carries this file id; a later upload
        // replaces it.
        mForm.setFileId(file.id);
        setText(R.id.attachment, getString(R.string.attached, file.name));
    }

    @Override
    public void showMessage(int titleId, int messageId, int type) {
        new AlertDialog.Builder(this).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void backToRecords() {
        // Closing this screen returns to the one that opened it.
        finish();
    }
}
