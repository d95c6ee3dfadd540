package com.quarelio.launchpad;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int button=0x7f020000;
        public static final int choose=0x7f020001;
        public static final int close=0x7f020002;
        public static final int dialogbutton=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int idle=0x7f020005;
        public static final int like=0x7f020006;
        public static final int load=0x7f020007;
        public static final int logo=0x7f020008;
        public static final int loop=0x7f020009;
        public static final int more=0x7f02000a;
        public static final int play=0x7f02000b;
        public static final int selected=0x7f02000c;
    }
    public static final class id {
        public static final int action_settings=0x7f090016;
        public static final int banner=0x7f090000;
        public static final int button1=0x7f090003;
        public static final int button10=0x7f09000f;
        public static final int button11=0x7f090010;
        public static final int button12=0x7f090011;
        public static final int button2=0x7f090004;
        public static final int button3=0x7f090005;
        public static final int button4=0x7f090007;
        public static final int button5=0x7f090008;
        public static final int button6=0x7f090009;
        public static final int button7=0x7f09000b;
        public static final int button8=0x7f09000c;
        public static final int button9=0x7f09000d;
        public static final int clear=0x7f090019;
        public static final int def=0x7f090014;
        public static final int imageView1=0x7f090015;
        public static final int like=0x7f090012;
        public static final int load=0x7f090013;
        public static final int loads=0x7f090018;
        public static final int sample=0x7f090017;
        public static final int tableRow1=0x7f090002;
        public static final int tableRow2=0x7f090006;
        public static final int tableRow3=0x7f09000a;
        public static final int tableRow4=0x7f09000e;
        public static final int webView1=0x7f090001;
    }
    public static final class layout {
        public static final int loader=0x7f030000;
        public static final int main=0x7f030001;
        public static final int splash=0x7f030002;
    }
    public static final class menu {
        public static final int loader=0x7f080000;
        public static final int main=0x7f080001;
    }
    public static final class raw {
        public static final int eight=0x7f040000;
        public static final int eleven=0x7f040001;
        public static final int five=0x7f040002;
        public static final int four=0x7f040003;
        public static final int nine=0x7f040004;
        public static final int one=0x7f040005;
        public static final int seven=0x7f040006;
        public static final int six=0x7f040007;
        public static final int ten=0x7f040008;
        public static final int three=0x7f040009;
        public static final int twelve=0x7f04000a;
        public static final int two=0x7f04000b;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int clearS=0x7f060002;
        public static final int defS=0x7f060003;
        public static final int done=0x7f060007;
        public static final int gotIt=0x7f060006;
        public static final int howTo=0x7f060004;
        public static final int inst=0x7f060005;
        public static final int load=0x7f060001;
        public static final int mode=0x7f06000a;
        public static final int no=0x7f060009;
        public static final int yes=0x7f060008;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
