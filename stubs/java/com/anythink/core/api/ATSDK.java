/*
 * Stand-in for the TopOn ad SDK: its version.
 */
package com.anythink.core.api;

public class ATSDK {

    public static String getSDKVersionName() {
        return "stand-in";
    }
}
