/*
 * Holds five strings for one child, set by the constructor and returned unchanged by the getters,
 * with no checks on any of them.
 */
package com.peldelix.eth.Activity.Drawer.RecyclerViewNeedNavHeader;

/**
 * One child profile of the logged-in parent, as listed in the navigation header.
 */
public class NavHeaderItem {

    private String img;
    private String name;
    private String en_no;
    private String class_id;
    private String class_name;

    /**
     * Every parameter is a String, so argument order, with class_id and class_name in particular,
     * is kept only by callers.
     */
    public NavHeaderItem(String img, String name, String en_no, String class_id, String class_name) {
        this.img = img;
        this.name = name;
        this.en_no = en_no;
        this.class_id = class_id;
        this.class_name = class_name;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getEn_no() {
        return en_no;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }
}
