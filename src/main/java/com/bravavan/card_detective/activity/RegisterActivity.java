/*
 * Registers an account with a phone number, a password and an SMS verification code. Tapping the
 * send-code text checks that the phone has 11 characters and sends the code request, and its
 * callback starts a countdown that blocks further taps. The register button checks all three
 * inputs in a fixed order and sends the register request, whose callback closes the screen on code
 * "200".
 */
package com.bravavan.card_detective.activity;

import android.os.CountDownTimer;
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
import com.bravavan.card_detective.bean.LoginBean;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.view.ClearEditText;

import app.common.core.error.RequestError;
import app.data.net.api.ResultCallback;
import app.net.request.SendCodeRequest;
import app.net.request.RegisterRequest;
import app.data.net.util.DeviceIdProvider;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {


    //登录
    public TextView txt_toLogin;
    //返回
    public ImageView img_back;
    //手机号码
    public ClearEditText edit_phone;
    //密码
    public ClearEditText edit_pwd;
    //注册
    public Button btn_register;
    //验证码
    public EditText edit_code;
    //发送验证码
    public TextView sendCodeText;

    //注册请求实例
    public RegisterRequest regiterRequest;
    //发送验证码Request
    public SendCodeRequest sendVerifyCodeRequest;
    //验证码倒计时
    public CountDownTimer countDownTimer;
    //电话号码
    public String phone;
    //密码
    public String password;
    //验证码
    public String checkCode;


    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        initViews();
        regiterRequest = new RegisterRequest(new RegisterCallback());
        sendVerifyCodeRequest = new SendCodeRequest(new SendCodeCallback());
        // With 61050 ms and a 1000 ms interval, the first tick shows 61050/1000 = 61s, and the
        // text then counts down about once a second until onFinish.
        countDownTimer = new CountDownTimer(61050, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Clickability is turned off on every tick and restored only in onFinish, so taps
                // on the send-code text are ignored during the countdown.
                sendCodeText.setClickable(false);
                sendCodeText.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                sendCodeText.setText("重新获取");
                sendCodeText.setClickable(true);
            }
        };

    }


    @Override
    public void releaseResources() {
        // Cancelling stops pending ticks so they no longer write to sendCodeText once resources
        // are released.
        countDownTimer.cancel();
        if (null != regiterRequest) {
            regiterRequest = null;
        }
        if (null != sendVerifyCodeRequest) {
            sendVerifyCodeRequest = null;
        }
    }

    public final void initViews() {
        img_back = findViewById(R.id.iv_back);
        txt_toLogin = findViewById(R.id.txt_label);
        edit_phone = findViewById(R.id.edit_phone);
        edit_pwd = findViewById(R.id.edit_pwd);
        btn_register = findViewById(R.id.btn_register);
        edit_code = findViewById(R.id.edit_code);
        sendCodeText = findViewById(R.id.txt_sendcode);
        img_back.setOnClickListener(this);
        txt_toLogin.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The login label and the back arrow both just finish, returning to the screen that
            // opened this one.
            case R.id.txt_label://自动退出到登录页面
                finish();
                break;
            case R.id.iv_back://点击返回
                finish();
                break;
            case R.id.btn_register://联网注册
                register();
                break;
            case R.id.txt_sendcode://获取验证码
                phone = edit_phone.getText().toString().trim();
                // Only the length is checked, so any 11 characters pass, digits or not.
                if (phone.length() != 11) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                try {
                    // The countdown starts only in SendCodeCallback on code "200", so a failed
                    // send leaves the text clickable for another try.
                    sendVerifyCodeRequest.execute(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(), phone,"2");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 用户注册
     */
    public final void register() {
        //获取手机号
        phone = edit_phone.getText().toString().trim();
        //获取密码
        password = edit_pwd.getText().toString().trim();
        checkCode = edit_code.getText().toString().trim();
        // Checks run in this order and stop at the first failure: empty phone, phone length not
        // 11, empty password, password length outside 6 to 20, empty code. For example, a
        // 5-character password gets the length message, while a 20-character one passes.
        if ("".equals(phone)) {
            ToastUtils.showShort("请输入您要注册的手机号");
            return;
        }
        if (phone.length() != 11) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        if ("".equals(password)) {
            ToastUtils.showShort("请输入您要注册的密码");
            return;
        }
        if (password.length() < 6 || password.length() > 20) {
            ToastUtils.showShort("密码不能小于6位大于20位");
            return;
        }
        if ("".equals(checkCode)) {
            ToastUtils.showShort("验证码不能为空!");
            return;
        }

        try {
            // The arguments are the app version, the current time, the device id, and then the
            // three checked fields.
            regiterRequest.execute(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(), phone, password,checkCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //发送验证码回调类
    public class SendCodeCallback implements ResultCallback<Result<String>> {

        @Override
        public void onSuccess(Result<String> stringResult) {
            if (stringResult != null) {
                // Both branches show the server's message centered on screen. Only code "200"
                // starts the countdown.
                if ("200".equals(stringResult.getResultCode())) {

                    //定时开始
                    countDownTimer.start();

                    //发送验证码成功
                    Toast toast = Toast.makeText(RegisterActivity.this, stringResult.getResultMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();


                } else {
                    //发送验证码失败
                    Toast toast = Toast.makeText(RegisterActivity.this, stringResult.getResultMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }

        @Override
        public void onFailure(RequestError error) {
            ToastUtils.showShort("连接服务器失败!");
        }
    }

    //注册请求回调类
    public class RegisterCallback implements ResultCallback<Result<LoginBean>> {

        @Override
        public void onSuccess(Result<LoginBean> result) {
            if (result != null) {
                // On "200" the screen just closes. The LoginBean payload is not read.
                if ("200".equals(result.getResultCode())) {//注册成功
                    ToastUtils.showShort("注册成功!");
                    finish();

                } else {//注册失败
                    ToastUtils.showShort(result.getResultMessage());
                }
            } else {
                ToastUtils.showShort("请求失败!");
            }
        }

        @Override
        public void onFailure(RequestError error) {
            ToastUtils.showShort("连接服务器失败!");
        }
    }
}
