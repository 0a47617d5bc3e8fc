/*
 * Robolectric tests that drive the app's screens end to end through their views, with a local test
 * server started once for the whole class. The home and discounts tests click and drag through
 * lists until server pages arrive. The web page tests call the WebView's chrome client and
 * JavaScript bridge directly and answer the dialogs these raise. The scan and calendar tests read
 * back the result intents of their screens. The day grid test drives the day adapter directly.
 * Shared helpers find day cells, simulate swipes, read list item names and answer confirm dialogs,
 * and each helper idles the main looper so posted work has run before assertions.
 */
package com.bravavan.card_detective;

import static com.bravavan.card_detective.TestServer.toast;
import static com.bravavan.card_detective.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.bravavan.card_detective.activity.BuinessInformationActivity;
import com.bravavan.card_detective.activity.CalendarActivity;
import com.bravavan.card_detective.activity.DiscountsActivity;
import com.bravavan.card_detective.activity.HomeActivity;
import com.bravavan.card_detective.activity.MapDisActivity;
import com.bravavan.card_detective.activity.SelcectDateActivity;
import com.bravavan.card_detective.activity.WebH5Activity;
import com.bravavan.card_detective.activity.ZxingQrcodeActivity;
import com.bravavan.card_detective.view.calendar.DateInfoBean;
import com.bravavan.card_detective.view.calendar.SlidingCalendarView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import calendar.adapter.DayAdapter;
import calendar.adapter.ViewPageAdapter;
import calendar.model.DayInfo;

/**
 * Native graphics mode lets the QR test draw real pixels into a bitmap and compress it to a PNG
 * that the scan screen can decode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreensTest {

    /**
     * Runs once before any test, so every test shares the one server that this restart brings up.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.restart();
    }

    /** The cell of a day grid whose label (hint) is the given one. */
    static View cell(RecyclerView grid, String label) {
        // Only children currently attached to the grid are searched, so a day that is not laid out
        // is not found and ends in the AssertionError.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // Matching is on the hint of the day text view, not its visible text, and the
            // clickable container of the cell is returned.
            if (label.equals(((TextView) child.findViewById(R.id.day_item_t1)).getHint().toString())) {
                return child.findViewById(R.id.day_item_l1);
            }
        }
        throw new AssertionError(label);
    }

    /**
     * Swipes vertically at x = 100 with a down event, five evenly spaced moves 10 ms apart and an
     * up event at 60 ms; from 400 to 100 the moves pass 340, 280, 220, 160 and 100.
     */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
        // Idling runs anything the refresh layout posted in response, before the caller starts
        // waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String nameAt(RecyclerView list, int position) {
        // The holder must be bound at that position, or findViewHolderForAdapterPosition gives
        // null and this throws.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_name)).getText().toString();
    }

    @Test
    public void homeDiscountsPageOnRefreshAndShowTheCacheWhenTheServerFails() {
        // Both preferences are written before the activity is built, so its setup already sees
        // them.
        SPUtils.getInstance().put("firstapp", false);
        SPUtils.getInstance().put("agree", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.product_recyclerview);
        View refresh = home.findViewById(R.id.smartRefreshLayout);
        NestedScrollView content = home.findViewById(R.id.scrollView);
        // The first page holds 10 items, so a count of 20 after one load-more means position 10 is
        // the first item of the second page.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The oversized offset scrolls the content as far down as it goes, so the upward drag
        // below reaches the load-more end of the list.
        content.scrollTo(0, 100000);
        drag(refresh, 400, 100);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("永辉超市 满200减50", nameAt(list, 10));

        content.scrollTo(0, 0);
        // A downward drag from the top refreshes, and the list drops back to the first page of 10.
        drag(refresh, 100, 400);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // Starting and then stopping an AppServer on 8099 leaves that port closed, and the
        // assertions that follow expect every load to fail until the restart.
        AppServer.start(8099).stop();
        try {
            content.scrollTo(0, 100000);
            drag(refresh, 400, 100); // a failed load-more keeps the list and says so
            waitFor(() -> "连接服务器失败!".equals(toast()));
            assertEquals(10, list.getAdapter().getItemCount());
            content.scrollTo(0, 0);
            drag(refresh, 100, 400); // a failed refresh shows the cached first page
            waitFor(() -> list.getAdapter().getItemCount() == 10);
            // The cached first page must still show the item that was first on the first page.
            assertEquals("星巴克 满50减20", nameAt(list, 0));
        } finally {
            // The restart sits in finally, so the server comes back even when an assertion inside
            // fails and later tests still have it.
            TestServer.restart();
        }
        content.scrollTo(0, 100000);
        drag(refresh, 400, 100); // the page that failed comes next
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("永辉超市 满200减50", nameAt(list, 10));
        // Clicking the item at position 10 must open the business information screen with that
        // item's id.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        Intent item = shadowOf(home).getNextStartedActivity();
        assertEquals(BuinessInformationActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("2011", item.getStringExtra("itemId"));
    }

    @Test
    public void discountsListOpensAnItemAndTheDateDialogConfirmKeepsTheScreen() {
        DiscountsActivity discounts = Robolectric.buildActivity(DiscountsActivity.class).setup().get();
        RecyclerView list = discounts.findViewById(R.id.rv_discounts);
        // The discounts list loads 16 items, and the second wait lets position 0 be bound before
        // it is clicked.
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(discounts).getNextStartedActivity();
        assertEquals(BuinessInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2001", next.getStringExtra("itemId"));

        discounts.findViewById(R.id.tv_date).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the date dialog must close it while the discounts screen stays open.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(discounts.isFinishing());
    }

    @Test
    public void offerPageLoadsTheItemSharesItAndItsBridgeOpensTheMap() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuinessInformationActivity.class)
                .putExtra("itemId", "2001");
        BuinessInformationActivity page = Robolectric.buildActivity(BuinessInformationActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // The page URL carries the itemId taken from the starting intent.
        assertEquals("https://h5.shopinfo.example:8070/H5/H5.html?itemId=2001", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.image_more).performClick();
        // The more button shows a popup whose content is a ListView, and clicking its first row
        // shares the page.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        // The started intent wraps the real share intent in EXTRA_INTENT, so the ACTION_SEND
        // intent is read out of that extra.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://h5.shopinfo.example:8070/H5/H5.html?itemId=2001"));

        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        // getMethod returns only public methods, and setAccessible lets invoke go through even if
        // the bridge class is not accessible from this package.
        Method dataToAndroid = bridge.getClass().getMethod("dataToAndroid", String.class);
        dataToAndroid.setAccessible(true);
        dataToAndroid.invoke(bridge, "星巴克");
        // Idling runs any work the bridge posted to the main looper before the started map
        // activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(MapDisActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("星巴克", map.getStringExtra("name"));

        List<String> answers = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://h5.shopinfo.example:8070",
                (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
        // No answer is given while the prompt dialog is showing, only once its positive button is
        // clicked.
        assertTrue(answers.isEmpty());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Allowing sends the asked origin back with allow true and retain false.
        assertEquals(Arrays.asList("https://h5.shopinfo.example:8070 true false"), answers);
    }

    @Test
    public void scanDecodesAQrImageFromTheAlbumAndReturnsItsText() throws Exception {
        // The 240 by 240 matrix is copied pixel by pixel into a bitmap, black for set modules and
        // white elsewhere, then saved as a PNG in the cache directory.
        BitMatrix matrix = new QRCodeWriter().encode("https://card.example/offer/2001", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap image = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ZxingQrcodeActivity scan = Robolectric.buildActivity(ZxingQrcodeActivity.class).setup().get();
        scan.findViewById(R.id.btn_scan_pic).performClick();
        // The picture button must start an ACTION_GET_CONTENT picker for a result.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The PNG's file Uri is handed back as the picked image, the same way an album pick
        // returns it.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // Decoding finishes the scan screen and returns result_type 1 with the encoded text.
        assertTrue(scan.isFinishing());
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals(1, result.getIntExtra("result_type", 0));
        assertEquals("https://card.example/offer/2001", result.getStringExtra("result_string"));
    }

    @Test
    public void customRangeComesBackFromTheCalendarScreen() {
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // Idling lets the calendar build its month pages before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        SlidingCalendarView calendarView = screen.findViewById(R.id.calendarView);
        // The second child of the calendar view is its ViewPager, and its first page is expected
        // to show the current month, so labels are built from today's month.
        ViewPager pager = (ViewPager) calendarView.getChildAt(1);
        RecyclerView grid = (RecyclerView) ((ViewPageAdapter) pager.getAdapter()).pages.get(0);
        Calendar today = Calendar.getInstance();
        int month = today.get(Calendar.MONTH) + 1;
        // The end day is clicked before the start day, yet the range still comes back ascending as
        // 10, 11 and 12, with 12 kept as the end.
        cell(grid, month + "月12").performClick();
        cell(grid, month + "月10").performClick();
        assertEquals(Arrays.asList(month + "月10", month + "月11", month + "月12"),
                ((DayAdapter) grid.getAdapter()).getSelectedDates());
        assertEquals(12, calendarView.getEndBean().getDate());

        screen.findViewById(R.id.confirmButton).performClick();
        // Confirming returns result code 20 with the start day of the range in the date extra.
        assertEquals(20, shadowOf(screen).getResultCode());
        DateInfoBean start = (DateInfoBean) shadowOf(screen).getResultIntent().getSerializableExtra("date");
        assertEquals(today.get(Calendar.YEAR), start.getYear());
        assertEquals(month, start.getMonth());
        assertEquals(10, start.getDate());
    }

    @Test
    public void topCalendarReturnsTheDayPickedInTheNextMonth() {
        SelcectDateActivity screen = Robolectric.buildActivity(SelcectDateActivity.class).setup().get();
        // One step to the next month with no day clicked, then confirm, must return a day in that
        // month with result code 3.
        screen.findViewById(R.id.img_next).performClick();
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals(3, shadowOf(screen).getResultCode());
        com.haibin.calendarview.Calendar day =
                (com.haibin.calendarview.Calendar) shadowOf(screen).getResultIntent().getSerializableExtra("calender");
        Calendar next = Calendar.getInstance();
        // The expected month is found from the first day of this month, so the month step does not
        // depend on today's day of month.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        assertEquals(next.get(Calendar.YEAR), day.getYear());
        assertEquals(next.get(Calendar.MONTH) + 1, day.getMonth());
        // The header label must show the returned day's year and month.
        assertEquals(day.getYear() + "年" + day.getMonth() + "月",
                ((TextView) screen.findViewById(R.id.txt_label_date)).getText().toString());
    }

    @Test
    public void dayGridTogglesOnlyDaysAndADragFillsTheSixthRow() {
        // A plain activity hosts a standalone seven-column grid so the adapter can be driven
        // directly.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> labels = new ArrayList<>(Arrays.asList("日", "一", "二", "三", "四", "五", "六"));
        for (int i = 0; i < 6; i++) labels.add("");
        // The labels are seven weekday headers, six blanks and then 31 days, which puts "3月1" at
        // position 13 and "3月31" at 43.
        for (int d = 1; d <= 31; d++) labels.add("3月" + d);
        List<DayInfo> infos = new ArrayList<>();
        // Each label gets its own day info, keeping both lists the same length.
        for (String ignored : labels) infos.add(new DayInfo(""));
        List<String> heard = new ArrayList<>();
        DayAdapter toggle = new DayAdapter(labels, infos, 2, 0, new ArrayList<>());
        toggle.setListener(heard::add);
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new GridLayoutManager(host, 7));
        grid.setAdapter(toggle);
        host.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.day_item_l1).performClick();
        // Position 0 is a weekday header and position 8 a blank, so these clicks must not reach
        // the listener, while the click on "3月1" does.
        grid.getChildAt(8).findViewById(R.id.day_item_l1).performClick();
        cell(grid, "3月1").performClick();
        assertEquals(Arrays.asList("3月1"), heard);

        DayAdapter range = new DayAdapter(labels, infos, 3, 0, new ArrayList<>());
        grid.setAdapter(range);
        shadowOf(Looper.getMainLooper()).idle();
        // The range anchor is set at position 40, "3月28", instead of being clicked.
        range.firstDayPos = 40;
        range.extendRangeTo(43);
        // Rows of seven cover positions 35 to 41 in the sixth row, so extending from 40 to 43
        // selects only 40 and 41, "3月28" and "3月29", and not the cells of the next row.
        assertEquals(Arrays.asList("3月28", "3月29"), range.getSelectedDates());
    }

    /** Answers a page's confirm() in the web page's dialog, by its button or (no id) a touch outside it. */
    static boolean confirm(WebH5Activity web, int button) {
        // The result's receiver does nothing, so the answer is read back through getResult after
        // the dialog has been answered.
        JsResult result = new JsResult(r -> { });
        shadowOf(web.webView).getWebChromeClient().onJsConfirm(web.webView, web.url, "确定?", result);
        // Button 0 cancels the dialog, and any other value clicks the view with that id.
        if (button == 0) web.confirmDialog.cancel();
        else web.confirmDialog.findViewById(button).performClick();
        // Idling lets the dialog's handlers run and set the result before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result.getResult();
    }

    @Test
    public void webPageStaysOpenOnAVolumeKeyAndAsksBeforeConfirmingOrLocating() {
        WebH5Activity web = Robolectric.buildActivity(WebH5Activity.class).setup().get();
        // A volume key press must not finish the web screen.
        web.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(web.isFinishing());

        // The confirm button answers true and cancelling answers false.
        assertTrue(confirm(web, R.id.confirm_text));
        assertFalse(confirm(web, 0));

        List<String> answers = new ArrayList<>();
        // Here the location prompt is a platform AlertDialog, found through ShadowAlertDialog, and
        // allowing sends back the origin with allow true and retain false.
        shadowOf(web.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://h5.example:8070",
                (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
        assertTrue(answers.isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("http://h5.example:8070 true false"), answers);
    }
}
