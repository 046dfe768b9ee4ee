package com.zalvaza.sdk;

import android.app.Application;

import com.kwai.monitor.sdk.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.zalvaza.sdk.manager.ZSManager;
import com.zalvaza.sdk.model.ZSParam;
import com.zalvaza.sdk.statistics.Turbo;

/**
 * Reports to the statistics channel that the config names (ZSParam.report_channel).
 */
public class ZSSdkProxy {

    /**
     * The app's activation: 1 through Turbo, 2 through the GDT action SDK.
     */
    public static void activeEvent() {
        Application app = ZSManager.getInstance().getApp();
        if (ZSParam.report_channel == 1) {
            Turbo.init(app);
            TurboAgent.onAppActive();
        } else if (ZSParam.report_channel == 2) {
            GDTAction.init(app, ZSParam.gdt_action_secret_id, ZSParam.gdt_action_secret_key);
            GDTAction.logAction("START_APP");
        }
    }
}
