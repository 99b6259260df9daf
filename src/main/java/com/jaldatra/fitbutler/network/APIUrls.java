/*
 * Defines every endpoint address as a compile-time string constant, grouped into nested classes.
 * Most are built by appending a c controller and m method query pair to API_PATH, which selects
 * the app domain on SERVER. A few use SERVER directly or another base, and Log and G0V point at
 * other hosts. Because all are constants, they can be referenced in any order and are inlined
 * wherever used.
 */
package com.jaldatra.fitbutler.network;

public class APIUrls {
    public static final String SERVER = "https://api.example/";
    /**
     * Every later d, c and m value is joined with &, so API_PATH must already contain the ? that
     * begins the query.
     */
    public static final String API_PATH = SERVER + "?d=app";

    public static class Oauth {
        public static final String SEND_CODE = API_PATH + "&c=oauth&m=sendCode";

        public static final String APPROVAL_CODE = API_PATH + "&c=oauth&m=approveCode";

        public static final String RESET = API_PATH + "&c=oauth&m=resetPassword";

        /**
         * Targets the server method login2 rather than login.
         */
        public static final String LOGIN = API_PATH + "&c=oauth&m=login2";

        public static final String LOGOUT = API_PATH + "&c=oauth&m=logout";
    }

    public static class Equipment {
        public static final String IS_CAN_USE_INBODY = API_PATH + "&c=equipment&m=isCanUseInbody";
        public static final String USE_INBODY = API_PATH + "&c=equipment&m=useInbody";
        public static final String GET_INBODY_LOG = API_PATH + "&c=equipment&m=getInbodyLog";
    }

    public static class Guest {
        /**
         * Guest and Oauth both expose SEND_CODE, but each points at its own controller, so the
         * enclosing class must be named when referencing it.
         */
        public static final String SEND_CODE = API_PATH + "&c=guest&m=sendCode";

        public static final String SIGN_UP = API_PATH + "&c=guest&m=signUp";

        public static final String FREE_TRIAL = API_PATH + "&c=guest&m=freetrial";
    }

    public static class Company {
        public static final String MEMBER_COUNT = API_PATH + "&c=company&m=getMemberCounter";

        public static final String LOCATIONS = API_PATH + "&c=company&m=getLocationList";

        public static final String INVOICE_WRITE_SETTING = API_PATH + "&c=company&m=getInvoiceWriteSetting";

        public static final String COACH = API_PATH + "&c=company&m=getCoach";

        public static final String COACHES = API_PATH + "&c=company&m=getCoachList";
    }

    public static class Course {
        public static final String CATEGORIES = API_PATH + "&c=course&m=getCategoryList";
        public static final String INFO = API_PATH + "&c=course&m=getClassInfo";
    }

    public static class User {
        public static final String PROFILE = API_PATH + "&c=user&m=getProfile";

        public static final String HAS_VALID_MEMBERSHIPS = API_PATH + "&c=user&m=hasValidMemberships";

        public static final String MEMBERSHIPS = API_PATH + "&c=user&m=getMembershipList";

        public static final String BOOKING_RECORDS = API_PATH + "&c=user&m=getBookingList";

        public static final String CHECK_IN_RECORDS = API_PATH + "&c=user&m=getCheckInRecords";

        public static final String UPDATE_PROFILE = API_PATH + "&c=user&m=updateProfile";

        public static final String LEAVE_REQUEST = API_PATH + "&c=user&m=doLeave";

        public static final String LEAVE_RECORDS = API_PATH + "&c=user&m=getLeaveList";
    }

    public static class Wallet {
        public static final String RECORDS = API_PATH + "&c=wallet&m=getRecords";
    }

    public static class Classes {
        /**
         * Marked deprecated; it still resolves to a full URL, so existing references compile with
         * a warning.
         */
        @Deprecated
        public static final String LIST = API_PATH + "&c=groupClasses&m=getList";

        public static final String BOOKING = API_PATH + "&c=groupClasses&m=booking";

        public static final String CANCEL = API_PATH + "&c=groupClasses&m=cancel";
    }

    public static class Schedule {
        /**
         * Built on SERVER rather than API_PATH, so its query carries only c and m and no d value.
         */
        public static final String MAP = SERVER + "?c=reserveSeatSetting&m=get";

        public static final String LIST = API_PATH + "&c=classSchedule&m=getList";

        public static final String INFO = API_PATH + "&c=classSchedule&m=getInfo";
    }

    public static class WaitingNotify {
        public static final String REPLY = API_PATH + "&c=waitingNotify&m=reply";

        public static final String LIST = API_PATH + "&c=waitingNotify&m=getList";
    }

    public static class CMS {
        public static final String NEWS_LIST = API_PATH + "&c=cms&m=getNewsList";

        public static final String RESTAURANTS = API_PATH + "&c=cms&m=getRestaurants";
    }

    /**
     * Callers that also import java.io.File, such as the suspend form presenter, reach this class
     * as APIUrls.File.
     */
    public static class File {
        /**
         * Like Schedule.MAP, this skips API_PATH, so the upload carries no d value; it is the
         * address the suspend form posts its file to.
         */
        public static final String UPLOAD = SERVER + "?c=archive&m=upload";
    }

    public static class CreditCard {
        public static final String LIST = API_PATH + "&c=creditCard&m=getCards";

        public static final String ADD = API_PATH + "&c=creditCard&m=addCard";

        public static final String REMOVE = API_PATH + "&c=creditCard&m=delCard";
    }

    public static class Package {
        public static final String LIST = API_PATH + "&c=payment&m=getPackageList";

        public static final String GET = API_PATH + "&c=payment&m=getPackage";

        /**
         * DEAL maps to doChoosePayment, the same method name AddValue.DEAL uses on the saving
         * controller.
         */
        public static final String DEAL = API_PATH + "&c=payment&m=doChoosePayment";

        public static final String CHANGE_CARD = API_PATH + "&c=payment&m=changeTradeCard";

        public static final String RESUME = API_PATH + "&c=payment&m=resume";

        public static final String UNSUBSCRIBE = API_PATH + "&c=payment&m=unsubscribe";

        public static final String IN_FREE_TRIAL = API_PATH + "&c=payment&m=inFreeTrial";

        public static final String CHECK = API_PATH + "&c=payment&m=checkPackage";
    }

    public static class AddValue {
        public static final String LIST = API_PATH + "&c=saving&m=getPackageList";

        public static final String DEAL = API_PATH + "&c=saving&m=doChoosePayment";
    }

    public static class Contract {
        public static final String SEND_TO_MEMBER = API_PATH + "&c=contract&m=send";
    }

    public static class Settings {
        public static final String CITY = API_PATH + "&c=settings&m=getCityList";

        public static final String AREA = API_PATH + "&c=settings&m=getAreaList";
    }

    public static class Group {
        public static final String SET = API_PATH + "&c=group&m=set";
    }

    public static class Relationship {
        public static final String LIST = API_PATH + "&c=relationship&m=getList";

        public static final String BIND = API_PATH + "&c=relationship&m=bind";

        public static final String UNBIND = API_PATH + "&c=relationship&m=unbind";
    }

    public static class Profile {
        public static final String GET = API_PATH + "&c=profile&m=get";
    }

    public static class System {
        /**
         * Uses the settings controller, the same one as Settings, despite sitting in its own
         * System class; this nested name also hides java.lang.System inside APIUrls.
         */
        public static final String GET_CLOCK = API_PATH + "&c=settings&m=getClock";
    }

    public static class MemberSetting {
        public static final String GET = API_PATH + "&c=memberSetting&m=get";

        public static final String UPDATE = API_PATH + "&c=memberSetting&m=update";
    }

    public static class TheKey {
        /**
         * Redeclares API_PATH, so inside TheKey and its nested Check class the name refers to this
         * d=duke base, not the outer app one.
         */
        public static final String API_PATH = SERVER + "?d=duke";

        public static class Check {
            /**
             * Resolves against TheKey.API_PATH, giving SERVER followed by ?d=duke and then the
             * payment check pair.
             */
            public static final String PURCHASE_RESULT = API_PATH + "&c=payment&m=check";
        }
    }

    public static class G0V {
        /**
         * An absolute address on another host, not derived from SERVER.
         */
        public static final String SHOW = "https://company.g0v.ronny.tw/api/show";
    }

    public static class Log {
        public static final String LOG_API_PATH = "https://records.example/log/";

        /**
         * Joins the log base with create directly, with no query pair, unlike the other endpoints.
         */
        public static final String CREATE = LOG_API_PATH + "create";
    }

    public static class Push {
        public static final String GET = API_PATH + "&c=push&m=get";

        public static final String COUNT = API_PATH + "&c=push&m=count";

        public static final String SET_READ = API_PATH + "&c=push&m=setRead";
    }

    /**
     * Declared after several nested classes but still usable by AccountsDC, because it is a
     * compile-time constant.
     */
    public static final String ACCOUNTS_DC_API_PATH = SERVER + "?d=accountsdc";

    public static class AccountsDC {
        /**
         * Each AccountsDC address uses the accountsdc domain, so its contract pair is sent under
         * d=accountsdc, while Contract.SEND_TO_MEMBER sends the same c value under d=app.
         */
        public static final String GET_ANSWER_STATUS = ACCOUNTS_DC_API_PATH + "&c=contract&m=getAnswerStatus";

        public static final String GET_OPTIONS = ACCOUNTS_DC_API_PATH + "&c=contract&m=getOptions";

        public static final String DO_ANSWER = ACCOUNTS_DC_API_PATH + "&c=contract&m=doAnswer";

        public static final String CREATE_FILE = ACCOUNTS_DC_API_PATH + "&c=file&m=create";

        public static final String UPLOAD_FILE = ACCOUNTS_DC_API_PATH + "&c=file&m=upload";
    }

    public static class PushNotification {
        /**
         * Uses the notification controller, separate from the push controller used by Push.
         */
        public static final String REGISTER = API_PATH + "&c=notification&m=register";
        public static final String REVOKE = API_PATH + "&c=notification&m=revoke";
        public static final String UPDATE = API_PATH + "&c=notification&m=update";
    }
}
