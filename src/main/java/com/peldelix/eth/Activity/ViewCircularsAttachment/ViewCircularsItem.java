package com.peldelix.eth.Activity.ViewCircularsAttachment;

/**
 * One attachment: its full URL and the file name shown for it.
 */
public class ViewCircularsItem {

    private String url;
    private String name;

    public ViewCircularsItem(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
