/*
 * Holds shared constants: the timer service id, the two timer modes, the default countdown length,
 * the database name, a width and height pair, and the key strings used for intent extras,
 * preferences and service actions.
 */
package com.pd.timer;

public class Constant {

    public static int TIMER_SERVICE_ID = 627;

    /**
     * The two timer modes, so code comparing a mode must use these exact values.
     */
    public static int TIMER_COUNT_UP = 1;
    public static int TIMER_COUNT_DOWN = 2;

    /**
     * Evaluates to 1800 (30 * 60).
     */
    public static int DEFAULT_COUNT_DOWN_TIME = 30 * 60;


    public static String DB_NAME = "timer_data";

    public static String AGREEMENT_SERVICE = "https://docs.example/agreement";
    public static String AGREEMENT_PRIVACY1 = "https://docs.example/privacy";

    public static int TT_FLOW_WIDTH = 640;
    public static int TT_FLOW_HEIGHT = 280;

    public static class IntentKeys {
        public static String RECORD_ID = "record_id";
        public static String RECORD_NAME = "record_name";

        public static String WEB_URL = "web_url";
        public static String TITLE = "title";

        public static String BUNDLE = "Bundle";
    }

    /**
     * Each value is the key under which data is already saved on the device, so changing a string
     * orphans the stored setting.
     */
    public static class SharedPreferencesKey {
        /**
         * The stored key is "sp_rate_capture", not the field name, and renaming it would lose the
         * saved value.
         */
        public static String sp_rate_app = "sp_rate_capture";
        public static String sp_first_launch = "sp_first_launch";
        public static String sp_last_launch_date = "sp_last_launch_date";

        public static String sp_music_check_position = "sp_music_check_position";
        public static String sp_music_check_position2 = "sp_music_check_position2";
        public static String sp_notice_check_position = "sp_notice_check_position";
        public static String sp_open_music = "sp_open_music";
        public static String sp_open_notice_wav = "sp_open_notice_wav";
        public static String sp_permission_location = "sp_permission_location";
        public static String sp_permission_phone_state = "sp_permission_phone_state";
        public static String sp_push_menu = "sp_push_menu";
        /**
         * Holds the Gson JSON of a StorageBean, or "" after AppConfig.setStorage(null).
         */
        public static String sp_storage = "sp_storage";
    }

    public static class ServiceKeys {
        public static String TIMER_COUNT = "timer.count";
        public static String MUSIC_PLAY = "music_play";

    }
}
