/*
 * Stand-in for the Reyun tracking SDK: each call logs what it was given under the tag "Tracking".
 */
package com.reyun.tracking.sdk;

import android.util.Log;

public class Tracking {

    public static void setRegisterWithAccountID(String accountId) {
        Log.i("Tracking", "setRegisterWithAccountID " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i("Tracking", "setLoginSuccessBusiness " + accountId);
    }

    public static void setEvent(String event) {
        Log.i("Tracking", "setEvent " + event);
    }

    public static void setAdShow(String adPlatform, String adId, String isSuccess) {
        Log.i("Tracking", "setAdShow " + adPlatform + " " + adId + " " + isSuccess);
    }

    public static void setAdClick(String adPlatform, String adId) {
        Log.i("Tracking", "setAdClick " + adPlatform + " " + adId);
    }
}
