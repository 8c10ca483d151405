/*
 * Reads the system clipboard for a marker string after a gated wait. A CountDownLatch with a count
 * of one makes d() wait up to three seconds, until a() counts it down. c() posts a runnable, built
 * around this instance, to run two seconds later. b() reads the first clip item, and a(String,
 * String) keeps the HTML or plain text when it carries the marker, recording which one with 2 or
 * 1.
 */
package io.openinstall.a;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import io.openinstall.j.d;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class a {
    private static volatile a instance;
    private ClipboardManager clipboardManager;
    private Handler handler;
    private d logger = d.a(a.class);
    private CountDownLatch latch = new CountDownLatch(1);
    private Runnable releaseLatch;

    /**
     * Uses double-checked locking on the volatile field, so only one instance is built even when
     * first calls run at the same time.
     */
    public static a a(Context context) {
        if (instance == null) {
            synchronized (a.class) {
                if (instance == null) {
                    instance = new a(context);
                }
            }
        }
        return instance;
    }

    private a(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The no-argument Handler binds to the Looper of the thread that builds it, so the first
        // a(Context) call must come from a thread that has a Looper.
        handler = new Handler();
        releaseLatch = new b(this);
    }

    private void a(ClipData clip) {
        try {
            clipboardManager.setPrimaryClip(clip);
        } catch (Exception ignored) {
        }
    }

    final ClipData d() {
        try {
            // The result of await is ignored, so the clipboard is read anyway after the timeout.
            // Once a() has run, every later read returns at once, because the latch never resets.
            latch.await(3, TimeUnit.SECONDS); // 最长等待时间
            return clipboardManager.getPrimaryClip();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * If both texts match, b(2) runs first and b(1) after it.
     */
    public c a(String html, String plain) {
        c result = new c();
        if (html != null && html.contains(io.openinstall.j.b.d)) {
            // html文本中包含标记时保存html
            result.b(html);
            result.b(2);
        }
        if (plain != null) {
            String sub = io.openinstall.j.a.a(plain, 8);
            if (sub.contains(io.openinstall.j.b.d)) {
                // 处理后的纯文本中包含标记时保存整个纯文本
                result.a(plain);
                result.b(1);
            }
        }
        return result;
    }

    public void a() {
        latch.countDown();
    }

    public c b() {
        c result = new c();
        ClipData clip = d();
        if (clip != null && clip.getItemCount() > 0) {
            ClipData.Item item = clip.getItemAt(0);
            if (item != null) {
                String html = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    html = item.getHtmlText();
                }
                String plain = item.getText() == null ? null : item.getText().toString();
                result = a(html, plain);
            }
        }
        return result;
    }

    public void c() {
        // Runs releaseLatch once, 2000 ms later, on the handler's thread; each call schedules
        // another run.
        handler.postDelayed(releaseLatch, 2000); // 延迟2秒执行
    }
}
