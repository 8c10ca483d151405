package demo;

import android.app.Application;

public class MyApplication extends Application {
    public static MyApplication main_self;

    @Override
    public void onCreate() {
        super.onCreate();
        main_self = this;
    }

    /**
     * True when a device service gave an OAID.
     */
    public static boolean isSupportOaid() {
        return DevicesUtil.getOaid() != null;
    }
}
