/*
 * Robolectric tests of how the start screen sets the banner. It uses a verdict cached under "gp"
 * in the "loc1" preferences, or, when none is cached, an answer from the Play Store's install
 * referrer service, which it then caches. Each case reads back the cached verdict, the banner's
 * visibility and its child count; loadAd adds one child and destroy removes them all.
 */
package com.nortetor.twozerogame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.mopub.mobileads.MoPubView;
import com.nortetor.twozerogame.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GpCheckTest {
    Application app = RuntimeEnvironment.getApplication();

    /** Starts the start screen; returns the verdict saved under "gp" and the banner's state. */
    String start(boolean destroy) {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        // Runs the work queued on the main looper, so a bound service's answer is handled before
        // the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        MoPubView banner = controller.get().findViewById(R.id.mopub);
        String state = app.getSharedPreferences("loc1", 0).getString("gp", null) + " " + (banner.getVisibility() == View.VISIBLE) + " " + banner.getChildCount();
        if (destroy) {
            controller.pause().stop().destroy();
            // Child count after the activity is destroyed; the cases expect 0.
            state += " " + banner.getChildCount();
        }
        return state;
    }

    /** The Play Store's referrer service, answering with these fields. */
    void playStore(String referrer, long installTime) {
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        play.versionCode = 80837300;
        // Installs the package and registers its service under the bind action, so a lookup can
        // find and bind it.
        shadowOf(app.getPackageManager()).installPackage(play);
        ComponentName service = new ComponentName(play.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        Bundle details = new Bundle();
        details.putString("install_referrer", referrer);
        details.putLong("install_begin_timestamp_seconds", installTime);
        details.putLong("install_begin_timestamp_server_seconds", 1700000000L);
        details.putString("install_version", "1.0");
        // Binding that component returns this binder, whose c answers every request with the same
        // details.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                return details;
            }
        });
    }

    @Test
    public void cachedVerdictDecidesTheBanner() {
        // No referrer service exists here, so the cached verdict alone decides: "1" shows and
        // loads the banner, and "0" hides it.
        app.getSharedPreferences("loc1", 0).edit().putString("gp", "1").commit();
        assertEquals("1 true 1 0", start(true));
        app.getSharedPreferences("loc1", 0).edit().putString("gp", "0").commit();
        assertEquals("0 false 0", start(false));
    }

    @Test
    public void playInstallSavesOneAndShowsTheBanner() {
        // A google-play referrer with a nonzero install time yields "1".
        playStore("utm_source=google-play&utm_medium=organic", 1700000001L);
        assertEquals("1 true 1 0", start(true));
    }

    @Test
    public void otherInstallsSaveZeroAndHideTheBanner() {
        playStore("utm_source=elsewhere", 1700000001L);
        assertEquals("0 false 0", start(false));
        // Clearing the cache forces a new lookup. A google-play referrer with install time 0 still
        // yields "0".
        app.getSharedPreferences("loc1", 0).edit().clear().commit();
        playStore("utm_source=google-play", 0);
        assertEquals("0 false 0", start(false));
    }

    @Test
    public void failedLookupsSaveNothingAndUnbind() {
        // With no Play Store, nothing is cached and the banner stays hidden. A null referrer also
        // caches nothing, and its connection is unbound once.
        assertEquals("null false 0", start(false));
        playStore(null, 1700000001L);
        assertEquals("null false 0", start(false));
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
