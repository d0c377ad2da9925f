/*
 * Holds one string id, set by the constructor or left null.
 */
package com.peldelix.eth.Activity.Dashbord.Item;

public class AssignmentItem {


    private String id;

    public AssignmentItem() {
    }

    public AssignmentItem(String id) {

        this.id = id;
    }


}
