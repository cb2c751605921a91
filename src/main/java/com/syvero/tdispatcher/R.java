package com.syvero.tdispatcher;

public final class R {
    public static final class string {
        /** app名称 */
        public static final int app_name = 0x7f0f008f;
    }
}
