package ru.garderix;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int cyan=0x7f050000;
        public static final int textcolor=0x7f050001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class id {
        public static final int advertisingLayout=0x7f070001;
        public static final int banner_adview=0x7f070002;
        public static final int detailedLayout=0x7f07000e;
        public static final int linearLayout1=0x7f070000;
        public static final int linearLayout2=0x7f07000b;
        public static final int linearLayout3=0x7f07000d;
        public static final int linearLayout4=0x7f070003;
        public static final int linearLayout5=0x7f070008;
        public static final int nameRadio=0x7f070006;
        public static final int ratingRadio=0x7f070007;
        public static final int rippenFilterItemText=0x7f07000f;
        public static final int rippenFilterSpinner=0x7f07000a;
        public static final int rippenFilterText=0x7f070009;
        public static final int scrollView1=0x7f07000c;
        public static final int sortGroup=0x7f070005;
        public static final int sortText=0x7f070004;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int ratinglayout=0x7f030001;
        public static final int rippenfilterlayout=0x7f030002;
    }
    public static final class raw {
        public static final int template=0x7f040000;
    }
    public static final class string {
        public static final int anymonth=0x7f060009;
        public static final int app_name=0x7f060001;
        public static final int app_title=0x7f060002;
        public static final int april=0x7f06000d;
        public static final int august=0x7f060011;
        public static final int byname=0x7f06001a;
        public static final int byrating=0x7f06001b;
        public static final int december=0x7f060015;
        public static final int disableadvance=0x7f060016;
        public static final int enableadvance=0x7f060017;
        public static final int february=0x7f06000b;
        public static final int filtertext=0x7f060003;
        public static final int framename=0x7f060004;
        public static final int framenaturalname=0x7f060005;
        public static final int frameprice=0x7f060007;
        public static final int framerippen=0x7f060006;
        public static final int hello=0x7f060000;
        public static final int january=0x7f06000a;
        public static final int july=0x7f060010;
        public static final int june=0x7f06000f;
        public static final int march=0x7f06000c;
        public static final int may=0x7f06000e;
        public static final int november=0x7f060014;
        public static final int october=0x7f060013;
        public static final int okButton=0x7f060018;
        public static final int rippeneverytime=0x7f060008;
        public static final int september=0x7f060012;
        public static final int sorttext=0x7f060019;
    }
}
