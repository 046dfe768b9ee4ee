/*
 * Fixed settings for the game portal: how long the game list is cached and how many tasks may run
 * at once.
 */
package com.zalvaza.gameportal.manager;

/**
 * 游戏盒子配置
 */
public class ZSPortalConfig {

    /**
     * 游戏列表的缓存时间(毫秒)，在此时间内重复加载直接返回上次结果
     */
    public static long getExpireTime() {
        // 5 * 60 * 1000 = 300000 ms, which is five minutes.
        return 5 * 60 * 1000;
    }

    /**
     * 同时进行的最大任务数
     */
    public static int getMaxDownNum() {
        return 2;
    }
}
