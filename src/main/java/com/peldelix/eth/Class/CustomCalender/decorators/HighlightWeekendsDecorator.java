/*
 * The calendar calls shouldDecorate for each day and applies decorate to the days that return
 * true. Here those days share a single translucent ColorDrawable.
 */
package com.peldelix.eth.Class.CustomCalender.decorators;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

/**
 * Gives Saturdays and Sundays a light background.
 */
public class HighlightWeekendsDecorator implements DayViewDecorator {

    /**
     * Color.parseColor reads eight hex digits as ARGB, so the first pair sets the transparency.
     */
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#228BC34A");

    /**
     * One Calendar is reused for every day checked, with copyTo overwriting its date, so no object
     * is made per cell; DAY_OF_WEEK follows the default time zone.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final Drawable highlightDrawable;

    public HighlightWeekendsDecorator() {
        highlightDrawable = new ColorDrawable(HIGHLIGHT_COLOR);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        day.copyTo(calendar);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(highlightDrawable);
    }
}
