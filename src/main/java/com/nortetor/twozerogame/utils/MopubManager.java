package com.nortetor.twozerogame.utils;

import android.content.Context;
import android.view.View;

import com.mopub.mobileads.MoPubView;

/**
 * Keeps the banner view and whether ads may show (false until told). Whichever of the two is set
 * last, the banner is shown and loaded while ads may show and hidden otherwise.
 */
public class MopubManager {
    private static MopubManager instance;
    Context context;
    MoPubView moPubView;
    boolean canShow;

    public static synchronized MopubManager getInstance(Context context) {
        // One manager per application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MopubManager();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void setMoPubView(MoPubView moPubView) {
        this.moPubView = moPubView;
        update();
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
        update();
    }

    private void update() {
        if (moPubView == null) {
            return;
        }
        if (canShow) {
            moPubView.setVisibility(View.VISIBLE);
            moPubView.loadAd();
        } else {
            moPubView.setVisibility(View.GONE);
        }
    }
}
