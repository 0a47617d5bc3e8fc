/*
 * Shows the user's bank cards in a vertical list, under a status layer that switches between
 * loading, empty, no-network, error and content pages. initView wires the views and fires the
 * card-list request when a network is present. LoadCardsCallback turns the server reply into the
 * count text, a random background per card and the adapter rows. A long press on a card opens a
 * confirm dialog that removes it from the adapter and falls back to the empty page when no cards
 * remain.
 */
package com.bravavan.card_detective.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ganxin.library.LoadDataLayout;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.bean.ShowCardBankBean;

import app.adapter.ShowCardAdapter;
import app.data.net.api.ResultCallback;
import app.common.core.error.RequestError;
import app.net.request.UserCardListRequest;

import java.util.List;
import java.util.Random;

public class MyCardActivity extends BaseActivity implements View.OnClickListener{

    public TextView addButton;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public TextView countText; //卡数量
    public LoadDataLayout loadLayout; //加载结果页面
    /**
     * Built anew on every long press, so the confirm and cancel handlers always dismiss the dialog
     * that was built last.
     */
    public Dialog dialog; //删除卡的时候的弹窗
    public UserCardListRequest cardListRequest; //网络请求
    public ShowCardAdapter adapter; //卡适配器
    /**
     * Holds the list from the last successful reply; each item's background is set in place before
     * the list is handed to the adapter.
     */
    public List<ShowCardBankBean.ListBean> cardList; //卡数据

    @Override
    public void initView() {
        //---卡---
        cardListRequest = new UserCardListRequest(new LoadCardsCallback());
        /**view*/
        recyclerView = findViewById(R.id.mycard_rv);
        countText = findViewById(R.id.mycard_cardsNumber);
        loadLayout = findViewById(R.id.mycard_loadLayout);
        backButton = findViewById(R.id.back);
        addButton = findViewById(R.id.mycard_addnew);
        /**--click--*/
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        /**--加载结果页面的按钮点击--*/
        loadLayout.setOnReloadListener((v, status) -> {
            //空状态(12)时跳转添加卡，其他状态都重新加载
            if (status == LoadDataLayout.EMPTY){
                // Sends the same flag value "0" that the add button sends.
                startActivity(new Intent(MyCardActivity.this, AddCardActivity.class).putExtra("flag","0"));
            }else {
                //判断有没有网络，有网络显示加载中并请求数据，没网的话，就显示无网络
                if(NetworkUtils.isConnected()){
                    loadLayout.setStatus(LoadDataLayout.LOADING); //加载中
                    cardListRequest.execute();
                } else {
                    loadLayout.setReloadBtnText("刷新");
                    loadLayout.setStatus(LoadDataLayout.NO_NETWORK); //无网络
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        adapter = new ShowCardAdapter(this);
        recyclerView.setAdapter(adapter);
        // The adapter starts empty, and rows only appear once addCards runs in the success
        // callback.
        adapter.clearCards();
        //判断有没有网络，有网络显示加载中并请求数据，没网的话，就显示无网络
        if(NetworkUtils.isConnected()){
            loadLayout.setStatus(LoadDataLayout.LOADING); //加载中
            cardListRequest.execute();
        } else {
            loadLayout.setReloadBtnText("刷新");
            loadLayout.setStatus(LoadDataLayout.NO_NETWORK); //无网络
        }
        //设置点击事件
        adapter.setListener(new ShowCardAdapter.CardActionListener() {
            @Override
            public void onCardClick(ShowCardBankBean.ListBean item, int pos, int totalnum) {
            }

            @Override
            public void onCardLongClick(ShowCardBankBean.ListBean item, int pos, int totalnum) {
                // 弹窗确认是否舍弃这张卡
                View contentView;
                contentView = View.inflate(MyCardActivity.this, R.layout.layout_abandon_card_dialog, null);
                dialog = new Dialog(MyCardActivity.this, R.style.check_dialog);
                dialog.setContentView(contentView);
                dialog.setCanceledOnTouchOutside(true);
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                contentView.setLayoutParams(layoutParams);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().setWindowAnimations(R.style.anim_slide_in_right_out_right);
                dialog.show();
                //控件
                TextView messageText,confirmButton,cancelButton;
                messageText = contentView.findViewById(R.id.mycard_abandon_msg_textview);
                confirmButton = contentView.findViewById(R.id.mycard_abandon_confirmbutton);
                cancelButton = contentView.findViewById(R.id.mycard_abandon_canclebutton);
                //赋值
                messageText.setText("您确定要舍弃这张" + "'"+item.getBankname()+"'"
                        + "卡号为" +  "'"+item.getCardnumber()+"'"+"吗?");
                confirmButton.setOnClickListener(view -> {
                    // Removal only changes the adapter's rows and the count text, and no request
                    // is sent here. Example: with totalnum 3 the text becomes 共2张; with totalnum
                    // 1, remaining is 0 and the empty page with its add button is shown.
                    adapter.removeCard(pos);
                    int remaining = totalnum - 1;
                    countText.setText("共" + remaining +"张" );
                    if(remaining == 0) {
                        loadLayout.setStatus(LoadDataLayout.EMPTY); //空状态
                        loadLayout.setReloadBtnText("去添加");
                    }
                    dialog.dismiss();
                });
                cancelButton.setOnClickListener(view -> dialog.dismiss());

            }
        });
        //---设置加载之后结果
        loadLayout.setEmptyText("您还未绑定任何银行卡～");
        loadLayout.setEmptyImage(R.drawable.no_data_icon);
        loadLayout.setNoNetworkText("网络意外断开，请刷新重试～");
        loadLayout.setReloadClickArea(LoadDataLayout.BUTTON);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_card;
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the add button share this listener and are told apart by view id.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
                //新增
            case R.id.mycard_addnew:
                startActivity(new Intent(MyCardActivity.this,AddCardActivity.class).putExtra("flag","0"));
                break;
        }

    }


    /**-----------------------卡-----------------------------*/
    //回调接口
    public class LoadCardsCallback implements ResultCallback<Result<ShowCardBankBean>> {
        @Override
        public void onSuccess(Result<ShowCardBankBean> result) {
            if(result !=null){
                if ("200".equals(result.getResultCode())) {
                    if (result.getResult().getList()!=null && result.getResult().getList().size()>0){
                        countText.setText("共" + result.getResult().getList().size() +"张" );
                        cardList = result.getResult().getList();
                        //随机设置卡片背景
                        for(int i =0;i<cardList.size();i++){
                            // nextInt(5) returns 0 to 4, and a new draw is made for each card. For
                            // example, three cards may come out as 2, 2 and 4, and the same card
                            // can get a different background after each reload.
                            int colorNumber = new Random().nextInt(5);
                            switch (colorNumber){
                                case 0 : cardList.get(i).setBackground(R.mipmap.bg_card_1);break;
                                case 1 : cardList.get(i).setBackground(R.mipmap.bg_card_2);break;
                                case 2 : cardList.get(i).setBackground(R.mipmap.bg_card_3);break;
                                case 3 : cardList.get(i).setBackground(R.mipmap.bg_card_4);break;
                                case 4 : cardList.get(i).setBackground(R.mipmap.bg_card_5);break;
                                default:cardList.get(i).setBackground(R.mipmap.bg_card_1);
                            }
                        }
                        loadLayout.setStatus(LoadDataLayout.SUCCESS);//隐藏错误等页面
                        adapter.addCards(cardList);
                    } else {
                        loadLayout.setStatus(LoadDataLayout.EMPTY); //空状态
                        loadLayout.setReloadBtnText("去添加");
                    }
                } else {
                    loadLayout.setStatus(LoadDataLayout.ERROR); //错误
                    ToastUtils.showShort(result.getResultMessage());
                }
            } else {
                loadLayout.setStatus(LoadDataLayout.ERROR); //错误
            }

        }

        @Override
        public void onFailure(RequestError error) {
            //错误页面设置为ERROR
            loadLayout.setStatus(LoadDataLayout.ERROR);
        }
    }

    /**-----------------------卡  end-----------------------------*/

}
