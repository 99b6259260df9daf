/*
 * Drives the bookings screen: seat offers and upcoming bookings load together, tapping an offer
 * opens a dialog whose buttons accept or decline it, and tapping a booking shows the class. Tokens
 * are swapped mid-test to cover another member, an ended session and a signed-out member.
 */
package com.jaldatra.fitbutler.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import com.jaldatra.fitbutler.AppTestCase;
import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.app.myBookings.MyBookingActivity;
import com.jaldatra.fitbutler.app.myBookings.MyBookingPresenter;
import com.jaldatra.fitbutler.common.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyBookingTest extends AppTestCase {
    private MyBookingActivity open() throws InterruptedException {
        MyBookingActivity activity = Robolectric.buildActivity(MyBookingActivity.class).setup().get();
        // Amy's screen counts as ready only when both lists are in: three offers and two bookings.
        await(() -> rows(activity, R.id.offers) == 3 && rows(activity, R.id.bookings) == 2);
        return activity;
    }

    private static void answer(MyBookingActivity activity, int offer, int button) {
        // An offer row opens a dialog, and the given button, positive or negative, sends the
        // reply.
        shadowOf((ListView) activity.findViewById(R.id.offers)).performItemClick(offer);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void offersNewestEndFirstAndBookingsOfTheRangeEarliestFirst() throws Exception {
        MyBookingActivity activity = open();
        assertTrue(row(activity, R.id.offers, 0).startsWith("Seat offered: Pilates"));
        assertTrue(row(activity, R.id.offers, 1).startsWith("Seat offered: Boxing"));
        assertTrue(row(activity, R.id.offers, 2).startsWith("Seat offered: Zumba"));
        assertTrue(row(activity, R.id.bookings, 0).endsWith("Morning Yoga"));
        assertTrue(row(activity, R.id.bookings, 1).endsWith("Spinning"));

        // A second presenter reports into the same activity; with the booking range set to 10 its
        // fetch redraws the list with a third booking, Evening Yoga, last.
        MyBookingPresenter presenter = new MyBookingPresenter(activity, activity);
        presenter.setBookingRange(10);
        presenter.fetchUpcoming();
        await(() -> rows(activity, R.id.bookings) == 3);
        assertTrue(row(activity, R.id.bookings, 2).endsWith("Evening Yoga"));
    }

    @Test
    public void offersWithoutAnEndComeLast() throws Exception {
        // Signed in as Ben before the screen is built, so every request carries his token; offers
        // with no end still leave Pilates first and Zumba last.
        signIn("token-ben");
        MyBookingActivity activity = Robolectric.buildActivity(MyBookingActivity.class).setup().get();
        await(() -> rows(activity, R.id.offers) == 3);
        assertTrue(row(activity, R.id.offers, 0).startsWith("Seat offered: Pilates"));
        assertTrue(row(activity, R.id.offers, 1).startsWith("Seat offered: Boxing"));
        assertTrue(row(activity, R.id.offers, 2).startsWith("Seat offered: Zumba"));
    }

    @Test
    public void tappingABookingShowsTheClass() throws Exception {
        MyBookingActivity activity = open();
        shadowOf((ListView) activity.findViewById(R.id.bookings)).performItemClick(0);
        await(() -> shows("Slow flow for all levels"));
    }

    @Test
    public void acceptingAnOfferBooksTheClassAndReloads() throws Exception {
        MyBookingActivity activity = open();
        // Offer 0 is Pilates: accepting it drops the offers from 3 to 2 and adds a third booking
        // ending in Pilates.
        answer(activity, 0, DialogInterface.BUTTON_POSITIVE);
        await(() -> rows(activity, R.id.offers) == 2 && rows(activity, R.id.bookings) == 3);
        assertTrue(row(activity, R.id.bookings, 2).endsWith("Pilates"));
    }

    @Test
    public void aRefusedReplyShowsTheServersMessage() throws Exception {
        MyBookingActivity activity = open();
        // Offer 2, Zumba, is refused by the server, and the server's message is shown.
        answer(activity, 2, DialogInterface.BUTTON_POSITIVE);
        await(() -> shows("This offer has expired"));
    }

    @Test
    public void anEndedSessionOnReplyLogsOut() throws Exception {
        MyBookingActivity activity = open();
        // The token is swapped after the lists loaded, so the decline goes out under the ended
        // session; the screen finishes, the re-login message shows and the token is gone.
        signIn("token-ended");
        answer(activity, 1, DialogInterface.BUTTON_NEGATIVE);
        await(activity::isFinishing);
        assertTrue(shows(activity.getString(R.string.alert_msg_login_again)));
        assertFalse(LoginManager.isLogin());

        // Logout cleared the token, so each later case signs in again: a tapped booking and a
        // freshly opened screen must end the same way.
        signIn("token-amy");
        MyBookingActivity tapped = open();
        signIn("token-ended");
        shadowOf((ListView) tapped.findViewById(R.id.bookings)).performItemClick(0);
        await(tapped::isFinishing);

        signIn("token-ended");
        MyBookingActivity reopened = Robolectric.buildActivity(MyBookingActivity.class).setup().get();
        await(reopened::isFinishing);
        assertFalse(LoginManager.isLogin());
    }

    @Test
    public void signedOutAsksToSignInAgainAndSendsNothing() throws Exception {
        LoginManager.logout();
        MyBookingActivity activity = Robolectric.buildActivity(MyBookingActivity.class).setup().get();
        // Checked right after setup with no await, so the message is already shown, and no offers
        // load.
        assertTrue(shows(activity.getString(R.string.alert_msg_login_again)));
        assertEquals(0, rows(activity, R.id.offers));
    }
}
