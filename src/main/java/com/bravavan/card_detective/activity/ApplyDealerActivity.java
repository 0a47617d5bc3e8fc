/*
 * Lets the user apply for one of two roles chosen by the "is" extra: "0" selects the agent
 * application and any other value the ground-promotion one. initView sets the title and condition
 * text for that role, then sets the button's text and clickability from the "userType" string
 * stored in the "user" SharedPreferences. A button tap fires the matching request, and its
 * callback disables the button and shows a pending label when the result code is "200".
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.Result;

import app.data.net.api.ResultCallback;
import app.common.core.error.RequestError;
import app.net.request.ApplyGptUserRequest;
import app.net.request.ApplyCpsUserRequest;

/**
 * desc   : 申请代理商,地推商
 */
public class ApplyDealerActivity extends BaseActivity implements View.OnClickListener {

  public ImageView backIcon;
  public Button applyButton;
  public TextView titleText, conditionText;
  /**
   * Both requests are built once in initView with their callbacks and reused on every tap.
   */
  public ApplyCpsUserRequest agentRequest;
  public ApplyGptUserRequest dealerRequest;
  // 0:代理商 1:地推商
  public String type;
  public Intent intent;

  @Override public int getLayoutId() {
    return R.layout.activity_apply_for;
  }

  @Override public void initView() {
    intent = getIntent();
    type = intent.getStringExtra("is");

    backIcon = findViewById(R.id.iv_back);

    //动态设置标题
    titleText = findViewById(R.id.tv_title);
    // The title and condition text map only "0" and "1" to labels; any other value, including a
    // missing extra, leaves them blank.
    if ("0".equals(type)) {
      titleText.setText("申请代理商");
    } else if ("1".equals(type)) {
      titleText.setText("申请地推商");
    } else {
      titleText.setText("");
    }

    applyButton = findViewById(R.id.btn_apply);

    //动态设置申请条件
    conditionText = findViewById(R.id.tv_apply_condition);
    if ("0".equals(type)) {
      conditionText.setText("[代理商申请条件]");
    } else if ("1".equals(type)) {
      conditionText.setText("[地推商申请条件]");
    } else {
      conditionText.setText("");
    }

    backIcon.setOnClickListener(this);
    applyButton.setOnClickListener(this);

    agentRequest = new ApplyCpsUserRequest(new AgentApplyCallback());
    dealerRequest = new ApplyGptUserRequest(new DealerApplyCallback());

    // userType codes are checked per role: for "0", "3" allows applying, "123" means pending and
    // "4" means already an agent; for other roles, "3" allows applying and "111" means pending.
    // Any other code keeps the layout's default button text and clickability.
    if ("0".equals(type)) {

      if ("3".equals(SPUtils.getInstance("user").getString("userType"))) {
        applyButton.setText("立即申请");
      } else if ("123".equals(SPUtils.getInstance("user").getString("userType"))) {
        applyButton.setText("已申请,正在审核中...");
        // With clicking turned off, taps no longer reach onClick, so no second request is sent
        // while the application is pending.
        applyButton.setClickable(false);
      } else if ("4".equals(SPUtils.getInstance("user").getString("userType"))) {
        applyButton.setText("已是代理商");
        applyButton.setClickable(false);
      }
    } else {

      if ("3".equals(SPUtils.getInstance("user").getString("userType"))) {
        applyButton.setText("立即申请");
      } else if ("111".equals(SPUtils.getInstance("user").getString("userType"))) {
        applyButton.setText("已申请,正在审核中...");
        applyButton.setClickable(false);
      }
    }
  }

  @Override public void releaseResources() {

  }


  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_apply:
        // Only "0" goes to the agent request; "1", any other value or null all use the dealer
        // request.
        if ("0".equals(type)) {
          agentRequest.execute();
        } else {
          dealerRequest.execute();
        }
        break;
      case R.id.iv_back:
        finish();
        break;
    }
  }

  //申请代理商，地推商回调
  public class AgentApplyCallback implements ResultCallback<Result<String>> {

    /**
     * A "200" result code toasts the server's result text and then locks the button in the pending
     * state; any other code toasts the result message and leaves the button usable.
     */
    @Override public void onSuccess(Result<String> result) {
      if (result != null) {
        if ("200".equals(result.getResultCode())) {
          ToastUtils.showShort(result.getResult());
          applyButton.setClickable(false);
          applyButton.setText("已申请,正在审核中...");
        } else {
          ToastUtils.showShort(result.getResultMessage());
        }
      } else {
        ToastUtils.showShort("result为null");
      }
    }

    @Override public void onFailure(RequestError error) {
      ToastUtils.showShort("连接服务器失败!");
    }
  }

  /**
   * Handles the dealer request with the same rules as AgentApplyCallback.
   */
  public class DealerApplyCallback implements ResultCallback<Result<String>> {

    @Override public void onSuccess(Result<String> result) {
      if (result != null) {
        if ("200".equals(result.getResultCode())) {
          ToastUtils.showShort(result.getResult());
          applyButton.setClickable(false);
          applyButton.setText("已申请,正在审核中...");
        } else {
          ToastUtils.showShort(result.getResultMessage());
        }
      } else {
        ToastUtils.showShort("result为null");
      }
    }

    @Override public void onFailure(RequestError error) {
      ToastUtils.showShort("连接服务器失败!");
    }
  }
}
