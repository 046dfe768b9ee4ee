/*
 * Checks which statistics SDK each config starts, judged from the lines each SDK prints in the
 * captured output. The active event goes to the channel that report_channel names only while
 * report_config is 0: channel 2 prints GDTAction lines, and channel 1 prints "[Turbo] active".
 * Later configs come from the zs_app_info cache, because the server URL is pointed at an
 * unreachable port, and tearDown restores it.
 */
package com.zalvaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalvaza.TestSupport;
import com.zalvaza.lib.util.ZSSharedPreferences;
import com.zalvaza.sdk.manager.ZSManager;
import com.zalvaza.sdk.model.ZSParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 15: the active event through the configured channel, and the statistics started after the
 * permission request.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends TestSupport {

    private String url;

    @Before
    public void setUp() {
        url = System.getProperty("zs.server.url");
    }

    @After
    public void tearDown() throws Exception {
        System.setProperty("zs.server.url", url);
    }

    private static String untilConfig(TestSupport.Task task) throws Exception {
        return TestSupport.out("", () -> {
            task.run();
            // Each test clears banner_ad_config before running the task, and every config used
            // here has a non-empty banner list, so its refill marks that the new config has been
            // applied.
            TestSupport.idleUntil(() -> TestSupport.configArrived() && !ZSParam.banner_ad_config.isEmpty());
        });
    }

    @Test
    public void activeEventGoesToTheConfiguredChannelOnlyWhenReportConfigIsZero() throws Exception {
        // MyApp's initSdk asked the server: report_channel 2, report_config 0
        String out = untilConfig(() -> { });
        assertTrue(out, out.contains("[GDTAction] started, id=srv_gdt_id") && out.contains("[GDTAction] START_APP"));
        assertFalse(out, out.contains("[Turbo] active"));

        Application app = RuntimeEnvironment.getApplication();
        // Once the server cannot be reached, initSdk falls back to the cached JSON saved next.
        System.setProperty("zs.server.url", "http://127.0.0.1:1/");
        ZSSharedPreferences.getInstance(app).saveParam("zs_app_info",
                "{\"app_config\":[{\"version\":[\"0\"],\"report_channel\":1,\"report_config\":0}],\"ad_config\":{\"banner_ad_config\":[1]}}");
        ZSParam.banner_ad_config.clear();
        out = untilConfig(() -> ZSManager.getInstance().initSdk(app));
        assertTrue(out, out.contains("[Turbo] active"));
        assertFalse(out, out.contains("[GDTAction]"));

        ZSSharedPreferences.getInstance(app).saveParam("zs_app_info",
                "{\"app_config\":[{\"version\":[\"0\"],\"report_config\":1}],\"ad_config\":{\"banner_ad_config\":[1]}}");
        ZSParam.banner_ad_config.clear();
        out = untilConfig(() -> ZSManager.getInstance().initSdk(app));
        // report_config 1 stops the active event on both channels.
        assertFalse(out, out.contains("[Turbo] active") || out.contains("[GDTAction]"));
    }

    @Test
    public void afterPermissionBeforeTheConfigStartsMtaAndTrackingWhenItArrives() throws Exception {
        String out = TestSupport.out("[TrackingIO]", ZSSdkAgent::afterPermission);
        // the SDKs are set up and the app is reported active once, by initSdk's request
        assertEquals(out, 1, out.split("\\[GDTAction\\] START_APP", -1).length - 1);
        assertTrue(out, out.contains("[MTA] started, channel=zs2"));
        // The TrackingIO app key comes from the server config, and both SDKs get channel zs2.
        assertTrue(out, out.contains("[TrackingIO] started, appKey=srv_tracking_key, channel=zs2"));
    }
}
