package com.zennovik.ppcq.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import demo.game.StandInGameServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the app as the host does: the stand-in game server (HttpData's demo.api setting points at
 * it) and UnityPlayerActivity launched under Robolectric.
 */
public class Host {
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static StandInGameServer server;
    private static int port;

    /** Launches UnityPlayerActivity with the intent (null: a plain launch). */
    public static ActivityController<UnityPlayerActivity> start(Intent intent) throws Exception {
        if (server == null) {
            server = new StandInGameServer(0, SIGN_KEY);
            System.setProperty("demo.api", server.url());
            port = java.net.URI.create(server.url()).getPort();
        }
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
    }

    public static UnityPlayerActivity launch() throws Exception {
        return start(null).get();
    }

    /** A new game server in place of the stopped one, on its port, signing with signKey. */
    public static void newServer(String signKey) throws Exception {
        server = new StandInGameServer(port, signKey);
    }

    /** What the app sent to Unity so far, as "method(text)". */
    public static List<String> unity() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            lines.add(item.msg.substring(item.msg.indexOf('.') + 1));
        }
        return lines;
    }

    /** Runs the main looper until Unity has heard a line starting with prefix, or 10 s pass; the first such line, or null. */
    public static String awaitUnity(String prefix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String line : unity()) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The data reports with this event that reached the server within 10 s (waits for at least one). */
    public static List<JSONObject> reports(String event) throws Exception {
        List<JSONObject> reports = new ArrayList<>();
        for (int i = 0; i < 200 && reports.isEmpty(); i++) {
            Thread.sleep(50);
            for (JSONObject report : server.requests("v2/dataUpload")) {
                if (report.getString("event").equals(event)) {
                    reports.add(report);
                }
            }
        }
        return reports;
    }
}
