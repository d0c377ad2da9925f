/*
 * Holds six strings set once by the constructor and read back unchanged through getters; nothing
 * is checked, trimmed or converted, so any value, null included, comes back exactly as passed.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.Communication;

/**
 * One teacher of the communication list, with the ids of that teacher's message thread.
 */
public class CommunicationItem {

    private String subject;
    private String message;
    private String teacher_id;
    private String teacher_name;
    private String communication_id;
    private String old_communication_id;

    /**
     * All six parameters are Strings, so the order is kept only by callers: swapping teacher_id
     * and teacher_name, or the two communication ids, still compiles but fills the wrong fields.
     */
    public CommunicationItem(String subject, String message, String teacher_id, String teacher_name, String communication_id, String old_communication_id) {
        this.subject = subject;
        this.message = message;
        this.teacher_id = teacher_id;
        this.teacher_name = teacher_name;
        this.communication_id = communication_id;
        this.old_communication_id = old_communication_id;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getCommunication_id() {
        return communication_id;
    }

    public String getOld_communication_id() {
        return old_communication_id;
    }
}
