package com.bravavan.card_detective.view.calendar;

import java.io.Serializable;

/**
 * One day picked in SlidingCalendarView; month is 1-12, date the day of the month.
 */
public class DateInfoBean implements Serializable {
    private final int year;
    private final int month;
    private final int date;

    public DateInfoBean(int year, int month, int date) {
        this.year = year;
        this.month = month;
        this.date = date;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDate() {
        return date;
    }
}
