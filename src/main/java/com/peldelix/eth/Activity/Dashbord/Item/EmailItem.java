/*
 * Holds one string id, set by the constructor or left null.
 */
package com.peldelix.eth.Activity.Dashbord.Item;

public class EmailItem {


    private String id;

    public EmailItem() {
    }

    public EmailItem(String id) {

        this.id = id;
    }


}
