/*
 * Static UI helpers with no shared state. One toggles a progress bar against a button and one
 * checks an email against a regular expression. Two open pickers that write the chosen date or
 * time as text into an EditText, and three read the current weekday or month from the device
 * clock. One runs a circular reveal once the view is laid out. Two fill three ImageViews with
 * Picasso from a table of image paths and captions, loading the second and third images only after
 * the first succeeds.
 */
package com.peldelix.eth.Class;

import android.animation.Animator;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Functions {


    /**
     * status true shows the progress bar and makes the button INVISIBLE, so the button keeps its
     * space and the layout does not jump. status false removes the progress bar with GONE and
     * shows the button again.
     */
    public static void PbShowBtnHide(ProgressBar pb, Button btn, boolean status){
        if(status){
            pb.setVisibility(View.VISIBLE);
            btn.setVisibility(View.INVISIBLE);
        }else{
            pb.setVisibility(View.GONE);
            btn.setVisibility(View.VISIBLE);
        }
    }


    public static boolean validateEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    public static void setDatePicker(Context context, final EditText et){
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // The dialog opens on today's date.
        Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, as Calendar expects, so it goes in unchanged. Day 5
                // with monthOfYear 2 is written as "05-03-" followed by the year.
                newDate.set(year, monthOfYear, dayOfMonth);
                et.setText(dateFormatter.format(newDate.getTime()));
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }


    public static void setTimePicker(final Context context, final EditText et) {

        Calendar mcurrentTime = Calendar.getInstance();
        // The dialog opens at the current hour and minute, in 12-hour mode because is24HourView is
        // false.
        final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        final int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                SimpleDateFormat timeformatter = new SimpleDateFormat("HH:mm");
                try {
                    // The 24-hour values are joined into text and parsed back to get a Date for
                    // reformatting. Hour 14 and minute 5 give "14:5", which parses as 14:05 and is
                    // shown as "2:05 PM" in an English locale. A ParseException is only printed,
                    // and the field keeps its old text.
                    Date time_ = timeformatter.parse(new StringBuilder().append(selectedHour).append(":").append(selectedMinute).toString());
                    SimpleDateFormat displayFormat = new SimpleDateFormat("h:mm a");
                    et.setText(displayFormat.format(time_.getTime()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, hour, minute, false);
        mTimePicker.show();
    }

    public static int setCurrentWeek(){
        int i_set = 0;

        // EEEE uses the default locale, so the English names below match only when that locale
        // gives English day names.
        SimpleDateFormat week_sdf = new SimpleDateFormat("EEEE");
        Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
        String dayofweek = week_sdf.format(currentCalender.getTime());

        // Monday to Saturday map to 0 through 5. Sunday, or any name that is not English, keeps
        // the starting 0, the same value as Monday.
        if(TextUtils.equals(dayofweek,"Monday")){
            i_set = 0;
        }else if(TextUtils.equals(dayofweek,"Tuesday")){
            i_set = 1;
        }else if(TextUtils.equals(dayofweek,"Wednesday")){
            i_set = 2;
        }else if(TextUtils.equals(dayofweek,"Thursday")){
            i_set = 3;
        }else if(TextUtils.equals(dayofweek,"Friday")){
            i_set = 4;
        }else if(TextUtils.equals(dayofweek,"Saturday")){
            i_set = 5;
        }

        return i_set;
    }



    public static String s_setCurrentWeek(){
        // Returns the full weekday name in the default locale, for example "Tuesday" in English.
        SimpleDateFormat week_sdf = new SimpleDateFormat("EEEE");
        Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
        String dayofweek = week_sdf.format(currentCalender.getTime());

        return dayofweek;
    }


    public static int i_setCurrentMounth(){
        int i_mounth = 0;

        // MM always gives a two-digit month, so the chain turns "01" to "12" into 1 to 12; for
        // example, "07" gives 7. The starting 0 is returned only if no branch matches.
        DateFormat dateFormat = new SimpleDateFormat("MM");
        Date date = new Date();

        if(TextUtils.equals(dateFormat.format(date),"01")){
            i_mounth = 1;
        }else if(TextUtils.equals(dateFormat.format(date),"01")){
            i_mounth = 1;
        }else if(TextUtils.equals(dateFormat.format(date),"02")){
            i_mounth = 2;
        }else if(TextUtils.equals(dateFormat.format(date),"03")){
            i_mounth = 3;
        }else if(TextUtils.equals(dateFormat.format(date),"04")){
            i_mounth = 4;
        }else if(TextUtils.equals(dateFormat.format(date),"05")){
            i_mounth = 5;
        }else if(TextUtils.equals(dateFormat.format(date),"06")){
            i_mounth = 6;
        }else if(TextUtils.equals(dateFormat.format(date),"07")){
            i_mounth = 7;
        }else if(TextUtils.equals(dateFormat.format(date),"08")){
            i_mounth = 8;
        }else if(TextUtils.equals(dateFormat.format(date),"09")){
            i_mounth = 9;
        }else if(TextUtils.equals(dateFormat.format(date),"10")){
            i_mounth = 10;
        }else if(TextUtils.equals(dateFormat.format(date),"11")){
            i_mounth = 11;
        }else if(TextUtils.equals(dateFormat.format(date),"12")){
            i_mounth = 12;
        }
        return i_mounth;
    }

    /**
     * corner names the corner the reveal grows from or shrinks to ("LeftTop", "RightTop",
     * "LeftBottom" or "RightBottom"), shifted by additionl_cx and additionl_cy. animType "Normal"
     * expands the view; "Inverse" shrinks it and then hides it. The work waits for the next layout
     * pass because only then are the view's bounds known.
     */
    public static void CircularRevealAnimation(View rootView, Fragment fragment, final String  corner, final int additionl_cx, final int additionl_cy, final String animType, final int duration){

        rootView .addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // The listener removes itself first, so the animation runs once rather than on
                // every later layout.
                v.removeOnLayoutChangeListener(this);
                int cx = 0;
                int cy = 0;

                // The centre comes from the view's getLeft, getTop, getRight and getBottom values
                // plus the offsets. An unrecognised corner leaves both coordinates at 0.
                if(TextUtils.equals("LeftTop",corner)){
                    cx = v.getLeft()+additionl_cx;
                    cy = v.getTop()+additionl_cy;
                }else if(TextUtils.equals("RightTop",corner)){
                    cx = v.getRight()+additionl_cx;
                    cy = v.getTop()+additionl_cy;
                }else if(TextUtils.equals("LeftBottom",corner)){
                    cx = v.getLeft()+additionl_cx;
                    cy = v.getBottom()+additionl_cy;
                }else if(TextUtils.equals("RightBottom",corner)){
                    cx = v.getRight()+additionl_cx;
                    cy = v.getBottom()+additionl_cy;
                }

                // Zero means "no centre" here. An unknown corner, or a centre that lands on 0 on
                // either axis, skips the animation entirely.
                if((cx != 0) && (cy != 0)) {
                    if(TextUtils.equals("Normal",animType)){
                        // The radius is the diagonal of the box from the origin to the new right
                        // and bottom values. For example, right 1080 and bottom 1920 give about
                        // 2202.
                        int radius = (int) Math.hypot(right, bottom);
                        // createCircularReveal exists only from Lollipop on, so on older versions
                        // nothing animates and visibility is left untouched.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Animator reveal = ViewAnimationUtils.createCircularReveal(v, cx, cy, (float) 0, (float) radius);
                            v.setVisibility(View.VISIBLE);
                            // A DecelerateInterpolator factor of 2 starts fast and slows more
                            // sharply than the default factor of 1.
                            reveal.setInterpolator(new DecelerateInterpolator(2f));
                            reveal.setDuration(duration);
                            reveal.start();

                        }
                    }else if(TextUtils.equals("Inverse",animType)){
                        int radius = (int) Math.hypot(right, bottom);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The radius runs from full to 0 to shrink the view. The view stays
                            // visible during the run and is set to GONE only when the animation
                            // ends.
                            Animator reveal = ViewAnimationUtils.createCircularReveal(v, cx, cy, (float) radius, (float) 0);
                            v.setVisibility(View.VISIBLE);
                            reveal.setInterpolator(new DecelerateInterpolator(2f));
                            reveal.setDuration(duration);
                            reveal.start();
                            reveal.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    v.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });

                        }
                    }

                }
            }
        });

    }

    /**
     * strings holds at least three rows of {image path or URL, caption}. With click_1 true, row 1
     * goes to iv_1 and rows 0 and 2 go to iv_2 and iv_3; with false, the order is 0, 1, 2. Every
     * image is resized to 90 by 90 and centre-cropped.
     */
    public static void img_change1(final Context context, final TextView tv, final ImageView iv_1, final ImageView iv_2, final ImageView iv_3, final String[][] strings, boolean click_1){


        //---------------------------------  For column 2, 1, 3
        if(click_1) {
            // iv_2, iv_3 and the caption change only after iv_1 has loaded. If that load fails,
            // the other two views keep their old images and text.
            Picasso.with(context).load(strings[1][0]).resize(90, 90).centerCrop().into(iv_1, new Callback() {
                @Override
                public void onSuccess() {
                    Picasso.with(context).load(strings[0][0]).resize(90, 90).centerCrop().into(iv_2);
                    Picasso.with(context).load(strings[2][0]).resize(90, 90).centerCrop().into(iv_3);
                    // The caption shown is the one for the image that went into iv_1.
                    tv.setText(strings[1][1]);
                }
                @Override
                public void onError() {
                }
            });
        }
        else{
            Picasso.with(context).load(strings[0][0]).resize(90, 90).centerCrop().into(iv_1, new Callback() {
                @Override
                public void onSuccess() {
                    Picasso.with(context).load(strings[1][0]).resize(90, 90).centerCrop().into(iv_2);
                    Picasso.with(context).load(strings[2][0]).resize(90, 90).centerCrop().into(iv_3);
                    tv.setText(strings[0][1]);
                }
                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * Same as img_change1: with click_2 true, row 2 goes to iv_1, then rows 1 and 0; with
     * false, the order is 0, 1, 2.
     */
    public static void img_change2(final Context context, final TextView tv, final ImageView iv_1, final ImageView iv_2, final ImageView iv_3, final String[][] strings, boolean click_2){

        //---------------------------------  For column 3 ,2,1

        if(click_2) {
            // Row 2 fills iv_1, so its caption is shown once that image loads, with rows 1 and 0
            // following in iv_2 and iv_3.
            Picasso.with(context).load(strings[2][0]).resize(90, 90).centerCrop().into(iv_1, new Callback() {
                @Override
                public void onSuccess() {
                    Picasso.with(context).load(strings[1][0]).resize(90, 90).centerCrop().into(iv_2);
                    Picasso.with(context).load(strings[0][0]).resize(90, 90).centerCrop().into(iv_3);
                    tv.setText(strings[2][1]);
                }
                @Override
                public void onError() {
                }
            });
        }
        else{
            Picasso.with(context).load(strings[0][0]).resize(90, 90).centerCrop().into(iv_1, new Callback() {
                @Override
                public void onSuccess() {
                    Picasso.with(context).load(strings[1][0]).resize(90, 90).centerCrop().into(iv_2);
                    Picasso.with(context).load(strings[2][0]).resize(90, 90).centerCrop().into(iv_3);
                    tv.setText(strings[0][1]);
                }
                @Override
                public void onError() {
                }
            });
        }
    }

}
