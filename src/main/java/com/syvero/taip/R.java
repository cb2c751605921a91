package com.syvero.taip;

public final class R {
    public static final class string {
        /** app名称 */
        public static final int app_name = 0x7f0f008f;
        /** 解密失败 */
        public static final int client_decrypt_fail = 0x7f0f0276;
        /** 签名失败 */
        public static final int client_sign_fail = 0x7f0f0277;
        public static final int no_ic = 0x7f0f0a0e;
    }
}
