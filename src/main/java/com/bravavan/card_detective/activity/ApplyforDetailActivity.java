/*
 * Shows agent or ground-promotion detail records for a date the user picks. initView builds the
 * views and the request, then immediately opens a calendar dialog; confirming it sends the chosen
 * date to ApplyDetailRequest, whose callback fills the reward list and sets the loading layout's
 * status. Dismissing the dialog any other way closes the whole activity. Three tabs switch which
 * of three panels is visible, and the third tab also reopens the calendar.
 */
package com.bravavan.card_detective.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ganxin.library.LoadDataLayout;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.ApplyForDetailBean;
import com.bravavan.card_detective.bean.Result;

import app.adapter.RewardRecordAdapter;
import app.data.net.api.ResultCallback;
import app.common.core.error.RequestError;
import app.net.request.ApplyDetailRequest;

import java.util.HashMap;
import java.util.Map;

//代理商,地推商详情
public class ApplyforDetailActivity extends BaseActivity implements View.OnClickListener {

  public RecyclerView recyclerView;
  public RewardRecordAdapter adapter;
  public RelativeLayout firstTab, secondTab, thirdTab;
  public View firstPanel, secondPanel, thirdPanel;
  public ImageView backIcon;
  public LoadDataLayout loadLayout;
  public ApplyDetailRequest detailRequest;
  public CalendarView calendarView;
  public Button confirmButton;
  public ImageView prevMonthButton, nextMonthButton;
  public Dialog calendarDialog;
  public TextView yearMonthText, titleText;

  //选中日期
  public Calendar selectedDate;
  //0:代理商 1:地推商
  public String type;
  public Intent intent;

  @Override public int getLayoutId() {
    return R.layout.activity_businessdetail;
  }

  /**
   * Called first from initView; the callback and the reload listener rely on loadLayout and
   * adapter being assigned here.
   */
  public final void initViews() {

    intent = getIntent();
    type = intent.getStringExtra("is");

    backIcon = findViewById(R.id.iv_back);
    titleText = findViewById(R.id.tv_title);

    if ("0".equals(type)) {
      titleText.setText("代理商详情");
    } else if ("1".equals(type)) {
      titleText.setText("地推商详情");
    } else {
      titleText.setText("");
    }

    firstTab = findViewById(R.id.tab_first);
    secondTab = findViewById(R.id.tab_second);
    thirdTab = findViewById(R.id.tab_third);

    secondPanel = findViewById(R.id.panel2);
    thirdPanel = findViewById(R.id.panel3);
    firstPanel = findViewById(R.id.panel1);
    loadLayout = findViewById(R.id.loadLayout);
    recyclerView = findViewById(R.id.recycler_businesslist);

    recyclerView.setLayoutManager(new LinearLayoutManager(this,
        LinearLayoutManager.VERTICAL,
        false));
    adapter = new RewardRecordAdapter(this);
    recyclerView.setAdapter(adapter);

    backIcon.setOnClickListener(this);
    firstTab.setOnClickListener(this);
    secondTab.setOnClickListener(this);
    thirdTab.setOnClickListener(this);
  }

  /**
   * Marks scheme days in the current month only: days 5 to 9 get opaque red 0xFFFF0000 and days 10
   * to 27 get color 0. Entries are keyed by each Calendar's string form, so a repeated day would
   * overwrite its entry rather than add one.
   */
  public final void initSchemeDates() {
    int year = calendarView.getCurYear();
    int month = calendarView.getCurMonth();
    int color = 0;
    Map<String, Calendar> map = new HashMap<>();
    // Each iteration builds two Calendar objects with equal fields, one for the key and one for
    // the value.
    for (int i = 5; i < 10; i++) {
      map.put(getSchemeCalendar(year, month, i, 0xFFFF0000).toString(),
          getSchemeCalendar(year, month, i, 0xFFFF0000));
    }
    for (int i = 10; i < 28; i++) {
      map.put(getSchemeCalendar(year, month, i, color).toString(),
          getSchemeCalendar(year, month, i, color));
    }
    calendarView.setSchemeDate(map);
  }

  public final void showCalendarDialog() {
    // A fresh view and dialog are inflated on every call, so the calendar fields are rebound to
    // the newest dialog each time the third tab is tapped.
    @SuppressLint("InflateParams") View mView = View.inflate(this, R.layout.calendar_schedule, null);

    calendarDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
    calendarDialog.setContentView(mView);
    calendarDialog.setCanceledOnTouchOutside(true);//可以点外取消
    ViewGroup.LayoutParams params = mView.getLayoutParams();
    mView.setLayoutParams(params);
    Window window = calendarDialog.getWindow();
    window.setGravity(Gravity.CENTER);
    calendarDialog.show();

    // calendarView must be assigned here before initSchemeDates and the listener setup below use
    // it.
    calendarView = mView.findViewById(R.id.calendarView);
    yearMonthText = mView.findViewById(R.id.tv_yearmonth);
    prevMonthButton = mView.findViewById(R.id.iv_previuosmonth);
    nextMonthButton = mView.findViewById(R.id.iv_nextmonth);
    confirmButton = mView.findViewById(R.id.btn_ok);

    prevMonthButton.setOnClickListener(this);
    nextMonthButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);

    initSchemeDates();

    // Seeds selectedDate from the calendar's current selection, so confirming without tapping a
    // day sends that selection.
    selectedDate = calendarView.getSelectedCalendar();
    calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
      @Override public void onCalendarSelect(Calendar calendar, boolean isClick) {

        // The header shows the year and month of the last selected day, so month 4 reads as
        // "...年4月".
        yearMonthText.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        selectedDate = calendar;
      }

      @Override public void onCalendarOutOfRange(Calendar calendar) {

      }
    });

    yearMonthText.setText(calendarView.getCurYear()
        + "年"
        + calendarView.getCurMonth()
        + "月");

    // Any dismissal, whether by an outside touch, the back key or dismiss(), finishes the activity
    // unless this listener has been removed first.
    calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        finish();
      }
    });
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tab_first:
        firstPanel.setVisibility(View.VISIBLE);
        secondPanel.setVisibility(View.GONE);
        thirdPanel.setVisibility(View.GONE);
        break;
      case R.id.tab_second:
        firstPanel.setVisibility(View.GONE);
        secondPanel.setVisibility(View.VISIBLE);
        thirdPanel.setVisibility(View.GONE);
        break;
      case R.id.tab_third:
        firstPanel.setVisibility(View.GONE);
        secondPanel.setVisibility(View.GONE);
        thirdPanel.setVisibility(View.VISIBLE);
        // Panels are switched first, then a new calendar dialog opens so the user can choose
        // another date.
        showCalendarDialog();
        break;
      case R.id.iv_previuosmonth:
        calendarView.scrollToPre();
        break;
      case R.id.iv_nextmonth:
        calendarView.scrollToNext();
        break;

      case R.id.btn_ok:
        // The dismiss listener is cleared before dismiss() so that confirming closes only the
        // dialog and keeps the activity open to show the results.
        calendarDialog.setOnDismissListener(null);
        // The date is sent as year, month and day joined with hyphens and no zero padding, so
        // month 3 and day 5 end the string in "-3-5".
        detailRequest.execute(selectedDate.getYear()
            + "-"
            + selectedDate.getMonth()
            + "-"
            + selectedDate.getDay());
        calendarDialog.dismiss();
        break;
    }
  }

  @Override public void initView() {
    initViews();

    loadLayout.setStatus(LoadDataLayout.LOADING);
    // Retrying reuses the last selectedDate, so it repeats the previous query instead of asking
    // for a new date; the toast appears as soon as the request is sent, before any reply.
    loadLayout.setOnReloadListener((v, status) -> {
      loadLayout.setStatus(LoadDataLayout.LOADING);
      detailRequest.execute(selectedDate.getYear()
          + "-"
          + selectedDate.getMonth()
          + "-"
          + selectedDate.getDay());
      ToastUtils.showShort("刷新成功");
    });

    // Must be created before showCalendarDialog, because confirming in the dialog calls
    // detailRequest.
    detailRequest = new ApplyDetailRequest(new DetailLoadCallback());
    showCalendarDialog();
  }

  @Override public void releaseResources() {
  }

  /**
   * Builds a Calendar with only year, month, day and scheme color set; initSchemeDates uses it for
   * both the map key and the value.
   */
  public Calendar getSchemeCalendar(int year, int month, int day, int color) {
    Calendar calendarDate = new Calendar();
    calendarDate.setYear(year);
    calendarDate.setMonth(month);
    calendarDate.setDay(day);
    calendarDate.setSchemeColor(color);
    return calendarDate;
  }

  public class DetailLoadCallback implements ResultCallback<Result<ApplyForDetailBean>> {

    /**
     * Status follows the payload: a non-empty list sets SUCCESS and replaces the adapter's
     * records, an empty list sets EMPTY, a null list only shows a toast and leaves the status as
     * it was, and a null payload toasts the server message and sets ERROR.
     */
    @Override public void onSuccess(Result<ApplyForDetailBean> result) {
      if (result.getResult() != null) {
        if (result.getResult().getList() != null) {
          if (result.getResult().getList().size() > 0) {
            loadLayout.setStatus(LoadDataLayout.SUCCESS);
            adapter.replaceRecords(result.getResult().getList());
          } else {
            loadLayout.setStatus(LoadDataLayout.EMPTY);
          }
        } else {
          ToastUtils.showShort("没有更多数据了");
        }
      } else {
        ToastUtils.showShort(result.getResultMessage());
        loadLayout.setStatus(LoadDataLayout.ERROR);
      }
    }

    /**
     * Every request failure is shown as the no-network state.
     */
    @Override public void onFailure(RequestError error) {
      loadLayout.setStatus(LoadDataLayout.NO_NETWORK);
    }
  }
}
