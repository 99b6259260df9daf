/*
 * Builds HTTP requests to the gym backend with OkGo and returns each one as an RxJava Single of a
 * parsed APIResult. All methods except fetchServerTime send a POST that carries the shared
 * APIParameter.getParameters() values. fetchServerTime sends a plain GET. Each response is parsed
 * by a JsonConvert into a typed APIResult, and the Single is set to subscribe on the io scheduler.
 * No state is kept between calls.
 */
package com.jaldatra.fitbutler.network;

import com.jaldatra.fitbutler.Helper.DateHelper;
import com.jaldatra.fitbutler.Helper.TimeFormat;
import com.jaldatra.fitbutler.ViewModel.APIResult;
import com.jaldatra.fitbutler.ViewModel.MemberSetting;
import com.jaldatra.fitbutler.ViewModel.ServerTime;
import com.jaldatra.fitbutler.app.membershipRecord.CheckInRecordModel;
import com.jaldatra.fitbutler.app.notificationCenter.UnreadNotificationCount;
import com.jaldatra.fitbutler.callback.JsonConvert;
import com.jaldatra.fitbutler.common.TimeManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.SingleResponse;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds only static request builders, so callers never need an instance.
 */
public class RemoteRepository {


    /**
     * Sends only the fields for the setting's group. Indoor-cycling sizes get defaults, and each
     * invoice field is added only when it is non-empty.
     */
    public static Single updateMemberSetting(MemberSetting memberSetting) {

        PostRequest<APIResult> request = OkGo.<APIResult>post("https://gym.example/?d=app&c=memberSetting&m=update").params(APIParameter.getParameters());

        // Only INDOOR_CYCLING takes this branch; every other group value falls to the invoice
        // fields below.
        if (memberSetting.getGroup() == MemberSetting.Group.INDOOR_CYCLING) {

            // unset sizes fall back to L and 40
            request.params("indoor_cycling_cloth_size", memberSetting.getIndoorCyclingClothSize() == null ? "L" : memberSetting.getIndoorCyclingClothSize())
                    .params("indoor_cycling_shoe_size", memberSetting.getIndoorCyclingShoeSize() == 0 ? 40 : memberSetting.getIndoorCyclingShoeSize());

        } else {

            // An empty invoice value is left out of the request entirely rather than sent as a
            // blank parameter.
            if (!memberSetting.getInvoiceEmail().isEmpty())
                request.params("invoice_email", memberSetting.getInvoiceEmail());

            if (!memberSetting.getInvoiceCarrier().isEmpty())
                request.params("invoice_carrier", memberSetting.getInvoiceCarrier());

            if (!memberSetting.getInvoiceTaxId().isEmpty())
                request.params("invoice_tax_id", memberSetting.getInvoiceTaxId());

            if (!memberSetting.getInvoiceTaxTitle().isEmpty())
                request.params("invoice_tax_title", memberSetting.getInvoiceTaxTitle());
        }

        // Only INVOICE maps to "invoice"; any other group is sent as "indoor_cycling", so a new
        // enum value would silently post as indoor cycling.
        request.params("group", memberSetting.getGroup() == MemberSetting.Group.INVOICE ? "invoice" : "indoor_cycling")
                .converter(new JsonConvert<APIResult>() {});

        // adapt turns the configured request into a Single, and subscribeOn(Schedulers.io()) runs
        // the network work on the io scheduler instead of the subscribing thread.
        return request.adapt(new SingleResponse<APIResult>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Uses the same group-to-string mapping as updateMemberSetting, so both calls address the same
     * server-side group.
     */
    public static Single fetchMemberSetting(MemberSetting.Group group) {

        return OkGo.<APIResult<MemberSetting>>post("https://gym.example/?d=app&c=memberSetting&m=get")
                .params(APIParameter.getParameters())
                .params("group", group == MemberSetting.Group.INVOICE ? "invoice" : "indoor_cycling")
                .converter(new JsonConvert<APIResult<MemberSetting>>() {})
                .adapt(new SingleResponse<APIResult<MemberSetting>>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sent as a GET without the shared APIParameter values, unlike the other requests here.
     */
    public static Single fetchServerTime() {
        return OkGo.<APIResult<ServerTime>>get("https://gym.example/?d=app&c=settings&m=getClock")
                .converter(new JsonConvert<APIResult<ServerTime>>() {})
                .adapt(new SingleResponse<APIResult<ServerTime>>())
                .subscribeOn(Schedulers.io());
    }

    public static Single fetchAccessRecord() {

        Date now = TimeManager.getDateNow();

        // bounds of the queried check-in period, relative to now
        Date sinceDate = DateHelper.getDateFrom(now, Calendar.DATE, 0, 1);
        Date until = DateHelper.getDateFrom(now, Calendar.DATE, 0, 2);

        // Both bounds are derived from the same now value, then formatted by TimeFormat.format
        // into the start_time and end_time strings the endpoint receives.
        String start = TimeFormat.format(sinceDate);
        String end = TimeFormat.format(until);

        return OkGo.<APIResult<List<CheckInRecordModel>>>post("https://gym.example/?d=app&c=user&m=getCheckInRecords")
                .params("start_time", start)
                .params("end_time", end)
                .params(APIParameter.getParameters())
                .converter(new JsonConvert<APIResult<List<CheckInRecordModel>>>() {})
                .adapt(new SingleResponse<APIResult<List<CheckInRecordModel>>>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Parses the response into an UnreadNotificationCount wrapped in APIResult.
     */
    public static Single fetchUnreadNotificationCount() {

        return OkGo.<APIResult<UnreadNotificationCount>>post("https://gym.example/?d=app&c=push&m=count")
                .params(APIParameter.getParameters())
                .converter(new JsonConvert<APIResult<UnreadNotificationCount>>() {})
                .adapt(new SingleResponse<APIResult<UnreadNotificationCount>>())
                .subscribeOn(Schedulers.io());
    }

}
