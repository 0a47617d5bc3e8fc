/*
 * Card picker for one bank. It reads the bank from "bankinfo" and a card number from "number",
 * searches that bank's cards with SearchCardRequest, and binds the tapped card with
 * AddCreditCardRequest. A search runs once at start with no keyword and again after every edit of
 * the search box. Each search puts loadLayout into its loading state, and CardListCallback later
 * switches it to success, empty or error. Two PopupHelper windows act as level and status filters;
 * they share one mask view and each rotates its own arrow. After a successful bind, the "flag"
 * extra decides where to go next.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ganxin.library.LoadDataLayout;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.BankBean;
import com.bravavan.card_detective.bean.CardBankBean;
import com.bravavan.card_detective.bean.Result;

import app.adapter.CardBankAdapter;
import app.net.request.AddCreditCardRequest;
import app.net.request.SearchCardRequest;
import app.common.core.error.RequestError;
import app.data.net.api.ResultCallback;
import app.data.net.util.DeviceIdProvider;
import app.card.core.util.PopupHelper;
import app.card.core.util.ViewUtils;

public class ChoseCardActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ImageView backButton;
    private EditText searchInput;
    /**
     * Must be present: both searches and the bind call read it, so the screen needs the "bankinfo"
     * extra.
     */
    private BankBean.ListBean bank;

    private LoadDataLayout loadLayout;

    private RelativeLayout levelFilterLayout;
    private TextView levelText;
    private PopupHelper levelPopupHelper;
    private View levelPopupView;
    private PopupWindow levelPopup;
    private ImageView levelArrow;

    private RelativeLayout statusFilterLayout;
    private TextView statusText;
    private ImageView statusArrow;
    private PopupHelper statusPopupHelper;
    private View statusPopupView;
    private PopupWindow statusPopup;
    private View maskView;
    private SearchCardRequest searchCardRequest;
    private CardBankAdapter adapter;
    private AddCreditCardRequest addCardRequest;
    /**
     * When null, a successful bind goes to WalletActivity; "0" goes to MyCardActivity. Any other
     * value shows the message and stays on this screen.
     */
    private String flag;

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chose_card;
    }

    @Override
    public void initView() {
        flag = getIntent().getStringExtra("flag");
        searchCardRequest = new SearchCardRequest(new CardListCallback());
        addCardRequest = new AddCreditCardRequest(new BindCardCallback());
        Intent intent = getIntent();
        bank = (BankBean.ListBean) intent.getSerializableExtra("bankinfo");
        String number = intent.getStringExtra("number");
        initViews();
        // Tapping a card binds it at once, using the bank value, the card's name, the "number"
        // extra and the card id.
        adapter.setListener(data -> {
            try {
                String nowString = TimeUtils.getNowString();
                String sign = DeviceIdProvider.getDeviceId();
                String signString = "时间戳==" + nowString + "===加密===" + sign;
            } catch (Exception e) {
                e.printStackTrace();
            }
            addCardRequest.execute(bank.getValue(), data.getName(), number, data.getId());
        });
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.backButton);
        searchInput = findViewById(R.id.searchInput);
        loadLayout = findViewById(R.id.loadLayout);
        levelFilterLayout = findViewById(R.id.levelFilterLayout);
        statusFilterLayout = findViewById(R.id.statusFilterLayout);
        levelArrow = findViewById(R.id.levelArrow);
        statusArrow = findViewById(R.id.statusArrow);
        maskView = findViewById(R.id.maskView);

        loadLayout.setOnReloadListener((view, status) -> {

        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new CardBankAdapter(this);
        recyclerView.setAdapter(adapter);
        backButton.setOnClickListener(this);
        levelFilterLayout.setOnClickListener(this);
        statusFilterLayout.setOnClickListener(this);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                // Old rows are cleared and the loading state shown before the query goes out. The
                // full bank name is sent together with the trimmed keyword.
                adapter.clearCardBanks();
                String name = bank.getName();
                String replace = name.replace("中国", "");
                // 10: 加载中
                loadLayout.setStatus(LoadDataLayout.LOADING);
                searchCardRequest.execute(bank.getName(), trim);
            }
        });
        String name = bank.getName();
        String replace = name.replace("中国", "");
        loadLayout.setStatus(LoadDataLayout.LOADING);
        // The first load passes a null keyword, while an emptied search box later sends an empty
        // string.
        searchCardRequest.execute(bank.getName(), null);

        // Each filter popup inflates its own choose_list_item view. Its TextView is kept so
        // onClick can set the label before showing.
        levelText = (levelPopupView = LayoutInflater.from(this).inflate(R.layout.choose_list_item, null))
                .findViewById(R.id.textView);
        levelPopupHelper = new PopupHelper(levelPopupView);
        levelPopup = levelPopupHelper.createPopupWindow(1);
        // Whenever the popup closes, for any reason, its arrow is reset and the shared mask is
        // hidden.
        levelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewUtils.rotateArrow(levelArrow, false);
                maskView.setVisibility(View.GONE);
            }
        });

        statusText = (statusPopupView = LayoutInflater.from(this).inflate(R.layout.choose_list_item, null)).
                findViewById(R.id.textView);
        statusPopupHelper = new PopupHelper(statusPopupView);
        statusPopup = statusPopupHelper.createPopupWindow(1);
        statusPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewUtils.rotateArrow(statusArrow, false);
                maskView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backButton) {
            finish();
        } else if (id == R.id.levelFilterLayout) {
            // Arrow and mask follow whatever state the popup is in after PopupHelper.show returns,
            // rather than assuming it opened.
            levelText.setText("卡片等级");
            levelPopupHelper.show(v);
            if (levelPopup.isShowing()) {
                ViewUtils.rotateArrow(levelArrow, true);
                maskView.setVisibility(View.VISIBLE);
            } else {
                ViewUtils.rotateArrow(levelArrow, false);
                maskView.setVisibility(View.GONE);
            }
        } else if (id == R.id.statusFilterLayout) {
            statusText.setText("卡片筛选");
            statusPopupHelper.show(v);
            if (statusPopup.isShowing()) {
                ViewUtils.rotateArrow(statusArrow, true);
                maskView.setVisibility(View.VISIBLE);
            } else {
                ViewUtils.rotateArrow(statusArrow, false);
                maskView.setVisibility(View.GONE);
            }
        }
    }

    class CardListCallback implements ResultCallback<Result<CardBankBean>> {
        @Override
        public void onSuccess(Result<CardBankBean> result) {
            // A list means success, and its rows are appended. A payload without a list means
            // empty. A missing payload means error, with the server message shown.
            if (result.getResult() != null) {
                if (result.getResult().getList() != null) {
                    // 11: 显示内容
                    loadLayout.setStatus(LoadDataLayout.SUCCESS);
                    // Rows are appended, not replaced. The clearing happens before each search is
                    // sent.
                    adapter.addCardBanks(result.getResult().getList());
                } else {
                    // 12: 空
                    loadLayout.setStatus(LoadDataLayout.EMPTY);
                    ToastUtils.showShort("没有更多数据了");
                }
            } else {
                loadLayout.setStatus(LoadDataLayout.ERROR);
                ToastUtils.showShort(result.getResultMessage());
            }
        }

        @Override
        public void onFailure(RequestError error) {
            // A network failure sets the error state but shows no toast.
            loadLayout.setStatus(LoadDataLayout.ERROR);
        }
    }

    class BindCardCallback implements ResultCallback<Result> {
        @Override
        public void onSuccess(Result result) {
            // Success is judged by a non-null payload, not by a result code. The server message is
            // shown in both cases.
            if (result.getResult() != null) {
                ToastUtils.showShort(result.getResultMessage());
                if(flag == null){
                    Intent intent = new Intent(ChoseCardActivity.this, WalletActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP returns to an existing WalletActivity in the task
                    // and closes the screens above it. This screen then finishes as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else
                if(flag.equals("0")){
                    Intent intent = new Intent(ChoseCardActivity.this, MyCardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else {
                ToastUtils.showShort(result.getResultMessage());
            }
        }

        @Override
        public void onFailure(RequestError error) {
            ToastUtils.showShort("连接服务器失败!");
        }
    }
}
