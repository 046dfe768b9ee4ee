package com.zalvaza.gameportal;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zalvaza.gameportal.manager.ZSManager;
import com.zalvaza.lib.util.Logger;

/**
 * SDK入口类
 */

public class ZSPortalAgent {

    /**
     * 初始化-需要自己传递参数
     * 传递完参数之后需要调用load接口
     *
     * @param application
     * @param appId
     * @param secret
     * @param channel
     */
    public static void initSdk(Application application, String appId, String secret, String channel) {
        ZSManager.getInstance().init(application, appId, secret, channel);
    }

    /**
     * 初始化-需要在manifest.xml中进行配置
     * 推荐使用
     * 传递完参数之后需要调用load接口
     * appid: ZS_APP_ID
     * secret: ZS_APP_SECRET
     * channel: ZS_PORTAL_CHANNEL
     *
     * @param application
     */
    public static void initSdk(Application application) {
        String appId, channel,secret;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);

            appId = info.metaData.getString("ZS_APP_ID");
            channel = info.metaData.getString("ZS_PORTAL_CHANNEL");
            secret = info.metaData.getString("ZS_APP_SECRET");

            initSdk(application, appId, secret, channel);
        } catch (Exception e) {
            Logger.e("获取参数错误,e=" + e.getMessage());
        }
    }

    /**
     * 加载游戏数据
     *
     * @param listener
     */
    public static void load(final ZSLoadListener listener) {
        ZSManager.getInstance().load(listener);
    }

    /**
     * 设置游戏userid
     *
     * @param userId
     */
    public static void setUserId(String userId) {
        ZSManager.getInstance().setUserId(userId);
    }

    /**
     * 进入第三方游戏
     *
     * @param context
     * @param id
     * @param listener
     */
    public static void navigateToGame(Context context,int id,ZSNavigateListener listener) {
        ZSManager.getInstance().navigateToGame(context,id,listener);
    }

    /**
     * 数据加载Listener
     */
    public interface ZSLoadListener {

        /**
         * 数据请求成功
         *
         * @param data
         */
        void onSuccess(String data);

        /**
         * 数据加载失败
         *
         * @param errorMsg
         */
        void onFail(String errorMsg);
    }

    /**
     * 进入游戏的监听
     */
    public interface ZSNavigateListener {

        /**
         * 开始下载
         * @param id
         */
        void onDownloadStart(int id);

        /**
         * 失败
         * @param id
         * @param errorMsg
         */
        void onFail(int id,String errorMsg);

        void onDownloadSuccess(int id);

        /**
         * 已安装，进入成功
         * @param id
         */
        void onNavigateSuccess(int id);
    }
}
