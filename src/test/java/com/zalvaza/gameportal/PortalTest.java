/*
 * Drives the game portal through the same ZSSdkAgent entry points the game's JS uses, and checks
 * the strings the JS hears back plus the intents the activity starts. Each test starts from setUp,
 * which builds MainActivity, waits for the config and sets a user id, then usually calls load()
 * first so that navigateToGame has a game list to look ids up in. The helpers heard, load,
 * navigate and started turn the shared js.calls list and the activity's started-intent queue into
 * values the assertions can compare.
 */
package com.zalvaza.gameportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import com.zalvaza.TestSupport;
import com.zalvaza.game.MainActivity;
import com.zalvaza.gameportal.net.ZSGamePortalHttp;
import com.zalvaza.sdk.ZSSdkAgent;
import com.zalvaza.sdk.model.ZSParam;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * Job 10: the game portal as the game's JS drives it through ZSSdkAgent, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalTest extends TestSupport {

    private MainActivity activity;
    private TestSupport.Js js;

    @Before
    public void setUp() throws Exception {
        // the support FileProvider keeps the roots it has resolved, but each test has new dirs
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field, so it has to be made accessible and then read with
        // a null receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        js = new TestSupport.Js().listen();
        // the config has arrived and initialised the portal with its channel
        TestSupport.idleUntil(TestSupport::configArrived);
        // navigateToGame refuses when the user id is empty, as the refusal test shows, so every
        // test begins with one set.
        ZSPortalAgent.setUserId("user-1");
        // Calls made during start-up are dropped, so the assertions see only what each test
        // causes.
        js.calls.clear();
    }

    /**
     * Builds the exact portal-listener call, with the id quoted as a string; for example heard(2,
     * 101) gives zs.callOnGamePortalListener(2,'101');. In these tests type 0 comes with each
     * refusal, types 1 and 2 with a download, and type 3 with launching an installed game.
     */
    private static String heard(int type, int id) {
        return "zs.callOnGamePortalListener(" + type + ",'" + id + "');";
    }

    /** Loads the list and returns it as the JS heard it. */
    private String load() throws Exception {
        ZSSdkAgent.loadGamePortal();
        // This takes the first call heard after the load, so no other JS call may be pending when
        // load() runs.
        TestSupport.idleUntil(() -> !js.calls.isEmpty());
        String call = js.calls.remove(0);
        assertTrue(call, call.startsWith("zs.callOnGamePortalData(1,'"));
        // The prefix "zs.callOnGamePortalData(1,'" is 27 characters long and the suffix "');" is
        // 3, so the substring is exactly the Base64 list, which is decoded without line wrapping.
        return new String(Base64.decode(call.substring(27, call.length() - 3), Base64.NO_WRAP));
    }

    /** What the JS hears at once when it navigates to the game. */
    private List<String> navigate(int id) {
        js.calls.clear();
        ZSSdkAgent.navigateToGame(id);
        // No looper is run before the copy, so the list holds only what the JS hears
        // synchronously. The copy also stops later asynchronous calls from changing the returned
        // list.
        return new ArrayList<>(js.calls);
    }

    private Intent started(String action) {
        // Each intent is removed from the shadow's queue as it is read, so intents with other
        // actions are lost, and null means no matching intent is left.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void loadThenNavigateDownloadsTheGameAndStartsItsInstaller() throws Exception {
        JSONObject game = new JSONArray(load()).getJSONObject(0);
        assertEquals(System.getProperty("zs.server.url") + "apk/srv_game_101.apk", game.getString("downUrl"));

        ZSSdkAgent.navigateToGame(101);
        // Waiting for type 2 is enough, because the exact-list assertion below also requires type
        // 1 to come before it, with nothing else heard.
        TestSupport.idleUntil(() -> js.has(heard(2, 101)));
        assertEquals(Arrays.asList(heard(1, 101), heard(2, 101)), js.calls);

        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "srv_game_101.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            // The APK saved in the downloads directory must be the server's archive, and its
            // package.txt entry names the package.
            assertEquals("srv.portal.game101", new String(zip.getInputStream(zip.getEntry("package.txt")).readAllBytes()));
        }
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zalvaza.cgyxj.file.path", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/srv_game_101.apk"));
        // The installer is given a FileProvider content URI, so it needs the read grant to open
        // the file.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void theManifestsMetaDataInitialiseThePortal() throws Exception {
        TestSupport.reset();
        // The Js listens again after the reset, so that the list produced by the manifest-driven
        // initSdk reaches js.calls.
        js.listen();
        ZSPortalAgent.initSdk(activity.getApplication());
        assertTrue(load().contains("\"link_id\":101"));
    }

    @Test
    public void aSecondLoadWithinTheExpiryIsAnsweredFromMemory() throws Exception {
        String list = load();
        // answered before the main looper runs again: no request was made
        ZSSdkAgent.loadGamePortal();
        // load() removed the first call, so a single call that equals the earlier list shows the
        // second answer came synchronously, with no looper turn in between.
        assertEquals(Collections.singletonList("zs.callOnGamePortalData(1,'" + TestSupport.b64(list) + "');"), js.calls);
    }

    @Test
    public void anInstalledGameIsLaunched() throws Exception {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName game = new ComponentName("srv.portal.game102", "srv.portal.game102.Main");
        // Registering an activity with a MAIN/LAUNCHER filter under that package makes the game
        // look installed and launchable, so navigation launches it instead of downloading.
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, launcher);
        load();

        ZSSdkAgent.navigateToGame(102);
        TestSupport.idleUntil(() -> !js.calls.isEmpty());
        assertEquals(Collections.singletonList(heard(3, 102)), js.calls);
        assertEquals(game, started(Intent.ACTION_MAIN).getComponent());
    }

    @Test
    public void navigateRefusesWithoutUserIdAnUnknownIdTheSameIdRunningAndTooManyTasks() throws Exception {
        load();
        ZSPortalAgent.setUserId("");
        assertEquals(Collections.singletonList(heard(0, 101)), navigate(101));
        ZSPortalAgent.setUserId("user-1");
        assertEquals(Collections.singletonList(heard(0, 999)), navigate(999));

        // An accepted navigation is silent at first, because its type 1 arrives later, so an empty
        // list means the game was accepted. A second request for 101 while it still runs is
        // refused.
        assertTrue(navigate(101).isEmpty());
        assertEquals(Collections.singletonList(heard(0, 101)), navigate(101));
        assertTrue(navigate(102).isEmpty());
        // two tasks run, as many as ZSPortalConfig allows
        assertEquals(Collections.singletonList(heard(0, 103)), navigate(103));
        // Both accepted downloads are left to finish, so no running task outlives the test.
        TestSupport.idleUntil(() -> js.has(heard(2, 101)) && js.has(heard(2, 102)));
    }

    @Test
    public void aClickLogTheServerRefusesFailsTheTaskAndFreesIt() throws Exception {
        load();
        ZSGamePortalHttp.setSecret("not-the-secret");
        ZSSdkAgent.navigateToGame(101);
        TestSupport.idleUntil(() -> !js.calls.isEmpty());
        assertEquals(Collections.singletonList(heard(0, 101)), js.calls);

        ZSGamePortalHttp.setSecret("secret_cgyxj");
        // Navigating to 101 again is accepted, which shows that the failed task no longer counts
        // as running.
        assertTrue(navigate(101).isEmpty());
        TestSupport.idleUntil(() -> js.has(heard(2, 101)));
    }
}
