/*
 * Sends analytics events to the game server: each public method builds a map with an event name
 * and the ids held in static fields, turns it into JSON and passes the text to
 * HttpData.dataUpload. initConfig, UserInfo and DeviceData set those ids, and every later report
 * repeats them, because the fields are never reset. Ad eCPM records from addEcpmData wait in a
 * list until onPause or onDestroy sends them with the seconds since the last onResume.
 */
package demo;

import demo.Utils.CommonUtils;
import demo.game.HttpData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Data reports to the game server (v2/dataUpload). Each report is a JSON object with an "event"
 * name and the ids kept here.
 */
public class DataUpload {
    private static String game;
    private static String oaid;
    private static String androidId;
    private static String imei;
    private static String openid;
    /**
     * Second timestamp of the last onResume; it stays 0 until onResume runs, so an earlier flush
     * reports the whole current timestamp as duration.
     */
    private static int resumeTime;
    // 广告展示的 eCPM 记录，onPause / onDestroy 时上报
    private static List<Map> ecpmList = new ArrayList<>();

    public static void initConfig(String game, String oaid, String androidId) {
        DataUpload.game = game;
        DataUpload.oaid = oaid;
        DataUpload.androidId = androidId;
    }

    public static void transformUpload() {
        upload(report("newPlayer"));
    }

    public static void UserInfo(String openid) {
        DataUpload.openid = openid;
        upload(report("userInfo"));
    }

    public static void DeviceData(String imei) {
        DataUpload.imei = imei;
        upload(report("device"));
    }

    public static void customActionUpload() {
        upload(report("customAction"));
    }

    public static void UserPlayVideo() {
        upload(report("playVideo"));
    }

    public static void addEcpmData(int type, double ecpm) {
        Map record = new HashMap();
        record.put("type", type);
        record.put("ecpm", ecpm);
        ecpmList.add(record);
    }

    public static void onResume() {
        resumeTime = CommonUtils.getSecondTimestampTwo(new Date());
    }

    public static void onPause() {
        uploadEcpm("pause");
    }

    public static void onDestroy() {
        uploadEcpm("destroy");
    }

    /**
     * Sends the gathered eCPM records with the seconds since the last onResume, then starts a new
     * list.
     */
    private static void uploadEcpm(String event) {
        Map report = report(event);
        // Example: resumed at 1000 s and paused at 1090 s gives a duration of 90.
        report.put("duration", CommonUtils.getSecondTimestampTwo(new Date()) - resumeTime);
        report.put("ecpm", ecpmList);
        // Replacing the list instead of clearing it keeps the records already placed in this
        // report; clear() here would send an empty array.
        ecpmList = new ArrayList<>();
        upload(report);
    }

    private static Map report(String event) {
        Map report = new HashMap();
        report.put("event", event);
        report.put("game", game);
        report.put("oaid", oaid);
        report.put("androidid", androidId);
        report.put("imei", imei);
        report.put("openid", openid);
        return report;
    }

    private static void upload(Map report) {
        HttpData.dataUpload(new JSONObject(report).toString());
    }
}
