package com.telvitix.ericwall;

public final class R {
    public static final class string {
        public static final int app_name=0x7f070022;
    };
    public static final class layout {
        public static final int layout_toast=0x7f04006f;
    };
    public static final class id {
        public static final int tv_toast=0x7f0d01bd;
    };
    public static final class drawable {
        public static final int icon_toast=0x7f02006a;
        public static final int toast_bg=0x7f0200a4;
    };
};
