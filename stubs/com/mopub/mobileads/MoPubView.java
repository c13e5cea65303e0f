// Stand-in for the ad SDK's banner view, which is not served: it loads no ad and only shows a
// plain "Ad" placeholder while loaded. It holds the members that MopubManager and StartActivity call.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
        if (getChildCount() == 0) {
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            addView(placeholder);
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
