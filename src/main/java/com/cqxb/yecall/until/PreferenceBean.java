package com.cqxb.yecall.until;

/** Keys of SettingInfo. */
public class PreferenceBean {
    /** The logged-in phone number. */
    public static final String USERACCOUNT = "user_account";
    /** Not empty while a user is logged in. */
    public static final String LOGINFLAG = "login_flag";
    /** Empty until the SIP login at start has been done. */
    public static final String CHECKLOGIN = "check_login";
    public static final String USERLINPHONEREGISTOK = "user_linphone_regist_ok";
    public static final String USERLINPHONEIP = "user_linphone_ip";
    public static final String USERLINPHONEPORT = "user_linphone_port";
    public static final String CALLSTATUS = "call_status";
    public static final String CALLNAME = "call_name";
    public static final String CALLPHONE = "call_phone";
    public static final String CALLPOSITION = "call_position";
}
