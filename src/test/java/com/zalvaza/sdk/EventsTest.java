/*
 * Checks the calls the game's JS hears, as "zs.call…" strings with text arguments in Base64, for
 * its own requests and for device changes. The requests covered are ad errors, game-loaded, login,
 * authorisation, clipboard reads and connectivity broadcasts. setUp waits for the config before
 * listening, so only calls caused by each test land in js.calls. Events that are posted to the
 * main looper need idle() before they are heard, while login, authorisation and the ad error are
 * heard at once.
 */
package com.zalvaza.sdk;

import static com.zalvaza.TestSupport.b64;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvaza.TestSupport;
import com.zalvaza.cgyxj.wxapi.WXEntryActivity;
import com.zalvaza.game.MainActivity;
import com.zalvaza.sdk.manager.ZSManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Jobs 4, 11-14: the events the game's JS hears for its own calls and for the device's changes.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest extends TestSupport {

    private Application app;
    private MainActivity activity;
    private TestSupport.Js js;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(TestSupport::configArrived);
        js = new TestSupport.Js().listen();
    }

    private void idle() {
        // Runs every task already queued on the main looper, which is where the splash, clipboard
        // and network answers are posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jsAndJavaListenersHearEachEventUntilRemoved() {
        List<String> java = new ArrayList<>();
        // The proxy answers equals by identity, so offJAVAEvent can find and remove this exact
        // listener. Every other method it is asked to run is recorded as its name plus its
        // arguments, and returns null.
        ZSSdkAgent.JAVAEvalCallback listener = (ZSSdkAgent.JAVAEvalCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ZSSdkAgent.JAVAEvalCallback.class}, (p, m, a) -> m.getName().equals("equals") ? p == a[0] : java.add(m.getName() + Arrays.toString(a)) ? null : null);
        ZSSdkAgent.onJAVAEvent(listener);
        ZSManager.getInstance().getEval().onBannerAdError(3, 7, "无广告");
        ZSSdkAgent.offJAVAEvent(listener);
        ZSSdkAgent.offJSEvent(js);
        // Both listeners are removed before onPause, so each list holding exactly one entry shows
        // that removal works. The JS form passes the numbers as they are and the message in
        // Base64.
        ZSSdkAgent.onPause();
        assertEquals(Collections.singletonList("onBannerAdError[3, 7, 无广告]"), java);
        assertEquals(Collections.singletonList("zs.callBannerAdError(3,7,'" + b64("无广告") + "');"), js.calls);
    }

    @Test
    public void gameLoadedHidesTheSplash() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash is the last child added to the content view.
        View splash = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, splash.getVisibility());
        ZSSdkAgent.gameLoadResult();
        // gameLoadResult hides the splash through the main looper, so it is still visible until
        // the looper runs.
        idle();
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void loginReportsTheOaidOrAnEmptyOne() {
        // The device-id stub in the stubs folder reports ANDROID_ID as the OAID and calls an empty
        // one unsupported, so login reports ''. initSdk is run again so the new id is read.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        ZSSdkAgent.initSdk(app);
        ZSSdkAgent.login();
        assertTrue(js.calls.toString(), js.has("zs.callLogin('');"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "oaid-1");
        ZSSdkAgent.initSdk(app);
        ZSSdkAgent.login();
        assertTrue(js.calls.toString(), js.has("zs.callLogin('" + b64("oaid-1") + "');"));
    }

    @Test
    public void weChatAnswerBecomesOnAuthorize() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "auth-code";
        entry.onResp(resp);
        // A successful response (errCode 0) becomes callOnAuthorize with the code in Base64 and an
        // empty third argument, and the entry activity finishes itself.
        assertTrue(js.calls.toString(), js.has("zs.callOnAuthorize(0,'" + b64("auth-code") + "','');"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void clipboardTextOrEmpty() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "invite-42"));
        ZSSdkAgent.getClipBoardData();
        idle();
        assertTrue(js.calls.toString(), js.has("zs.callOnClipBoardData('" + b64("invite-42") + "');"));
        clipboard.clearPrimaryClip();
        ZSSdkAgent.getClipBoardData();
        idle();
        assertTrue(js.calls.toString(), js.has("zs.callOnClipBoardData('');"));
    }

    @Test
    public void connectivityChangesAreReported() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // a recreated activity registers no second receiver
        Robolectric.buildActivity(MainActivity.class).setup();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(js.calls.toString(), 1, Collections.frequency(js.calls, "zs.callOnNetworkStatusChange(true,'" + b64("wifi") + "');"));
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // With no active network the status is false, with "none" as the type.
        assertTrue(js.calls.toString(), js.has("zs.callOnNetworkStatusChange(false,'" + b64("none") + "');"));
    }
}
