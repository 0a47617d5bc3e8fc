/*
 * Drives the card, wallet and withdrawal screens under Robolectric against a local test server,
 * and checks both what the screens show and what the server recorded. Each test logs in as one of
 * two seeded accounts and opens activities directly. It passes the intent or result one screen
 * produces on to the next, and polls with waitFor until asynchronous loads settle. The server is
 * restarted once for the whole class, while both preference stores are cleared before every test.
 * Server-side changes such as a bound card or a spent growth value therefore carry into later
 * tests unless a test restarts the server itself. The call and post helpers reach the server
 * directly, to set up state or read back what the UI does not show.
 */
package com.bravavan.card_detective;

import static com.bravavan.card_detective.TestServer.logIn;
import static com.bravavan.card_detective.TestServer.toast;
import static com.bravavan.card_detective.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bravavan.card_detective.activity.AddCardActivity;
import com.bravavan.card_detective.activity.ChoseBankActivity;
import com.bravavan.card_detective.activity.ChoseCardActivity;
import com.bravavan.card_detective.activity.DepositActivity;
import com.bravavan.card_detective.activity.DepositProgressActivity;
import com.bravavan.card_detective.activity.DepositRecordActivity;
import com.bravavan.card_detective.activity.MyCardActivity;
import com.bravavan.card_detective.activity.RealNameActivity;
import com.bravavan.card_detective.activity.WalletActivity;
import com.bravavan.card_detective.activity.WithDrawActivity;
import com.bravavan.card_detective.bean.BankBean;
import com.ganxin.library.LoadDataLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs on Robolectric's simulated Android, so activities, dialogs, toasts and shadows of started
 * intents can be driven and inspected without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    /** Growth value 250000, no card, no WeChat, no real name. */
    static final String[] FIRST = {"13800138000", "123456"};
    /** Growth value 0, one 招商银行 card. */
    static final String[] SECOND = {"13900139000", "654321"};

    /**
     * One restart per class gives these tests the seeded data; a test that needs the seed fresh
     * again, as the my-cards test does, restarts the server itself.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.restart();
    }

    /**
     * Empties the default store and the "user" store, so no token or userId from an earlier test
     * leaks in; logIn fills the user store again, which is where the tests read the token from.
     */
    @Before
    public void clearPrefs() {
        SPUtils.getInstance().clear();
        SPUtils.getInstance("user").clear();
    }

    /**
     * Posts a prepared body to the given path on the test server and parses the reply as a JSON
     * object. The try-with-resources closes the response once its body has been read. I/O errors
     * propagate and fail the calling test.
     */
    static JsonObject call(String path, RequestBody body) throws IOException {
        Request request = new Request.Builder().url("https://api.appserver.example:8099/" + path).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /**
     * Builds a form from alternating name/value arguments, so post(p, "token", t) sends one field
     * token=t. Fields must come in pairs: with an odd count the last name has no value and
     * fields[i + 1] throws ArrayIndexOutOfBoundsException.
     */
    static JsonObject post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        return call(path, form.build());
    }

    /**
     * Runs the activity through its full startup with the given intent before returning it. The
     * intent can therefore be one captured from the screen that launched it, as the chooser steps
     * do.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The view under id must exist and be a TextView, or the cast or the call on null fails.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * findViewsWithText collects every view under root whose text contains label, ignoring case,
     * and the first match is clicked. If nothing matches, get(0) throws IndexOutOfBoundsException.
     */
    static void clickText(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void addingACardGoesThroughBankAndCardChoosersAndTheServerRecordsIt() throws Exception {
        // The token is read right after login because the final server check needs it.
        logIn(FIRST[0], FIRST[1]);
        String token = SPUtils.getInstance("user").getString("token");
        AddCardActivity add = open(AddCardActivity.class, new Intent());
        add.findViewById(R.id.et_bankname).performClick();
        // Clicking the bank field starts the bank chooser for a result; the intent is kept so the
        // chooser can be opened with it and its result delivered back.
        Intent toBanks = shadowOf(add).getNextStartedActivity();
        ChoseBankActivity banks = open(ChoseBankActivity.class, toBanks);
        RecyclerView bankList = banks.findViewById(R.id.recyclerView);
        // The bank list fills asynchronously; the wait ends once all six banks the test expects
        // are in the adapter.
        waitFor(() -> bankList.getAdapter().getItemCount() == 6);
        // the title bar keeps its 48dp below the status bar's padding
        View bar = banks.findViewById(R.id.title);
        // With density 3.0 and a top padding of 72px, the expected height is 72 + round(48 * 3.0)
        // = 216px.
        assertEquals(bar.getPaddingTop() + Math.round(48 * banks.getResources().getDisplayMetrics().density), bar.getLayoutParams().height);
        ((EditText) banks.findViewById(R.id.searchInput)).setText("招商");
        // Waits on both the adapter count and the child count, because the RecyclerView lays out
        // its rows after the adapter's data changes.
        waitFor(() -> bankList.getAdapter().getItemCount() == 1 && bankList.getChildCount() == 1);
        bankList.getChildAt(0).performClick();
        // Clicking the bank sets the chooser's result. Because each activity is driven on its own,
        // receiveResult hands that result to AddCardActivity by hand.
        shadowOf(add).receiveResult(toBanks, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("招商银行", text(add, R.id.et_bankname));

        EditText number = add.findViewById(R.id.et_cardnumber);
        number.setText("6225123");
        add.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "请输入正确的银行卡号".equals(toast()));
        // The short number is refused with a toast and must start no screen.
        assertNull(shadowOf(add).getNextStartedActivity());
        number.setText("6225880199998888");
        add.findViewById(R.id.btn_next).performClick();

        // The valid number makes AddCardActivity start the card chooser, which is opened with that
        // same intent.
        ChoseCardActivity cards = open(ChoseCardActivity.class, shadowOf(add).getNextStartedActivity());
        RecyclerView cardList = cards.findViewById(R.id.recyclerView);
        // Two card products are expected for the chosen bank before any filter is applied.
        waitFor(() -> cardList.getChildCount() == 2);
        cards.findViewById(R.id.levelFilterLayout).performClick();
        assertEquals(View.VISIBLE, cards.findViewById(R.id.maskView).getVisibility());
        ((EditText) cards.findViewById(R.id.searchInput)).setText("白金");
        // The search narrows the list to one card. Its bind button raises a confirmation dialog,
        // and committing it binds the card, finishes the chooser and starts the wallet.
        waitFor(() -> cardList.getAdapter().getItemCount() == 1 && cardList.getChildCount() == 1);
        cardList.getChildAt(0).findViewById(R.id.addcard_btn_bind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_commit).performClick();
        waitFor(cards::isFinishing);
        assertEquals(WalletActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());

        // Reads the user's card list back from the server: the first entry must carry the number
        // entered and the chosen product's full name.
        JsonObject bound = post("userSign/getUseCreCarList", "token", token).getAsJsonObject("result")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("6225880199998888", bound.get("cardnumber").getAsString());
        assertEquals("招商银行经典白金卡", bound.get("name").getAsString());
    }

    @Test
    public void theWalletShowsTheGrowthValueAndCardsAndDeletesACardAfterConfirming() {
        // SECOND holds one card and a growth value of 0.
        logIn(SECOND[0], SECOND[1]);
        WalletActivity wallet = open(WalletActivity.class, new Intent());
        RecyclerView list = wallet.findViewById(R.id.wallet_card_list);
        // Waits for both the card row and the balance text, since they can arrive at different
        // times.
        waitFor(() -> list.getChildCount() == 1 && !text(wallet, R.id.wallet_account_balance).isEmpty());
        assertEquals("0.00", text(wallet, R.id.wallet_account_balance));
        assertEquals("共1张", text(wallet, R.id.wallet_all_card));
        // The row shows only the first four and last four digits: 6225880112345678 is shown as
        // 6225********5678.
        assertEquals("6225********5678", ((TextView) list.getChildAt(0).findViewById(R.id.cardcover_tv_card_number)).getText().toString());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, list.getChildAt(0).getLayoutParams().width);

        // Each click flips the toggle's label: the first click gives 展开 and the second gives 收起
        // again.
        wallet.findViewById(R.id.wallet_expand).performClick();
        assertEquals("展开", text(wallet, R.id.wallet_expand));
        wallet.findViewById(R.id.wallet_expand).performClick();
        assertEquals("收起", text(wallet, R.id.wallet_expand));

        assertTrue(list.getChildAt(0).performLongClick()); // consumed: no click follows
        // The long press raises a confirmation that names the bank and the full card number.
        // Confirming it removes the card from the adapter and from the count.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要舍弃这张'招商银行'卡号为'6225880112345678'吗?",
                ((TextView) confirm.findViewById(R.id.dialog_delete_card_message)).getText().toString());
        confirm.findViewById(R.id.publish_dismiss_hall_sure).performClick();
        assertEquals("共0张", text(wallet, R.id.wallet_all_card));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void myCardsShowTheListThenEmptyAfterAbandoningAndNoNetworkOffline() {
        // The list reaches status 11 once it shows SECOND's single card.
        logIn(SECOND[0], SECOND[1]);
        MyCardActivity mine = open(MyCardActivity.class, new Intent());
        LoadDataLayout load = mine.findViewById(R.id.mycard_loadLayout);
        RecyclerView list = mine.findViewById(R.id.mycard_rv);
        waitFor(() -> load.getStatus() == 11 && list.getChildCount() == 1);
        assertEquals("共1张", text(mine, R.id.mycard_cardsNumber));

        list.getChildAt(0).performLongClick();
        // Abandoning the only card drops the count to 0 and switches the layout to status 12. That
        // empty view offers 去添加, which starts AddCardActivity with flag 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.mycard_abandon_confirmbutton).performClick();
        assertEquals("共0张", text(mine, R.id.mycard_cardsNumber));
        assertEquals(12, load.getStatus());
        clickText(load, "去添加");
        Intent add = shadowOf(mine).getNextStartedActivity();
        assertEquals(AddCardActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("0", add.getStringExtra("flag"));

        // a user with no card sees the empty state at once (the seed's FIRST: another test binds one to it)
        TestServer.restart();
        logIn(FIRST[0], FIRST[1]);
        MyCardActivity none = open(MyCardActivity.class, new Intent());
        LoadDataLayout noneLoad = none.findViewById(R.id.mycard_loadLayout);
        // In a fresh seed FIRST has no card, so status 12 is reached without any abandon.
        waitFor(() -> noneLoad.getStatus() == 12);

        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, status 14 is already set when setup returns; the assertion
        // checks it without waiting.
        shadowOf(network).setActiveNetworkInfo(null);
        MyCardActivity offline = open(MyCardActivity.class, new Intent());
        assertEquals(14, ((LoadDataLayout) offline.findViewById(R.id.mycard_loadLayout)).getStatus());
    }

    @Test
    public void withWeChatAndRealNameAWithdrawalLowersTheGrowthValue() throws Exception {
        // Before opening any screen, both withdrawal preconditions are met through the server:
        // WeChat is bound, an ID photo is uploaded, and the real-name details are submitted with
        // that photo's URL.
        logIn(FIRST[0], FIRST[1]);
        String token = SPUtils.getInstance("user").getString("token");
        post("userSign/third/bindWx", "token", token, "userinfoincr", "{\"unionid\":\"wx-cards\"}");
        RequestBody photo = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token)
                .addFormDataPart("file", "id.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3})).build();
        // The upload reply's result is the stored image's URL, which is then sent as IMGURL.
        String url = call("userInfo/uploadUserHeadImg", photo).get("result").getAsString();
        post("userSign/doIdEntify", "token", token, "NAME", "张三", "IDCARD", "11010519491231002X", "IMGURL", url);
        // Puts unionid and venderUserId in the local user store as well, so that the gate screen
        // shows both as done.
        SPUtils.getInstance("user").put("unionid", "wx-cards");
        SPUtils.getInstance("user").put("venderUserId", "321");

        WithDrawActivity gate = open(WithDrawActivity.class, new Intent());
        assertEquals("已绑定", text(gate, R.id.bind_status_text));
        assertEquals("已实名", text(gate, R.id.realname_status_text));
        gate.findViewById(R.id.submit_btn).performClick();
        DepositActivity deposit = open(DepositActivity.class, shadowOf(gate).getNextStartedActivity());
        // A growth value of 250000 is shown as 25 yuan, which means 10000 growth points make one
        // yuan.
        waitFor(() -> "250000".equals(text(deposit, R.id.tv_growth)));
        assertEquals("25", text(deposit, R.id.tv_growth_to_yuan));
        ((EditText) deposit.findViewById(R.id.et_input_deposit)).setText("300000");
        // An amount above the balance is clamped to it: 300000 becomes 250000, worth 25 yuan.
        assertEquals("250000", text(deposit, R.id.et_input_deposit));
        assertEquals("25", text(deposit, R.id.tv_coin_balance));

        deposit.findViewById(R.id.btn_deposit_deposit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确认提现25元至您绑定的微信账号中", ((TextView) confirm.findViewById(R.id.tv_text)).getText().toString());
        confirm.findViewById(R.id.tv_sure).performClick();
        // The progress screen starts only after the server replies, so the test waits until an
        // intent has been started.
        waitFor(() -> shadowOf(deposit).peekNextStartedActivity() != null);
        Intent progress = shadowOf(deposit).getNextStartedActivity();
        assertEquals(DepositProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("25", progress.getStringExtra("money"));
        // Once the withdrawal is done, the server's growth value for user 10001 is 0.
        assertEquals("0", post("user/getUserInfoByUserId", "userId", "10001").getAsJsonObject("result")
                .getAsJsonObject("userInfo").get("growthValue").getAsString());

        deposit.findViewById(R.id.iv_extract).performClick();
        DepositRecordActivity record = open(DepositRecordActivity.class, shadowOf(deposit).getNextStartedActivity());
        // The record screen opened from the extract icon is at status 12 as soon as setup ends.
        assertEquals(12, ((LoadDataLayout) record.findViewById(R.id.load_layout)).getStatus());
    }

    @Test
    public void withoutWeChatOrRealNameTheDialogLeadsToBindingOrRealName() {
        // SECOND has neither WeChat nor real name, so the gate's dialog reports the first of them
        // that is missing.
        logIn(SECOND[0], SECOND[1]);
        WithDrawActivity gate = open(WithDrawActivity.class, new Intent());
        assertEquals("未绑定", text(gate, R.id.bind_status_text));
        gate.findViewById(R.id.submit_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还未绑定微信", ((TextView) dialog.findViewById(R.id.message_text)).getText().toString());
        // For a missing WeChat binding, the confirm button only closes the dialog.
        dialog.findViewById(R.id.confirm_text).performClick();
        assertFalse(dialog.isShowing());

        // Once a unionid is stored locally, the WeChat check passes and the dialog asks for real
        // name instead; its confirm button opens RealNameActivity.
        SPUtils.getInstance("user").put("unionid", "wx-second");
        gate.findViewById(R.id.submit_btn).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还未实名认证", ((TextView) dialog.findViewById(R.id.message_text)).getText().toString());
        dialog.findViewById(R.id.confirm_text).performClick();
        assertEquals(RealNameActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A failed load must not leave the non-cancellable spinner up, and typing without a balance clamps to 0; the
     * 50 000 000 cap holds within the balance too, and for an amount past the int range.
     */
    @Test
    public void depositUnblocksOnAServerErrorAndCapsEveryAmount() {
        // No login is done here, and user 99999 is not on the server, so the growth-value request
        // fails with 用户不存在.
        SPUtils.getInstance("user").put("userId", "99999");
        DepositActivity deposit = open(DepositActivity.class, new Intent());
        // The loading dialog is captured right after setup so the wait can check that the failure
        // hid it.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing() && "用户不存在".equals(toast()));
        EditText amount = deposit.findViewById(R.id.et_input_deposit);
        // No balance was loaded, so any typed amount clamps to 0.
        amount.setText("5");
        assertEquals("0", text(deposit, R.id.et_input_deposit));

        // Sets the field the clamp reads directly, giving a balance above the cap: 55000000 is cut
        // to 50000000, which is 5000 yuan.
        deposit.growthValue = "60000000";
        amount.setText("55000000");
        assertEquals("50000000", text(deposit, R.id.et_input_deposit));
        assertEquals("5000", text(deposit, R.id.tv_coin_balance));
        // An 11-digit amount, past the int range, still ends at the cap.
        amount.setText("99999999999");
        assertEquals("50000000", text(deposit, R.id.et_input_deposit));
    }

    /** An error or an empty result ends the card list's loading state. */
    @Test
    public void cardProductsShowErrorOrEmptyInsteadOfLoadingForEver() {
        logIn(FIRST[0], FIRST[1]);
        BankBean.ListBean bank = new BankBean.ListBean();
        bank.name = "不存在银行";
        // The server knows no bank of this name, so the product request fails and the layout
        // reaches status 13.
        ChoseCardActivity unknown = open(ChoseCardActivity.class, new Intent().putExtra("bankinfo", bank).putExtra("number", "6225880100001111"));
        LoadDataLayout load = unknown.findViewById(R.id.loadLayout);
        waitFor(() -> load.getStatus() == 13);

        bank.name = "招商银行";
        ChoseCardActivity cards = open(ChoseCardActivity.class, new Intent().putExtra("bankinfo", bank).putExtra("number", "6225880100001111"));
        LoadDataLayout cardsLoad = cards.findViewById(R.id.loadLayout);
        // A known bank loads its products and reaches status 11; a search that matches nothing
        // then moves the layout to 12.
        waitFor(() -> cardsLoad.getStatus() == 11);
        ((EditText) cards.findViewById(R.id.searchInput)).setText("没有这张卡");
        waitFor(() -> cardsLoad.getStatus() == 12);
    }
}
