/*
 * Shows a nearby-deals screen with two parts: a paged discount list fetched through an
 * ItemPageRequest, and a WebView map page whose URL is built from stored values. onViewCreated
 * wires the views through initViews, creates the request with a DiscountCallback and sends page 1.
 * Pull-to-refresh, load-more and a bank chosen in another screen all reuse the shared
 * requestParams, pageIndex and bankCode, and the callback appends each response to the adapter.
 * The map URL is rebuilt from app version, current time, device id, saved token and saved
 * coordinates when the fragment is shown again or a reload view is tapped. The WebView clients
 * drive the progress bar and the LoadDataLayout status, and a JavaScript bridge lets the page open
 * a detail screen.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ganxin.library.LoadDataLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.activity.BuinessInformationActivity;
import com.bravavan.card_detective.activity.BusinessinformationActivity;
import com.bravavan.card_detective.activity.ChoseBankActivity;
import com.bravavan.card_detective.activity.MapDisActivity;
import com.bravavan.card_detective.bean.BankBean;
import com.bravavan.card_detective.bean.DiscountListBean;
import com.bravavan.card_detective.bean.Result;

import app.adapter.NearbyDiscountAdapter;
import app.data.net.api.ResultCallback;
import app.net.request.ItemPageRequest;
import app.common.core.error.RequestError;
import app.data.net.util.DeviceIdProvider;
import app.util.StatusBarUtil;
import app.util.AppModeHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyFragment extends Fragment implements View.OnClickListener {
    public RecyclerView discountList;
    public NearbyDiscountAdapter discountAdapter;
    public Dialog calendarDialog;
    /**
     * Request body shared by the first load, refresh and load-more, which change pageNo in place;
     * a bank selection replaces it with a new object that also carries packingType, so later
     * refreshes keep that filter.
     */
    public JSONObject requestParams;
    public CalendarView calendarView;
    public RelativeLayout calendarLayout;
    public TextView calendarTitle;
    public ImageView nextMonthButton;
    public ImageView prevMonthButton;
    public Button confirmButton;
    public View businessEntry;
    /**
     * Day last picked in the calendar dialog; it is set to the calendar's selection when the
     * dialog opens and read by the confirm button.
     */
    public com.haibin.calendarview.Calendar selectedDate;
    public LoadDataLayout loadDataLayout;
    public ItemPageRequest discountRequest;
    public TextView totalCountText;
    public BankBean.ListBean selectedBank;
    public RelativeLayout bankLayout;
    public SmartRefreshLayout refreshLayout;
    public TextView bankNameText;
    public TextView dateText;
    /**
     * Empty until the first successful response; after that it holds the server's result code and
     * is the first argument of every later request.
     */
    public String bankCode = "";
    public RelativeLayout comingSoonLayout;
    public String mapUrl;
    public WebView mapWebView;
    public ProgressBar progressBar;
    public ImageView reloadIcon;
    public TextView reloadText;
    /**
     * 1-based list page number: reset to 1 by refresh and bank selection, raised by load-more, and
     * stepped back by one when a request fails above page 1.
     */
    public int pageIndex = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 100) {
            selectedBank = (BankBean.ListBean) data.getSerializableExtra("bankinfo");
            // Starting again at page 1 with an empty adapter keeps the previous bank's items from
            // mixing with the new filter's results.
            pageIndex = 1;
            discountAdapter.clearItems();
            bankNameText.setText(selectedBank.getName());
            // A fresh JSONObject drops any earlier keys; packingType sends the chosen bank's value
            // to the server.
            requestParams = new JSONObject();
            try {
                requestParams.put("pageSize", 10);
                requestParams.put("pageNo", 1);
                requestParams.put("packingType", selectedBank.getValue());
                discountRequest.execute(bankCode, requestParams.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_nearby, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the status bar transparent and pads the title and the nearby bar so they sit below
        // it.
        StatusBarUtil.setTransparent(getActivity());
        StatusBarUtil.fitView(getActivity(), view.findViewById(R.id.title));
        StatusBarUtil.fitView(getActivity(), view.findViewById(R.id.nearby_bar));
        // initViews must run first: it finds every view and creates discountAdapter, which the
        // listeners below and DiscountCallback use.
        initViews(view);
        // The callback is an inner class so a response can update this fragment's total text,
        // adapter and pageIndex.
        discountRequest = new ItemPageRequest(new DiscountCallback());

        requestParams = new JSONObject();
        try {
            requestParams.put("pageSize", 10);
            requestParams.put("pageNo", 1);

            // First page request: bankCode is still empty and pageIndex is 1 here.
            discountRequest.execute(bankCode, requestParams.toString(), pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        businessEntry = view.findViewById(R.id.search);

        businessEntry.setOnClickListener(v -> startActivity(new Intent(getActivity(), BusinessinformationActivity.class)));

        // Each row reports its item id, which is passed to the detail screen under the "itemId"
        // extra.
        discountAdapter.setOnItemClickListener(itemId -> {
            Intent intent = new Intent(getActivity(), BuinessInformationActivity.class);
            intent.putExtra("itemId", itemId);
            startActivity(intent);
        });
        // Pull-to-refresh restarts at page 1 with the current filters; finishRefresh runs right
        // after the request is sent, not when the response arrives.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            discountAdapter.clearItems();
            try {
                requestParams.put("pageNo", pageIndex);
                discountRequest.execute(bankCode, requestParams.toString());
                refreshLayout.finishRefresh();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        });
        // Load-more asks for the next page, e.g. pageIndex 2 becomes pageNo 3 in the shared
        // params; DiscountCallback appends the new items, and a failed call steps pageIndex back.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            try {
                requestParams.put("pageNo", pageIndex);
                discountRequest.execute(bankCode, requestParams.toString());
                refreshLayout.finishLoadMore();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        Calendar cal = Calendar.getInstance();// 使用日历类
        int year = cal.get(Calendar.YEAR);// 得到年
        int month = cal.get(Calendar.MONTH) + 1;// 得到月，因为从0开始的，所以要加1
        int day = cal.get(Calendar.DAY_OF_MONTH);// 得到天
        // The month is shifted from 0-based to 1-based and no part is zero-padded, so month index
        // 2 and day 5 end in "-3-5" after the year.
        String nowDay = "" + year + "-" + month + "-" + day;
        dateText.setText(nowDay);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed together with the view; a recreated view gets a new WebView
        // from initViews.
        mapWebView.destroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            AppModeHelper.init(getActivity());
            AppModeHelper.setMode(getActivity(), false);
        } else {
            try {
                // If reading the version, device id or stored values throws, mapUrl keeps its
                // previous value and that URL is loaded below.
                mapUrl = "https://shop-map.example:8070/fujin"
                        + "?v="
                        + AppUtils.getAppVersionName()
                        + "&timestamp="
                        + TimeUtils.getNowString()
                        + "&sign="
                        + DeviceIdProvider.getDeviceId()
                        + "&token="
                        + SPUtils.getInstance("user").getString("token")
                        + "&isAndroid="
                        + 1
                        + "&Lat="
                        + SPUtils.getInstance().getFloat("Lat")
                        + "&Lon="
                        + SPUtils.getInstance().getFloat("Lon")
                ;
            } catch (Exception e) {
                e.printStackTrace();
            }
            mapWebView.loadUrl(mapUrl);
            AppModeHelper.init(getActivity());
            AppModeHelper.setMode(getActivity(), true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // One handler for the calendar, bank, coming-soon and both reload views, plus the dialog's
        // month and confirm buttons, all of which register this fragment as their listener.
        switch (v.getId()) {
            case R.id.calendar:
                showCalendarDialog();
                break;
            case R.id.bank:
                chooseBank(v);

                break;
            case R.id.comming_layout:
                ToastUtils.showShort("暂未开放,敬请期待!");
                break;
            case R.id.iv_calendar_next:
                calendarView.scrollToNext();
                break;
            case R.id.iv_calendar_back:
                calendarView.scrollToPre();
                break;
            // Both reload views build the URL the same way as initViews and onHiddenChanged, so
            // each retry sends a fresh timestamp and token.
            case R.id.reload:
                try {
                    mapUrl = "https://shop-map.example:8070/fujin"
                            + "?v="
                            + AppUtils.getAppVersionName()
                            + "&timestamp="
                            + TimeUtils.getNowString()
                            + "&sign="
                            + DeviceIdProvider.getDeviceId()
                            + "&token="
                            + SPUtils.getInstance("user").getString("token")
                            + "&isAndroid="
                            + 1
                            + "&Lat="
                            + SPUtils.getInstance().getFloat("Lat")
                            + "&Lon="
                            + SPUtils.getInstance().getFloat("Lon")
                    ;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mapWebView.loadUrl(mapUrl);
                break;
            case R.id.reload_text:
                try {
                    mapUrl = "https://shop-map.example:8070/fujin"
                            + "?v="
                            + AppUtils.getAppVersionName()
                            + "&timestamp="
                            + TimeUtils.getNowString()
                            + "&sign="
                            + DeviceIdProvider.getDeviceId()
                            + "&token="
                            + SPUtils.getInstance("user").getString("token")
                            + "&isAndroid="
                            + 1
                            + "&Lat="
                            + SPUtils.getInstance().getFloat("Lat")
                            + "&Lon="
                            + SPUtils.getInstance().getFloat("Lon")
                    ;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mapWebView.loadUrl(mapUrl);
                break;
            case R.id.confirm_calendar:
                // Writes the chosen day as year-month-day and closes the dialog; the date is only
                // displayed and is never added to requestParams.
                dateText.setText(selectedDate.getYear() + "-" + selectedDate.getMonth() + "-" + selectedDate.getDay());
                calendarDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the bank picker for a result; request code 100 must match the check in
     * onActivityResult.
     */
    public final void chooseBank(View v) {
        Intent intent = new Intent(getActivity(), ChoseBankActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * Builds a new dialog and inflates its layout on each call, so calendarView, calendarTitle and
     * the button fields are reassigned to the views of the newest dialog.
     */
    public final void showCalendarDialog() {
        // Inflated without a parent, hence the lint suppression; the dialog window becomes its
        // container.
        @SuppressLint("InflateParams") final View root = View.inflate(getActivity(), R.layout.nearby_calendar_dialog, null);
        calendarDialog = new Dialog(getActivity(), R.style.CalendarDialogTheme);
        calendarDialog.setContentView(root);
        calendarDialog.setCanceledOnTouchOutside(true);
        Window window = calendarDialog.getWindow();
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        root.setLayoutParams(layoutParams);
        window.setGravity(Gravity.CENTER);
        // The child views are looked up after show; root is already inflated, so findViewById
        // works either way.
        calendarDialog.show();
        calendarView = root.findViewById(R.id.calendarView);
        calendarTitle = root.findViewById(R.id.tv_current_month);
        nextMonthButton = root.findViewById(R.id.iv_calendar_next);
        prevMonthButton = root.findViewById(R.id.iv_calendar_back);
        confirmButton = root.findViewById(R.id.confirm_calendar);
        nextMonthButton.setOnClickListener(this);
        prevMonthButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Scheme markers are set for the current month before the first selection is read.
        addSchemeDates();
        // Starts from the calendar's current selection, so confirming without tapping a day still
        // has a date.
        selectedDate = calendarView.getSelectedCalendar();
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                String text = "当前月份 " + calendarView;
                // The title shows the tapped day's year and month, followed by the Chinese
                // characters for year and month.
                calendarTitle.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
                selectedDate = calendar;
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }
        });
        // Initial title comes from the calendar's current month, before any day is tapped.
        calendarTitle.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
    }

    /**
     * Marks days of the calendar's current month: days 5 to 9 get opaque red (ARGB 0xFFFF0000) and
     * days 10 to 27 get colour 0. Each entry is keyed by a Calendar's toString, and an equal
     * second instance is stored as the value, so each day appears once.
     */
    public final void addSchemeDates() {
        int Year = calendarView.getCurYear();
        int Month = calendarView.getCurMonth();
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        for (int i = 5; i < 10; i++) {
            map.put(createCalendarDay(Year, Month, i, 0xFFFF0000).toString(),
                    createCalendarDay(Year, Month, i, 0xFFFF0000));

        }
        for (int i = 10; i < 28; i++) {
            map.put(createCalendarDay(Year, Month, i, 0x0).toString(),
                    createCalendarDay(Year, Month, i, 0x0));

        }
        // The whole map is handed to the calendar in a single call.
        calendarView.setSchemeDate(map);
    }

    /**
     * Small factory for one calendar day with a scheme colour; the month is used exactly as the
     * caller passes it.
     */
    public com.haibin.calendarview.Calendar createCalendarDay(int year, int month, int day, int color) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        return calendar;
    }

    /**
     * Finds the views, sets up the map WebView and starts its first load, and creates the list
     * adapter. It must finish before any discount response arrives, since DiscountCallback writes
     * to totalCountText and discountAdapter.
     */
    public final void initViews(View view) {
        totalCountText = view.findViewById(R.id.total_count);
        loadDataLayout = view.findViewById(R.id.load_data);
        dateText = view.findViewById(R.id.nowday);
        calendarLayout = view.findViewById(R.id.calendar);
        bankLayout = view.findViewById(R.id.bank);
        refreshLayout = view.findViewById(R.id.smart_refresh);
        bankNameText = view.findViewById(R.id.bank_name);
        comingSoonLayout = view.findViewById(R.id.comming_layout);
        TextView location = view.findViewById(R.id.location);
        try {
            // The query carries app version, current time, device id under sign, the saved user
            // token, an Android flag of 1, and the last saved latitude and longitude.
            mapUrl = "https://shop-map.example:8070/fujin"
                    + "?v="
                    + AppUtils.getAppVersionName()
                    + "&timestamp="
                    + TimeUtils.getNowString()
                    + "&sign="
                    + DeviceIdProvider.getDeviceId()
                    + "&token="
                    + SPUtils.getInstance("user").getString("token")
                    + "&isAndroid="
                    + 1
                    + "&Lat="
                    + SPUtils.getInstance().getFloat("Lat")
                    + "&Lon="
                    + SPUtils.getInstance().getFloat("Lon")
            ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapWebView = view.findViewById(R.id.web_view);
        progressBar = view.findViewById(R.id.progressBar2);
        reloadIcon = view.findViewById(R.id.reload);
        reloadText = view.findViewById(R.id.reload_text);

        // Zoom, overview mode and wide viewport fit the page to the screen width. JavaScript must
        // be on for the bridge below and for the getLngLat call in onPageFinished.
        WebSettings map_settings = mapWebView.getSettings();
        map_settings.setSupportZoom(true);
        map_settings.setLoadWithOverviewMode(true);
        map_settings.setUseWideViewPort(true);
        map_settings.setDefaultTextEncodingName("utf-8");
        map_settings.setLoadsImagesAutomatically(true);

        map_settings.setDomStorageEnabled(true);
        //定位
        map_settings.setGeolocationEnabled(true);
        map_settings.setJavaScriptEnabled(true);
        // Page scripts reach JsBridge as the global object Android, e.g.
        // Android.dataToAndroid(name).
        mapWebView.addJavascriptInterface(new JsBridge(), "Android");
        // Both clients are set before the first loadUrl so that load already drives the progress
        // bar and the status layout.
        mapWebView.setWebChromeClient(chromeClient);
        mapWebView.setWebViewClient(pageClient);

        // Without a connection the page is not loaded; the layout shows the no-network text, and
        // its button is the only area that triggers a reload.
        if (NetworkUtils.isConnected()) {
            mapWebView.loadUrl(mapUrl);
        } else {
            progressBar.setVisibility(View.GONE);
            loadDataLayout.setNoNetworkText("网络意外断开，请刷新重试～");
            loadDataLayout.setReloadClickArea(LoadDataLayout.BUTTON);
            loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
        }
        // Repeats the connectivity check on reload and loads whatever mapUrl last held, without
        // rebuilding it.
        loadDataLayout.setOnReloadListener((v, status) -> {
            if (NetworkUtils.isConnected()) {
                mapWebView.loadUrl(mapUrl);
            } else {
                progressBar.setVisibility(View.GONE);
                loadDataLayout.setNoNetworkText("网络意外断开，请刷新重试～");
                loadDataLayout.setReloadClickArea(LoadDataLayout.BUTTON);
                loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
            }
        });

        discountList = view.findViewById(R.id.discount_list);

        // Vertical, non-reversed list.
        discountList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter starts empty; DiscountCallback appends each page to it.
        discountAdapter = new NearbyDiscountAdapter(getActivity());

        discountList.setAdapter(discountAdapter);
        calendarLayout.setOnClickListener(this);

        bankLayout.setOnClickListener(this);
        comingSoonLayout.setOnClickListener(this);
        reloadIcon.setOnClickListener(this);
        reloadText.setOnClickListener(this);


    }

    /**
     * Requests the given runtime permissions. The outcome only changes toasts and, on permanent
     * denial, the status layout.
     */
    public final void requestPermissions(String[] permission) {

        XXPermissions permissions = XXPermissions.with(getActivity());
        // 申请权限
        permissions.permission(permission);
        // 设置权限结果回调
        permissions.request(new OnPermissionCallback() {

            @Override
            public void onDenied(@NonNull List<String> deniedList, boolean never) {

                // never is true when the user chose not to be asked again. The layout then shows
                // an error, and its reload action opens the system permission settings for the
                // denied list instead of reloading the page.
                if (never) {
                    ToastUtils.showShort("被永久拒绝授权，请手动授予存储和拍照权限");
                    loadDataLayout.setStatus(LoadDataLayout.ERROR);
                    loadDataLayout.setErrorText("定位权限被拒绝");
                    loadDataLayout.setOnReloadListener((v, status) -> {
                        // The settings screen opens only while the layout is still in the status
                        // the tap reported.
                        if (status == loadDataLayout.getStatus()) {
                            XXPermissions.startPermissionActivity(NearbyFragment.this.getActivity(), deniedList);
                        }
                    });

                } else {
                    ToastUtils.showShort("获取存储和拍照权限失败");
                }

            }

            @Override
            public void onGranted(@NonNull List<String> grantedList, boolean all) {
                // all is false when only some of the requested permissions were granted; a full
                // grant shows nothing.
                if (!all) {
                    ToastUtils.showShort("获取权限成功，部分权限未正常授予");
                }


            }
        });
    }

    /**
     * Object exposed to page scripts; only methods annotated with JavascriptInterface can be
     * called from the page.
     */
    public class JsBridge {

        public JsBridge() {

        }

        @JavascriptInterface
        public void dataToAndroid(String name) {
            String gf = "chuan zhi==" + name;
            Intent it = new Intent(getActivity(), MapDisActivity.class);
            it.putExtra("name", name);
            startActivity(it);
        }

    }

    public WebViewClient pageClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url); //代码中不使用系统浏览器来加载网页，而是使用自定义的WebView来加载
            return true; //true表示此事件在此处被处理，不需要再广播
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown at every page start; chromeClient hides it at progress 100, and
            // onReceivedError hides it on a load error.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 页面加载完成后 getLngLat 才存在
            JSONObject distanceData = new JSONObject();
            try {
                // Saved coordinates are serialised, e.g. {"Lat":1.5,"Lon":2.5}, and passed as a
                // single-quoted string to the page's getLngLat. The empty callback ignores the
                // return value.
                distanceData.put("Lat", SPUtils.getInstance().getFloat("Lat"));
                distanceData.put("Lon", SPUtils.getInstance().getFloat("Lon"));
                String jsonCall = distanceData.toString();
                view.evaluateJavascript("javascript:getLngLat('" + jsonCall + "')", value -> {
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Fires for any failed resource request, not only the main page. With a connection it
            // shows the error state with a reload button; otherwise it shows the no-network state.
            super.onReceivedError(view, request, error);
            progressBar.setVisibility(View.GONE);
            if (NetworkUtils.isConnected()) {
                loadDataLayout.setStatus(LoadDataLayout.ERROR);
                loadDataLayout.setReloadBtnText("重新加载");
            } else {
                loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
            }
        }

    };
    public WebChromeClient chromeClient = new WebChromeClient() {
        // progress runs from 0 to 100, and the bar hides only at 100.
        public void onProgressChanged(WebView view, int progress) {
            progressBar.setProgress(progress);
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, progress);
        }

        public void onReceivedTitle(WebView view, String title) {
            // The page title sets the layout status. about:blank, a title containing "error" in
            // any letter case, or one containing the Chinese word for web page counts as a failed
            // load, and anything else counts as success. A null title leaves the status unchanged.
            super.onReceivedTitle(view, title);
            if (title != null) {
                if ("about:blank".equals(title) || title.toLowerCase().contains("error") || title.contains("网页")
                ) {
                    loadDataLayout.setStatus(LoadDataLayout.ERROR);
                } else {
                    loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                }
            }

            // Location permission is requested every time a title arrives, whether or not the page
            // loaded.
            requestPermissions(Permission.Group.LOCATION);
        }

        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        // Shows a dialog that cannot be dismissed without choosing. Allow or deny is passed to the
        // callback with retain false, so the choice is not remembered for the origin.
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .setCancelable(false)
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            result.confirm();
            return true;
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

    };

    /**
     * Receives every discount page response: success appends to the adapter so pages accumulate,
     * and failure rolls pageIndex back.
     */
    public class DiscountCallback implements ResultCallback<Result<DiscountListBean>> {

        @Override
        public void onSuccess(Result<DiscountListBean> result) {
            // A null result leaves the list unchanged and only refreshes the adapter.
            if (result.getResult() != null) {

                // The response's result code becomes bankCode, which the next refresh or load-more
                // sends.
                bankCode = result.getResultCode();
                // The server total plus the Chinese count unit, e.g. 42 is shown as "42条".
                totalCountText.setText(result.getResult().getTotal() + "条");
                discountAdapter.addItems(result.getResult().getItemList());

            } else {
                discountAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(RequestError error) {
            // 加载更多失败时页码退回，下次重新请求这一页
            if (pageIndex > 1) {
                // Example: a failed load-more at pageIndex 3 sets it to 2, so the next load-more
                // asks for page 3 again; page 1 is never lowered to 0.
                pageIndex--;
            }
            // Toast shown for any failed request, including the first load and refresh.
            ToastUtils.showShort("连接服务器失败!");
        }
    }
}
