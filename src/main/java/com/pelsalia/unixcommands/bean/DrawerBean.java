package com.pelsalia.unixcommands.bean;

/**
 * One row of the article drawer.
 */
public class DrawerBean {
    private String drawerName;

    public String getDrawerName() {
        return drawerName;
    }

    public void setDrawerName(String drawerName) {
        this.drawerName = drawerName;
    }
}
