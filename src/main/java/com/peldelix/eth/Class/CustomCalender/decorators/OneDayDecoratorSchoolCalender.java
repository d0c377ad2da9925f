package com.peldelix.eth.Class.CustomCalender.decorators;

import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

/**
 * Shows one day of the school calendar, today at first, in bold and larger. setDate moves it;
 * the calendar's invalidateDecorators() must follow.
 */
public class OneDayDecoratorSchoolCalender implements DayViewDecorator {

    private CalendarDay date;

    public OneDayDecoratorSchoolCalender() {
        date = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return date != null && day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new RelativeSizeSpan(1.4f));
    }

    /**
     * Only the day counts; the time of date is ignored.
     */
    public void setDate(Date date) {
        this.date = CalendarDay.from(date);
    }
}
