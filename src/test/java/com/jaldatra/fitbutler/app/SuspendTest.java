/*
 * Robolectric tests of the membership suspension screens: the records list, the request form, and
 * the sign-in checks behind both. openForm sets up the records activity, waits until it shows
 * exactly one row, clicks new request, and builds the form from the intent that click started, so
 * the form gets the same extras the app sent. The records controller is kept in a field so a test
 * can resume it after the form finishes and then check that the list now has two rows. The tests
 * cover the first record and the memberships handed to the form, a full request with a document,
 * the order of the form's alerts, and sign-ins that end in a logout.
 */
package com.jaldatra.fitbutler.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldatra.fitbutler.AppTestCase;
import com.jaldatra.fitbutler.Helper.TimeFormat;
import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.app.membership.Membership;
import com.jaldatra.fitbutler.app.suspend.form.SuspendFormActivity;
import com.jaldatra.fitbutler.app.suspend.record.SuspendRecordsActivity;
import com.jaldatra.fitbutler.common.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class SuspendTest extends AppTestCase {
    /**
     * Set only by openForm, so it is null in a test that has not called that first; the same
     * controller is paused there and resumed later.
     */
    private ActivityController<SuspendRecordsActivity> records;

    private SuspendFormActivity openForm() throws InterruptedException {
        records = Robolectric.buildActivity(SuspendRecordsActivity.class).setup();
        // The start state must be exactly one record, because later checks read row 0 and then
        // wait for a second row to appear.
        await(() -> rows(records.get(), R.id.records) == 1);
        records.get().findViewById(R.id.new_request).performClick();
        // Robolectric does not start the next activity on its own, so the intent is taken from the
        // shadow and used to build the form.
        Intent intent = shadowOf(records.get()).getNextStartedActivity();
        // Pausing here means the later records.resume() follows a pause, as it would on a device.
        records.pause();
        return Robolectric.buildActivity(SuspendFormActivity.class, intent).setup().get();
    }

    private static void click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
    }

    private static String alertTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns the CharSequence title into a String that assertEquals can compare,
        // and a null title into "null".
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theRecordsOfTheRangeAndTheSuspendableMemberships() throws Exception {
        SuspendFormActivity form = openForm();
        assertTrue(row(records.get(), R.id.records, 0).endsWith("Travel (approved)"));
        // The memberships travel as a Serializable extra, hence the unchecked cast; the test
        // checks their order as well as their ids.
        List<Membership> handed = (List<Membership>) form.getIntent().getSerializableExtra(SuspendFormActivity.EXTRA_MEMBERSHIPS);
        assertEquals(2, handed.size());
        assertEquals(11, handed.get(0).id);
        assertEquals(12, handed.get(1).id);
    }

    @Test
    public void aRequestWithADocumentAndTwoMembershipsIsStored() throws Exception {
        SuspendFormActivity form = openForm();
        ((TextView) form.findViewById(R.id.reason)).setText("Surgery");
        ListView memberships = form.findViewById(R.id.memberships);
        shadowOf(memberships).performItemClick(0);
        shadowOf(memberships).performItemClick(1);
        // The attach click starts an activity for result, and the line below answers it by hand
        // with a temporary file's Uri as its data.
        click(form, R.id.attach);
        File document = File.createTempFile("note", ".pdf");
        Files.writeString(document.toPath(), "doctor's note");
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(document)));
        await(() -> ((TextView) form.findViewById(R.id.attachment)).getText().length() > 0);

        click(form, R.id.submit);
        await(form::isFinishing);
        records.resume();
        await(() -> rows(records.get(), R.id.records) == 2);
        // No dates are set in this test, so the form's defaults must run from tomorrow
        // (getDateAfter(1)) to seven days from now (getDateAfter(7)); the new request is row 1,
        // after the approved one.
        assertEquals(TimeFormat.getDateAfter(1) + " to " + TimeFormat.getDateAfter(7) + "  Surgery (pending)", row(records.get(), R.id.records, 1));
    }

    @Test
    public void eachMissingPartShowsItsAlertAndTheServerChecksTheDates() throws Exception {
        SuspendFormActivity form = openForm();
        // With nothing filled in, the document alert comes first, and only after no_document is
        // clicked does the memberships alert appear, so the form checks in that order.
        click(form, R.id.submit);
        assertEquals(form.getString(R.string.alert_upload_image_title), alertTitle());
        click(form, R.id.no_document);
        click(form, R.id.submit);
        assertEquals(form.getString(R.string.alert_memberships_title), alertTitle());

        shadowOf((ListView) form.findViewById(R.id.memberships)).performItemClick(0);
        ((TextView) form.findViewById(R.id.end_date)).setText(form.getString(R.string.suspend_form_end_date, TimeFormat.getDateAfter(0)));
        click(form, R.id.submit);
        await(() -> shows("The end date is before the start date"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void endedAndReplacedSignInsLogOut() throws Exception {
        signIn("token-ended");
        Activity ended = Robolectric.buildActivity(SuspendRecordsActivity.class).setup().get();
        await(ended::isFinishing);
        assertFalse(LoginManager.isLogin());

        signIn("token-amy-old");
        Activity replaced = Robolectric.buildActivity(SuspendRecordsActivity.class).setup().get();
        await(replaced::isFinishing);
        assertTrue(shows(replaced.getString(R.string.alert_msg_login_again)));
        assertFalse(LoginManager.isLogin());
    }
}
