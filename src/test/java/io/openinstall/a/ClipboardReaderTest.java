/*
 * Two Robolectric tests on the object returned by a.a(context). One puts an HTML clip holding
 * io.openinstall.j.b.d on the clipboard, calls c(), steps main-looper time by hand and watches the
 * object's private latch before reading b(). The other passes strings straight to a(...) and
 * checks which fields of the returned c are set. Because looper time only moves through idleFor,
 * the 2000 ms boundary is tested exactly.
 */
package io.openinstall.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipboardReaderTest {

    @Test
    public void readsMarkedHtmlOnceReleasedTwoSecondsLater() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String html = "<p>" + io.openinstall.j.b.d + "xyz</p>";
        clipboard.setPrimaryClip(ClipData.newHtmlText("invite", "xyz", html));
        a reader = a.a(context);
        Field latchField = a.class.getDeclaredField("latch");
        latchField.setAccessible(true);
        // The latch is private, so reflection exposes it to watch when it is released.
        CountDownLatch latch = (CountDownLatch) latchField.get(reader);

        reader.c();
        // After 1999 ms the latch must still be held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(1, latch.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // One more millisecond, 2000 in total, must release it.
        assertEquals(0, latch.getCount());

        c result = reader.b();
        assertEquals(html, result.b);
        // The HTML must come back unchanged in b, with 2 in c.
        assertEquals(2, result.c);
    }

    @Test
    public void plainTextNeedsTheMarkerInItsUrlSafeBase64() throws Exception {
        a reader = a.a(RuntimeEnvironment.getApplication());
        // The text is encoded URL_SAFE and NO_WRAP, and it is expected back unchanged in a, with 1
        // in c.
        String marked = Base64.encodeToString((io.openinstall.j.b.d + "code=C1??>").getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        c plain = reader.a(null, marked);
        assertEquals(marked, plain.a);
        assertEquals(1, plain.c);

        String unmarked = Base64.encodeToString("nothing here".getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE);
        // Both an HTML string and text without the marker, and text that is not Base64, must give
        // nulls and 0.
        for (c empty : new c[]{reader.a("<p>no marker</p>", unmarked), reader.a(null, "%%% not base64 %%%")}) {
            assertNull(empty.a);
            assertNull(empty.b);
            assertEquals(0, empty.c);
        }
    }
}
