/*
 * Singleton behind ZSPortalAgent that fetches a list of games from the portal server and downloads
 * or opens one of them by id. init stores appId and channel and hands the secret to
 * ZSGamePortalHttp. load refuses to run until init has succeeded. navigateToGame can only find
 * games parsed by an earlier load, and it also needs setUserId to have been called first. load
 * caches the raw game array together with its request time. navigateToGame tracks in-flight ids in
 * downList, which is cleared through removeId on each failure, download success or
 * already-installed callback.
 */
package com.zalvaza.gameportal.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zalvaza.gameportal.ZSPortalAgent;
import com.zalvaza.gameportal.model.ZSGameInfo;
import com.zalvaza.gameportal.net.ZSGamePortalHttp;
import com.zalvaza.lib.net.ZSHttpUtils;
import com.zalvaza.lib.util.Logger;
import com.zalvaza.lib.util.ZSDownloadApk;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZSManager {
    private static ZSManager instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static ZSManager getInstance() {
        if (instance == null) {
            instance = new ZSManager();
        }
        return instance;
    }

    /**
     * Becomes true only when init receives a non-empty appId and channel; an empty secret is
     * logged but still accepted.
     */
    private boolean mInit = false;
    private Application mApplication;
    private String appId;
    private String channel;
    private String userId;
    /**
     * Time in ms of the last network load. Because gameString starts null, the first load always
     * fetches.
     */
    private long lastReq = 0;
    /**
     * JSON text of the last successfully parsed game array; load returns it while the cache is
     * fresh.
     */
    private String gameString;
    private ArrayList<ZSGameInfo> games = new ArrayList<>();
    /**
     * Ids with a click-log request or download in progress. Duplicate ids are refused and the size
     * is capped by getMaxDownNum.
     */
    private ArrayList<Integer> downList = new ArrayList<>();

    public void init(Application app, String appId, String secret, String channel) {
        // The application is stored before validation, so it is kept even when init rejects its
        // arguments.
        mApplication = app;
        if (TextUtils.isEmpty(appId)) {
            Logger.e("appId不能为空");
            return;
        }

        if (TextUtils.isEmpty(channel)) {
            Logger.e("channel不能为空");
            return;
        }

        if (TextUtils.isEmpty(secret)) {
            Logger.e("secret不能为空");
        }

        this.appId = appId;
        this.channel = channel;
        ZSGamePortalHttp.setSecret(secret);

        mInit = true;
    }

    public void load(final ZSPortalAgent.ZSLoadListener listener) {
        if (!mInit) {
            Logger.e("请先初始化");
            listener.onFail("请先初始化");
            return;
        }

        // Example: with an expire time of 60000 ms, a load 30 s after the last one with gameString
        // set returns the cached text and sends no request.
        long now = new Date().getTime();
        // 判断距离上次请求有没有超过过期时间
        if ((now - lastReq) < ZSPortalConfig.getExpireTime() && !TextUtils.isEmpty(gameString)) {
            Logger.d("请求太快，返回上次结果");
            listener.onSuccess(gameString);
            return;
        }

        // Stamped before the response arrives. After a failed request the window still restarts,
        // so an older cached gameString keeps being returned until it expires.
        lastReq = now;
        ZSGamePortalHttp.reqPortalData(mApplication, appId, channel, new ZSHttpUtils.JSONRequestListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                // Cleared before "data" is checked. A response without data empties the list, and
                // a parse error partway through leaves only the games read so far, while
                // gameString keeps its old value.
                games.clear();
                if (jsonObject.has("data")) {
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject tempObj = jsonArray.getJSONObject(i);
                            ZSGameInfo info = new ZSGameInfo();

                            // optInt yields 0 when link_id is missing or not numeric. Other fields
                            // are set only when present, and getInt throws on a non-numeric
                            // orientation, which fails the whole load.
                            info.setId(tempObj.optInt("link_id"));
                            if (tempObj.has("link_name")) {
                                info.setName(tempObj.getString("link_name"));
                            }

                            if (tempObj.has("link_des")) {
                                info.setDes(tempObj.getString("link_des"));
                            }

                            if (tempObj.has("link_img")) {
                                info.setIcon(tempObj.getString("link_img"));
                            }

                            if (tempObj.has("downUrl")) {
                                info.setDownUrl(tempObj.getString("downUrl"));
                            }

                            if (tempObj.has("packageName")) {
                                info.setPackageName(tempObj.getString("packageName"));
                            }

                            if (tempObj.has("orientation")) {
                                info.setOrientation(tempObj.getInt("orientation"));
                            }

                            games.add(info);
                        }
                        // The listener receives the raw array text, not the parsed ZSGameInfo
                        // objects.
                        gameString = jsonArray.toString();
                        listener.onSuccess(gameString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onFail("解析失败:" + e.getMessage());
                    }
                } else {
                    listener.onFail("服务器没有数据");
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Logger.e(errorMsg);
                listener.onFail(errorMsg);
            }
        });
    }

    /**
     * No check is made here; navigateToGame refuses to run while this is empty.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 如果已经下载了就直接进入。
     * 没有下载先下载，然后自动进入。
     *
     * @param context
     * @param id
     * @param listener
     */
    public void navigateToGame(final Context context,final int id, final ZSPortalAgent.ZSNavigateListener listener) {
        if (TextUtils.isEmpty(userId)) {
            Logger.e("请先设置userId");
            listener.onFail(id, "请先设置userId");
            return;
        }

        if (downList.contains(id)) {
            Logger.e("任务正在进行中");
            listener.onFail(id, "任务正在进行中");
            return;
        }

        // Example: with a maximum of 2 and two ids in flight, a third id is refused even though it
        // is different.
        if (downList.size() >= ZSPortalConfig.getMaxDownNum()) {
            Logger.e("超过最大任务数");
            listener.onFail(id, "超过最大任务数");
            return;
        }

        // 取最后一个匹配id的游戏
        ZSGameInfo curInfo = null;
        // The loop does not break, so when ids repeat the last matching game wins.
        for (ZSGameInfo info : games) {
            if (info.getId() == id) {
                curInfo = info;
            }
        }

        if (curInfo == null) {
            Logger.e("请确认id是否正确");
            listener.onFail(id, "请确认id是否正确");
            return;
        }

        final ZSGameInfo finalInfo = curInfo;
        // Added before the network call, so a second request for the same id while the click log
        // is pending is refused as already in progress.
        downList.add(id);
        // The click-log response must supply data.log_id; that log id is later passed to loadLog
        // when the download succeeds.
        ZSGamePortalHttp.reqClickLog(mApplication, userId, appId, id, channel, new ZSHttpUtils.JSONRequestListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                if (jsonObject.has("data")) {
                    JSONObject tempObj = null;
                    try {
                        tempObj = jsonObject.getJSONObject("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onFail(id, "数据解析失败:" + e.getMessage());
                        removeId(id);
                        return;
                    }

                    if (tempObj != null && tempObj.has("log_id")) {
                        final String logId;
                        try {
                            logId = tempObj.getString("log_id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFail(id, "数据解析失败:" + e.getMessage());
                            removeId(id);
                            return;
                        }

                        new ZSDownloadApk().downloadApk(
                                context,
                                finalInfo.getName(),
                                finalInfo.getDownUrl(),
                                finalInfo.getPackageName(),
                                false,
                                new ZSDownloadApk.ZSDownloadApkListener() {
                                    @Override
                                    public void onStart() {
                                        listener.onDownloadStart(id);
                                    }

                                    @Override
                                    public void onRunning() {
                                    }

                                    @Override
                                    public void onSuccess() {
                                        listener.onDownloadSuccess(id);
                                        // Reports the finished download using the log id from the
                                        // click-log response; its result is not awaited before the
                                        // id is freed.
                                        ZSGamePortalHttp.loadLog(mApplication, appId, channel,userId,id,logId);

                                        removeId(id);
                                    }

                                    @Override
                                    public void onFailed(String errorMsg) {
                                        listener.onFail(id, errorMsg);
                                        removeId(id);
                                    }

                                    // onRunning, onPending and onPaused leave the id in downList,
                                    // so the task keeps counting toward the limit until a final
                                    // callback arrives.
                                    @Override
                                    public void onPending() {

                                    }

                                    @Override
                                    public void onPaused() {

                                    }

                                    // An already-present app is reported as a successful
                                    // navigation, with no download-success callback and no loadLog
                                    // call.
                                    @Override
                                    public void onExist() {
                                        listener.onNavigateSuccess(id);
                                        removeId(id);
                                    }
                                });
                    }else {
                        listener.onFail(id, "缺少log_id参数");
                        removeId(id);
                    }
                } else {
                    listener.onFail(id, "数据获取为空");
                    removeId(id);
                }

            }

            @Override
            public void onFail(String errorMsg) {
                Logger.e(errorMsg);
                listener.onFail(id, errorMsg);
                removeId(id);
            }
        });


    }

    /**
     * Searches by value and removes by index i, because calling remove with an int would treat the
     * id as a position. The == compares an unboxed Integer with an int, so the values compare
     * numerically.
     */
    private void removeId(int id) {
        for (int i = 0; i < downList.size(); i++) {
            if (downList.get(i) == id) {
                downList.remove(i);
                break;
            }
        }
    }
}
