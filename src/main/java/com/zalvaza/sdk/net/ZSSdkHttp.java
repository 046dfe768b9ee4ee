/*
 * Loads the SDK configuration into ZSParam's static fields and tells the caller when loading has
 * finished. reqParams posts the app id and channel to a config endpoint, and a response carrying
 * "data" is cached in shared preferences under "zs_app_info" and then parsed. A failed request or
 * missing ids fall back to initLocal, which parses that cached copy or, if none exists, reads
 * packaged resources. parseObject is the single parser for both server and cached JSON and
 * overwrites only fields whose keys are present. versionName, read by reqParams before the
 * request, decides which app_config entry applies.
 */
package com.zalvaza.sdk.net;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zalvaza.lib.net.ZSHttpUtils;
import com.zalvaza.lib.util.Logger;
import com.zalvaza.lib.util.ZSSharedPreferences;
import com.zalvaza.sdk.R;
import com.zalvaza.sdk.model.ZSParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZSSdkHttp {

    /**
     * This is only the default base; the "zs.server.url" system property, when set, replaces it at
     * request time.
     */
    private static String mUrl = "https://config-server.example/api/";
    /**
     * Passed unchanged to ZSHttpUtils.zsPost on every request, so setSecret has to be called
     * before reqParams for the request to carry it.
     */
    private static String secret = "";

    /**
     * Stays "0" until reqParams reads the package's version name, and keeps the last value read if
     * that lookup fails.
     */
    private static String versionName = "0";

    public static void setSecret(String secret) {
        ZSSdkHttp.secret = secret;
    }

    /**
     * Each of the three paths (missing ids, response received, request failed) calls listener.init
     * once, so init marks the end of loading rather than success; the missing-ids path calls it
     * synchronously before returning.
     */
    public static void reqParams(final Application app, String app_id, String channel, final ReqParamsListener listener) {
        if (TextUtils.isEmpty(app_id) || TextUtils.isEmpty(channel)) {
            //无app_id或channel,走本地配置
            initLocal(app);
            listener.init();
            return;
        }
        // Must run before the request so that parseObject in onSuccess picks the app_config entry
        // for the installed version; the missing-ids branch returns before this, so cached data
        // parsed there is matched against whatever versionName already holds, initially "0".
        try {
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A JSONException from put is only printed; the request is still sent.
        JSONObject param = new JSONObject();
        try {
            param.put("app_id", app_id);
            param.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZSHttpUtils.zsPost(app, System.getProperty("zs.server.url", mUrl) + "ad_config/index", param, secret, new ZSHttpUtils.JSONRequestListener() {
            @Override
            public void onSuccess(JSONObject json) {
                // A response without "data" leaves ZSParam unchanged and does not fall back to the
                // cache or resources, yet init is still called.
                if (json.has("data")) {
                    try {
                        String data = json.getString("data");
                        // The raw string is cached before parsing, so if "data" is not a JSON
                        // object it is still stored, getJSONObject then throws, and parsing is
                        // skipped.
                        ZSSharedPreferences.getInstance(app).saveParam("zs_app_info", data);
                        parseObject(json.getJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listener.init();
            }

            @Override
            public void onFail(String message) {
                // Any request failure reuses the last cached server config when present, otherwise
                // the packaged resource values.
                initLocal(app);
                listener.init();
            }
        });
    }

    /**
     * Once any server response has been cached, resources are never read again; a cached string
     * that fails to parse leaves ZSParam as it was, with no fallback to resources.
     */
    private static void initLocal(Application application) {
        if (ZSSharedPreferences.getInstance(application).containKey("zs_app_info")) {
            String data = (String) ZSSharedPreferences.getInstance(application).getParam("zs_app_info", "");
            try {
                parseObject(new JSONObject(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // wx_app_id has no resource entry in this branch and keeps its current value.
            ZSParam.tx_ad_app_id = application.getResources().getString(R.string.tx_ad_app_id);
            ZSParam.tt_ad_app_id = application.getResources().getString(R.string.tt_ad_app_id);

            ZSParam.ocean_engine_id = application.getResources().getString(R.string.ocean_engine_id);
            ZSParam.turbo_app_id = application.getResources().getString(R.string.turbo_app_id);
            ZSParam.turbo_app_name = application.getResources().getString(R.string.turbo_app_name);

            ZSParam.gdt_action_secret_id = application.getResources().getString(R.string.gdt_action_secret_id);
            ZSParam.gdt_action_secret_key = application.getResources().getString(R.string.gdt_action_secret_key);
            ZSParam.tracking_app_key = application.getResources().getString(R.string.tracking_app_key);
            ZSParam.bugly_app_id = application.getResources().getString(R.string.bugly_app_id);

            ZSParam.tx_banner_ad_id = application.getResources().getString(R.string.tx_banner_ad_id);
            ZSParam.tx_interstitial_ad_id = application.getResources().getString(R.string.tx_interstitial_ad_id);
            ZSParam.tx_rewarded_video_ad_id = application.getResources().getString(R.string.tx_rewarded_video_ad_id);

            ZSParam.tt_banner_ad_id = application.getResources().getString(R.string.tt_banner_ad_id);
            ZSParam.tt_interstitial_ad_id = application.getResources().getString(R.string.tt_interstitial_ad_id);
            ZSParam.tt_rewarded_video_ad_id = application.getResources().getString(R.string.tt_rewarded_video_ad_id);
            ZSParam.tt_native_ad_id = application.getResources().getString(R.string.tt_native_ad_id);
            ZSParam.tx_native_ad_id = application.getResources().getString(R.string.tx_native_ad_id);

            ZSParam.report_channel = application.getResources().getInteger(R.integer.report_channel);
            ZSParam.report_config = application.getResources().getInteger(R.integer.report_config);
            ZSParam.portal_channel = application.getResources().getString(R.string.portal_channel);

            // Clearing before refilling makes repeated calls replace rather than append; an empty
            // resource array leaves the list empty.
            ZSParam.banner_ad_config.clear();
            for (int config : application.getResources().getIntArray(R.array.banner_ad_config)) {
                ZSParam.banner_ad_config.add(config);
            }
            ZSParam.interstitial_ad_config.clear();
            for (int config : application.getResources().getIntArray(R.array.interstitial_ad_config)) {
                ZSParam.interstitial_ad_config.add(config);
            }
            ZSParam.rewarded_video_ad_config.clear();
            for (int config : application.getResources().getIntArray(R.array.rewarded_video_ad_config)) {
                ZSParam.rewarded_video_ad_config.add(config);
            }
            ZSParam.native_ad_config.clear();
            for (int config : application.getResources().getIntArray(R.array.native_ad_config)) {
                ZSParam.native_ad_config.add(config);
            }

            // Only this resource branch logs the loaded values; print masks the two secret fields.
            Logger.d("param=" + ZSParam.print());
        }
    }

    /**
     * Called without arguments once loading ends, whether or not anything was loaded; callers read
     * ZSParam themselves to see the result.
     */
    public interface ReqParamsListener {
        void init();
    }

    /**
     * The four sections (app_info.param, app_detail, app_config, ad_config) are independent and
     * each key is applied only if present, so a partial payload updates just what it contains. One
     * try wraps everything: an exception stops parsing at that point, keeping assignments already
     * made and skipping all later sections.
     */
    private static void parseObject(JSONObject json) {
        try {
            if (json.has("app_info")) {
                JSONObject app_info = json.getJSONObject("app_info");
                if (app_info.has("param")) {
                    JSONObject param = app_info.getJSONObject("param");
                    if (param.has("tx_ad_app_id")) {
                        ZSParam.tx_ad_app_id = param.getString("tx_ad_app_id");
                    }
                    if (param.has("tt_ad_app_id")) {
                        ZSParam.tt_ad_app_id = param.getString("tt_ad_app_id");
                    }
                    if (param.has("wx_app_id")) {
                        ZSParam.wx_app_id = param.getString("wx_app_id");
                    }
                    if (param.has("ocean_engine_id")) {
                        ZSParam.ocean_engine_id = param.getString("ocean_engine_id");
                    }
                    if (param.has("turbo_app_id")) {
                        ZSParam.turbo_app_id = param.getString("turbo_app_id");
                    }
                    if (param.has("turbo_app_name")) {
                        ZSParam.turbo_app_name = param.getString("turbo_app_name");
                    }
                    if (param.has("gdt_action_secret_id")) {
                        ZSParam.gdt_action_secret_id = param.getString("gdt_action_secret_id");
                    }
                    if (param.has("gdt_action_secret_key")) {
                        ZSParam.gdt_action_secret_key = param.getString("gdt_action_secret_key");
                    }
                    if (param.has("tracking_app_key")) {
                        ZSParam.tracking_app_key = param.getString("tracking_app_key");
                    }
                    if (param.has("bugly_app_id")) {
                        ZSParam.bugly_app_id = param.getString("bugly_app_id");
                    }
                }
            }
            if (json.has("app_detail")) {
                JSONObject app_detail = json.getJSONObject("app_detail");
                if (app_detail.has("tx_banner_ad_id")) {
                    ZSParam.tx_banner_ad_id = app_detail.getString("tx_banner_ad_id");
                }
                if (app_detail.has("tx_interstitial_ad_id")) {
                    ZSParam.tx_interstitial_ad_id = app_detail.getString("tx_interstitial_ad_id");
                }
                if (app_detail.has("tx_rewarded_video_ad_id")) {
                    ZSParam.tx_rewarded_video_ad_id = app_detail.getString("tx_rewarded_video_ad_id");
                }

                if (app_detail.has("tt_banner_ad_id")) {
                    ZSParam.tt_banner_ad_id = app_detail.getString("tt_banner_ad_id");
                }
                if (app_detail.has("tt_interstitial_ad_id")) {
                    ZSParam.tt_interstitial_ad_id = app_detail.getString("tt_interstitial_ad_id");
                }
                if (app_detail.has("tt_rewarded_video_ad_id")) {
                    ZSParam.tt_rewarded_video_ad_id = app_detail.getString("tt_rewarded_video_ad_id");
                }
                if(app_detail.has("tt_native_ad_id")){
                    ZSParam.tt_native_ad_id = app_detail.getString("tt_native_ad_id");
                }
                if(app_detail.has("tx_native_ad_id")){
                    ZSParam.tx_native_ad_id = app_detail.getString("tx_native_ad_id");
                }
            }

            if (json.has("app_config")) {
                JSONArray app_config = json.getJSONArray("app_config");
                JSONObject config = null;
                // prefer the entry matching this app version, fall back to the "0" entry
                for (int index = 0; index < app_config.length(); index++) {
                    JSONObject data = app_config.getJSONObject(index);
                    // Every entry must carry a "version" array; a missing one throws and ends the
                    // whole parse, ad_config included.
                    JSONArray version = data.getJSONArray("version");
                    for (int i = 0; i < version.length(); i++) {
                        if (version.getString(i).equals(versionName)) {
                            config = data;
                        }
                        if ((config == null) && version.getString(i).equals("0")) {
                            config = data;
                        }
                    }
                }
                // No entry for this version or "0": the section sets nothing.
                if (config == null) {
                    config = new JSONObject();
                }
                // getInt throws if a report value cannot be read as an integer, which also skips
                // ad_config.
                if (config.has("report_channel")) {
                    ZSParam.report_channel = config.getInt("report_channel");
                }
                if (config.has("report_config")) {
                    ZSParam.report_config = config.getInt("report_config");
                }
                if (config.has("portal_channel")) {
                    ZSParam.portal_channel = config.getString("portal_channel");
                }
            }
            if (json.has("ad_config")) {
                JSONObject ad_config = json.getJSONObject("ad_config");
                if (ad_config.has("banner_ad_config")) {
                    JSONArray banner_ad_config = ad_config.getJSONArray("banner_ad_config");
                    // A present key replaces the whole list, even with an empty array, while an
                    // absent key keeps the previous list; a non-integer item throws after the
                    // clear and leaves the list partly filled.
                    ZSParam.banner_ad_config.clear();
                    for (int index = 0; index < banner_ad_config.length(); index++) {
                        ZSParam.banner_ad_config.add(banner_ad_config.getInt(index));
                    }
                }
                if (ad_config.has("interstitial_ad_config")) {
                    JSONArray interstitial_ad_config = ad_config.getJSONArray("interstitial_ad_config");
                    ZSParam.interstitial_ad_config.clear();
                    for (int index = 0; index < interstitial_ad_config.length(); index++) {
                        ZSParam.interstitial_ad_config.add(interstitial_ad_config.getInt(index));
                    }
                }
                if (ad_config.has("rewarded_video_ad_config")) {
                    JSONArray rewarded_video_ad_config = ad_config.getJSONArray("rewarded_video_ad_config");
                    ZSParam.rewarded_video_ad_config.clear();
                    for (int index = 0; index < rewarded_video_ad_config.length(); index++) {
                        ZSParam.rewarded_video_ad_config.add(rewarded_video_ad_config.getInt(index));
                    }
                }
                if (ad_config.has("native_ad_config")) {
                    JSONArray native_ad_config = ad_config.getJSONArray("native_ad_config");
                    ZSParam.native_ad_config.clear();
                    for (int index = 0; index < native_ad_config.length(); index++) {
                        ZSParam.native_ad_config.add(native_ad_config.getInt(index));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
