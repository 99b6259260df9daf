/*
 * Calls RemoteRepository directly and reads each result through data(), which blocks on the Single
 * and unwraps the data field from the APIResult body. One test saves the invoice and
 * indoor-cycling setting groups and fetches them back; the other checks the server clock against
 * the local one and reads today's check-ins.
 */
package com.jaldatra.fitbutler.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldatra.fitbutler.AppTestCase;
import com.jaldatra.fitbutler.Helper.TimeFormat;
import com.jaldatra.fitbutler.ViewModel.APIResult;
import com.jaldatra.fitbutler.ViewModel.MemberSetting;
import com.jaldatra.fitbutler.ViewModel.ServerTime;
import com.jaldatra.fitbutler.app.membershipRecord.CheckInRecordModel;
import com.lzy.okgo.model.Response;

import org.junit.Test;

import java.util.List;

import io.reactivex.Single;

@SuppressWarnings("unchecked")
public class RemoteRepositoryTest extends AppTestCase {
    /**
     * A raw Single forces the unchecked cast, and T is inferred from where the result is assigned;
     * a failed call leaves body() null, so the test fails here with a NullPointerException.
     */
    private static <T> T data(Single single) {
        return ((Response<APIResult<T>>) single.blockingGet()).body().data;
    }

    @Test
    public void memberSettingsAreSavedPerGroupAndReadBack() {
        MemberSetting invoice = new MemberSetting();
        invoice.setGroup(MemberSetting.Group.INVOICE);
        invoice.setInvoiceTaxId("12345678");
        invoice.setInvoiceTaxTitle("Amy Ltd");
        // The update's data is discarded; the call runs only for its effect, which the fetches
        // below check.
        data(RemoteRepository.updateMemberSetting(invoice));
        // Unset sizes are sent as L and 40.
        MemberSetting cycling = new MemberSetting();
        cycling.setGroup(MemberSetting.Group.INDOOR_CYCLING);
        data(RemoteRepository.updateMemberSetting(cycling));

        MemberSetting savedInvoice = data(RemoteRepository.fetchMemberSetting(MemberSetting.Group.INVOICE));
        // The email is never set in this test, so it must come from what was stored before, while
        // the unset carrier reads back as an empty string.
        assertEquals("amy@example.com", savedInvoice.getInvoiceEmail());
        assertEquals("12345678", savedInvoice.getInvoiceTaxId());
        assertEquals("Amy Ltd", savedInvoice.getInvoiceTaxTitle());
        assertEquals("", savedInvoice.getInvoiceCarrier());
        MemberSetting savedCycling = data(RemoteRepository.fetchMemberSetting(MemberSetting.Group.INDOOR_CYCLING));
        assertEquals(MemberSetting.Group.INDOOR_CYCLING, savedCycling.getGroup());
        assertEquals("L", savedCycling.getIndoorCyclingClothSize());
        assertEquals(40, savedCycling.getIndoorCyclingShoeSize());
    }

    @Test
    public void serverClockAndTodaysCheckIns() {
        ServerTime time = data(RemoteRepository.fetchServerTime());
        // The two clocks may differ by less than one minute: a 30-second skew passes, 61 seconds
        // fails.
        assertTrue(Math.abs(TimeFormat.parse(time.time).getTime() - System.currentTimeMillis()) < 60_000);

        List<CheckInRecordModel> checkIns = data(RemoteRepository.fetchAccessRecord());
        assertEquals(1, checkIns.size());
        // Exactly one check-in is expected today at 06:30:00; getDateAfter(0) gives today's date
        // to build the expected text.
        assertEquals(TimeFormat.getDateAfter(0) + " 06:30:00", checkIns.get(0).check_in_time);
    }
}
