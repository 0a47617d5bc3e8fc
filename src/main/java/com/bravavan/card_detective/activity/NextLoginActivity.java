/*
 * Second step of phone-number login. The number arrives in the "number" extra, the user types a
 * code, and a successful login stores the user's details and token and then opens the home screen.
 * A countdown of about 61 seconds starts on entry and again after each successful resend, and
 * keeps the resend text unclickable while it runs. The input listener keeps the code field
 * current, and submitCode checks the code and sends it with the app version, the current time, the
 * device id and the phone number. The two callback classes handle the replies.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.LoginBean;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.view.PhoneCode;

import app.data.net.api.ResultCallback;
import app.common.core.error.RequestError;
import app.net.request.SendCodeRequest;
import app.net.request.CodeLoginRequest;
import app.util.AppModeHelper;
import app.data.net.util.DeviceIdProvider;

/**
 * 再次点 点击登录之后获取验证码的页面
 */
public class NextLoginActivity extends BaseActivity implements View.OnClickListener {

    public CodeLoginRequest loginRequest;//登录
    public SendCodeRequest sendCodeRequest;//获取验证码

    public String phone;
    public CountDownTimer countDownTimer;
    public PhoneCode codeInput;
    /**
     * Updated on every keystroke as well as on completion, so submitCode can reject partial input.
     */
    public String code;
    public ImageView backButton;
    public Button submitButton;
    public TextView resendText,phoneHint;

    @Override
    public int getLayoutId() {
        return R.layout.activity_next_login;
    }

    @Override
    public void initView() {
        AppModeHelper.setMode(this,false);
        //获取传参
        phone = getIntent().getStringExtra("number");
        //初始化控件
        codeInput = findViewById(R.id.nextlogin_auth_code);
        backButton = findViewById(R.id.nextlogin_back);
        resendText = findViewById(R.id.nextlogin_resend);
        submitButton = findViewById(R.id.nextlogin_submit);
        phoneHint = findViewById(R.id.nextlogin_phone_hint);
        //---赋值---
        phoneHint.setText("验证码已发送至" + phone);
        // Opens the keyboard on the code field right away.
        codeInput.showSoftInput(this);
        //---设置监听---
        backButton.setOnClickListener(this);
        resendText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        codeInput.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onInput() {
                NextLoginActivity.this.code = codeInput.getPhoneCode();
            }

            @Override
            public void onSucess(String code) {
                NextLoginActivity.this.code = code;
            }
        });
        //---设置计时器---
        countDownTimer = new CountDownTimer(61000 + 50, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Clickability is reset on every tick, so a restart from SendCodeCallback locks
                // the text again even after onFinish has unlocked it.
                resendText.setClickable(false);
                resendText.setText(millisUntilFinished / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                resendText.setText("重新获取");
                resendText.setClickable(true);
            }
        };
        //开始计时并创建请求
        initRequests();
    }

    /**
     * Must run after countDownTimer is built in initView, because it starts it. The two requests
     * are created once and reused for every submit and resend.
     */
    public final void initRequests() {
        //开始计时
        countDownTimer.start();
        // 获取验证码
        sendCodeRequest = new SendCodeRequest(new SendCodeCallback());
        //手机号登录
        loginRequest = new CodeLoginRequest(new LoginCallback());
    }

    public final void submitCode() {
        //信息验证
        if (code == null || "".equals(code)){
            ToastUtils.showShort("验证码不能为空哦!");
            return;
        }
        if (code.length() != 6){
            ToastUtils.showShort("验证码格式不正确哦!");
            return;
        }
        //登录
        try {
            // Exceptions from sending the request are only logged, so in that case the user sees
            // no message.
            loginRequest.execute(AppUtils.getAppVersionName(), TimeUtils.getNowString(),
                    DeviceIdProvider.getDeviceId(),phone,code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //提交验证码
            case R.id.nextlogin_submit : submitCode();break;
            //后退
            case R.id.nextlogin_back : finish();break;
            //重新获取
            case R.id.nextlogin_resend : try {
                // A resend reuses the same phone number. The timer is not restarted here, only
                // when the reply succeeds.
                sendCodeRequest.execute(AppUtils.getAppVersionName(), TimeUtils.getNowString(),
                        DeviceIdProvider.getDeviceId(), phone, "6");
            } catch (Exception e) {
                e.printStackTrace();
            };break;
        }
    }

    @Override
    public void releaseResources() {
        if(sendCodeRequest != null) {
            sendCodeRequest = null;
        }
        if(loginRequest != null) {
            loginRequest = null;
        }
        // Cancelling the timer stops further ticks from updating the resend text.
        countDownTimer.cancel();
    }


    /*--------------------------------回调-----------------------------------*/
    //登录回调接口
    public class LoginCallback implements ResultCallback<Result<LoginBean>> {
        @Override
        public void onSuccess(Result<LoginBean> result) {
            if(result!=null) {
                if("200".equals(result.getResultCode())) {
                    //存入持久化
                    SPUtils.getInstance("user").put("userName",result.getResult().getUserInfo().getUserName());
                    SPUtils.getInstance("user").put("mobile",result.getResult().getUserInfo().getMobile());
                    SPUtils.getInstance("user").put("userId",result.getResult().getUserInfo().getUserId());
                    SPUtils.getInstance("user").put("token",result.getResult().getToken());
                    ToastUtils.showShort("登录成功!");
                    //跳转主页
                    Intent intent = new Intent(NextLoginActivity.this,HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();

                } else {
                    //其他错误情况
                    ToastUtils.showShort(result.getResultMessage());
                }
            } else {
                // A null reply and a transport failure show different toasts.
                ToastUtils.showShort("请求失败!");
            }
        }

        @Override
        public void onFailure(RequestError error) {
            ToastUtils.showShort("连接服务器失败!");
        }
    }
    //发送验证码回调接口
    public class SendCodeCallback implements ResultCallback<Result> {
        @Override
        public void onSuccess(Result result) {
            if(result !=null){
                if("200".equals(result.getResultCode())){
                    // A successful resend restarts the countdown from the top. A failed one leaves
                    // the timer as it was and only shows the server message, centred on the
                    // screen.
                    countDownTimer.start();
                    Toast toast = Toast.makeText(NextLoginActivity.this , result.getResultMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();

                }else {
                    Toast toast = Toast.makeText(NextLoginActivity.this , result.getResultMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
            }
        }

        @Override
        public void onFailure(RequestError error) {
            ToastUtils.showShort("连接服务器失败!");
        }
    }



}
