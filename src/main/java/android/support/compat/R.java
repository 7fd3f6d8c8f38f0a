package android.support.compat;

public final class R {

    public static final class id {
        public static final int action_container = 0x7f07000e;

        public static final int action_divider = 0x7f070010;

        public static final int action_image = 0x7f070011;

        public static final int action_text = 0x7f070017;

        public static final int actions = 0x7f070018;

        public static final int async = 0x7f070020;

        public static final int blocking = 0x7f070023;

        public static final int chronometer = 0x7f07002c;

        public static final int forever = 0x7f070042;

        public static final int icon = 0x7f070046;

        public static final int icon_group = 0x7f070047;

        public static final int info = 0x7f07004a;

        public static final int italic = 0x7f07004c;

        public static final int line1 = 0x7f07004e;

        public static final int line3 = 0x7f07004f;

        public static final int normal = 0x7f070058;

        public static final int notification_background = 0x7f070059;

        public static final int notification_main_column = 0x7f07005a;

        public static final int notification_main_column_container = 0x7f07005b;

        public static final int right_icon = 0x7f070067;

        public static final int right_side = 0x7f070068;
        public static final int tag_transition_group = 0x7f07008a;

        public static final int text = 0x7f07008b;

        public static final int text2 = 0x7f07008c;

        public static final int time = 0x7f070090;

        public static final int title = 0x7f070091;
    }

    public static final class styleable {
        public static final int FontFamily_fontProviderAuthority = 0x0;
        public static final int FontFamily_fontProviderCerts = 0x1;
        public static final int FontFamily_fontProviderFetchStrategy = 0x2;

        public static final int FontFamily_fontProviderFetchTimeout = 0x3;

        public static final int FontFamily_fontProviderPackage = 0x4;

        public static final int FontFamily_fontProviderQuery = 0x5;

        public static final int FontFamilyFont_android_font = 0x0;

        public static final int FontFamilyFont_android_fontStyle = 0x2;

        public static final int FontFamilyFont_android_fontWeight = 0x1;

        public static final int FontFamilyFont_font = 0x3;

        public static final int FontFamilyFont_fontStyle = 0x4;

        public static final int FontFamilyFont_fontWeight = 0x5;

        public static final int[] FontFamily = {
                0x7f02007d, 0x7f02007e, 0x7f02007f, 0x7f020080,
                0x7f020081, 0x7f020082
        };

        public static final int[] FontFamilyFont =
                {0x1010532, 0x1010533, 0x101053f, 0x7f02007b, 0x7f020083, 0x7f020084};
    }
}
