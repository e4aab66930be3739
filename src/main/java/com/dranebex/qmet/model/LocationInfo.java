package com.dranebex.qmet.model;

/**
 * Basic location information.
 * Plain holder for a location's name, url and shortcut; none of the setters check their input.
 */
public class LocationInfo {

    private String name;

    private String url;

    private String shortcut;

    public String getName() {
        return name;
    }

    public void setName(String pName) {
        this.name = pName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String pUrl) {
        this.url = pUrl;
    }

    public String getShortcut() {
        return shortcut;
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }
}
