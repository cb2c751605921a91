/*
 * Holds the custom permission names as string constants, so code can refer to them through
 * Manifest.permission instead of repeating the literal strings.
 */
package com.syvero.phoenix;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.syvero.yangchengtoon.permission.C2D_MESSAGE";
        public static final java.lang.String MESSAGE = "com.syvero.yangchengtoon.push.permission.MESSAGE";
        public static final java.lang.String MIPUSH_RECEIVE = "com.syvero.yangchengtoon.permission.MIPUSH_RECEIVE";
        public static final java.lang.String center = "com.syvero.yangchengtoon.permission.service.center";
    }
}
