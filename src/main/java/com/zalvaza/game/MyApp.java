/*
 * Application subclass that turns off ZSSdkAgent debug mode and hands the SDK the base context in
 * attachBaseContext, then initialises the SDK in onCreate.
 */
package com.zalvaza.game;

import android.app.Application;
import android.content.Context;

import com.zalvaza.sdk.ZSSdkAgent;

public class MyApp extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ZSSdkAgent.setDebug(false);
        ZSSdkAgent.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZSSdkAgent.initSdk(this);
    }
}
