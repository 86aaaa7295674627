package com.quaviro.wild;

/**
 * Ids for string resources. Each value must match its entry in the packaged resource table, so
 * renaming or renumbering one here breaks every lookup through it.
 */
public final class R$string {
    public static int app_name=2131886281;
    public static int com_google_firebase_crashlytics_mapping_file_id=2131886304;
    public static int default_notification_channel_id=2131886348;
    public static int default_web_client_id=2131886349;
    public static int facebook_app_id=2131886381;
    public static int facebook_client_token=2131886382;
    public static int fb_login_protocol_scheme=2131886386;
    public static int firebase_database_url=2131886388;
    public static int gcm_defaultSenderId=2131886389;
    public static int google_api_key=2131886390;
    public static int google_app_id=2131886391;
    public static int google_crash_reporting_api_key=2131886392;
    public static int google_storage_bucket=2131886393;
    public static int interstitial_ad_unit_id=2131886395;
    public static int project_id=2131886463;
    public static int rewarded_ad_unit_id=2131886464;
    private R$string() {}
}
