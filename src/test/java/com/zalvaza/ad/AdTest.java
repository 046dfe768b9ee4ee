package com.zalvaza.ad;

import static com.zalvaza.TestSupport.b64;
import static com.zalvaza.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;
import com.zalvaza.TestSupport;
import com.zalvaza.game.MainActivity;
import com.zalvaza.sdk.ZSSdkAgent;
import com.zalvaza.sdk.model.ZSParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Jobs 5-8: the game's ad calls through ZSSdkAgent and ZSAdAgent with the stand-in ad SDKs, as the
 * JS hears them; then the rules: rotation by the config lists, one load result, the reward flag.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest extends TestSupport {

    /** The packages of the two SDKs, which tell whose ad view sits in a container. */
    private static final String TT = "com.bytedance.", TX = "com.qq.e.";

    private MainActivity activity;
    private TestSupport.Js js;

    @Before
    public void setUp() throws Exception {
        ZSParam.tt_ad_app_id = "";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        js = new TestSupport.Js().listen();
        // the config has arrived and initialised both ad SDKs
        idleUntil(() -> !ZSParam.tt_ad_app_id.isEmpty());
        ZSParam.tt_banner_ad_id = ZSParam.tt_interstitial_ad_id = ZSParam.tt_rewarded_video_ad_id = ZSParam.tt_native_ad_id = "tt_unit";
        ZSParam.tx_banner_ad_id = ZSParam.tx_interstitial_ad_id = ZSParam.tx_rewarded_video_ad_id = ZSParam.tx_native_ad_id = "tx_unit";
        for (List<Integer> config : Arrays.asList(ZSParam.banner_ad_config, ZSParam.interstitial_ad_config,
                ZSParam.rewarded_video_ad_config, ZSParam.native_ad_config)) {
            config.clear();
            config.addAll(Arrays.asList(1, 2));
        }
    }

    @After
    public void tearDown() throws Exception {
        TTAdSdk.failLoads = null;
        AdError.failLoads = null;
        TTRewardVideoAd.skipVideos = RewardVideoAD.skipVideos = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The JS calls heard so far that start with one of the given texts. */
    private List<String> heard(String... starts) {
        return js.calls.stream().filter(c -> Arrays.stream(starts).anyMatch(c::startsWith)).collect(Collectors.toList());
    }

    /** The ad container over the game whose ad view comes from the given SDK, or null. */
    private View container(String sdk) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0
                    && ((ViewGroup) v).getChildAt(0).getClass().getName().startsWith(sdk)) {
                return v;
            }
        }
        return null;
    }

    private void assertPlace(int left, int top) {
        for (String sdk : new String[]{TT, TX}) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container(sdk).getLayoutParams();
            assertEquals(sdk, Arrays.asList(left, top), Arrays.asList(lp.leftMargin, lp.topMargin));
        }
    }

    /** On a screen of density 2, as the sizes the game gives are in pixels. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void banner() throws Exception {
        int id = ZSSdkAgent.createBannerAd(10, 20, 600, 100, 30);
        idle();
        assertEquals(2, heard("zs.callOnBannerAdLoad(" + id + ")").size());
        assertTrue(js.has("zs.callOnBannerAdResize(" + id + ",600,100);"));
        assertPlace(10, 20);
        ViewGroup.LayoutParams txAd = ((ViewGroup) container(TX)).getChildAt(0).getLayoutParams();
        assertEquals(Arrays.asList(600, 92), Arrays.asList(txAd.width, txAd.height));
        ZSAdAgent.showBannerAd(id);
        idle();
        assertTrue(js.has("zs.callBannerAdShow(" + id + ",true);"));
        assertEquals(View.VISIBLE, container(TT).getVisibility());
        ZSAdAgent.hideBannerAd(id);
        idle();
        assertEquals(View.GONE, container(TT).getVisibility());
        ZSAdAgent.setBannerAdTop(300, id);
        ZSAdAgent.setBannerAdLeft(40, id);
        assertPlace(40, 300);
        ZSAdAgent.destroyBannerAd(id);
        idle();
        assertNull(container(TT));
        assertNull(container(TX));
    }

    @Test
    public void interstitial() throws Exception {
        int id = ZSSdkAgent.createInterstitialAd();
        idle();
        ZSAdAgent.loadInterstitialAd(id);
        idle();
        assertEquals(Arrays.asList("zs.callInterstitialAdLoad(" + id + ",true);"), heard("zs.callInterstitialAdLoad("));
        ZSAdAgent.showInterstitialAd(id);
        idle();
        assertTrue(js.has("zs.callInterstitialAdShow(" + id + ",true);"));
        // the player taps the ad over the game, which closes it
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertTrue(js.has("zs.callOnInterstitialAdClose(" + id + ");"));
        // then TX's, the next in the rotation; once both are closed, neither can show until reloaded
        ZSAdAgent.showInterstitialAd(id);
        idle();
        content.getChildAt(content.getChildCount() - 1).performClick();
        js.calls.clear();
        ZSAdAgent.showInterstitialAd(id);
        assertEquals(Arrays.asList("zs.callInterstitialAdShow(" + id + ",false);"), heard("zs.callInterstitialAdShow("));
    }

    @Test
    public void rewardedVideo() throws Exception {
        ZSSdkAgent.createRewardedVideoAd();
        idle();
        js.calls.clear();
        ZSAdAgent.loadRewardedVideoAd();
        idle();
        assertEquals(Arrays.asList("zs.callRewardedVideoAdLoad(true);"), heard("zs.callRewardedVideoAdLoad("));
        ZSAdAgent.showRewardedVideoAd();
        idle();
        assertEquals(Arrays.asList("zs.callRewardedVideoAdShow(true);", "zs.callOnRewardedVideoAdClose(true);"),
                heard("zs.callRewardedVideoAdShow(", "zs.callOnRewardedVideoAdClose("));
    }

    @Test
    public void nativeAd() throws Exception {
        int id = ZSSdkAgent.createNativeAd(10, 20, 300f, 200f);
        idle();
        assertTrue(js.has("zs.callOnNativeAdLoad(" + id + ");"));
        assertTrue(js.has("zs.callOnNativeAdResize(" + id + ",300,200);"));
        ZSAdAgent.showNativeAd(id);
        idle();
        assertTrue(js.has("zs.callNativeAdShow(" + id + ",true);"));
        assertEquals(View.VISIBLE, container(TT).getVisibility());
        ZSAdAgent.hideNativeAd(id);
        idle();
        assertEquals(View.GONE, container(TT).getVisibility());
        ZSAdAgent.destroyNativeAd(id);
        idle();
        js.calls.clear();
        ZSAdAgent.showNativeAd(id);
        idle();
        assertTrue(js.calls.isEmpty());
    }

    /** Shown before its first ad arrived, the TX native ad loads twice: the replaced view is destroyed before it renders. */
    @Test
    public void aNativeAdLoadedAgainDestroysTheViewItReplaces() throws Exception {
        com.zalvaza.lib.ZSConfig.setDebugEnable(true);
        try {
            int id = ZSSdkAgent.createNativeAd(0, 0, 300f, 200f);
            ZSAdAgent.showNativeAd(id);
            idle();
        } finally {
            com.zalvaza.lib.ZSConfig.setDebugEnable(false);
        }
        assertEquals(1, ShadowLog.getLogsForTag("ZSSdk").stream().filter(l -> l.msg.equals("GDT NativeAd onRenderSuccess")).count());
    }

    /** Banner 1,2 shows TT then TX; rewarded 2,1 plays TX then TT. */
    @Test
    public void showsFollowTheConfigLists() throws Exception {
        int id = ZSSdkAgent.createBannerAd(0, 0, 600, 100, 30);
        idle();
        ZSAdAgent.showBannerAd(id);
        idle();
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(container(TT).getVisibility(), container(TX).getVisibility()));
        ZSAdAgent.hideBannerAd(id);
        ZSAdAgent.showBannerAd(id);
        idle();
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(container(TT).getVisibility(), container(TX).getVisibility()));

        ZSParam.rewarded_video_ad_config.set(0, 2);
        ZSParam.rewarded_video_ad_config.set(1, 1);
        ZSSdkAgent.createRewardedVideoAd();
        idle();
        // TT's reloads fail from now on, so its error tells that TT has played
        TTAdSdk.failLoads = Map.entry(40001, "tt no ad");
        String ttPlayed = "zs.callOnRewardedVideoAdError(40001,'" + b64("tt no ad") + "');";
        ZSAdAgent.showRewardedVideoAd();
        idle();
        assertFalse(js.has(ttPlayed));
        ZSAdAgent.showRewardedVideoAd();
        idle();
        assertTrue(js.has(ttPlayed));
    }

    /** Both failing give one false, and a network with no unit counts as failed. */
    @Test
    public void interstitialLoadGivesOneResult() throws Exception {
        TTAdSdk.failLoads = Map.entry(40001, "tt no ad");
        AdError.failLoads = new AdError(5004, "tx no ad");
        int both = ZSSdkAgent.createInterstitialAd();
        idle();
        ZSAdAgent.loadInterstitialAd(both);
        idle();
        assertTrue(js.has("zs.callOnInterstitialAdError(" + both + ",5004,'" + b64("tx no ad") + "');"));
        ZSParam.tx_interstitial_ad_id = "";
        int ttOnly = ZSSdkAgent.createInterstitialAd();
        idle();
        ZSAdAgent.loadInterstitialAd(ttOnly);
        idle();
        assertEquals(Arrays.asList("zs.callInterstitialAdLoad(" + both + ",false);", "zs.callInterstitialAdLoad(" + ttOnly + ",false);"),
                heard("zs.callInterstitialAdLoad("));
    }

    /** A TX ad that loads after TT failed makes the result true; TT failing with no TX unit makes it false. */
    @Test
    public void rewardedLoadGivesOneResult() throws Exception {
        TTAdSdk.failLoads = Map.entry(40001, "tt no ad");
        AdError.failLoads = new AdError(5004, "tx no ad");
        ZSSdkAgent.createRewardedVideoAd();
        idle();
        assertEquals(Arrays.asList("zs.callRewardedVideoAdLoad(false);"), heard("zs.callRewardedVideoAdLoad("));
        js.calls.clear();
        AdError.failLoads = null;
        ZSAdAgent.loadRewardedVideoAd();
        idle();
        assertEquals(Arrays.asList("zs.callRewardedVideoAdLoad(true);"), heard("zs.callRewardedVideoAdLoad("));

        ZSAdAgent.destroyRewardedAd();
        ZSParam.tx_rewarded_video_ad_id = "";
        ZSSdkAgent.createRewardedVideoAd();
        idle();
        js.calls.clear();
        ZSAdAgent.loadRewardedVideoAd();
        idle();
        assertEquals(Arrays.asList("zs.callRewardedVideoAdLoad(false);"), heard("zs.callRewardedVideoAdLoad("));
    }

    /** Each close tells whether that showing earned the reward: TT and TX play through, then both are skipped. */
    @Test
    public void closeCarriesTheRewardOfThatShowing() throws Exception {
        ZSSdkAgent.createRewardedVideoAd();
        idle();
        for (int i = 0; i < 4; i++) {
            TTRewardVideoAd.skipVideos = RewardVideoAD.skipVideos = i >= 2;
            ZSAdAgent.showRewardedVideoAd();
            idle();
        }
        String rewarded = "zs.callOnRewardedVideoAdClose(true);", skipped = "zs.callOnRewardedVideoAdClose(false);";
        assertEquals(Arrays.asList(rewarded, rewarded, skipped, skipped), heard("zs.callOnRewardedVideoAdClose("));
    }
}
