/*
 * Holds the app's custom broadcast permission name as a string constant.
 */
package com.zennovik.ppcq.app;

public final class Manifest {

    public static final class permission {
        public static final String KW_SDK_BROADCAST = "com.zennovik.ppcq.app.permission.KW_SDK_BROADCAST";
    }
}
