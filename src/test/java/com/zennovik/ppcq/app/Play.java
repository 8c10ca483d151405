package com.zennovik.ppcq.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: launches UnityPlayerActivity as the host does, with the stand-in game server,
 * then calls each line "method argument" of the file -Dplay=FILE on it as Unity would ("#" lines
 * are comments; a method of several parameters takes the line's words, an int parsed), and prints
 * every line the app sends to Unity and the value a call returns.
 * Run by name: mvn -q test -Dtest=Play -Dplay=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    private int printed;

    @Test
    public void play() throws Exception {
        // As on a device, the public Download folder lies in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        UnityPlayerActivity activity = Host.launch();
        settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            String[] call = line.trim().split(" ", 2);
            String[] words = line.trim().split(" +");
            String returned = null;
            for (Method method : UnityPlayerActivity.class.getMethods()) {
                int count = method.getParameterCount();
                if (!method.getName().equals(call[0]) || (count > 1 && count != words.length - 1)) {
                    continue;
                }
                Object[] args = count == 1 ? new Object[]{call.length > 1 ? call[1] : ""} : new Object[count];
                for (int i = 0; count > 1 && i < count; i++) {
                    args[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(words[i + 1]) : words[i + 1];
                }
                Object value = method.invoke(activity, args);
                returned = method.getReturnType() == void.class ? null : call[0] + " = " + value;
            }
            settle();
            if (returned != null) {
                System.out.println(returned);
            }
        }
    }

    /** Runs the main looper and lets requests finish until Unity hears nothing new for 1 s (10 s at most). */
    private void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1000 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("Unity");
            for (; printed < lines.size(); printed++) {
                System.out.println(lines.get(printed).msg);
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
    }
}
