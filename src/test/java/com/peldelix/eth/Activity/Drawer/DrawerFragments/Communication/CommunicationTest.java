/*
 * Checks parent-teacher message threads opened from Communication in the drawer. It covers which
 * side each message is shown on, sending, the refusal of an empty message, and showing an old
 * thread while replies go to the current one. teacherRow logs in, waits for both teacher rows,
 * checks the tapped row and returns the Intent it starts. open builds the thread screen from that
 * Intent and waits for pb_communication_msg to go. message and side read a position by binding it
 * into a fresh view holder of the thread's adapter.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.Communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldelix.eth.Activity.Drawer.DrawerFragments.Communication.CommunicationMsg.CommunicationMsgActivity;
import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.Host;
import com.peldelix.eth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunicationTest {

    /** Drawer id of Communication: COMMUNICATION is privilege 7, added as 7 + 1. */
    private static final int COMMUNICATION = 8;

    @Test
    public void teacherThreadShowsBothSidesAndKeepsASentMessage() {
        // Position 0 is the first teacher row; its name, subjects and initial are checked before
        // it is tapped.
        Intent anita = teacherRow(0, "Anita Desai", "Mathematics, Science");
        CommunicationMsgActivity thread = open(anita);
        assertEquals("Please bring the project file", message(thread, 0));
        assertEquals(Gravity.LEFT, side(thread, 0));
        assertEquals("Noted, thank you", message(thread, 1));
        assertEquals(Gravity.RIGHT, side(thread, 1));

        int shown = count(thread);
        // With an empty field the send progress bar never appears, so no send was started.
        thread.findViewById(R.id.btn_send_communication_msg).performClick();
        assertEquals("an empty field is not sent", View.GONE, thread.findViewById(R.id.pb_send_commnication_msg).getVisibility());

        // nanoTime makes the text unique, so finding it last after reopening can only come from
        // this send.
        String text = "Thank you, it is ready " + System.nanoTime();
        send(thread, text);
        // The sent message is appended at index shown, on the parent's side.
        assertEquals(shown + 1, count(thread));
        assertEquals(text, message(thread, shown));
        assertEquals(Gravity.RIGHT, side(thread, shown));

        // After a sent message hid the no-data text, a refused one must still show why.
        send(thread, "   ");
        TextView why = thread.findViewById(R.id.tv_no_data_communication_msg);
        assertTrue(Host.waitFor(why::isShown));
        assertEquals("Message is empty", why.getText().toString());

        // Reopening loads the thread again; the sent message must still be last and on the right.
        CommunicationMsgActivity again = open(anita);
        assertEquals(text, message(again, count(again) - 1));
        assertEquals(Gravity.RIGHT, side(again, count(again) - 1));
    }

    @Test
    public void oldThreadIsShownButRepliesGoToTheCurrentOne() {
        // No thread in the data has an earlier one: Rahul Mehta's row (thread 16) is given
        // Anita Desai's thread 15 of the same child as its old one.
        Intent rahul = teacherRow(1, "Rahul Mehta", "English");
        // putExtra changes the same Intent, so the second open below replaces the old id with "0".
        CommunicationMsgActivity thread = open(rahul.putExtra("old_communication_id", "15"));
        assertEquals("Please bring the project file", message(thread, 0));

        // The server takes a message for thread 16 from its teacher only.
        String text = "Which chapter after 5? " + System.nanoTime();
        send(thread, text);
        // tv_no_data staying hidden shows this send was accepted.
        assertEquals(View.GONE, thread.findViewById(R.id.tv_no_data_communication_msg).getVisibility());
        CommunicationMsgActivity current = open(rahul.putExtra("old_communication_id", "0"));
        // With old id "0", only the current thread is shown: its own first message, then the text
        // just sent at the end.
        assertEquals("Asha reads very well", message(current, 0));
        assertEquals(text, message(current, count(current) - 1));
    }

    /** Logs in, opens Communication from the drawer and taps the teacher row; returns what it starts. */
    private static Intent teacherRow(int position, String teacher, String subjects) {
        MainActivity main = Host.login("P1001", "asha2024");
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(COMMUNICATION));
        // Waits for exactly two teacher rows before reading them.
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.recyclerView_communication) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerView_communication)).getChildCount() == 2));
        RecyclerView teachers = main.findViewById(R.id.recyclerView_communication);
        View row = teachers.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(teacher, text(row, R.id.tv_teacher_name_communication));
        assertEquals(subjects, text(row, R.id.tv_subject_communication));
        // tv_latter_communication shows the first letter of the teacher's name.
        assertEquals(teacher.substring(0, 1), text(row, R.id.tv_latter_communication));
        row.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static CommunicationMsgActivity open(Intent intent) {
        CommunicationMsgActivity thread = Host.start(intent, CommunicationMsgActivity.class);
        assertTrue(Host.waitFor(() -> thread.findViewById(R.id.pb_communication_msg).getVisibility() == View.GONE));
        return thread;
    }

    /** Types the text and taps send; waits until the send button is back. */
    private static void send(CommunicationMsgActivity thread, String text) {
        ((EditText) thread.findViewById(R.id.et_communication_msg)).setText(text);
        thread.findViewById(R.id.btn_send_communication_msg).performClick();
        // Waiting on the send button instead of the list works for both accepted and refused
        // sends.
        assertTrue(Host.waitFor(() -> thread.findViewById(R.id.btn_send_communication_msg).getVisibility() == View.VISIBLE));
    }

    private static int count(CommunicationMsgActivity thread) {
        return ((RecyclerView) thread.findViewById(R.id.recyclerView_communication_msg)).getAdapter().getItemCount();
    }

    /** The message at a position, bound by the thread's adapter as the list shows it. */
    @SuppressWarnings("unchecked")
    private static View bubble(CommunicationMsgActivity thread, int position) {
        RecyclerView list = thread.findViewById(R.id.recyclerView_communication_msg);
        // A new holder bound to the position reaches rows the list has not laid out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String message(CommunicationMsgActivity thread, int position) {
        return text(bubble(thread, position), R.id.tv_receiver_msg_communication);
    }

    /** Gravity.LEFT for the school's messages, Gravity.RIGHT for the parent's. */
    private static int side(CommunicationMsgActivity thread, int position) {
        LinearLayout item = bubble(thread, position).findViewById(R.id.ll_msg_communication_item);
        // Masking keeps only the horizontal bits, so vertical gravity on the layout does not
        // change the result.
        return item.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
