/*
 * Renders a native ad as a single TextView holding its title, in black text on a light yellow
 * background, built with the context given to the constructor.
 */
package demo.topon;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;

/**
 * Draws a native ad as a plain banner showing its title.
 */
public class NativeDemoRender implements ATNativeAdRenderer {
    private Context mContext;

    public NativeDemoRender(Context context) {
        mContext = context;
    }

    @Override
    public View renderAdView(String title) {
        TextView titleView = new TextView(mContext);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        // Padding is in pixels, not dp, so it looks smaller on dense screens.
        titleView.setPadding(24, 24, 24, 24);
        return titleView;
    }
}
