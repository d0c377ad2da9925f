package com.peldelix.eth.Class.CustomCalender.decorators;

/**
 * Shows one day of the school calendar, today at first, in bold and larger, as OneDayDecorator.
 */
public class OneDayDecoratorSchoolCalender extends OneDayDecorator {
}
