package com.peldelix.eth.Activity.Drawer.DrawerFragments.Communication.CommunicationMsg;

/**
 * One message of a thread. The id is the direction: "STP" for a message received, "PTS" for one
 * sent by the parent. The message is HTML.
 */
public class CommunicationMsgItem {

    private String id;
    private String message;
    private String date;

    public CommunicationMsgItem(String id, String message, String date) {
        this.id = id;
        this.message = message;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
