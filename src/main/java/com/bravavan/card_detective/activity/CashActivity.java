/*
 * Withdrawal screen. It shows the available balance passed in the "ye" extra and takes an amount.
 * After the user confirms in a dialog, it sends the stored mobile number and the amount through
 * WithdrawRequest. WithdrawCallback shows the server message and closes the screen only when the
 * result code is "200".
 */
package com.bravavan.card_detective.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.Result;

import app.widget.dialog.LoadingDialog;
import app.common.core.error.RequestError;
import app.data.net.api.ResultCallback;
import app.net.request.WithdrawRequest;

/**提现
 * */
public class CashActivity extends BaseActivity implements View.OnClickListener {

    private TextView balanceText;
    private ImageView backButton;
    private EditText amountInput;
    /**
     * Created in initView with WithdrawCallback, so every execute reports back to this activity.
     */
    private WithdrawRequest withdrawRequest;

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash;
    }

    @Override
    public void initView() {
        amountInput = findViewById(R.id.amountInput);
        balanceText = findViewById(R.id.balanceText);
        String balance = getIntent().getStringExtra("ye");
        // The balance is shown as received. A missing extra appears as the text null.
        balanceText.setText("当前可提现金额:"+balance+"元");
        backButton =findViewById(R.id.cashBackButton);
        findViewById(R.id.cashButton).setOnClickListener(this);
        backButton.setOnClickListener(this);
        withdrawRequest = new WithdrawRequest(new WithdrawCallback());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.cashButton){
            String trim = amountInput.getText().toString().trim();
            // After trimming, only empty input is rejected. Any other text is sent as typed, so
            // "12.5" goes out unchanged.
            if("".equals(trim)){
                ToastUtils.showShort("请输入提现金额");
                return;
            }
            LoadingDialog.show(CashActivity.this, "提现确认", "是否确认提现" + trim + "元", "确定", "取消", (dlg, which) -> {
                if (which) {
                    // The mobile number is read from the "user" SharedPreferences file at confirm
                    // time, not when the screen opens.
                    String mobile = SPUtils.getInstance("user").getString("mobile");
                    withdrawRequest.execute(mobile,trim);
                }
            });
        }else if(id == R.id.cashBackButton){
            finish();
        }

    }

    class WithdrawCallback implements ResultCallback<Result<String>>{
        @Override
        public void onSuccess(Result<String> result) {
            // A null result, a code other than "200" and a network failure each show a toast and
            // leave the screen open. Only "200" finishes it.
            if(result!=null){
                String resultCode = result.getResultCode();
                if("200".equals(resultCode)){
                    ToastUtils.showShort(result.getResultMessage());
                    finish();
                }else {
                    ToastUtils.showShort(result.getResultMessage());
                }
            }else {
                ToastUtils.showShort("result为null");
            }
        }

        @Override
        public void onFailure(RequestError error) {
            ToastUtils.showShort("连接服务器失败!");
        }
    }
}
