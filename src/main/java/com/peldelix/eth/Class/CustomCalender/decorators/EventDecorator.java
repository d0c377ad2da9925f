package com.peldelix.eth.Class.CustomCalender.decorators;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * Puts a dot of one colour under each of the given days.
 */
public class EventDecorator implements DayViewDecorator {

    private static final float DOT_RADIUS = 5f;

    private final int color;
    private final HashSet<CalendarDay> dates;

    /**
     * The days are copied, so later changes to the caller's collection do not move the dots.
     */
    public EventDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(DOT_RADIUS, color));
    }
}
