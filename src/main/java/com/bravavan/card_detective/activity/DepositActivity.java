/*
 * Turns the user's k-coin balance into a withdrawal in yuan. initViews wires the buttons, shows a
 * loading dialog and asks for user info with the userId kept in the "user" preferences.
 * UserInfoCallback stores the balance in growthValue and shows it with its yuan value. A text
 * watcher keeps the typed k-coin amount within the balance and a 50,000,000 cap, and writes its
 * whole-yuan value into coinBalanceView. Submitting reads that yuan text into withdrawAmount, asks
 * for confirmation and sends the withdrawal; WithdrawCallback then opens DepositProgressActivity
 * with the same withdrawAmount.
 */
package com.bravavan.card_detective.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.bean.UserInforBean;

import app.widget.loading.LoadingDialog;
import app.dialog.DepositCancelListener;
import app.common.core.error.RequestError;
import app.data.net.api.ResultCallback;
import app.net.request.UserInfoRequest;
import app.net.request.UserWithdrawalRequest;

public class DepositActivity extends BaseActivity implements View.OnClickListener {

  public String inputAmount;
  /**
   * Balance in k-coin, held as text. It stays "0" until user info arrives, so "withdraw all"
   * refuses and the watcher's parse still has a number to read.
   */
  public String growthValue = "0";
  /**
   * Whole yuan as shown in coinBalanceView at submit time. The confirmation dialog reads it, and
   * WithdrawCallback passes it on as the "money" extra.
   */
  public String withdrawAmount;

  public ImageView backButton;
  public ImageView recordButton;
  public Button submitButton;
  public TextView coinBalanceView;
  public EditText amountInput;
  public TextView growthValueView;
  public TextView yuanValueView;
  public UserWithdrawalRequest withdrawRequest;
  public UserInfoRequest userInfoRequest;
  public TextView withdrawAllButton;
  public Dialog confirmDialog;

  @Override
  public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.tv_withdraw_all:
        // Only the literal string "0" is refused, which is also the value before user info
        // arrives; any other balance text is copied into the input and triggers the text watcher.
        if ("0".equals(growthValue)){
          ToastUtils.showShort("k币不足");
        }else {
          amountInput.setText(growthValue);
        }
        break;
      case R.id.iv_back:
        finish();
        break;

      case R.id.iv_extract:
        intent = new Intent(this, DepositRecordActivity.class);
        startActivity(intent);
        break;

      case R.id.btn_deposit_deposit:
        // The confirmation uses the yuan figure from coinBalanceView, not the raw input; an
        // input under 10000 k-coin gives "0" yuan and is refused below.
        inputAmount = amountInput.getText().toString().trim();
        withdrawAmount = coinBalanceView.getText().toString().trim();
        if ("".equals(inputAmount) || inputAmount == null) {
          ToastUtils.showShort("请输入您需要提现的k币");
          return;
        }
        if ("0".equals(withdrawAmount)) {
          ToastUtils.showShort("单次提现最低一元");
          return;
        }
        showWithdrawConfirmDialog();
        break;
      default:
    }
  }

  public final void showWithdrawConfirmDialog() {
    // Each call builds a new dialog and replaces confirmDialog, so the sure and cancel buttons
    // dismiss the dialog made in this same call.
    View inflate = View.inflate(this, R.layout.layout_withdraw_confirm_dialog, null);
    confirmDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
    confirmDialog.setContentView(inflate);
    confirmDialog.setCanceledOnTouchOutside(true);
    //获取当前Activity所在的窗体
    Window dialogWindow = confirmDialog.getWindow();
    inflate.setLayoutParams(inflate.getLayoutParams());
    dialogWindow.setGravity(Gravity.CENTER);
    confirmDialog.show();
    TextView tv_sure = inflate.findViewById(R.id.tv_sure);
    TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
    TextView tv_text = inflate.findViewById(R.id.tv_text);
    tv_text.setText("是否确认提现" + withdrawAmount + "元至您绑定的微信账号中");
    tv_sure.setOnClickListener(view -> {
      // The loading dialog stays up until WithdrawCallback dismisses it. For example, a
      // withdrawAmount of "12" is sent as "120000" k-coin together with "12" yuan.
      LoadingDialog.show(this, LoadingDialog.LoadingStyle.IosType, "正在提交...", false, new DepositCancelListener(this));
      // 元换算为k币（1元 = 10000 k币）
      withdrawRequest.execute(withdrawAmount+"0000", withdrawAmount);
      confirmDialog.dismiss();
    });
    tv_cancel.setOnClickListener(view -> confirmDialog.dismiss());
  }

  @Override
  public void releaseResources() {
    if (withdrawRequest != null) {
      withdrawRequest = null;
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_deposit;
  }

  @Override
  public void initView() {
    initViews();
  }

  public final void initViews() {
    backButton = findViewById(R.id.iv_back);
    recordButton = findViewById(R.id.iv_extract);
    submitButton = findViewById(R.id.btn_deposit_deposit);
    coinBalanceView = findViewById(R.id.tv_coin_balance);
    amountInput = findViewById(R.id.et_input_deposit);
    growthValueView = findViewById(R.id.tv_growth);
    yuanValueView = findViewById(R.id.tv_growth_to_yuan);
    withdrawAllButton = findViewById(R.id.tv_withdraw_all);
    backButton.setOnClickListener(this);
    withdrawAllButton.setOnClickListener(this);
    recordButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);

    // If this loading dialog is cancelled the screen finishes, because without user info
    // growthValue would stay "0".
    LoadingDialog.show(this, LoadingDialog.LoadingStyle.IosType, "正在加载...", false, new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        finish();
      }
    });

    userInfoRequest = new UserInfoRequest(new UserInfoCallback());
    // The userId read from the "user" preferences is the only argument of the info request.
    String userId = SPUtils.getInstance("user").getString("userId");
    userInfoRequest.execute(userId);

    // Created here so it exists before the first submit; releaseResources clears it.
    withdrawRequest = new UserWithdrawalRequest(new WithdrawCallback());

    amountInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Clearing the field resets the yuan preview to "0".
        if ("".equals(s.toString())) {
          coinBalanceView.setText("0");
        } else {
          int num;

          // The input is read as a long, and one too long even for that counts as the largest,
          // so a long input is clamped like any other amount over the balance or the cap.
          long input = s.length() > 18 ? Long.MAX_VALUE : Long.parseLong(s.toString());
          // Example with a balance of "120000": typing 250000 exceeds it, so num becomes
          // min(250000, 120000) = 120000, the field is rewritten to "120000" and the preview shows
          // 12. With a balance of 80000000 and an input of 60000000, num is 60000000, which is
          // over the cap, so it becomes 50000000 with a toast and the preview shows 5000.
          if (input > Integer.parseInt(growthValue) || input > 50000000) {
            num = (int) Math.min(input, Integer.parseInt(growthValue));
            if (num>50000000) {
              num = 50000000;
              ToastUtils.showShort("单次提现最高五千元");
            }
            // setText re-enters afterTextChanged; the second pass sees a value within the balance
            // and the cap, and stops.
            amountInput.setText(num + "");
            amountInput.setSelection(amountInput.getText().toString().length());
          } else {
            num = (int) input;
          }

          // Integer division drops the remainder, so 129999 k-coin previews as 12 yuan and
          // anything under 10000 previews as 0.
          int yuanAmount = num / 10000;
          coinBalanceView.setText(yuanAmount + "");
        }
      }
    });
  }

  public class UserInfoCallback implements ResultCallback<Result<UserInforBean>> {
    @Override
    public void onSuccess(Result<UserInforBean> userInfoBeanResult) {
      // Any response ends the initial load.
      LoadingDialog.dismiss();
      if (null != userInfoBeanResult) {
        if ("200".equals(userInfoBeanResult.getResultCode())) {
          // growthValue must parse as an int here and in the watcher. The yuan label uses the same
          // divide-by-10000 rule as the preview.
          growthValue = userInfoBeanResult.getResult().getUserInfo().getGrowthValue();
          growthValueView.setText(growthValue);
          int yuanValue = Integer.parseInt(growthValue) / 10000;
          yuanValueView.setText(yuanValue + "");
        } else {
          ToastUtils.showShort(userInfoBeanResult.getResultMessage());
        }
      } else {
        ToastUtils.showShort("解析失败!");
      }
    }

    @Override
    public void onFailure(RequestError error) {
      LoadingDialog.dismiss();
      ToastUtils.showShort("连接服务器失败!");
    }
  }

  /**
   * On success, opens DepositProgressActivity with the yuan amount as the "money" extra.
   */
  public class WithdrawCallback implements ResultCallback<Result<String>> {
    @Override
    public void onSuccess(Result<String> resultStringResult) {
      // Each branch dismisses the loading dialog. Only result code "200" moves on; any other code
      // shows the server's message and leaves the user on this screen.
      if (null != resultStringResult) {
        if ("200".equals(resultStringResult.getResultCode())) {
          LoadingDialog.dismiss();
          ToastUtils.showShort(resultStringResult.getResult());
          startActivity(new Intent(DepositActivity.this, DepositProgressActivity.class).putExtra("money", withdrawAmount));
        } else {
          ToastUtils.showShort(resultStringResult.getResultMessage());
          LoadingDialog.dismiss();
        }
      } else {
        LoadingDialog.dismiss();
        ToastUtils.showShort("解析失败!");
      }
    }

    @Override
    public void onFailure(RequestError error) {
      LoadingDialog.dismiss();
      ToastUtils.showShort("连接服务器失败!");
    }
  }
}
