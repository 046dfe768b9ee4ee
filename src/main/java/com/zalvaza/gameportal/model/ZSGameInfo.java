/*
 * A plain data holder for one portal game entry. des, icon and orientation have setters here but
 * no getters.
 */
package com.zalvaza.gameportal.model;

/**
 * 游戏信息
 */
public class ZSGameInfo {
    private int id;
    private String name;
    private String des;
    private String icon;
    private String downUrl;
    private String packageName;
    private int orientation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
