/*
 * Holds the SDK's runtime configuration as mutable static fields shared across the whole process.
 * These cover identifiers for ad and tracking services, reporting settings and per-format integer
 * lists for ads. Fields start as the empty strings, empty lists or numeric defaults shown. The
 * config loader overwrites them in place from a server response, a cached copy or packaged
 * resources, so readers see whatever the last load wrote. print renders the current state for
 * debug logging.
 */
package com.zalvaza.sdk.model;

import java.util.ArrayList;

public class ZSParam {

    public static String appId = "";
    public static String appChannel = "";
    public static String appSecret = "";

    public static String tx_ad_app_id = "";
    public static String tt_ad_app_id = "";
    public static String wx_app_id = "";

    public static String ocean_engine_id = "";
    public static String turbo_app_id = "";
    public static String turbo_app_name = "";
    public static String gdt_action_secret_id = "";
    public static String gdt_action_secret_key = "";
    public static String tracking_app_key = "";
    public static String bugly_app_id = "";

    public static String tx_banner_ad_id = "";
    public static String tx_interstitial_ad_id = "";
    public static String tx_rewarded_video_ad_id = "";

    public static String tt_banner_ad_id = "";
    public static String tt_interstitial_ad_id = "";
    public static String tt_rewarded_video_ad_id = "";
    public static String tt_native_ad_id = "";
    public static String tx_native_ad_id = "";

    /**
     * These reporting defaults stay in effect until a loaded config supplies report_channel,
     * report_config or portal_channel; portal_channel is kept as a string, unlike the two ints.
     */
    public static int report_channel = 1;
    public static int report_config = 0;
    public static String portal_channel = "0";

    /**
     * Loaders clear and refill these same list instances rather than assigning new ones, so anyone
     * holding a reference sees every reload.
     */
    public static ArrayList<Integer> banner_ad_config = new ArrayList<>();
    public static ArrayList<Integer> interstitial_ad_config = new ArrayList<>();
    public static ArrayList<Integer> rewarded_video_ad_config = new ArrayList<>();
    public static ArrayList<Integer> native_ad_config = new ArrayList<>();

    /**
     * Entries are concatenated back to back with no separator, and each list is reported only by
     * its size, not its contents.
     */
    public static String print() {
        String info = "";
        info += "appId=" + appId;
        info += "appChannel=" + appChannel;
        // secret values are masked so they never end up in logs
        info += "appSecret=***";

        info += "tx_ad_app_id=" + tx_ad_app_id;
        info += "tt_ad_app_id=" + tt_ad_app_id;
        info += "wx_app_id=" + wx_app_id;

        info += "ocean_engine_id=" + ocean_engine_id;
        info += "turbo_app_id=" + turbo_app_id;
        info += "turbo_app_name=" + turbo_app_name;
        info += "gdt_action_secret_id=" + gdt_action_secret_id;
        info += "gdt_action_secret_key=***";
        info += "tracking_app_key=" + tracking_app_key;
        info += "bugly_app_id=" + bugly_app_id;

        info += "tx_banner_ad_id=" + tx_banner_ad_id;
        info += "tx_interstitial_ad_id=" + tx_interstitial_ad_id;
        info += "tx_rewarded_video_ad_id=" + tx_rewarded_video_ad_id;

        info += "tt_banner_ad_id=" + tt_banner_ad_id;
        info += "tt_interstitial_ad_id=" + tt_interstitial_ad_id;
        info += "tt_rewarded_video_ad_id=" + tt_rewarded_video_ad_id;
        info += "tt_native_ad_id=" + tt_native_ad_id;

        info += "report_channel=" + report_channel;
        info += "report_config=" + report_config;
        info += "portal_channel=" + portal_channel;

        info += "banner_ad_config=" + ZSParam.banner_ad_config.size();
        info += "interstitial_ad_config=" + ZSParam.interstitial_ad_config.size();
        info += "rewarded_video_ad_config=" + ZSParam.rewarded_video_ad_config.size();
        info += "native_ad_config=" + ZSParam.native_ad_config.size();
        return info;

    }

}
