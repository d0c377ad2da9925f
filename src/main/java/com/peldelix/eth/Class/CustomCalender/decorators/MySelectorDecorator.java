/*
 * shouldDecorate returns true for each day, so the calendar gives every cell the same selection
 * drawable, which the constructor loads once.
 */
package com.peldelix.eth.Class.CustomCalender.decorators;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.peldelix.eth.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Uses the app's selector as the selection drawable of every day.
 */
public class MySelectorDecorator implements DayViewDecorator {

    private final Drawable drawable;

    public MySelectorDecorator(Activity context) {
        // ContextCompat chooses the getDrawable call that fits the device's API level; the one
        // drawable is shared by all day cells.
        drawable = ContextCompat.getDrawable(context, R.drawable.my_selector);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
