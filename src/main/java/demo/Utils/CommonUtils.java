package demo.Utils;

import com.google.gson.Gson;

import demo.topon.AdManager;

import java.util.Date;
import java.util.Map;

public class CommonUtils {
    /** Request code of the storage permission asked before an in-game push download. */
    public static final int Code_PERMISSION = 1001;
    /** Request code of the unknown-sources settings opened before an install. */
    public static final int Code_INSTALLPACKAGES = 1002;

    public static int getSecondTimestampTwo(Date date) {
        return AdManager.getSecondTimestampTwo(date);
    }

    public static String ObjectTojsonStr(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Gson parses every JSON number into a Double.
     */
    public static Map jsonStrToObject(String jsonStr) {
        return new Gson().fromJson(jsonStr, Map.class);
    }
}
