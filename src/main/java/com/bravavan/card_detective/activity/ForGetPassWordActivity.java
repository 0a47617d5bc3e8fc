/*
 * Runs the forgot-password screen, which sends a verification code to the entered phone number and
 * then asks the server to verify that code. The first request's callback starts a 60-second
 * countdown that blocks the code link from being tapped again. The second request's callback opens
 * ForgetNewSetPasswordActivity with the phone, code and returned session key. The phone and code
 * fields are filled on click and read later by the callbacks. initView must run before any click,
 * because it creates the requests and the timer.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.Result;

import app.data.net.api.ResultCallback;
import app.common.core.error.RequestError;
import app.net.request.SendCodeRequest;
import app.net.request.VerifyResetCodeRequest;
import app.data.net.util.DeviceIdProvider;

/**
 * 忘记密码
 */
public class ForGetPassWordActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton, clearPhoneButton;
    public EditText phoneEdit, codeEdit;
    public TextView countdownView;
    /**
     * Filled from the inputs on click and read later by ResetCodeCallback, so they hold whatever
     * was last submitted.
     */
    public String phone, code;
    public CountDownTimer countDownTimer;
    public SendCodeRequest sendCodeRequest;  //发送验证码
    public VerifyResetCodeRequest resetPasswordRequest; // 重置密码
    public Button submitButton;


    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }


    /**
     * The timer is created here rather than when it starts, so SendCodeCallback can call start()
     * on it directly.
     */
    @Override
    public void initView() {
        bindViews();
        initRequests();
        initCountDownTimer();
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the phone field has text, including text set
                // programmatically, such as the empty string written by the clear button.
                if (s.length() > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Must run before the timer's first tick and before any click, since those use the view fields
     * assigned here.
     */
    public final void bindViews() {
        backButton = findViewById(R.id.iv_search_back);
        countdownView = findViewById(R.id.tv_get_code);
        clearPhoneButton = findViewById(R.id.iv_phone_clear);
        phoneEdit = findViewById(R.id.et_forget_phone);
        codeEdit = findViewById(R.id.et_verification_code);
        submitButton = findViewById(R.id.bt_sure_submit);

        countdownView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }


    /**
     * 销毁定时器
     */
    @Override
    public void releaseResources() {
        // The countdown holds a reference to this activity through countdownView, so cancelling it
        // keeps ticks from updating a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Handles the verify-code response: a "200" code opens the new-password screen, and any other
     * code shows the server's message centred; a null result does nothing.
     */
    public class ResetCodeCallback implements ResultCallback<Result<String>> {

        @Override
        public void onSuccess(Result<String> result) {
            if (result != null) {
                String resultCode = result.getResultCode();
                if ("200".equals(resultCode)) {
                    // The returned string is passed on under the key "k", which
                    // ForgetNewSetPasswordActivity reads as its session key.
                    String sessionKey = result.getResult();
                    try {
                        Intent intent = new Intent(ForGetPassWordActivity.this, ForgetNewSetPasswordActivity.class);
                        // phone and code are the values captured when submit was tapped, not the
                        // current text of the inputs.
                        intent.putExtra("phone", phone);
                        intent.putExtra("code", code);
                        intent.putExtra("k", sessionKey);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast toast = Toast.makeText(ForGetPassWordActivity.this, result.getResultMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }

        @Override
        public void onFailure(RequestError error) {
            // 失败回调
        }
    }

    public final void initRequests() {
        sendCodeRequest = new SendCodeRequest(new SendCodeCallback());
        resetPasswordRequest = new VerifyResetCodeRequest(new ResetCodeCallback());

    }

    /**
     * Handles the send-code response: the countdown starts only on "200", and in every non-null
     * case the server's message is shown centred.
     */
    public class SendCodeCallback implements ResultCallback<Result> {

        @Override
        public void onSuccess(Result result) {
            if (result != null) {
                String resultCode = result.getResultCode();
                if ("200".equals(resultCode)) {
                    // Starting the timer only on success means a rejected request leaves the link
                    // clickable for an immediate retry.
                    countDownTimer.start();
                    Toast toast = Toast.makeText(ForGetPassWordActivity.this, result.getResultMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(ForGetPassWordActivity.this, result.getResultMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }

        @Override
        public void onFailure(RequestError error) {
            // 失败回调
        }
    }

    public final void initCountDownTimer() {
        //定时器
        countDownTimer = new CountDownTimer(61050, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Clickability is re-disabled on every tick and restored only in onFinish, so the
                // code link cannot resend during the countdown.
                countdownView.setClickable(false);
                countdownView.setText((millisUntilFinished / 1000 - 1) + "s");
            }
            @Override
            public void onFinish() {
                countdownView.setText("重新获取");
                countdownView.setClickable(true);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                // The phone is only checked for emptiness after trimming, so spaces alone count as
                // empty, but no format check is made.
                phone = phoneEdit.getText().toString().trim();
                if ("".equals(phone)) {
                    ToastUtils.showShort("请先输入您的手机号哦!");
                } else {
                    try {
                        sendCodeRequest.execute(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(), phone, "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_search_back:
                finish();
                break;
            case R.id.iv_phone_clear:
                phoneEdit.setText("");
                break;
            case R.id.bt_sure_submit:
                // Both values are re-read here because the user may have edited the phone after
                // requesting the code.
                phone = phoneEdit.getText().toString().trim();
                code = codeEdit.getText().toString().trim();
                if ("".equals(phone)) {
                    ToastUtils.showShort("请输入您的手机号哦!");
                } else if ("".equals(code)) {
                    ToastUtils.showShort("请先输入您的验证码哦!");
                } else {
                    try {
                        resetPasswordRequest.execute(AppUtils.getAppVersionName(),
                                TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(), phone, code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }


}
