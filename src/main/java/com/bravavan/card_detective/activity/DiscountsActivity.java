/*
 * Lists discount goods in a two-column staggered grid and offers a month calendar in a dialog.
 * initView first creates the page request, then wires the views and sends one query for page
 * pageNo with itemId. DiscountListCallback appends the returned items to goodsAdapter and keeps
 * the result code in itemId. Tapping a goods item opens BuinessInformationActivity with that
 * item's id. The date text opens the calendar dialog, whose prev, next and confirm buttons share
 * the activity's onClick; the sort tabs and the unopened area only show a toast.
 */
package com.bravavan.card_detective.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.DiscountListBean;
import com.bravavan.card_detective.bean.Result;

import app.adapter.DiscountAdapter;
import app.net.request.ItemPageRequest;
import app.common.core.error.RequestError;
import app.data.net.api.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountsActivity extends BaseActivity implements View.OnClickListener {

  /**
   * The page number goes both into the JSON body and into a separate argument of the request.
   */
  public int pageNo = 1;
  /**
   * Sent with each page query. It starts empty and is overwritten with the result code of each
   * response that has a result.
   */
  public String itemId = "";
  public JSONObject requestParams;

  public ItemPageRequest listRequest;

  public ImageView backButton;
  public TextView dateText;
  public CalendarView calendarView;
  public Button confirmButton;
  public ImageView prevMonthButton;
  public ImageView nextMonthButton;
  public TextView monthText;
  public Dialog calendarDialog;
  public TextView filterTextOne;
  public TextView filterTextTwo;
  public TextView filterTextThree;
  public RelativeLayout unopenedLayout;
  public RecyclerView goodsRecycler;
  public DiscountAdapter goodsAdapter;
  /**
   * Last day picked in the calendar dialog; it is null until a day is selected.
   */
  public Calendar selectedDate;

  @Override
  public void initView() {
    // The request must exist before initView fires the first page query below.
    listRequest = new ItemPageRequest(new DiscountListCallback());

    initViews();

    // In org.json, put with a null value removes the key, so these calls leave only pageSize and
    // pageNo. On the first call the string sent is {"pageSize":16,"pageNo":1}.
    try {
      requestParams = new JSONObject();
      requestParams.put("itemId", null);
      requestParams.put("itemName", null);
      requestParams.put("itemTitle", null);
      requestParams.put("itemType", null);
      requestParams.put("categoryId", null);
      requestParams.put("venderUserId", null);
      requestParams.put("userId", null);
      requestParams.put("itemStatus", null);
      requestParams.put("yn", null);
      requestParams.put("brandId", null);
      requestParams.put("originProvince", null);
      requestParams.put("maxPrice", null);
      requestParams.put("minPrice", null);
      requestParams.put("packingType", null);
      requestParams.put("maxWeight", null);
      requestParams.put("minWeight", null);
      requestParams.put("priceDesc", null);
      requestParams.put("itemFlag", null);
      requestParams.put("flag", null);
      requestParams.put("pageSize", 16);
      requestParams.put("pageNo", pageNo);
      listRequest.execute(itemId, requestParams.toString(), pageNo);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public final void initViews() {
    dateText = findViewById(R.id.tv_date);
    backButton = findViewById(R.id.iv_back);
    unopenedLayout = findViewById(R.id.rl_no_open);
    filterTextThree = findViewById(R.id.tv_sort_3);
    filterTextOne = findViewById(R.id.tv_sort_1);
    filterTextTwo = findViewById(R.id.tv_sort_2);
    filterTextTwo.setOnClickListener(this);
    filterTextOne.setOnClickListener(this);
    filterTextThree.setOnClickListener(this);
    dateText.setOnClickListener(this);
    backButton.setOnClickListener(this);
    unopenedLayout.setOnClickListener(this);

    goodsRecycler = findViewById(R.id.rv_discounts);
    // Two columns that scroll vertically, with each column stacking items at their own heights.
    goodsRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    goodsAdapter = new DiscountAdapter(this);
    goodsRecycler.setAdapter(goodsAdapter);

    // The lambda parameter shadows the itemId field, so the id passed on is the tapped item's, not
    // the one from the last response.
    goodsAdapter.setListener(itemId -> {
      Intent intent = new Intent(this,BuinessInformationActivity.class);
      intent.putExtra("itemId",itemId);
      startActivity(intent);
    });
  }

  /**
   * Marks days 5–9 of the current month in red and 10–27 with colour 0; map keys are
   * Calendar.toString().
   */
  public final void addSchemeDates() {
    int year = calendarView.getCurYear();
    int month = calendarView.getCurMonth();

    Map<String, Calendar> map = new HashMap<>();

    for (int i=5;i<10;i++){
      Calendar date = createSchemeDate(year,month,i,0xFFFF0000);
      map.put(date.toString(),date);
    }

    for (int i=10;i<28;i++){
      Calendar date = createSchemeDate(year,month,i,0x00000000);
      map.put(date.toString(),date);
    }

    calendarView.setSchemeDate(map);
  }

  /**
   * Builds one marked day. color is an ARGB int, so 0xFFFF0000 is opaque red and 0 is fully
   * transparent.
   */
  public Calendar createSchemeDate(int year, int month, int day, int color) {
    Calendar calendarDate = new Calendar();
    calendarDate.setYear(year);
    calendarDate.setMonth(month);
    calendarDate.setDay(day);
    calendarDate.setSchemeColor(color);
    return calendarDate;
  }

  /**
   * Each call inflates a new dialog and replaces calendarDialog and the calendar fields, so
   * onClick acts on the dialog shown last.
   */
  public final void showCalendarDialog() {
    View inflate = View.inflate(this, R.layout.layout_calendar_dialog, null);
    calendarDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
    calendarDialog.setContentView(inflate);
    calendarDialog.setCanceledOnTouchOutside(true);

    Window dialogWindow = calendarDialog.getWindow();
    inflate.setLayoutParams(inflate.getLayoutParams());
    dialogWindow.setGravity(Gravity.CENTER);
    calendarDialog.show();

    calendarView = inflate.findViewById(R.id.cv_calendarview);
    monthText = inflate.findViewById(R.id.tv_month);
    nextMonthButton = inflate.findViewById(R.id.iv_next);
    prevMonthButton = inflate.findViewById(R.id.iv_prev);
    confirmButton = inflate.findViewById(R.id.btn_sure);

    nextMonthButton.setOnClickListener(this);
    prevMonthButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);

    // The marks are set on this dialog's new CalendarView, for the current month it shows on
    // opening.
    addSchemeDates();
    calendarView.getSelectedCalendar();
    calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
      @Override
      public void onCalendarSelect(Calendar calendarDate, boolean isClick) {
        monthText.setText(calendarDate.getYear() + "年" + calendarDate.getMonth() + "月");
        selectedDate = calendarDate;
      }

      @Override
      public void onCalendarOutOfRange(Calendar calendarDate) {

      }
    });

    // The header starts at the current month as "<year>年<month>月", and onCalendarSelect rewrites
    // it from each selected day.
    monthText.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");

  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {

      case R.id.tv_sort_1:
        ToastUtils.showShort("暂未开放,敬请期待!");
        break;
      case R.id.tv_sort_2:
        ToastUtils.showShort("暂未开放,敬请期待!");
        break;
      case R.id.tv_sort_3:
        ToastUtils.showShort("暂未开放,敬请期待!");
        break;
      case R.id.tv_date:
        showCalendarDialog();
        break;
      case R.id.rl_no_open:
        ToastUtils.showShort("暂未开放,敬请期待!");
        break;
      // The iv_prev, iv_next and btn_sure ids are given this listener only inside
      // showCalendarDialog, so calendarView and calendarDialog are already set when these cases
      // run.
      case R.id.iv_prev:
        calendarView.scrollToPre();
        break;
      case R.id.iv_next:
        calendarView.scrollToNext();
        break;
      case R.id.btn_sure:
        calendarDialog.dismiss();
        break;
      case R.id.iv_back:
        finish();
        break;
      default:
    }
  }

  @Override
  public void releaseResources() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_discounts;
  }

  public class DiscountListCallback implements ResultCallback<Result<DiscountListBean>> {
    @Override
    public void onSuccess(Result<DiscountListBean> discountListResult) {
      // Only non-empty results are appended; pageNo is never advanced.
      if (null != discountListResult.getResult()) {
        itemId = discountListResult.getResultCode();
        goodsAdapter.appendItems(discountListResult.getResult().getItemList());
      }
    }

    @Override
    public void onFailure(RequestError error) {
      // A failed request leaves the grid as it was and only shows a toast.
      ToastUtils.showShort("连接服务器失败!");
    }
  }
}
