/*
 * Lets the user pick a day on a month calendar and returns it to the caller. initView marks scheme
 * days in the current month, keeps selectedCalendar in step with the select listener, and shows
 * the year and month in the header. The arrows page between months, and confirm returns the
 * selected Calendar under the "calender" extra with result code 3.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.bravavan.card_detective.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择日期页面
 */
public class SelcectDateActivity extends BaseActivity implements View.OnClickListener {

    //下一页
    public ImageView img_next;

    //上一页
    public ImageView img_prev;

    //日期汇总
    public TextView txt_label_date;

    //确认按钮
    public Button btn_confirm;

    //自定义日历控件
    public CalendarView calenderView;

    //头部
    public ImageView img_back;

    public Calendar selectedCalendar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_date_my;
    }

    @Override
    public void initView() {
        img_next = findViewById(R.id.img_next);
        img_prev = findViewById(R.id.img_prev);
        txt_label_date = findViewById(R.id.txt_label_date);
        btn_confirm = findViewById(R.id.btn_confirm);
        img_back = findViewById(R.id.toolbar_back);
        //自定义日历控件
        calenderView = findViewById(R.id.my_calder);

        // Scheme days are built only for the current year and month, so other months show no
        // marks.
        addSchemeDates();
        //首页默认为当天
        selectedCalendar = calenderView.getSelectedCalendar();
        //点击回调接口
        calenderView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendarDate) {

            }

            @Override
            public void onCalendarSelect(Calendar calendarDate, boolean isClick) {
                //显示选中日期
                txt_label_date.setText(calendarDate.getYear() + "年" + calendarDate.getMonth() + "月");
                // isClick is ignored, so any select event the view reports replaces
                // selectedCalendar and the header.
                selectedCalendar = calendarDate;
            }
        });
        //设置默认月份日期
        txt_label_date.setText(calenderView.getCurYear() + "年" + calenderView.getCurMonth() + "月");
        img_next.setOnClickListener(this);
        img_prev.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_prev://上一页
                calenderView.scrollToPre();
                break;

            case R.id.img_next://下一页
                calenderView.scrollToNext();
                break;

            case R.id.toolbar_back:
                finish();
                break;

            case R.id.btn_confirm://选中日期确认
                Intent intent = new Intent();
                // The caller must check for result code 3, not RESULT_OK. If no select event came,
                // the selection read at startup is returned.
                intent.putExtra("calender", selectedCalendar);
                setResult(3, intent);
                finish();
                break;
        }
    }

    /**
     * 自定义显示天数组
     */
    public final void addSchemeDates() {
        //当前年份
        int year = calenderView.getCurYear();
        //当前月份
        int month = calenderView.getCurMonth();

        Map<String, Calendar> map = new HashMap<>();
        // Days 5 to 9 get 0XFFFF0000, which is opaque red in ARGB. Days 10 to 27 get color 0. Both
        // upper bounds are exclusive, so days 1 to 4 and 28 onward carry no scheme.
        for (int i = 5; i < 10; i++) {
            // Each key is the toString of a separately built Calendar with the same year, month,
            // day and color as the value stored under it.
            map.put(createCalendar(year, month, i, 0XFFFF0000).toString(), createCalendar(year, month, i, 0XFFFF0000));
        }

        for (int j = 10; j < 28; j++) {
            map.put(createCalendar(year, month, j, 0).toString(), createCalendar(year, month, j, 0));
        }

        calenderView.setSchemeDate(map);
    }

    /**
     * 设置日历数据
     */
    public Calendar createCalendar(int year, int month, int day, int color) {
        // Sets only year, month, day and scheme color. addSchemeDates calls it twice per day, once
        // for the key and once for the value.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        return calendar;
    }
}
