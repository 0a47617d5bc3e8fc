/*
 * Stand-in for haibin CalendarView (com.haibin:calendarview is not served): a month grid (weeks from
 * Sunday) that starts at today's month with today selected. Tapping a day selects it; scrollToNext/Pre
 * change the month and select its first day (today in the current month); both report onCalendarSelect.
 * Days given by setSchemeDate show in their scheme colour (colour 0: the default scheme colour).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * Never called in this stub, which has no date range; the library reports here a tapped
         * day outside its min and max range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final int curYear, curMonth, curDay;
    private int year, month;
    private Calendar selected;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener listener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = year = today.get(java.util.Calendar.YEAR);
        curMonth = month = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        selected = day(curDay);
        build();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setSchemeDate(Map<String, Calendar> map) {
        schemes = map;
        build();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Months change only through scrollToNext and scrollToPre here; the library's month pager also
     * turns on a swipe.
     */
    public void scrollToNext() {
        showMonth(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
    }

    public void scrollToPre() {
        showMonth(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
    }

    private void showMonth(int y, int m) {
        year = y;
        month = m;
        select(day(y == curYear && m == curMonth ? curDay : 1), false);
    }

    private Calendar day(int d) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(d);
        return c;
    }

    private void select(Calendar c, boolean isClick) {
        selected = c;
        build();
        if (listener != null) listener.onCalendarSelect(c, isClick);
    }

    private void build() {
        removeAllViews();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.set(year, month - 1, 1);
        int blank = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout row = addRow();
        for (String w : new String[]{"日", "一", "二", "三", "四", "五", "六"}) cell(row, w);
        for (int i = 0; i < blank + days; i++) {
            if (i % 7 == 0) row = addRow();
            // Leading cells stay blank here, while the library's month view by default fills them
            // with the previous month's last days.
            if (i < blank) {
                cell(row, "");
                continue;
            }
            Calendar c = day(i - blank + 1);
            TextView cell = cell(row, String.valueOf(c.getDay()));
            Calendar scheme = schemes.get(c.toString());
            if (scheme != null) cell.setTextColor(scheme.schemeColor != 0 ? scheme.schemeColor : Color.parseColor("#4CAF50"));
            if (c.toString().equals(selected.toString())) cell.setBackgroundColor(Color.parseColor("#3F8CFF"));
            cell.setOnClickListener(v -> select(c, true));
        }
        while (row.getChildCount() < 7) cell(row, "");
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(LinearLayout row, String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }
}
