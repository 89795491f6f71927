package com.BrivaVik.JungleLWPFree;

public final class R {
    public static final class array {
        public static final int chickenFrequency=0x7f050000;
        public static final int quality=0x7f050001;
        public static final int qualityValues=0x7f050002;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int logo_proversion=0x7f020001;
        public static final int push_icon=0x7f020002;
    }
    public static final class id {
        public static final int btnAction=0x7f080007;
        public static final int buypro=0x7f080008;
        public static final int imageView=0x7f080001;
        public static final int imageView1=0x7f080003;
        public static final int imgb=0x7f080006;
        public static final int moreFromDev=0x7f080009;
        public static final int pleaserate=0x7f08000a;
        public static final int textView=0x7f080000;
        public static final int textView1=0x7f080005;
        public static final int title=0x7f080004;
        public static final int tlayout=0x7f080002;
    }
    public static final class layout {
        public static final int airpush_notify=0x7f030000;
        public static final int preferences=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int doubleTapSummary=0x7f060003;
        public static final int doubleTapTitle=0x7f060002;
        public static final int quality=0x7f060012;
        public static final int qualitySummary=0x7f060013;
        public static final int simulateSwipeSummary=0x7f060005;
        public static final int simulateSwipeTitle=0x7f060004;
        public static final int useDust=0x7f060008;
        public static final int useDustOnTouch=0x7f060010;
        public static final int useDustOnTouchSummary=0x7f060011;
        public static final int useDustSummary=0x7f060009;
        public static final int useFlowers=0x7f06000e;
        public static final int useFlowersSummary=0x7f06000f;
        public static final int useForeground=0x7f060006;
        public static final int useForegroundSummary=0x7f060007;
        public static final int useLenseFlare=0x7f06000a;
        public static final int useLenseFlareSummary=0x7f06000b;
        public static final int useTarzanChicken=0x7f06000c;
        public static final int useTarzanChickenSummary=0x7f06000d;
        public static final int wallpaper_settings=0x7f060001;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
    public static final class xml {
        public static final int wallpaper=0x7f040000;
        public static final int wallpaper_settings=0x7f040001;
    }
}
