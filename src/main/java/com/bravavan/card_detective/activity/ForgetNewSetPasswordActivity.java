/*
 * Runs the step where the user sets a new password, using the phone, code and session key passed
 * in by ForGetPassWordActivity. Submitting validates the two inputs and then sends a first request
 * with the phone and session key. Its callback takes a token from the response and sends a second
 * request with that token, the code, the phone and the new password. A successful second response
 * returns to LoginActivity. The chain relies on the newPassword field still holding the value
 * captured at submit time when the first callback runs.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.LoginBean;
import com.bravavan.card_detective.bean.Result;

import app.data.net.api.ResultCallback;
import app.common.core.error.RequestError;
import app.net.request.RetrievePwdRequest;
import app.net.request.UpdatePasswordRequest;
import app.data.net.util.DeviceIdProvider;

/**
 * 新密码设置
 */
public class ForgetNewSetPasswordActivity extends BaseActivity implements View.OnClickListener {

    public EditText newPasswordEdit, confirmPasswordEdit;
    public ImageView backButton, clearConfirmButton, clearNewButton;
    public Button submitButton;
    /**
     * phone, sessionKey and code come from the launching intent, while newPassword and
     * confirmPassword are captured by submitNewPassword.
     */
    public String phone, sessionKey, newPassword, confirmPassword,code;
    public UpdatePasswordRequest changeRequest;  // 修改密码
    public RetrievePwdRequest resetRequest; // 获取token

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_new_password;
    }

    @Override
    public void initView() {
        // The extras are read before the views are bound, so every later click and callback sees
        // them; a missing extra leaves the field null.
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        sessionKey = intent.getStringExtra("k");
        code = intent.getStringExtra("code");
        bindViews();
        initRequests();
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearNewButton.setVisibility(View.VISIBLE);
                } else {
                    clearNewButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void releaseResources() {

    }

    public final void bindViews() {
        newPasswordEdit = findViewById(R.id.et_new_password_set);
        confirmPasswordEdit = findViewById(R.id.et_confirm_new_password);
        submitButton = findViewById(R.id.bt_submit_new_password);
        clearNewButton = findViewById(R.id.iv_set_clear);
        clearConfirmButton = findViewById(R.id.iv_set_clear_first);
        backButton = findViewById(R.id.iv_search_back);

        submitButton.setOnClickListener(this);
        clearNewButton.setOnClickListener(this);
        clearConfirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Handles the final password update: on "200" it shows a success toast, returns to
     * LoginActivity and finishes this screen; other codes show the server message.
     */
    public class PasswordChangeCallback implements ResultCallback<Result<String>> {
        @Override
        public void onSuccess(Result<String> result) {
            // 成功回调
            if (result != null) {
                String resultCode = result.getResultCode();
                if ("200".equals(resultCode)) {
                    Toast toast = Toast.makeText(ForgetNewSetPasswordActivity.this, "修改成功!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Intent intent = new Intent(ForgetNewSetPasswordActivity.this, LoginActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if LoginActivity is already in the back stack,
                    // the activities above it are removed, so the forgot-password screens are not
                    // left under it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Toast toast = Toast.makeText(ForgetNewSetPasswordActivity.this, result.getResultMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }

        @Override
        public void onFailure(RequestError error) {
            // 失败回调
            ToastUtils.showShort("连接服务器失败!");
        }
    }

    /**
     * Both requests are created up front, because LoginTokenCallback calls changeRequest directly
     * and needs it to exist.
     */
    public final void initRequests() {
        changeRequest = new UpdatePasswordRequest(new PasswordChangeCallback());
        resetRequest = new RetrievePwdRequest(new LoginTokenCallback());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_back:
                finish();
                break;
            case R.id.iv_set_clear:
                newPasswordEdit.setText("");
                break;
            case R.id.iv_set_clear_first:
                confirmPasswordEdit.setText("");
                break;
            case R.id.bt_submit_new_password:
                submitNewPassword();
                break;
            default:
                break;
        }

    }

    /**
     * Checks run in order and show only the first failure: empty new password, empty confirm, new
     * password length outside 6 to 20, then mismatch. For example, "abc12" (5 characters after
     * trimming) is rejected for length before the two entries are compared.
     */
    public final void submitNewPassword() {
        newPassword = newPasswordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if ("".equals(newPassword)) {
            ToastUtils.showShort("请输入您要修改的密码");
        } else if ("".equals(confirmPassword)) {
            ToastUtils.showShort("请输入再次输入要修改的密码");
        } else if (newPassword.length() < 6 || newPassword.length() > 20 ) {
            ToastUtils.showShort("密码不能小于6位大于20位");
        } else if(!newPassword.equals(confirmPassword)){
            ToastUtils.showShort("两次的密码不一致");
        }else if(confirmPassword.length() < 6 || confirmPassword.length() > 20 ){
            ToastUtils.showShort("再次输入密码不能小于6位大于20位");
        }  else {
            try {
                // Only the first request of the two-step chain is sent here; the password itself
                // goes out later, from LoginTokenCallback.
                resetRequest.execute(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(), phone, sessionKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The first step's callback: on "200" it sends the password update with the token taken from
     * the response.
     */
    public class LoginTokenCallback implements ResultCallback<Result<LoginBean>> {

        @Override
        public void onSuccess(Result<LoginBean> result) {
            try {
                // 成功回调
                if (result != null && "200".equals(result.getResultCode())) {
                    // If the response carries no LoginBean, getToken() throws a
                    // NullPointerException, which is caught below and only printed, so the user
                    // sees no message.
                    changeRequest.execute(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(), result.getResult().getToken(), code,phone, newPassword);
                } else if (result != null) {
                    ToastUtils.showShort(result.getResultMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(RequestError error) {
            // 失败回调
            ToastUtils.showShort("连接服务器失败!");
        }
    }

}
