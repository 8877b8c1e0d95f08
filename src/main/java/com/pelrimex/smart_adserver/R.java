package com.pelrimex.smart_adserver;

public final class R {
    private R() {}

    public static final class color {
            public static int actionBarBackground = 2131099675;
            public static int colorAccent = 2131099701;
            public static int colorLoaderBackground = 2131099702;
            public static int colorPrimary = 2131099703;
            public static int colorPrimaryDark = 2131099704;
            public static int colorRatingBackground = 2131099705;
            public static int colorRatingForeground = 2131099706;
            public static int colorRatingProgress = 2131099707;
            public static int colorTextRetry = 2131099708;
            public static int listBackground = 2131099777;
            public static int mainActivityBackground = 2131100093;

            private color() {}
    }

    public static final class drawable {
            public static int ic_fullscreen_exit_white_32dp = 2131230938;
            public static int ic_fullscreen_white_32dp = 2131230939;
            public static int ic_launcher_background = 2131230941;

            private drawable() {}
    }

    public static final class id {
            public static int banner = 2131361886;
            public static int content_player_container = 2131361938;
            public static int simple_exo_player_view = 2131362269;
            public static int textView = 2131362343;

            private id() {}
    }

    public static final class layout {
            public static int display_banner = 2131558447;
            public static int display_interstitial = 2131558448;
            public static int flutter_text_view = 2131558461;
            public static int instream = 2131558465;

            private layout() {}
    }

    public static final class string {
            public static int activity_banner_instructions = 2131820571;
            public static int activity_banner_refresh_btn = 2131820572;
            public static int activity_interstitial_instructions = 2131820573;
            public static int activity_interstitial_load_btn = 2131820574;
            public static int activity_interstitial_show_btn = 2131820575;
            public static int title_activity_banner = 2131820807;
            public static int title_activity_interstitial = 2131820808;

            private string() {}
    }
}
