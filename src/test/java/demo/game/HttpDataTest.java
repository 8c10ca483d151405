/*
 * Tests the game-server requests that UnityPlayerActivity makes (game settings, video coins and
 * cash) against Host.server. Each test checks the callback string that reaches Unity, fetched with
 * Host.awaitUnity and a prefix of that callback. The two tests that stop the server rebuild it
 * with Host.SIGN_KEY in a finally block, so tests that run later find a server signing with the
 * usual key.
 */
package demo.game;

import static org.junit.Assert.assertEquals;

import com.zennovik.ppcq.app.Host;
import com.zennovik.ppcq.app.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpDataTest {

    @Test
    public void gameSettingGivesServerDataOrNull() throws Exception {
        UnityPlayerActivity activity = Host.launch();
        activity.gameSetting("");
        // On v2/gameSetting the server copies game, channel and os back from the decrypted
        // request, so the callback shows what the client sent: ppcq, official and android.
        assertEquals("gameSettingCallBack({\"game\":\"ppcq\",\"channel\":\"official\",\"os\":\"android\"})", Host.awaitUnity("gameSettingCallBack("));

        // With the server down the request fails, and the callback must carry null rather than
        // never arriving.
        Host.server.stop();
        try {
            activity.gameSetting("");
            assertEquals("gameSettingCallBack(null)", Host.awaitUnity("gameSettingCallBack(null"));
        } finally {
            // The server is restored even when the assertion fails, so later tests do not inherit
            // a stopped server.
            Host.newServer(Host.SIGN_KEY);
        }
    }

    @Test
    public void videoCoinSentOnlyOutsideTenSeconds() throws Exception {
        UnityPlayerActivity activity = Host.launch();
        // Input that is not JSON must add no Unity call; the get(1) check below depends on the
        // valid upload's callback being first.
        activity.uploadVideoCoin("not json");
        activity.uploadVideoCoin("{\"openid\":\"o1\",\"types\":2}");
        // The regex strips everything up to the first "(" and the final ")", so
        // "uploadVideoCoinCallBack({...})" becomes "{...}" for JSONObject.
        JSONObject answer = new JSONObject(Host.awaitUnity("uploadVideoCoinCallBack(").replaceAll("^[^(]*\\(|\\)$", ""));
        assertEquals("o1", answer.getString("openid"));
        assertEquals(2, answer.getInt("types"));
        // The server echoes video_duration from the request, so this checks that the client sent a
        // value above 10.
        assertEquals(true, answer.getInt("video_duration") > 10);

        // A second upload straight after the first must be answered at once with null and must not
        // reach the server.
        activity.uploadVideoCoin("{\"openid\":\"o1\",\"types\":2}");
        assertEquals("uploadVideoCoinCallBack(null)", Host.unity().get(1));
        // The 300 ms pause gives a request that went out anyway time to arrive before the server's
        // log is counted.
        Thread.sleep(300);
        assertEquals(1, Host.server.requests("v2/coinLog").size());
    }

    @Test
    public void cashIsSignedAndAWrongSignIsRefused() throws Exception {
        UnityPlayerActivity activity = Host.launch();
        // The server rebuilds "amount=5&gameid=<game>&goods_id=g1&openid=o1&key=<key>", hashes it
        // with MD5 and compares the result with the request's sign; only a match echoes openid,
        // amount and goods_id back.
        activity.uploadCash("{\"amount\":5,\"openid\":\"o1\",\"goods_id\":\"g1\"}");
        assertEquals("uploadCash_CallBack({\"openid\":\"o1\",\"amount\":5,\"goods_id\":\"g1\"})", Host.awaitUnity("uploadCash_CallBack("));

        // A server with another sign key finds the client's sign wrong.
        Host.server.stop();
        // With OTHER_KEY the server's MD5 differs from the client's sign, so the server answers
        // code 1 and the callback gets null.
        Host.newServer("OTHER_KEY");
        try {
            activity.uploadCash("{\"amount\":5,\"openid\":\"o1\",\"goods_id\":\"g1\"}");
            assertEquals("uploadCash_CallBack(null)", Host.awaitUnity("uploadCash_CallBack(null"));
        } finally {
            // The wrong-key server is stopped before the usual one is started again.
            Host.server.stop();
            Host.newServer(Host.SIGN_KEY);
        }
    }
}
