/*
 * Checks how initSdk chooses the config: a fresh server answer, then the cached answer saved in
 * shared preferences while the server cannot be reached, and the app's resources once that cache
 * is gone. It also checks how app_config entries are picked by version and how a partial answer
 * merges with values already set.
 */
package com.zalvaza.sdk;

import static org.junit.Assert.assertEquals;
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

import java.util.Arrays;

/**
 * Job 2: ZSSdkHttp.reqParams as initSdk makes it, against the stand-in server, its cache and the
 * resources.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest extends TestSupport {

    private String url;
    private Application app;

    @Before
    public void setUp() throws Exception {
        url = System.getProperty("zs.server.url");
        app = RuntimeEnvironment.getApplication();
        // MyApp's initSdk has asked the server
        TestSupport.idleUntil(TestSupport::configArrived);
        // After the first config has arrived, later requests go to port 1 on localhost, so they
        // fail as if the server were down. tearDown puts the real URL back.
        System.setProperty("zs.server.url", "http://127.0.0.1:1/");
    }

    @After
    public void tearDown() throws Exception {
        System.setProperty("zs.server.url", url);
    }

    private void initAgainUntil(String ttBannerAdId) throws Exception {
        // Blanking both fields first lets report_channel turning non-zero mark the end of the new
        // init, and the banner id then shows the source: "srv_tt_banner" from the cache,
        // "res_tt_banner" from the resources.
        ZSParam.tt_banner_ad_id = "";
        ZSParam.report_channel = 0;
        ZSManager.getInstance().initSdk(app);
        TestSupport.idleUntil(() -> ZSParam.report_channel != 0);
        assertEquals(ttBannerAdId, ZSParam.tt_banner_ad_id);
    }

    @Test
    public void serverAnswerIsCachedAndUsedWhileTheServerIsDownThenTheResources() throws Exception {
        assertEquals("srv_tx_native", ZSParam.tx_native_ad_id);
        assertEquals("srv_wx_app", ZSParam.wx_app_id);
        assertEquals(Arrays.asList(2, 1), ZSParam.native_ad_config);
        assertTrue(ZSSharedPreferences.getInstance(app).containKey("zs_app_info"));

        initAgainUntil("srv_tt_banner");
        assertEquals("srv_tx_native", ZSParam.tx_native_ad_id);

        // Clearing the zs_sdk preferences removes the cached answer, so the init falls back to the
        // resources, whose native_ad_config order is [1, 2] instead of the server's [2, 1].
        app.getSharedPreferences("zs_sdk", 0).edit().clear().commit();
        initAgainUntil("res_tt_banner");
        assertEquals("res_tx_native", ZSParam.tx_native_ad_id);
        assertEquals(Arrays.asList(1, 2), ZSParam.native_ad_config);
        assertEquals("portal_zs2", ZSParam.portal_channel);
    }

    @Test
    public void exactVersionBeatsZeroInEitherOrderAndAPartialAnswerKeepsWhatItDoesNotName() throws Exception {
        // the server's list has the "0" entry first
        assertEquals(2, ZSParam.report_channel);
        assertEquals("portal_zs2", ZSParam.portal_channel);

        // The exact "1.0.0" entry comes first here, while the server's list puts "0" first.
        // report_channel 2 in both cases, and portal_channel not becoming "p0", show that the
        // exact entry wins in either order and that the "0" entry is not merged in.
        ZSSharedPreferences.getInstance(app).saveParam("zs_app_info", "{\"app_config\":["
                + "{\"version\":[\"1.0.0\"],\"report_channel\":2},{\"version\":[\"0\"],\"report_channel\":1,\"portal_channel\":\"p0\"}],"
                + "\"ad_config\":{\"banner_ad_config\":[]}}");
        ZSParam.tt_banner_ad_id = "kept";
        ZSParam.report_channel = 0;
        ZSManager.getInstance().initSdk(app);
        TestSupport.idleUntil(() -> ZSParam.report_channel != 0);
        // The cached ad_config does not name tt_banner_ad_id, so the value set before the init is
        // kept. The explicit empty banner list replaces the old list, and interstitial_ad_config
        // keeps [2, 1].
        assertEquals("kept", ZSParam.tt_banner_ad_id);
        assertEquals(2, ZSParam.report_channel);
        assertEquals("portal_zs2", ZSParam.portal_channel);
        assertTrue(ZSParam.banner_ad_config.isEmpty());
        assertEquals(Arrays.asList(2, 1), ZSParam.interstitial_ad_config);

        // no entry for this version or "0": the ad config still applies
        ZSSharedPreferences.getInstance(app).saveParam("zs_app_info", "{\"app_config\":[{\"version\":[\"9.9\"],\"report_channel\":1}],"
                + "\"ad_config\":{\"banner_ad_config\":[2]}}");
        ZSManager.getInstance().initSdk(app);
        // report_channel is not reset this time, so the banner list becoming [2] is the signal
        // that this init is done.
        TestSupport.idleUntil(() -> !ZSParam.banner_ad_config.isEmpty());
        // "9.9" matches nothing and there is no "0" entry, so report_channel keeps the 2 from
        // before instead of taking the entry's 1.
        assertEquals(2, ZSParam.report_channel);
    }
}
