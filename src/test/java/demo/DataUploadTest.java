/*
 * Checks that reports started from Unity calls reach the game server with the right event, openid
 * and game, and that pausing sends one report listing the eCPM of every ad shown since launch.
 * Host launches the activity and collects what the server received.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennovik.ppcq.app.Host;
import com.zennovik.ppcq.app.UnityPlayerActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DataUploadTest {

    @Test
    public void unityReportsReachTheServer() throws Exception {
        UnityPlayerActivity activity = Host.launch();
        activity.UploadforNewplay("");
        // Text that is not JSON is expected to send no userInfo report, which is why exactly one
        // arrives.
        activity.UserInfo("not json");
        activity.UserInfo("{\"openid\":\"o1\"}");
        activity.customActionUpload("");
        assertEquals(1, Host.reports("newPlayer").size());
        assertEquals(1, Host.reports("customAction").size());
        List<JSONObject> userInfo = Host.reports("userInfo");
        assertEquals(1, userInfo.size());
        assertEquals("o1", userInfo.get(0).getString("openid"));
        // The game id comes from the configuration set at launch, not from the call.
        assertEquals("ppcq", userInfo.get(0).getString("game"));
    }

    @Test
    public void pauseSendsTheEcpmOfShownAds() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Host.start(null);
        UnityPlayerActivity activity = controller.get();
        // Each ad shown adds one eCPM record, in the order shown; waiting for each callback makes
        // sure its record exists before the pause.
        activity.showNativeAd("");
        activity.showVideoAd("");
        Host.awaitUnity("videoCallBack(");
        activity.showInterstitialAd("");
        Host.awaitUnity("showInterstitialAd_cb(");
        controller.pause();
        JSONObject report = Host.reports("pause").get(0);
        JSONArray ecpm = report.getJSONArray("ecpm");
        String records = "";
        for (int i = 0; i < ecpm.length(); i++) {
            records += ecpm.getJSONObject(i).getInt("type") + ":" + ecpm.getJSONObject(i).getDouble("ecpm") + " ";
        }
        // Expected records: native type 4, reward video 1 and interstitial 3, each at eCPM 12.5.
        assertEquals("4:12.5 1:12.5 3:12.5 ", records);
        // Resume runs before pause, so the duration is never negative.
        assertTrue(report.getInt("duration") >= 0);
        // Playing the reward video also sends one playVideo report.
        assertEquals(1, Host.reports("playVideo").size());
    }
}
