package com.zalvaza;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zalvaza.game.MainActivity;
import com.zalvaza.sdk.manager.ZSManager;
import com.zalvaza.sdk.model.ZSParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's start under Robolectric (see README): MyApp, then MainActivity through create, start
 * and resume, with the permissions granted, and the main looper run for init and the 5 s splash.
 * The server is the one the zs.server.url setting names.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        System.out.println("[start] server: " + System.getProperty("zs.server.url", "(the default URL)"));
        // Bugly's reports go nowhere but this machine
        com.tencent.bugly.crashreport.CrashReport.setServerUrl("http://127.0.0.1:1/");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        System.out.println("[start] SDK initialised: " + ZSManager.getInstance().isInit());
        ViewGroup content = activity.findViewById(android.R.id.content);
        View splash = content.getChildAt(content.getChildCount() - 1);
        System.out.println("[start] splash shown: " + (splash.getVisibility() == View.VISIBLE));
        TestSupport.idleUntil(() -> !ZSParam.banner_ad_config.isEmpty());
        System.out.println("[start] config: " + ZSParam.print());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("[start] splash shown after 5 s: " + (splash.getVisibility() == View.VISIBLE));
        controller.pause().resume();
    }
}
