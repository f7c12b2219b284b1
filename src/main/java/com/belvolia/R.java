package com.belvolia;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int editfield=0x7f020001;
        public static final int editleft=0x7f020002;
        public static final int first=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int off=0x7f020005;
        public static final int on=0x7f020006;
        public static final int second=0x7f020007;
        public static final int settings=0x7f020008;
        public static final int slider_bg=0x7f020009;
        public static final int slider_knob=0x7f02000a;
        public static final int slider_thumb=0x7f02000b;
        public static final int sos=0x7f02000c;
    }
    public static final class id {
        public static final int action_settings=0x7f080011;
        public static final int adMob1=0x7f080007;
        public static final int ad_rl1=0x7f080006;
        public static final int back=0x7f080012;
        public static final int cmdOff=0x7f08000e;
        public static final int cmdOn=0x7f08000f;
        public static final int cmdSetingsOff=0x7f080005;
        public static final int cmdSettingsOn=0x7f080002;
        public static final int imgSos=0x7f08000b;
        public static final int img_Off=0x7f080004;
        public static final int img_On=0x7f080001;
        public static final int lblSeek=0x7f08000d;
        public static final int lblShake=0x7f080010;
        public static final int lblSos=0x7f08000a;
        public static final int lytOFF=0x7f080003;
        public static final int lytOn=0x7f080000;
        public static final int rl11=0x7f080009;
        public static final int scrol=0x7f080008;
        public static final int seekSpeed=0x7f08000c;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_settings_on_off=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f070000;
        public static final int settings_on_off=0x7f070001;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050002;
        public static final int title_activity_settings_on_off=0x7f050003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
