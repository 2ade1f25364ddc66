/*
 * Lists the keys used for ad report data, each pairing a fixed string key name with a numeric kind
 * held in keyType.
 */
package ad.report;

public enum AdKey {
    KEY_AD_TITLE(1, "ad_title"),
    KEY_AD_DESC(1, "ad_description"),
    KEY_AD_IMAGE(0, "ad_image"),
    KEY_AD_ICON(0, "ad_icon"),
    KEY_AD_LOGO(0, "ad_logo"),
    KEY_AD_ACTION(1, "ad_action"),
    KEY_SHOW_HOT_AREA(2, "show_hot_zone"),
    KEY_HOT_ZONE_DESC(1, "hot_zone_desc"),
    KEY_TURNTABLE_IMAGE(0, "turntalbe_image"),
    KEY_ADIMAGE_FILE_NAME(0, "adimage_file_name"),
    KEY_ROTATE_ANGLE(2, "rotate_angle"),
    KEY_ROTATE_ANGLE_MULTI(2, "rotate_angle_multi"),
    KEY_SHAKE_DESC(1, "shake_desc"),
    KEY_SKIP_TIME(2, "skip_time"),
    KEY_VIDEO_PROGRESS_STEP(2, "video_progress_step"),
    KEY_AD_VIEW(3, "ad_view"),
    KEY_SHAKE_ENABLE(2, "shake_enable"),
    KEY_SHAKE_RANGE(2, "shake_range"),
    KEY_SHAKE_WAIT(2, "shake_wait"),
    KEY_TT_AUTO_SKIP_TIME(2, "tt_skip_time"),
    KEY_SHOW_SKIP_TIME(2, "show_skip_time"),
    KEY_ADRES_ID(2, "ad_res_id"),
    KEY_ADRES_NAME(1, "ad_res_name"),
    /**
     * Shares the key name ad_action with KEY_AD_ACTION, so looking a constant up by keyName alone
     * cannot tell the two apart.
     */
    KEY_ACTION(1, "ad_action"),
    KEY_SHOW_TIME(2, "show_time"),
    KEY_TOTAL_TIME(2, "total_time"),
    KEY_TYPE_CODE(1, "typeCode"),
    KEY_TARGET_URL(1, "targetUrl"),
    KEY_DEEPLINK(1, "deeplink"),
    KEY_INSTANTAPP_URL(1, "instantAppUrl"),
    KEY_WXAPPLET_ID(1, "wxAppletId"),
    KEY_WXAPPLET_PATH(1, "wxAppletPath"),
    KEY_AD_ID(1, "ad_id"),
    KEY_USER_ID(1, "user_id");

    public final String keyName;
    public final int keyType; // 0: 资源; 1: 字符串; 2: int类型; 3: View类型

    /**
     * Takes the kind before the name, the reverse of the field order above.
     */
    AdKey(int keyType, String keyName) {
        this.keyName = keyName;
        this.keyType = keyType;
    }
}
