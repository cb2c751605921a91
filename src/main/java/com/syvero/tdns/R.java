package com.syvero.tdns;

public final class R {
    public static final class string {
        /** app名称 */
        public static final int app_name = 0x7f0f008f;
        /** 默认正式环境域名 */
        public static final int default_prod_dns = 0x7f0f0434;
        /** 默认ucloud环境域名 */
        public static final int default_ucloud_dns = 0x7f0f0435;
    }
}
