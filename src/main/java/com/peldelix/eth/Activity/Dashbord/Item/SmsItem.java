/*
 * Holds one string id, set by the constructor or left null.
 */
package com.peldelix.eth.Activity.Dashbord.Item;

public class SmsItem {


    private String id;

    public SmsItem() {
    }

    public SmsItem(String id) {

        this.id = id;
    }


}
