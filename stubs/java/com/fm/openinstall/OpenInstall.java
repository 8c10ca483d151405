/*
 * Stand-in for the OpenInstall SDK: reads the wake-up data from the intent's data uri.
 */
package com.fm.openinstall;

import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OpenInstall {

    /**
     * When the intent carries a data uri, hands the adapter its channelCode parameter as the
     * channel and its other query parameters as a JSON object.
     */
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            data.put(name, uri.getQueryParameter(name));
        }
        String channel = data.remove("channelCode");
        adapter.onWakeUp(new AppData(channel, new JSONObject(data).toString()));
    }
}
