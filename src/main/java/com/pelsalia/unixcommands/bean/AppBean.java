package com.pelsalia.unixcommands.bean;

import com.pelsalia.unixcommands.utils.Converter;

/**
 * One related app, read from the related_apps_json resource.
 */
public class AppBean extends Converter {
    private String appName;
    private String appUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
