/*
 * Handles sign-in by phone and password, and the first step of sign-in by SMS code. Tab clicks
 * swap the password and code panels. The login button runs loginWithPassword, which validates the
 * fields and sends the phone, a lowercase MD5 hex of the password, the app version, the current
 * time and the device id through PasswordLoginRequest. LoginCallback saves the returned user name,
 * mobile, userId and token in the "user" preferences and closes the screen. sendSmsCode validates
 * its own phone field and sends a code request, and SmsCodeCallback opens NextLoginActivity with
 * that number on success.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.LoginBean;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.view.ClearEditText;

import app.data.net.api.ResultCallback;
import app.common.core.error.RequestError;
import app.net.request.PasswordLoginRequest;
import app.net.request.SendCodeRequest;
import app.util.AppModeHelper;
import app.util.ClickGuard;
import app.data.net.util.DeviceIdProvider;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    public Button  loginButton,sendCodeButton;
    public RelativeLayout codePanel,passwordPanel,codeTabLayout,passwordTabLayout;
    public TextView codeTabTitle,passwordTabTitle,registerText,forgetPasswordText,registerLink,userAgreementLink,privacyPolicyLink;
    public View codeTabIndicator,passwordTabIndicator;
    public ImageView passwordToggle,closeButton;
    public ClearEditText phoneInput,passwordInput,smsPhoneInput;
    /**
     * Trimmed field values captured at submit time. SmsCodeCallback reads smsPhone again later, so
     * the number passed on is the one that was sent, not whatever the field holds by then.
     */
    public String phone,password,smsPhone;
    public PasswordLoginRequest loginRequest;//普通账户登陆
    public SendCodeRequest sendCodeRequest;//发送验证码
    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void releaseResources() {
        if (loginRequest != null) {
            loginRequest = null;
        }
    }

    @Override
    public void initView() {
        // Called with false here, while MainActivity calls it with true on its splash path.
        AppModeHelper.setMode(LoginActivity.this, false);
        bindViews();
        // Only the password login request is built up front; the SMS request is built fresh on
        // each send in sendSmsCode.
        initRequests();
    }

    public final void bindViews() {
        loginButton = findViewById(R.id.login_button);
        sendCodeButton = findViewById(R.id.get_code_button);
        passwordPanel = findViewById(R.id.password_panel);
        codeTabLayout = findViewById(R.id.code_tab_layout);
        codeTabTitle = findViewById(R.id.code_tab_title);
        codeTabIndicator = findViewById(R.id.code_tab_indicator);
        passwordToggle = findViewById(R.id.password_toggle);
        userAgreementLink = findViewById(R.id.user_agreement_link);
        privacyPolicyLink = findViewById(R.id.privacy_policy_link);
        phoneInput = findViewById(R.id.phone_input);
        passwordInput = findViewById(R.id.password_input);
        codePanel = findViewById(R.id.code_panel);
        passwordTabLayout = findViewById(R.id.password_tab_layout);
        passwordTabTitle = findViewById(R.id.password_tab_title);
        passwordTabIndicator = findViewById(R.id.password_tab_indicator);
        registerText = findViewById(R.id.register_text);
        forgetPasswordText = findViewById(R.id.forget_password_text);
        closeButton = findViewById(R.id.close_button);
        registerLink = findViewById(R.id.register_link);
        smsPhoneInput = findViewById(R.id.sms_phone_input);

        loginButton.setOnClickListener(this);
        codeTabLayout.setOnClickListener(this);
        passwordTabLayout.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        userAgreementLink.setOnClickListener(this);
        privacyPolicyLink.setOnClickListener(this);

    }

    public final void initRequests() {
        loginRequest = new PasswordLoginRequest(new LoginCallback());
    }


    public final void loginWithPassword() {
        // Checks run in order and stop at the first failure, each with its own toast: empty phone,
        // empty password, then a length other than exactly 11 characters. Only the length is
        // checked, not the characters.
        phone = phoneInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        if("".equals(phone)){
            ToastUtils.showShort("用户名不能为空哦!");
            return;
        }
        if("".equals(password)) {
            ToastUtils.showShort("密码不能为空哦!");
            return;
        }
        if(phone.length()!= 11){
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        try {
            // The password is sent as the lowercased hex of its MD5 digest rather than as typed.
            // Any exception while building or sending the request is printed and swallowed, so the
            // user sees no message.
            loginRequest.execute(AppUtils.getAppVersionName(),TimeUtils.getNowString(),DeviceIdProvider.getDeviceId(), phone, EncryptUtils.encryptMD5ToString(password).toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public final void sendSmsCode(){
        // Uses the same empty and 11-character checks as the password path, on the separate SMS
        // phone field.
        smsPhone = smsPhoneInput.getText().toString().trim();
        if ("".equals(smsPhone)) {
            ToastUtils.showShort("手机号不能为空哦!");
            return;
        }
        if(smsPhone.length()!= 11){
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        // A new SendCodeRequest with a new callback is built on each call.
        sendCodeRequest = new SendCodeRequest(new SmsCodeCallback());
        try {
            sendCodeRequest.execute(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(),smsPhone,"6");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.login_button:
                // A click that ClickGuard reports as a repeat is dropped before any validation or
                // request.
                if (ClickGuard.isRepeatClick(v, R.id.login_button)) {
                    return;
                }
                loginWithPassword();
                break;
            // The two tab cases mirror each other: the chosen tab gets the red title and
            // indicator, the other turns gray, and only the chosen tab's panel stays visible.
            case R.id.code_tab_layout:
                codeTabTitle.setTextColor(getResources().getColor(R.color.login_red));
                codeTabIndicator.setBackgroundColor(getResources().getColor(R.color.red_tab_color));
                passwordTabTitle.setTextColor(getResources().getColor(R.color.gray));
                passwordTabIndicator.setBackgroundColor(getResources().getColor(R.color.gray));
                //显示验证码登录
                passwordPanel.setVisibility(View.GONE);
                codePanel.setVisibility(View.VISIBLE);
                break;
            case R.id.password_tab_layout:
                codeTabTitle.setTextColor(getResources().getColor(R.color.gray));
                codeTabIndicator.setBackgroundColor(getResources().getColor(R.color.gray));
                passwordTabTitle.setTextColor(getResources().getColor(R.color.login_red));
                passwordTabIndicator.setBackgroundColor(getResources().getColor(R.color.red_tab_color));
                //显示账号密码登录
                passwordPanel.setVisibility(View.VISIBLE);
                codePanel.setVisibility(View.GONE);
                break;
            case R.id.forget_password_text:
                startActivity(new Intent(LoginActivity.this,ForGetPassWordActivity.class));
                break;
            case R.id.close_button:
                finish();
                break;
            case R.id.register_link:
                startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                break;
            case R.id.get_code_button:
                sendSmsCode();//获取验证码
                break;
            // Both register_text and register_link open RegisterActivity.
            case R.id.register_text:
                startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                break;
            // Both document links open PrivacyActivity, passing a title and page address in the
            // "title" and "url" extras.
            case R.id.user_agreement_link:
                Intent agreement = new Intent(LoginActivity.this,PrivacyActivity.class);
                agreement.putExtra("title","用户协议");
                agreement.putExtra("url","http://pages.example:8070/H5/user.html");
                startActivity(agreement);
                break;
            case R.id.privacy_policy_link:
                Intent privacy = new Intent(LoginActivity.this,PrivacyActivity.class);
                privacy.putExtra("title","隐私政策");
                privacy.putExtra("url","http://pages.example:8070/H5/serve.html");
                startActivity(privacy);
                break;
        }
    }
    public class LoginCallback implements ResultCallback<Result<LoginBean>>{

        @Override
        public void onSuccess(Result<LoginBean> result) {
            if(result != null){
                // Only resultCode "200" stores the session, under the keys userName, mobile,
                // userId and token, before the screen finishes. Other codes show the server
                // message, and a null result shows a generic failure toast.
                if("200".equals(result.getResultCode())){
                    SPUtils.getInstance("user").put("userName",result.getResult().getUserInfo().getUserName());
                    SPUtils.getInstance("user").put("mobile",result.getResult().getUserInfo().getMobile());
                    SPUtils.getInstance("user").put("userId",result.getResult().getUserInfo().getUserId());
                    SPUtils.getInstance("user").put("token",result.getResult().getToken());
                    ToastUtils.showShort("登录成功!");
                    finish();
                } else {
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
     public class SmsCodeCallback implements ResultCallback<Result> {
            @Override
            public void onSuccess(Result result) {
                if(result != null) {
                    // On "200" the server message is shown centered and NextLoginActivity is
                    // opened with the phone under "number", leaving this screen open beneath it. A
                    // non-200 code only shows the message, and a null result shows nothing.
                    if("200".equals(result.getResultCode())){
                        Toast toast = Toast.makeText(LoginActivity.this,
                                result.getResultMessage(), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        //跳转下一步
                        Intent intent = new Intent(LoginActivity.this, NextLoginActivity.class);
                        intent.putExtra("number", smsPhone);
                        startActivity(intent);
                    }else{
                        Toast toast = Toast.makeText(LoginActivity.this,
                                result.getResultMessage(), Toast.LENGTH_SHORT);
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
}
