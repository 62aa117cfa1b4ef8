package com.sellerex.xp101.jump.casual.flick.resources;

public final class R {
    private R() {}

    public static final class bool {
        private bool() {}

        public static final int app_review_enabled = 2131034115;
        public static final int appsflyer_track_enabled = 2131034116;
        public static final int auto_login_enabled = 2131034117;
        public static final int billing_enabled = 2131034118;
        public static final int device_token_enabled = 2131034119;
        public static final int eula_show_enabled = 2131034120;
        public static final int firebase_crashlytics_collection_enabled = 2131034121;
        public static final int geust_timeout_enabled = 2131034122;
        public static final int gp_enabled = 2131034123;
        public static final int guest_enabled = 2131034124;
        public static final int web_screen_rotation_disabled = 2131034126;
        public static final int web_ui_enabled = 2131034127;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ic_large_em_default = 2131230979;
        public static final int ic_stat_em_default = 2131230988;
    }

    public static final class integer {
        private integer() {}

        public static final int app_review_days_delay = 2131427331;
        public static final int app_review_seconds_delay = 2131427332;
    }

    public static final class string {
        private string() {}

        public static final int admob_app_id = 2131820581;
        public static final int analytics_project_dev_id = 2131820582;
        public static final int analytics_project_id = 2131820583;
        public static final int app_config_name = 2131820585;
        public static final int app_link = 2131820586;
        public static final int app_name = 2131820587;
        public static final int app_store_id = 2131820588;
        public static final int app_store_link = 2131820589;
        public static final int appsflyer_devkey = 2131820593;
        public static final int appsflyer_gcmproject = 2131820594;
        public static final int billing_public_key = 2131820617;
        public static final int billing_sku = 2131820618;
        public static final int com_crashlytics_useFirebaseAppId = 2131820634;
        public static final int dynamic_link_domain = 2131820680;
        public static final int eula_default_url = 2131820701;
        public static final int google_app_id = 2131820828;
        public static final int google_client_id = 2131820829;
        public static final int google_play_services_app_id = 2131820831;
        public static final int super_cellboy_android_params = 2131820968;
        public static final int web_ui_version = 2131820988;
        public static final int xp101_client_id = 2131820994;
        public static final int zendesk_app_id = 2131820996;
        public static final int zendesk_auth_client_id = 2131820997;
        public static final int zendesk_game_id = 2131820998;
    }
}
