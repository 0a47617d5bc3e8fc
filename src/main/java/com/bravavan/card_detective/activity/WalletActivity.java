/*
 * Shows the user's growth value as an account balance and the user's bank cards, each card given a
 * random background. initView wires the views, requests user info when the "user" preferences have
 * any entries, and requests the card list once. onResume requests user info again.
 * CardListCallback fills the shared cards field, feeds the adapter and reveals the expand button,
 * which switches between an overlapped and a spaced layout through item decorations. A long press
 * opens a confirm dialog that removes that card from the adapter.
 */
package com.bravavan.card_detective.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.bean.ShowCardBankBean;
import com.bravavan.card_detective.bean.UserInforBean;

import app.adapter.ShowCardAdapter;
import app.data.net.api.ResultCallback;
import app.common.core.error.RequestError;
import app.net.request.UserInfoRequest;
import app.net.request.UserCardListRequest;
import app.module.base.util.CardItemAnimator;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

/**
 * 我的钱包界面
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener {
    public UserInfoRequest userInfoRequest;
    public UserCardListRequest cardListRequest;

    public TextView growthValueView, cardCountView, expandButton;
    public RecyclerView cardRecyclerView;
    public ImageView backButton;
    public Button withdrawButton;
    public RelativeLayout addCardLayout;

    public ShowCardAdapter cardAdapter;
    public CardItemAnimator itemAnimator;
    /**
     * Null until CardListCallback receives a non-null list; the expand decorations read its size.
     */
    public List<ShowCardBankBean.ListBean> cards;
    /**
     * True means the cards are spaced out. Each tap on the expand button flips it and adds one
     * decoration.
     */
    public boolean expanded = true;
    public Dialog dialog;

    @Override
    public void initView() {
        userInfoRequest = new UserInfoRequest(new UserInfoCallback());
        cardListRequest = new UserCardListRequest(new CardListCallback());
        addCardLayout = findViewById(R.id.walet_add_card_bank);
        backButton = findViewById(R.id.my_wallet_back_arrow);
        growthValueView = findViewById(R.id.wallet_account_balance);
        cardCountView = findViewById(R.id.wallet_all_card);
        cardRecyclerView = findViewById(R.id.wallet_card_list);
        withdrawButton = findViewById(R.id.wallet_withdraw);
        expandButton = findViewById(R.id.wallet_expand);
        cardRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Animates the cards as they are added and removed.
        itemAnimator = new CardItemAnimator();
        cardRecyclerView.setItemAnimator(itemAnimator);

        addCardLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        expandButton.setOnClickListener(this);
        // The request runs only when the "user" preferences hold any entry; it then sends the
        // stored "userId".
        if (SPUtils.getInstance("user").getAll().size()>0) {
            userInfoRequest.execute(SPUtils.getInstance("user").getString("userId"));
        }

        cardAdapter = new ShowCardAdapter(this);

        cardRecyclerView.setAdapter(cardAdapter);
        // clearCards() runs before the card list arrives, and addCards in CardListCallback later
        // fills the emptied list.
        cardAdapter.clearCards();

        // Requested only here, so the card list loads once per activity instance, unlike user
        // info, which onResume reloads.
        cardListRequest.execute();
        cardAdapter.setListener(new ShowCardAdapter.CardActionListener() {
            @Override
            public void onCardClick(ShowCardBankBean.ListBean item, int position, int all) {
            }

            // Builds a new dialog on every long press and keeps it in the dialog field for the
            // button handlers. Confirm calls only removeCard on the adapter, with no request. It
            // then shows all - 1 as the count: with 3 cards the text becomes "共2张".
            @Override
            public void onCardLongClick(ShowCardBankBean.ListBean item, int position, int all) {
                View view = View.inflate(WalletActivity.this, R.layout.dialog_delete_card, null);

                dialog = new Dialog(WalletActivity.this, R.style.GX_Dialog);
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(true);
                final TextView cancelView = view.findViewById(R.id.publish_dismiss_hall_cancel);
                final TextView sureView = view.findViewById(R.id.publish_dismiss_hall_sure);
                final TextView mesView = view.findViewById(R.id.dialog_delete_card_message);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                view.setLayoutParams(params);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().setWindowAnimations(R.style.GX_Dialog_Animation);
                dialog.show();
                // Names the card's bank and card number in the confirmation message.
                mesView.setText("您确定要舍弃这张" + "'" + item.getBankname() + "'" + "卡号为" + "'" + item.getCardnumber() + "'" + "吗?");
                sureView.setOnClickListener(v -> {
                    cardAdapter.removeCard(position);
                    cardCountView.setText("共" + (all - 1) + "张");
                    dialog.dismiss();
                });
                cancelView.setOnClickListener(v -> {
                    dialog.dismiss();
                });
            }
        });
        // Hidden until CardListCallback receives a non-null list, so cards is set before any
        // expand tap can read it.
        expandButton.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.walet_add_card_bank:
                startActivity(new Intent(this, AddCardActivity.class));
                break;
            case R.id.wallet_withdraw:
                startActivity(new Intent(this, WithDrawActivity.class));
                break;
            // Each tap adds a decoration and never removes the earlier ones. RecyclerView adds up
            // the offsets of all decorations, so the bottom offsets accumulate. The first tap
            // gives -200 and overlaps the cards; the next tap adds +200 for a net 0; a third tap
            // gives -200 again.
            case R.id.wallet_expand:
                if (expanded) {
                    expandButton.setText("展开");
                    //          加上一个itemDecoration
                    //          这里的getItemOffsets方法中对marginBottom进行处理：
                    cardRecyclerView.addItemDecoration(
                            new RecyclerView.ItemDecoration() {
                                @Override
                                public void getItemOffsets(
                                        Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                    super.getItemOffsets(outRect, view, parent, state);
                                    int itemPosition = parent.getChildPosition(view);
                                    // Every card except the last gets a -200 px bottom offset, so
                                    // the next card slides up over it. With 4 cards, positions 0
                                    // to 2 overlap and position 3 keeps its normal spacing.
                                    if (itemPosition == cards.size() - 1) {
                                        // 最后一条保持原有间距
                                    } else {
                                        outRect.bottom = -200;
                                    }
                                }
                            });
                    expanded = false;
                } else {
                    expandButton.setText("收起");
                    cardRecyclerView.addItemDecoration(
                            new RecyclerView.ItemDecoration() {
                                @Override
                                public void getItemOffsets(
                                        Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                    super.getItemOffsets(outRect, view, parent, state);
                                    int itemPosition = parent.getChildPosition(view);
                                    // This +200 px cancels the -200 px from the previous collapse
                                    // decoration, giving the spacing back to every card but the
                                    // last.
                                    if (itemPosition == cards.size()-1) {
                                        // 最后一条保持原有间距
                                    } else {
                                        outRect.bottom = 200;
                                    }
                                }
                            });
                    expanded = true;
                }
                break;
            case R.id.my_wallet_back_arrow:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen comes to the front, for example on return from the withdraw
        // screen, so the balance text is refreshed.
        if (SPUtils.getInstance("user").getAll().size()>0) {
            userInfoRequest.execute(SPUtils.getInstance("user").getString("userId"));
        }

    }

    @Override
    public void releaseResources() {

    }

    /**
     * 用户信息请求的回调
     */
    public class UserInfoCallback implements ResultCallback<Result<UserInforBean>> {

        @Override
        public void onSuccess(Result<UserInforBean> data) {
            // On "200" the growth value is shown as the balance. Any other code toasts the
            // server's message, and a null result toasts a parse failure.
            if (data != null) {
                if ("200".equals(data.getResultCode())) {
                    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                    // Integer.valueOf throws on a non-integer growth value. With "#,##0.00",
                    // 1234567 shows as "1,234,567.00" and 0 shows as "0.00".
                    growthValueView.setText(decimalFormat.format(Integer.valueOf(data.getResult().getUserInfo().getGrowthValue())));
                } else {
                    ToastUtils.showShort(data.getResultMessage());
                }
            } else {
                ToastUtils.showShort("解析失败!");
            }
        }

        @Override
        public void onFailure(RequestError error) {
            ToastUtils.showShort("连接服务器失败!");
        }
    }

    /**
     * 读取卡列表请求的回调
     */
    public class CardListCallback implements ResultCallback<Result<ShowCardBankBean>> {

        /**
         * On "200" with a non-null list, the count is set from the list size and each card gets a
         * background before the whole list goes to the adapter.
         */
        @Override
        public void onSuccess(Result<ShowCardBankBean> data) {
            if (data != null) {
                if ("200".equals(data.getResultCode())) {
                    if (data.getResult().getList() != null) {
                        cardCountView.setText("共" + data.getResult().getList().size() + "张");
                        // cards refers to the result's own list, so the backgrounds set below
                        // change the same card objects the adapter receives.
                        cards = data.getResult().getList();
                        for (int i = 0; i < cards.size(); i++) {
                            Random random = new Random();
                            // nextInt(5) yields 0 to 4, one of the five backgrounds. Backgrounds are
                            // drawn again on every reload, so a card's colour can change between visits.
                            int backgroundIndex = random.nextInt(5) + 0;
                            switch (backgroundIndex) {
                                case 0:
                                    cards.get(i).setBackground(R.drawable.bg_card_1);
                                    break;
                                case 1:
                                    cards.get(i).setBackground(R.drawable.bg_card_2);
                                    break;
                                case 2:
                                    cards.get(i).setBackground(R.drawable.bg_card_3);
                                    break;
                                case 3:
                                    cards.get(i).setBackground(R.drawable.bg_card_4);
                                    break;
                                case 4:
                                    cards.get(i).setBackground(R.drawable.bg_card_5);
                                    break;
                                default:
                                    cards.get(i).setBackground(R.drawable.bg_card_1);
                                    break;
                            }
                        }
                        // The cards are added to the adapter that initView cleared, and only then
                        // is the expand button shown.
                        cardAdapter.addCards(cards);
                        expandButton.setVisibility(View.VISIBLE);
                    } else {
                        // A null list keeps the expand button hidden, so the decorations never
                        // read a null cards field.
                        expandButton.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showShort(data.getResultMessage());
                }
            } else {
                ToastUtils.showShort("解析失败!");
            }
        }

        /**
         * Only a toast is shown; the card list is not requested again.
         */
        @Override
        public void onFailure(RequestError error) {
            ToastUtils.showShort("连接服务器失败!");
        }
    }
}
