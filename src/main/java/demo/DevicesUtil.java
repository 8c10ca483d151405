package demo;

import android.content.Context;
import android.provider.Settings;

public class DevicesUtil {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The OAID that a device service gave; this app binds no such service, so there is none.
     */
    public static String getOaid() {
        return null;
    }
}
