/*
 * Hosts the Cocos2d-x game and connects it to ZSSdkAgent. onCreate covers the window with a
 * full-screen background image. hideBg removes that image five seconds later or when the SDK
 * reports the game loaded, whichever comes first. JavaScript strings handed over by the SDK are
 * evaluated on the GL thread through the Cocos2dx bridge. After registering these callbacks,
 * onCreate calls ZSSdkAgent.onCreate and then requests runtime permissions. Resume and pause are
 * forwarded to the SDK after the base activity has handled them.
 */
package com.zalvaza.game;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zalvaza.lib.util.Logger;
import com.zalvaza.sdk.ZSSdkAgent;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MainActivity extends AppActivity {

    private ImageView bgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for as long as this activity's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        bgView = new ImageView(this);
        bgView.setImageResource(R.drawable.bg);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // addContentView layers the image on top of whatever content the window already holds, so
        // the game stays hidden until hideBg runs.
        addContentView(bgView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
        ));

        // Fallback timer: hides the background after 5000 ms even if the SDK never calls the
        // game-load callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideBg();
            }
        }, 5000);

        ZSSdkAgent.onJSEvent(new ZSSdkAgent.JSEvalCallback() {
            @Override
            public void onCallJS(final String jsCode) {
                // Hands the code to the GL thread, where the Cocos2dx JavaScript engine runs,
                // instead of evaluating it on whatever thread the SDK calls back on.
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("jsCode===" + jsCode);
                        Cocos2dxJavascriptJavaBridge.evalString(jsCode);
                    }
                });
            }
        });

        ZSSdkAgent.setGameLoad(new ZSSdkAgent.GameLoadResult() {
            @Override
            public void onResult() {
                hideBg();
            }
        });

        ZSSdkAgent.onCreate(this);
        reqPermission();
    }

    private void hideBg() {
        // hideBg can be called by both the timer and the SDK callback, so it always switches to
        // the UI thread; the visibility check turns the second call into a no-op.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bgView.getVisibility() == View.VISIBLE) {
                    bgView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 申请权限
     */
    public void reqPermission() {
        // Both the granted and the denied branch call ZSSdkAgent.afterPermission, so the SDK
        // continues either way; the lists of permissions passed in are ignored.
        AndPermission.with(this)
                .runtime()
                .permission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ZSSdkAgent.afterPermission();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ZSSdkAgent.afterPermission();
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZSSdkAgent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZSSdkAgent.onPause();
    }
}
