/*
 * Builds the home screen: a banner carousel, a four-entry menu grid, a horizontal recommendation
 * strip, a paged two-column discount list, and an eight-slot date strip whose choice is echoed in
 * the year, month and day labels. onViewCreated creates the four request objects with their
 * callbacks and fires the first banner, discount and recommendation loads. It then wires the views
 * through initViews, init8Day and setupSmartRefreshLayout, and that order matters because the
 * refresh setup uses views and adapters that initViews assigns. Pull-to-refresh and load-more
 * change the shared pageNum and discountsQuery, and the callbacks fill the adapters and cache the
 * JSON, reading that cache back when a load fails. Results from the scanner, the date picker and
 * the calendar come back through onActivityResult, keyed by request code.
 */
package app.home;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.activity.BuinessInformationActivity;
import com.bravavan.card_detective.activity.CalendarActivity;
import com.bravavan.card_detective.activity.DiscountsActivity;
import com.bravavan.card_detective.activity.InviteFriendActivity;
import com.bravavan.card_detective.activity.LoginActivity;
import com.bravavan.card_detective.activity.MakeMoneyActivity;
import com.bravavan.card_detective.activity.MessageActivity;
import com.bravavan.card_detective.activity.MyCardActivity;
import com.bravavan.card_detective.activity.SelcectDateActivity;
import com.bravavan.card_detective.activity.WalletActivity;
import com.bravavan.card_detective.activity.WebH5Activity;
import com.bravavan.card_detective.activity.ZxingQrcodeActivity;
import com.bravavan.card_detective.application.DetectiveCardApplication;
import com.bravavan.card_detective.bean.BannerBean;
import com.bravavan.card_detective.bean.DiscountListBean;
import com.bravavan.card_detective.bean.HomeMenuBean;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.bean.TrUserSign;
import com.bravavan.card_detective.view.calendar.DateInfoBean;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import app.core.RefreshLayout;
import app.core.RefreshHeader;
import app.listener.SimpleMultiPurposeListener;
import app.state.RefreshState;
import app.common.core.error.RequestError;
import app.data.net.api.ResultCallback;
import app.util.AppModeHelper;
import app.util.DataCache;
import app.util.DateUtil;
import app.util.StatusBarUtil;
import app.widget.loading.LoadingDialog;
import app.adapter.DiscountAdapter;
import app.adapter.RecommendAdapter;
import app.adapter.HomeMenuAdapter;
import app.net.request.IndexImagesRequest;
import app.net.request.ItemPageRequest;
import app.net.request.UserSignRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements View.OnClickListener
{
    /**
     * Request code for the QR scanner screen, checked in onActivityResult; a permission grant
     * under code 300 also starts the scanner with this code.
     */
    private int scanRequestCode = 5;
    /**
     * Slots of the date strip, from yesterday (tv_day1) to five days ahead (tv_day7), plus the
     * custom slot (tv_day8) that opens CalendarActivity.
     */
    private RadioButton yesterdayRadio;
    private RadioButton todayRadio;
    private RadioButton tomorrowRadio;
    private RadioButton dayAfterTomorrowRadio;
    private RadioButton thirdDayRadio;
    private RadioButton fourthDayRadio;
    private RadioButton fifthDayRadio;
    private RadioButton customDayRadio;

    /**
     * Date returned by SelcectDateActivity under request code 1 and result code 3, copied into the
     * labels below.
     */
    private com.haibin.calendarview.Calendar mCalendarDate;
    private CalendarView mCalendarView;
    private CalendarLayout mCalendarLayout;
    private LinearLayout ly_calender;
    /**
     * Year, month and day labels on the top panel, set to today in initViews and then rewritten by
     * strip taps and picker results.
     */
    private TextView month,day,year;
    /**
     * recommendRecyclerView scrolls horizontally; productRecyclerView is a two-column staggered
     * grid of discount items.
     */
    private RecyclerView recommendRecyclerView, productRecyclerView;

    private ImageView iv_vipcard;

    private RelativeLayout rl_messagelayout;//消息
    private RelativeLayout rl_title;//标题
    private RelativeLayout rl_scanlayout;//扫描
    private RelativeLayout rl_comingsoonlayout;//敬请期待
    private TextView tv_discounts;//优惠
    /**
     * Pull-to-refresh container, assigned in initViews and configured in setupSmartRefreshLayout,
     * so it is null until initViews has run.
     */
    private SmartRefreshLayout smartRefreshLayout;
    private TwoLevelHeader twoLevelHeader;

    //获取折扣进程
    private ItemPageRequest discountsRequest;
    //获取推荐
    private ItemPageRequest recommendRequest;
    //多个Item的列表
    private DiscountAdapter discountAdapter;
    private RecommendAdapter recommendAdapter;
    /**
     * Query shared by the first load, refresh and load-more; only its pageNo entry is rewritten
     * between requests.
     */
    private JSONObject discountsQuery;
    /**
     * One-based discount page number: refresh sets it back to 1, load-more adds 1, and a failed
     * load-more on a page above 1 takes it back down.
     */
    private int pageNum = 1;
    /**
     * Sent as the first argument of every item-page request; nothing in this class assigns it
     * again.
     */
    private String jwttoken = "";


    //获取banner
    private IndexImagesRequest bannerRequest;
    /**
     * Carousel view, assigned in initViews; BannerCallback gives it pages and onHiddenChanged
     * pauses and restarts it.
     */
    private MZBannerView bannerView;

    //首页4个menu
    private ArrayList<HomeMenuBean> list;
    /**
     * Adapter for the four fixed menu entries; its click positions follow the order in which the
     * list is filled in initViews.
     */
    private HomeMenuAdapter menuAdapter;
    private RecyclerView recyclerView;

    private RelativeLayout rl_headerlayout;
    private NestedScrollView scrollView;
    /**
     * Copy of the header panel that updatePanelVisibility shows only when the header layout and
     * the banner have both scrolled out of view; its children hold the date labels and the
     * discounts link.
     */
    private View topPanel;

    private UserSignRequest signRequest;

    private View stickyHeaderLayout;

    /**
     * Index 0 to 6 of the last fixed strip slot tapped, set to 1 (today) in onViewCreated; the
     * custom slot uses it to move the check back before it opens the calendar.
     */
    private int selectedPosition;
    /**
     * Formatters created in init8Day and used in onClick: "dd" gives the zero-padded day, "yyyy"
     * the year, "MM" the zero-padded month and "E" the short weekday name, so init8Day must run
     * before any strip tap.
     */
    private SimpleDateFormat sdf;
    private SimpleDateFormat yearf;
    private SimpleDateFormat mon;
    private SimpleDateFormat week;
    /**
     * Captions above each strip slot, holding weekday names or the fixed words for today and
     * custom.
     */
    private TextView first;
    private TextView second;
    private TextView third;
    private TextView fourth;
    private TextView fifth;
    private TextView sixth;
    private TextView seventh;
    private TextView selfchoose;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is only inflated here; every lookup and listener is set up later in
        // onViewCreated.
        View view =inflater.inflate( R.layout.fragment_framehome, container, false);
        AppModeHelper.init(getActivity());
        AppModeHelper.setMode(getActivity(),false);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 3 comes from SelcectDateActivity; the picked calendar's
        // year, month and day are written into the labels unchanged, so month 3 shows as "3月".
        if(requestCode == 1 && resultCode == 3)
        {
            mCalendarDate = (com.haibin.calendarview.Calendar) data.getSerializableExtra("calender");
            year.setText(""+mCalendarDate.getYear()+"");
            day.setText(mCalendarDate.getDay()+"日");
            month.setText(mCalendarDate.getMonth()+"月");
        }
        else if(requestCode == scanRequestCode)//处理扫描结果
        {
            if (null != data)
            {
                Bundle bundle = data.getExtras();
                if (bundle == null)
                {
                    return;
                }
                // Result type 1 shows the decoded text, type 2 a failure toast. Any other type shows
                // nothing.
                if (bundle.getInt("result_type") == 1)
                {
                    // The decoded text is shown after a fixed prefix, and nothing else is done
                    // with it.
                    String result = "解析结果:" + bundle.getString("result_string");

                    ToastUtils.showShort(result);

                } else if (bundle.getInt("result_type") == 2)
                {
                    ToastUtils.showShort("解析二维码失败");
                }
            }
        }
        else if(requestCode == 666 &&  resultCode == 20)
        {

            mDateInfoBean =(DateInfoBean) data.getSerializableExtra("date");
                if(mDateInfoBean !=null)
                {
                    customDayRadio.setChecked(true);
                    customDayRadio.setText(""+mDateInfoBean.getDate());
                    year.setText(""+mDateInfoBean.getYear()+"");
                    day.setText(mDateInfoBean.getDate()+"日");
                    month.setText(mDateInfoBean.getMonth()+"月");
                }

        }

    }

    /**
     * Last date picked through the custom slot; it is only read within onActivityResult.
     */
    private DateInfoBean mDateInfoBean;
    @Override
    public void onClick(View v)
    {
        // Handles every view this fragment registers itself on, dispatching by view id; ids with
        // no case, such as the card image, do nothing.
        switch (v.getId())
        {
            case R.id.rl_messagelayout:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.rl_scanlayout:

                // A non-empty "user" preferences store counts as being logged in; otherwise the
                // login screen opens, and the menu and banner handlers below use the same check.
                if(SPUtils.getInstance("user").getAll().size()>0)
                {
                    /**
                     * 首先请求权限
                     */
                    int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                    int writeExternal = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    /**
                     * 检测是否有权限，如果没有权限，就需要申请
                     */
                    if (cameraPermission != PackageManager.PERMISSION_GRANTED || writeExternal != PackageManager.PERMISSION_GRANTED)
                    {
                        /**
                         * 申请权限
                         */
                        requestPermissions(new String[] {Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
                    }
                    else
                    {
                        /**
                         * 直接调用，打开扫描界面开扫吧
                         */
                        Intent intent = new Intent(getActivity(), ZxingQrcodeActivity.class);
                        startActivityForResult(intent,scanRequestCode);
                    }
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }



                break;
            case R.id.rl_comingsoonlayout:
                ToastUtils.showShort("暂未开放,敬请期待!");
                break;
            // Starts the date picker under request code 1; the chosen date arrives in
            // onActivityResult.
            case R.id.ly_calender://日历弹出
                startActivityForResult(new Intent(getActivity(), SelcectDateActivity.class),1);
                break;
            case R.id.tv_discounts:
                startActivity(new Intent(getActivity(), DiscountsActivity.class));
                break;

            // The fixed slots map index i (0 to 6) to a day offset of i − 1 from today. For
            // example, tv_day4 sets selectedPosition 3 and shows today + 2, with day and month
            // from the zero-padded "dd" and "MM" formats, so a 7 shows as "07".
            case R.id.tv_day1:
                selectedPosition =0;
                year.setText(""+yearf.format(DateUtil.getDateOffset(Calendar.DATE,-1)));
                day.setText(sdf.format(DateUtil.getDateOffset(Calendar.DATE,-1))+"日");
                month.setText(mon.format(DateUtil.getDateOffset(Calendar.DATE,-1))+"月");
                break;
            case R.id.tv_day2:
                // Index 1 is today (offset 0), the same value onViewCreated gives selectedPosition
                // at start.
                selectedPosition =1;
                year.setText(""+yearf.format(DateUtil.getDateOffset(Calendar.DATE,0)));
                day.setText(sdf.format(DateUtil.getDateOffset(Calendar.DATE,0))+"日");
                month.setText(mon.format(DateUtil.getDateOffset(Calendar.DATE,0))+"月");

                break;
            case R.id.tv_day3:
                selectedPosition =2;
                year.setText(""+yearf.format(DateUtil.getDateOffset(Calendar.DATE,1)));
                day.setText(sdf.format(DateUtil.getDateOffset(Calendar.DATE,1))+"日");
                month.setText(mon.format(DateUtil.getDateOffset(Calendar.DATE,1))+"月");
                break;
            case R.id.tv_day4:
                selectedPosition =3;
                year.setText(""+yearf.format(DateUtil.getDateOffset(Calendar.DATE,2)));
                day.setText(sdf.format(DateUtil.getDateOffset(Calendar.DATE,2))+"日");
                month.setText(mon.format(DateUtil.getDateOffset(Calendar.DATE,2))+"月");
                break;
            case R.id.tv_day5:
                selectedPosition =4;
                year.setText(""+yearf.format(DateUtil.getDateOffset(Calendar.DATE,3)));
                day.setText(sdf.format(DateUtil.getDateOffset(Calendar.DATE,3))+"日");
                month.setText(mon.format(DateUtil.getDateOffset(Calendar.DATE,3))+"月");

                break;
            case R.id.tv_day6:
                selectedPosition =5;
                year.setText(""+yearf.format(DateUtil.getDateOffset(Calendar.DATE,4)));
                day.setText(sdf.format(DateUtil.getDateOffset(Calendar.DATE,4))+"日");
                month.setText(mon.format(DateUtil.getDateOffset(Calendar.DATE,4))+"月");

                break;
            case R.id.tv_day7:
                selectedPosition =6;
                year.setText(""+yearf.format(DateUtil.getDateOffset(Calendar.DATE,5)));
                day.setText(sdf.format(DateUtil.getDateOffset(Calendar.DATE,5))+"日");
                month.setText(mon.format(DateUtil.getDateOffset(Calendar.DATE,5))+"月");

                break;
            // Tapping the custom slot checks the fixed slot stored in selectedPosition again, so
            // that slot keeps the check until CalendarActivity returns a date with result code 20,
            // which checks the custom slot in onActivityResult.
            case R.id.tv_day8://自选时间
                switch (selectedPosition)
                {
                    case 0:
                        yesterdayRadio.setChecked(true);
                        break;
                    case 1:
                        todayRadio.setChecked(true);
                        break;
                    case 2:
                        tomorrowRadio.setChecked(true);
                        break;
                    case 3:
                        dayAfterTomorrowRadio.setChecked(true);
                        break;
                    case 4:
                        thirdDayRadio.setChecked(true);
                        break;
                    case 5:
                        fourthDayRadio.setChecked(true);
                        break;
                    case 6:
                        fifthDayRadio.setChecked(true);
                        break;
                }
                Intent intent = new Intent(getActivity(), CalendarActivity.class);
                startActivityForResult(intent,666);
                break;
        }
    }
    /**
     * Fills the date strip: day-of-month numbers for yesterday through five days ahead, weekday
     * captions around a fixed "today" caption and a "custom" caption, and this fragment as click
     * listener on all eight slots; it also creates the formatters that onClick needs.
     */
    private void init8Day(View view)
    {
        //获取当前日历
        Calendar mCalendar = Calendar.getInstance();
        first = view.findViewById(R.id.week_1);
        second = view.findViewById(R.id.week_2);
        third = view.findViewById(R.id.text2);
        fourth = view.findViewById(R.id.week_4);
        fifth = view.findViewById(R.id.week_5);
        sixth = view.findViewById(R.id.week_6);
        seventh = view.findViewById(R.id.week_7);
        selfchoose = view.findViewById(R.id.week_8);


        //初始化radioButton
        yesterdayRadio = (RadioButton) view.findViewById(R.id.tv_day1);
        todayRadio = (RadioButton) view.findViewById(R.id.tv_day2);
        tomorrowRadio = (RadioButton) view.findViewById(R.id.tv_day3);
        dayAfterTomorrowRadio = (RadioButton) view.findViewById(R.id.tv_day4);
        thirdDayRadio = (RadioButton) view.findViewById(R.id.tv_day5);
        fourthDayRadio = (RadioButton) view.findViewById(R.id.tv_day6);
        fifthDayRadio = (RadioButton) view.findViewById(R.id.tv_day7);
        customDayRadio = (RadioButton) view.findViewById(R.id.tv_day8);



        //今日日期
        todayRadio.setText(String.valueOf(mCalendar.get(Calendar.DATE)));
        sdf = new SimpleDateFormat("dd");
        mon = new SimpleDateFormat("MM");
        yearf = new SimpleDateFormat("yyyy");

        // "E" follows the default locale, so the captions give the short weekday name in the
        // device language.
        week = new SimpleDateFormat("E");

        yesterdayRadio.setText(String.valueOf(sdf.format(DateUtil.getDateOffset(Calendar.DATE,-1))));
        tomorrowRadio.setText(String.valueOf(sdf.format(DateUtil.getDateOffset(Calendar.DATE,+1))));
        dayAfterTomorrowRadio.setText(String.valueOf(sdf.format(DateUtil.getDateOffset(Calendar.DATE,+2))));
        thirdDayRadio.setText(String.valueOf(sdf.format(DateUtil.getDateOffset(Calendar.DATE,+3))));
        fourthDayRadio.setText(String.valueOf(sdf.format(DateUtil.getDateOffset(Calendar.DATE,+4))));
        fifthDayRadio.setText(String.valueOf(sdf.format(DateUtil.getDateOffset(Calendar.DATE,+5))));


        // The weekday captions use the same offsets as the day numbers below them: the first is
        // yesterday and the third is tomorrow.
        first.setText(String.valueOf(week.format(DateUtil.getDateOffset(Calendar.DATE,-1))));
        second.setText("今日");
        third.setText(String.valueOf(week.format(DateUtil.getDateOffset(Calendar.DATE,+1))));
        fourth.setText(String.valueOf(week.format(DateUtil.getDateOffset(Calendar.DATE,+2))));
        fifth.setText(String.valueOf(week.format(DateUtil.getDateOffset(Calendar.DATE,+3))));
        sixth.setText(String.valueOf(week.format(DateUtil.getDateOffset(Calendar.DATE,+4))));
        seventh.setText(String.valueOf(week.format(DateUtil.getDateOffset(Calendar.DATE,+5))));
        selfchoose.setText("自选");

        yesterdayRadio.setOnClickListener(this);
        todayRadio.setOnClickListener(this);
        tomorrowRadio.setOnClickListener(this);
        dayAfterTomorrowRadio.setOnClickListener(this);
        thirdDayRadio.setOnClickListener(this);
        fourthDayRadio.setOnClickListener(this);
        fifthDayRadio.setOnClickListener(this);
        customDayRadio.setOnClickListener(this);
    }
    /**
     * Wires the refresh and load-more handlers, the header fade and the second-floor animation,
     * then starts an automatic refresh and fits the views under the transparent status bar. It
     * needs the fields that initViews assigns and the request objects that onViewCreated creates.
     */
    private void setupSmartRefreshLayout(View view)
    {
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {//刷新
                // A refresh reloads the banner, goes back to page 1, and clears the discount list
                // before the request, so that page 1 is appended onto an empty list rather than
                // after old items.
                bannerRequest.execute();
                pageNum = 1;
                //先清空
                discountAdapter.clearItems();
                try
                {
                    discountsQuery.put("pageNo", pageNum);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                discountsRequest.execute(jwttoken, discountsQuery.toString());
                // The recommendation request on refresh uses pageSize 4 and pageNo 5; the callback
                // replaces the recommendation data rather than appending it.
                JSONObject recommendQuery = new JSONObject();
                try
                {
                    recommendQuery.put("pageSize", 4);
                    recommendQuery.put("pageNo", 5);
                    recommendRequest.execute(jwttoken, recommendQuery.toString());
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // finishRefresh is called right after the requests are started, not from their
                // callbacks.
                refreshLayout.finishRefresh();//结束刷新
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout)
            {//加载
                // Loading more increments the page and reuses the shared query object, so its
                // pageSize setting carries over.
                pageNum = pageNum + 1;
                try
                {
                    discountsQuery.put("pageNo", pageNum);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                discountsRequest.execute(jwttoken, discountsQuery.toString());
                //结束加载
                refreshLayout.finishLoadMore();

            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight)
            {
                //下拉时标题栏渐隐，顶部布局跟随移动
                float fadePercent = Math.min(percent, 1f);
                rl_title.setAlpha(1-fadePercent);
                // The sticky header is offset by the drag distance minus its own height plus the
                // title height, and capped so that it never moves below the layout bottom. For
                // example, with a 300 header, a 100 title and a 50 offset it moves to −150, and in
                // an 1800-high layout it never moves past 1500.
                stickyHeaderLayout.setTranslationY(Math.min(offset - stickyHeaderLayout.getHeight() + rl_title.getHeight(), smartRefreshLayout.getLayout().getHeight() - stickyHeaderLayout.getHeight()));
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState)
            {//状态发生变化
                    // Leaving the two-level state fades the second-floor texture view out over
                    // 1000 ms.
                    if (oldState == RefreshState.TwoLevel)
                    {
                        view.findViewById(R.id.textureView).animate().alpha(0).setDuration(1000);
                    }

            }
        });

        //打开二楼时显示
        twoLevelHeader.setOnTwoLevelListener(refreshLayout ->
        {
            // Opening the second floor fades the same texture view back in over 2000 ms.
            view.findViewById(R.id.textureView).animate().alpha(1).setDuration(2000);
            return false;
        });

        // autoRefresh starts a refresh, which runs the onRefresh handler above.
        smartRefreshLayout.autoRefresh();
        StatusBarUtil.setTransparent(getActivity());
        // The second-floor view is padded for the transparent status bar, while the title and the
        // content panel get a matching top margin.
        StatusBarUtil.fitView(getActivity(), view.findViewById(R.id.home_second_floor));
        StatusBarUtil.fitTopMargin(getActivity(), view.findViewById(R.id.title));
        StatusBarUtil.fitTopMargin(getActivity(), view.findViewById(R.id.contentPanel));

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Starts on today's slot, matching onClick's index 1.
        selectedPosition = 1;
        iv_vipcard = view.findViewById(R.id.iv_card);
        iv_vipcard.setOnClickListener(this);
        // Each request object keeps its callback; the callbacks fill adapters created later in
        // initViews.
        discountsRequest = new ItemPageRequest(new DiscountsCallback());
        recommendRequest = new ItemPageRequest(new RecommendCallback());
        signRequest = new UserSignRequest(new SignInCallback());
        bannerRequest = new IndexImagesRequest(new BannerCallback());
        // The first banner load starts here, before the views are wired; onRefresh loads the
        // banner again.
        bannerRequest.execute();
        /**
         * 初始化布局
         */
        initViews(view);
        init8Day(view);
        /**
         * 初始化SmartRefreshLayout
         */
        setupSmartRefreshLayout(view);
        /**
         * 配置banner
         */
        setBanner();
        try
        {
            //1、请求参数
            discountsQuery = new JSONObject();
            // org.json drops a key that is put with a null value, so this query goes out as
            // {"pageNo":1}.
            discountsQuery.put("pageSize", null);
            discountsQuery.put("pageNo", pageNum);
            //2、网络请求
            discountsRequest.execute(jwttoken, discountsQuery.toString());
            JSONObject recommendQuery = new JSONObject();
            recommendQuery.put("pageSize", null);
            // The recommendation query always asks for pageNo 5; only refresh adds pageSize 4.
            recommendQuery.put("pageNo", 5);
            recommendRequest.execute(jwttoken, recommendQuery.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Discount items and recommendation items both open the business information screen with
        // the clicked id under the "itemId" extra.
        discountAdapter.setListener(new DiscountAdapter.OnDiscountClickListener()
        {
            /**
             * 点击事件
             * @param itemId  商品id
             */
            @Override
            public void onItemClicked(String itemId)
            {
                Intent intent = new Intent(getActivity(), BuinessInformationActivity.class);
                intent.putExtra("itemId", itemId);
                startActivity(intent);
            }
        });
        recommendAdapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener()
        {
            /**
             * 点击事件
             * @param itemId  商品id
             */
            @Override
            public void onItemClick(String itemId)
            {
                Intent intent = new Intent(getActivity(), BuinessInformationActivity.class);
                intent.putExtra("itemId", itemId);
                startActivity(intent);
            }
        });

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        /**
         * 权限申请成功
         */
        if (requestCode == 300 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            Intent intent = new Intent(getActivity(), ZxingQrcodeActivity.class);
            startActivityForResult(intent,scanRequestCode);
        }
    }
    /**
     * Centres the carousel dots and gives them separate drawables for the current page and the
     * other pages.
     */
    private void setBanner()
    {
        bannerView.setIndicatorVisible(true);
        bannerView.setIndicatorAlign(MZBannerView.IndicatorAlign.CENTER) ;
        bannerView.setIndicatorRes(R.mipmap.banner_indicator_unsel,R.mipmap.banner_indicator_sel);
    }
    /**
     * Looks up the header, panel, list and calendar views, sets the date labels to today, and
     * builds the menu grid, the recommendation strip and the discount grid with their adapters. It
     * also registers click and scroll listeners, so every field used by the refresh setup and the
     * callbacks is assigned here.
     */
    private void initViews(View view)
    {
        rl_title =  view.findViewById(R.id.title);
        rl_scanlayout = view.findViewById(R.id.rl_scanlayout);
        rl_comingsoonlayout = view.findViewById(R.id.rl_comingsoonlayout);
        rl_comingsoonlayout.setOnClickListener(this);
        rl_messagelayout = view.findViewById(R.id.rl_messagelayout);
        stickyHeaderLayout = view.findViewById(R.id.header);
        twoLevelHeader = view.findViewById(R.id.twoLevelHeader);
        TextView back = view.findViewById(R.id.tv_back);
        scrollView = view.findViewById(R.id.scrollView);
        rl_headerlayout = view.findViewById(R.id.rl_headerlayout);


        /**
         * 顶部面板
         */
        topPanel = view.findViewById(R.id.topPanel);

        tv_discounts = topPanel.findViewById(R.id.tv_discounts);
        ly_calender = topPanel.findViewById(R.id.ly_calender);
        // This lambda is replaced when setOnClickListener(this) is called again further down; both
        // paths open DiscountsActivity.
        tv_discounts.setOnClickListener(v -> startActivity(new Intent(getActivity(), DiscountsActivity.class)));


        month = topPanel.findViewById(R.id.month);

        day =  topPanel.findViewById(R.id.day);
        year =  topPanel.findViewById(R.id.year);
        rl_headerlayout = view.findViewById(R.id.rl_headerlayout);
        // Each scroll step re-evaluates whether the floating top panel should show.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener()
        {

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
            {
                updatePanelVisibility();
            }
        });
        rl_messagelayout.setOnClickListener(this);
        ly_calender.setOnClickListener(this);
        tv_discounts.setOnClickListener(this);
        rl_scanlayout.setOnClickListener(this);
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        String yearst = ""+ca.get(Calendar.YEAR);
        String monthst = ""+(ca.get(Calendar.MONTH)+1);
        String dayst = ""+ca.get(Calendar.DAY_OF_MONTH);
        year.setText(yearst);
        month.setText(monthst+"月");//月份计算从0开始
        day.setText(dayst+"日");
        // Drag ratios for the two-level header: 0.5 for refresh and 1.8 for the second floor.
        twoLevelHeader.setRefreshRage(0.5f);
        twoLevelHeader.setFloorRage(1.8f);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);//下拉刷新组件
        bannerView = view.findViewById(R.id.bannerView);//轮播图

        //首页4个menu
        recyclerView = view.findViewById(R.id.recycler_view);
        // Four columns, so the four menu entries fill one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        list = new ArrayList<>();
        list.add(new HomeMenuBean(R.mipmap.menu_earn, "赚K币"));
        list.add(new HomeMenuBean(R.mipmap.menu_card, "卡片"));
        list.add(new HomeMenuBean(R.mipmap.menu_wallet, "钱包"));
        list.add(new HomeMenuBean(R.mipmap.menu_sign, "签到"));
        menuAdapter = new HomeMenuAdapter(getActivity());
        recyclerView.setAdapter(menuAdapter);
        menuAdapter.replaceItems(list);
        //item点击监听
        menuAdapter.setListener(new HomeMenuAdapter.OnMenuClickListener()
        {
            @Override
            public void onItemClicked(int position)
            {

                // Positions follow the order the menu list was filled in: 0 is earn, 1 is card, 2
                // is wallet and 3 is sign-in. Each entry first checks the login store.
                if (position == 2)
                {

                    if(SPUtils.getInstance("user").getAll().size()>0)
                    {
                        startActivity(new Intent(getActivity(), WalletActivity.class));
                    }else{
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
                else if(position == 0)
                {
                    if(SPUtils.getInstance("user").getAll().size()>0)
                    {
                        startActivity(new Intent(getActivity(), MakeMoneyActivity.class));
                    }else{
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
                else if(position == 3)
                {
                    //这里写签到的请求
                    if(SPUtils.getInstance("user").getAll().size()>0)
                    {
                        // The sign-in body holds today's date as yyyy-MM-dd and the stored userId,
                        // with every other field null; Gson leaves out null fields by default.
                        TrUserSign bean = new TrUserSign(null,DateUtil.format("yyyy-MM-dd", TimeUtils.getNowMills()),SPUtils.getInstance("user").getString("userId"),null,null,null);
                        Gson gson = new Gson();
                        String str = gson.toJson(bean);
                        String logMsg = "签到请求"+str;
                        // The loading dialog opened here is closed in both branches of
                        // SignInCallback.onSuccess and in its onFailure.
                        LoadingDialog.show(getActivity(),LoadingDialog.LoadingStyle.IosType,
                                "正在加载...", false,new DialogCancelListener(HomeFragment.this));
                        signRequest.execute(str);
                    }else
                    {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }

                }
                else if(position == 1)
                {
                    if(SPUtils.getInstance("user").getAll().size()>0)
                    {
                        startActivity(new Intent(getActivity(), MyCardActivity.class));
                    }else{
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
            }
        });


        recommendRecyclerView = view.findViewById(R.id.recommend_recyclerview);
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recommendAdapter = new RecommendAdapter(getActivity());
        recommendRecyclerView.setAdapter(recommendAdapter);



        mCalendarView = view.findViewById(R.id.calendarView);
        mCalendarLayout = view.findViewById(R.id.calendarlayout);


        productRecyclerView = view.findViewById(R.id.product_recyclerview);
        /**
         * 初始设置layoutManager
         */
        productRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        // Discount pages are appended to this adapter by DiscountsCallback and cleared by
        // onRefresh.
        discountAdapter = new DiscountAdapter(getActivity());//多个Item的列表
        productRecyclerView.setAdapter(discountAdapter);
    }
    /**
     * The carousel pauses while the fragment is hidden and restarts when it is shown; the null
     * checks cover a call made before initViews has assigned bannerView.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
     {
         super.onHiddenChanged(hidden);
         if (hidden)
         {
             //隐藏时执行
             if(bannerView!=null)
             {
                 bannerView.pause();
             }
         } else {
             //显示时执行
             if(bannerView!=null)
             {
                 bannerView.start();
             }
         }
     }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * 更新panel的显示
     */
    private void updatePanelVisibility()
    {
        // 通过WindowManager获取
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        int height = size.y;
        Rect rect = new Rect(0,0,width,height);

        int[] location = new int[2];
        int[] bannerLocation = new int[2];

        rl_headerlayout.getLocationInWindow(location);
        bannerView.getLocationInWindow(bannerLocation);

        boolean head = rl_headerlayout.getLocalVisibleRect(rect);
        boolean foot = bannerView.getLocalVisibleRect(rect);

        if(head)
        {
            topPanel.setVisibility(View.GONE);
        }
        else
        {
            topPanel.setVisibility(View.VISIBLE);
        }
        if(foot)
        {
            topPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 签到请求回调函数
     */
    private class SignInCallback implements ResultCallback<Result<String>>
    {

        @Override
        public void onSuccess(Result<String> result)
        {
              if(result.getResult()!= null)
              {
                  String logMsg = "签到请求结果!="+result.getResult();
                  LoadingDialog.dismiss();
                  String msg = result.getResultMessage();
                  ToastUtils.showShort(msg);
              }else
              {
                  LoadingDialog.dismiss();
                  String msg = result.getResultMessage();
                  ToastUtils.showShort(msg);

              }

        }

        @Override
        public void onFailure(RequestError error)
        {
            // A transport failure closes the same dialog and shows a generic connection error.
            LoadingDialog.dismiss();
            ToastUtils.showShort("连接服务器失败!");
        }
    }

    //轮播图
    private class BannerCallback implements ResultCallback<Result<List<BannerBean>>>
    {
        /**
         * A result with no data leaves the current pages; otherwise the pages are replaced, each
         * page is built by a new BannerHolder, and autoplay starts.
         */
        @Override
        public void onSuccess(Result<List<BannerBean>> result)
        {
            if(result.getResult()!=null)
            {
                bannerView.setPages(result.getResult(),()->new BannerHolder());
                bannerView.start();//设置数据，开始轮播
            }
        }

        @Override
        public void onFailure(RequestError error)
        {

        }
    }

    //折扣列表
    private class DiscountsCallback implements ResultCallback<Result<DiscountListBean>>
    {

        @Override
        public void onSuccess(Result<DiscountListBean> result)
        {
            if (result.getResult() != null)
            {
                // Each successful page is appended, and the cache is overwritten with this page
                // alone, so after pages 1 to 3 it holds page 3.
                discountAdapter.appendItems(result.getResult().getItemList());
                //2、数据缓存
                String jsonStr = new Gson().toJson(result.getResult());
                DataCache.putString(DetectiveCardApplication.getInstance(), "", "DiscountsData");
                DataCache.putString(DetectiveCardApplication.getInstance(), jsonStr, "DiscountsData");
            }
        }

        @Override
        public void onFailure(RequestError error)
        {
            // A failed load-more keeps what is listed and asks for the same page next time; the
            // cache below only fills the list after a failed first page.
            if (pageNum > 1)
            {
                pageNum--;
                ToastUtils.showShort("连接服务器失败!");
                return;
            }
            /**
             * 1、数据取缓存
             */
            String discountsData = DataCache.getString(DetectiveCardApplication.getInstance(), "DiscountsData");
            if (discountsData.equals(""))
            {//若缓存为空，则原样返回
                return;
            }
            Gson gson = new Gson();
            DiscountListBean discountListBean = gson.fromJson(discountsData, new TypeToken<DiscountListBean>()
            {
            }.getType());
            if (discountListBean.getItemList().size() == 0)
            {
                return;
            }
            // Cached items are appended to the empty list the failed first page left.
            discountAdapter.appendItems(discountListBean.getItemList());

        }
    }

    //推荐列表
    private class RecommendCallback implements ResultCallback<Result<DiscountListBean>>
    {

        @Override
        public void onSuccess(Result<DiscountListBean> result)
        {
            if (result.getResult() != null)
            {
                // Four fixed icons are passed with the items on every update, from the server or
                // from the cache.
                ArrayList<HomeMenuBean> list = new ArrayList<>();
                list.add(new HomeMenuBean(R.mipmap.rec_icon_1, "1"));
                list.add(new HomeMenuBean(R.mipmap.rec_icon_2, "2"));
                list.add(new HomeMenuBean(R.mipmap.rec_icon_3, "3"));
                list.add(new HomeMenuBean(R.mipmap.rec_icon_4, "4"));
                recommendAdapter.setData(result.getResult().getItemList(), list);
                Gson gson = new Gson();
                String jsonStr = gson.toJson(result.getResult());
                // The whole result is cached under "recommendData", replacing the previous entry,
                // for use by onFailure.
                DataCache.putString(DetectiveCardApplication.getInstance(), "", "recommendData");
                DataCache.putString(DetectiveCardApplication.getInstance(), jsonStr, "recommendData");
            }
        }

        @Override
        public void onFailure(RequestError error)
        {
            /**
             * 1、数据取缓存
             */
            String recommendData = DataCache.getString(DetectiveCardApplication.getInstance(), "recommendData");
            if (recommendData.equals(""))
            {//若缓存为空，则原样返回
                return;
            }
            Gson gson = new Gson();
            DiscountListBean discountListBean = gson.fromJson(recommendData, new TypeToken<DiscountListBean>()
            {
            }.getType());
            if (discountListBean.getItemList().size() == 0)
            {
                return;
            }
            ArrayList<HomeMenuBean> list = new ArrayList<>();
            list.add(new HomeMenuBean(R.mipmap.rec_icon_1, "1"));
            list.add(new HomeMenuBean(R.mipmap.rec_icon_2, "2"));
            list.add(new HomeMenuBean(R.mipmap.rec_icon_3, "3"));
            list.add(new HomeMenuBean(R.mipmap.rec_icon_4, "4"));
            recommendAdapter.setData(discountListBean.getItemList(), list);
        }
    }

    /**
     * One holder per carousel page: createView inflates the card layout and keeps its image view,
     * and onBind then fills that view, so createView must run first.
     */
    class BannerHolder implements MZViewHolder<BannerBean>
    {
        private SimpleDraweeView imageView;

        @Override
        public View createView(Context context)
        {
            View view = View.inflate(getContext(), R.layout.user_card_view, null);
            imageView = view.findViewById(R.id.image);
            TextView tv = view.findViewById(R.id.message);
            return view;


        }

        @Override
        public void onBind(Context context, int position, BannerBean data)
        {
            // Fresco loads the banner image from its URL, and each bind sets a new click handler
            // for that page's data.
            imageView.setImageURI(data.getImageUrl());
            imageView.setOnClickListener((v)->{
                // Only an exact empty link falls through to the invite screen, which needs a
                // login; any other value, null included, opens WebH5Activity with the link under
                // "url".
                if(!"".equals(data.getImageWebUrl()))
                {
                    Intent intent = new Intent(getActivity(), WebH5Activity.class);
                    intent.putExtra("url",data.getImageWebUrl());
                    startActivity(intent);
                }else
                {

                    if(SPUtils.getInstance("user").getAll().size()>0)
                    {
                        Intent intent1 = new Intent(getActivity(), InviteFriendActivity.class);
                        startActivity(intent1);
                    }else
                    {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }


            });
        }


    }
}
