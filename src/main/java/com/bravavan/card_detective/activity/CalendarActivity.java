/*
 * Lets the user pick a date on a SlidingCalendarView and returns the start of the selection to the
 * caller.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bravavan.card_detective.R;
import com.bravavan.card_detective.view.calendar.DateInfoBean;
import com.bravavan.card_detective.view.calendar.SlidingCalendarView;

/**日历选择
 * */
public class CalendarActivity extends BaseActivity {
    private ImageView backButton;
    private SlidingCalendarView calendarView;
    private Button confirmButton;

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    public void initView() {
        calendarView = findViewById(R.id.calendarView);
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> finish());
        confirmButton = findViewById(R.id.confirmButton);
        // Confirm does nothing until a start date exists. Otherwise the start DateInfoBean goes
        // back under "date" with result code 20, and the screen closes.
        confirmButton.setOnClickListener(v -> {
            DateInfoBean startBean = calendarView.getStartBean();
            DateInfoBean endBean = calendarView.getEndBean();
            if (startBean == null) {
                return;
            }
            // The launching intent is reused as the result, so the caller also gets its own extras
            // back.
            Intent intent = getIntent();
            intent.putExtra("date",startBean);
            setResult(20,intent);
            finish();
        });
    }
}
