/*
 * The constructor builds everything. For each of twelve months from the current one, it records
 * the first day and builds labels: seven weekday headers, blank cells up to the first weekday,
 * then day labels of the form "M月d". It backs them with a DayAdapter on a seven-column grid, which
 * becomes one pager page. The month-title list above the pager stays in step both ways: tapping a
 * title sets the page, and a page change selects and scrolls to its title. getStartBean and
 * getEndBean turn the shown page's selected labels back into dates, using that page's entry in
 * firstDays.
 */
package com.bravavan.card_detective.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import calendar.adapter.DayAdapter;
import calendar.adapter.MonthAdapter;
import calendar.adapter.ViewPageAdapter;
import calendar.model.DayInfo;

/**
 * Date-range picker: a strip of month labels over pages of day grids, from this month on for a
 * year. Two taps in one month pick a range (DayAdapter mode 3).
 */
public class SlidingCalendarView extends LinearLayout {
    private static final int MONTHS = 12;
    private static final String WEEK = "日一二三四五六";
    private final ViewPager viewPager;
    private final List<DayAdapter> dayAdapters = new ArrayList<>();
    /**
     * firstDays and dayAdapters are filled in page order, so index i of either list belongs to
     * ViewPager page i.
     */
    private final List<Calendar> firstDays = new ArrayList<>();

    public SlidingCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar today = Calendar.getInstance();
        List<String> months = new ArrayList<>();
        List<View> pages = new ArrayList<>();
        for (int m = 0; m < MONTHS; m++) {
            Calendar first = Calendar.getInstance();
            // Setting day 1 before adding months keeps every step on a first day, so add never
            // clamps to a shorter month's end. For example, m = 11 counted from March lands on
            // February of the next year, and add rolls YEAR over.
            first.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
            first.add(Calendar.MONTH, m);
            firstDays.add(first);
            // Calendar months are 0-based, hence the +1 for the labels and for DateInfoBean.
            int month = first.get(Calendar.MONTH) + 1;
            months.add(first.get(Calendar.YEAR) + "年" + month + "月");
            List<String> labels = new ArrayList<>();
            List<DayInfo> infos = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                labels.add(WEEK.substring(i, i + 1));
            }
            // DAY_OF_WEEK runs from 1 for Sunday to 7, matching WEEK, whose first character is
            // Sunday's. A month starting on a Wednesday (4) gets three blank cells.
            for (int i = 1; i < first.get(Calendar.DAY_OF_WEEK); i++) {
                labels.add("");
            }
            for (int d = 1; d <= first.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                // Day labels carry the month as text, so pickedDay can split on "月" to recover the
                // day number.
                labels.add(month + "月" + d);
            }
            for (int i = 0; i < labels.size(); i++) {
                // Only the first page can hold today, and the label comparison finds its cell.
                // Header and blank cells never match because they contain no "月".
                boolean isToday = m == 0 && labels.get(i).equals(month + "月" + today.get(Calendar.DAY_OF_MONTH));
                infos.add(new DayInfo(isToday ? "今天" : ""));
            }
            DayAdapter dayAdapter = new DayAdapter(labels, infos, 3, 0, new ArrayList<>());
            dayAdapters.add(dayAdapter);
            RecyclerView grid = new RecyclerView(context);
            grid.setLayoutManager(new GridLayoutManager(context, 7));
            grid.setAdapter(dayAdapter);
            pages.add(grid);
        }
        MonthAdapter monthAdapter = new MonthAdapter(months);
        RecyclerView monthList = new RecyclerView(context);
        monthList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        monthList.setAdapter(monthAdapter);
        addView(monthList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new ViewPageAdapter(pages));
        // A height of 0 with weight 1 lets the pager take whatever space the month list leaves
        // below it.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // A tap on month title i shows page i, which relies on months and pages having the same
        // order.
        monthAdapter.setListener(viewPager::setCurrentItem);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                monthAdapter.selectMonth(position);
                monthList.scrollToPosition(position);
            }
        });
    }

    /** The first day of the range picked in the month shown, or null. */
    public DateInfoBean getStartBean() {
        return pickedDay(true);
    }

    /** The last day of that range (the start day when only one day is picked), or null. */
    public DateInfoBean getEndBean() {
        return pickedDay(false);
    }

    private DateInfoBean pickedDay(boolean first) {
        int page = viewPager.getCurrentItem();
        // Only the adapter of the page now showing is consulted, so a range picked in another
        // month is not returned once the user pages away.
        List<String> dates = dayAdapters.get(page).getSelectedDates();
        if (dates.isEmpty()) {
            return null;
        }
        // The first selected label gives the start and the last gives the end. With one day
        // selected, both calls return that day.
        String label = dates.get(first ? 0 : dates.size() - 1);
        Calendar month = firstDays.get(page);
        // For example, label "3月15" on a page whose first day is in March of year Y becomes
        // DateInfoBean(Y, 3, 15).
        return new DateInfoBean(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1,
                Integer.parseInt(label.split("月")[1]));
    }
}
