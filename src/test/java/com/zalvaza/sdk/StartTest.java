/*
 * Checks start-up as the manifest wires MyApp and MainActivity together: the SDK is initialised,
 * the splash is shown and later hidden on a timer, and the statistics SDKs are started once
 * permissions are granted. It also checks that an empty ZS_APP_ID meta-data value stops init and
 * the activity's onCreate work.
 */
package com.zalvaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zalvaza.TestSupport;
import com.zalvaza.game.MainActivity;
import com.zalvaza.sdk.manager.ZSManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Job 1, the start: MyApp and MainActivity as the manifest joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {


    @Test
    public void startInitialisesTheSdkShowsAndHidesTheSplashAndRunsAfterPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With every requested permission already granted, the after-permission path runs without
        // a dialog, which starts the statistics SDKs whose log lines are checked below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        String out = TestSupport.out("[TrackingIO] started", () -> {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(ZSManager.getInstance().isInit());
            ViewGroup content = activity.findViewById(android.R.id.content);
            View splash = content.getChildAt(content.getChildCount() - 1);
            assertEquals(View.VISIBLE, splash.getVisibility());
            TestSupport.idleUntil(TestSupport::configArrived);
            // The splash is still shown 4900 ms after the config arrives and gone 200 ms later, so
            // its hide timer fires within that 4.9 to 5.1 second window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertEquals(View.VISIBLE, splash.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(View.GONE, splash.getVisibility());
        });
        assertTrue(out, out.contains("[MTA] started"));
    }

    @Test
    public void anEmptyAppIdStopsInitAndOnCreate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.reset();
        // The meta-data is edited in the shadow's package info after the reset, so the next
        // initSdk reads an empty app id.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("ZS_APP_ID", "");
        ZSSdkAgent.initSdk(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(ZSManager.getInstance().isInit());
    }
}
