/*
 * Walks the package screens: a location's packages by type and by coach, a package's details with
 * payment types and share members, buying it into an order, and refusals for an incomplete
 * profile, an unknown package and ended or replaced sign-ins. Helpers build each screen from an
 * Intent carrying the extras it reads. Waiting on the invoice text marks a package screen as
 * loaded.
 */
package com.jaldatra.fitbutler.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldatra.fitbutler.AppTestCase;
import com.jaldatra.fitbutler.GApp;
import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.ViewModel.APIResult;
import com.jaldatra.fitbutler.ViewModel.Order;
import com.jaldatra.fitbutler.app.onlinePackage.CheckoutForm;
import com.jaldatra.fitbutler.app.onlinePackage.item.PackageActivity;
import com.jaldatra.fitbutler.app.onlinePackage.item.PackagePresenter;
import com.jaldatra.fitbutler.app.onlinePackage.list.PackagesActivity;
import com.jaldatra.fitbutler.app.purchaseResult.PurchaseResult;
import com.jaldatra.fitbutler.app.purchaseResult.PurchaseResultRepository;
import com.jaldatra.fitbutler.common.LoginManager;
import com.jaldatra.fitbutler.network.APIParameter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PackagesTest extends AppTestCase {
    /**
     * Type picks classes or private packages, and null picks add-value packages; coachId 0 is
     * passed for lists that are not one coach's.
     */
    private static PackagesActivity packages(String type, int coachId) {
        Intent intent = new Intent(GApp.getAppContext(), PackagesActivity.class)
                .putExtra(PackagesActivity.EXTRA_TYPE, type).putExtra(PackagesActivity.EXTRA_COACH_ID, coachId);
        return Robolectric.buildActivity(PackagesActivity.class, intent).setup().get();
    }

    private static PackageActivity open(String packageId) throws InterruptedException {
        Intent intent = new Intent(GApp.getAppContext(), PackageActivity.class).putExtra(PackageActivity.EXTRA_PACKAGE_ID, packageId);
        PackageActivity item = Robolectric.buildActivity(PackageActivity.class, intent).setup().get();
        // The invoice text fills once the package's answer has arrived, so it serves as the load
        // signal.
        await(() -> text(item, R.id.invoice).length() > 0);
        return item;
    }

    private static String text(android.app.Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    @Test
    public void theLocationsPackagesOfATypeSortedByNameWithTheInvoiceSetting() throws Exception {
        PackagesActivity list = packages(APIParameter.CLASS_TYPE_CLASSES, 0);
        // Sorted by name, "All classes 20" comes before "Yoga 10 classes"; the rows and the
        // invoice line must both be in.
        await(() -> rows(list, R.id.packages) == 2 && text(list, R.id.invoice).length() > 0);
        assertEquals("All classes 20  $5200", row(list, R.id.packages, 0));
        assertEquals("Yoga 10 classes  $3000", row(list, R.id.packages, 1));
        assertEquals("Invoices: electronic", text(list, R.id.invoice));

        // Private packages for coach 7 give a single row.
        PackagesActivity coach = packages(APIParameter.CLASS_TYPE_PRIVATE, 7);
        await(() -> rows(coach, R.id.packages) == 1);
        assertEquals("Personal training x5  $6000", row(coach, R.id.packages, 0));
    }

    @Test
    public void addValuePackagesAndNoLocation() throws Exception {
        // A null type lists the add-value packages, Top up 1000 before Top up 3000.
        PackagesActivity addValue = packages(null, 0);
        await(() -> rows(addValue, R.id.packages) == 2);
        assertEquals("Top up 1000  $1000", row(addValue, R.id.packages, 0));
        assertEquals("Top up 3000  $3000", row(addValue, R.id.packages, 1));

        // Clearing the file removes the current location; the screen still finishes loading, as
        // the invoice line shows, but lists no packages.
        GApp.getAppContext().getSharedPreferences("user_settings", 0).edit().clear().commit();
        PackagesActivity none = packages(APIParameter.CLASS_TYPE_CLASSES, 0);
        await(() -> text(none, R.id.invoice).length() > 0);
        assertEquals(0, rows(none, R.id.packages));
    }

    @Test
    public void aTappedPackageOpensWithItsPaymentTypesAndShareMembers() throws Exception {
        PackagesActivity list = packages(APIParameter.CLASS_TYPE_CLASSES, 0);
        await(() -> rows(list, R.id.packages) == 2);
        // Row 1 is "Yoga 10 classes"; the click starts PackageActivity, and the package id from
        // its Intent builds the detail screen.
        shadowOf((ListView) list.findViewById(R.id.packages)).performItemClick(1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        PackageActivity item = open(intent.getStringExtra(PackageActivity.EXTRA_PACKAGE_ID));
        await(() -> rows(item, R.id.payment_types) == 2);
        assertTrue(text(item, R.id.details).startsWith("Yoga 10 classes  $3000"));
        // Two payment types come back, credit_card first.
        assertEquals("credit_card", row(item, R.id.payment_types, 0));
        assertEquals("Shared with: Ben Lin", text(item, R.id.share_members));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void buyingEndsInAnUnpaidOrder() throws Exception {
        PackageActivity item = open("pkg-yoga10");
        await(() -> rows(item, R.id.payment_types) == 2);
        // Row 1 picks the second payment type before buying.
        shadowOf((ListView) item.findViewById(R.id.payment_types)).performItemClick(1);
        item.findViewById(R.id.buy).performClick();
        await(() -> text(item, R.id.order).length() > 0);
        // The order line gives number, amount and status: T1000 for 3000, unpaid.
        assertEquals("Order T1000: 3000, unpaid", text(item, R.id.order));

        // Read straight from the repository with blockingGet: resuming payment returns the same
        // order, still unpaid, and the purchase check reports it unpaid. The cast is unchecked
        // because the body's type is generic.
        Order order = ((APIResult<Order>) PurchaseResultRepository.resumePayment("T1000").blockingGet().body()).data;
        assertEquals("unpaid", order.status);
        PurchaseResult result = PurchaseResultRepository.checkPurchaseResult("T1000").blockingGet().body().data;
        assertFalse(result.paid);
    }

    @Test
    public void anIncompleteProfileBuysNothing() throws Exception {
        // Ben's profile lacks fields, so buying names them and the order line stays empty.
        signIn("token-ben");
        PackageActivity item = open("pkg-yoga10");
        item.findViewById(R.id.buy).performClick();
        await(() -> shows("Your profile still needs: id_number, address"));
        assertEquals("", text(item, R.id.order));
    }

    @Test
    public void anUnknownPackageAndEndedSignIns() throws Exception {
        // An unknown package shows the server's message but the screen stays open; only the ended
        // sessions below close it.
        PackageActivity unknown = open("pkg-none");
        await(() -> shows("No such package"));
        assertFalse(unknown.isFinishing());

        // Each case signs in again with the ended token because the previous one logged out; the
        // detail, the type list and the add-value list all finish and clear the token.
        signIn("token-ended");
        PackageActivity ended = open("pkg-yoga10");
        await(ended::isFinishing);
        assertFalse(LoginManager.isLogin());
        signIn("token-ended");
        PackagesActivity endedList = packages(APIParameter.CLASS_TYPE_CLASSES, 0);
        await(endedList::isFinishing);
        signIn("token-ended");
        PackagesActivity endedAddValue = packages(null, 0);
        await(endedAddValue::isFinishing);
        assertFalse(LoginManager.isLogin());

        // A newer sign-in elsewhere: the order is refused with HTTP 401 and the member logged out.
        signIn("token-amy-old");
        PackageActivity replaced = open("pkg-yoga10");
        // The order goes through a new presenter on the opened screen; the HTTP 401 answer ends
        // that screen with the re-login message.
        new PackagePresenter(replaced, replaced).dealPackage(new CheckoutForm("pkg-yoga10", "atm"));
        await(replaced::isFinishing);
        assertTrue(shows(replaced.getString(R.string.alert_msg_login_again)));
        assertFalse(LoginManager.isLogin());
    }
}
