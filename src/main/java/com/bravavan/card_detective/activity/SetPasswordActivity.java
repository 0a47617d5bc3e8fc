/*
 * Resets the password of the user whose mobile number and token are stored in the "user"
 * preferences, using three server requests in a chain. Tapping the code view sends a
 * verification-code request, and SendCodeCallback starts the countdown only when the result code
 * is "200". submit() checks the fields locally and then sends the entered code for verification.
 * On "200", ResetPasswordCallback takes the returned user id and sends the change-password
 * request, and ChangePasswordCallback closes the screen when that succeeds. The confirmed password
 * stays in a field between submit() and that later callback.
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
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.Result;

import app.data.net.api.ResultCallback;
import app.common.core.error.RequestError;
import app.net.request.ChangePasswordRequest;
import app.net.request.SendCodeRequest;
import app.net.request.VerifyResetCodeRequest;
import app.data.net.util.DeviceIdProvider;

/**
 * 设置新密码的界面
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    public SendCodeRequest sendCodeRequest;
    public VerifyResetCodeRequest verifyCodeRequest;
    public ChangePasswordRequest changePasswordRequest;
    public CountDownTimer countDownTimer;

    public ImageView backButton;
    public EditText passwordEdit, confirmEdit, codeEdit;
    public Button submitButton;
    public TextView codeView;

    /**
     * Filled by each submit() from the trimmed inputs; ResetPasswordCallback later reads
     * confirmPassword, so it must still hold the value that passed validation.
     */
    public String newPassword, confirmPassword, code;

    @Override
    public void initView() {
        initViews();
        initRequests();
        // Runs for 61050 ms and ticks each second. Android fires the first tick right away, so
        // integer division gives 61050 / 1000 = 61 and the label first reads "61s…" and counts
        // down. The timer is only created here; SendCodeCallback starts it.
        countDownTimer = new CountDownTimer(61050, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The code view stays unclickable while ticks run, which blocks a second code
                // request during the countdown.
                codeView.setClickable(false);
                codeView.setText(millisUntilFinished / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                // Re-enables the code view so a new code can be requested.
                codeView.setText("重新获取");
                codeView.setClickable(true);
            }
        };
    }

    /**
     * Each request is bound to its own callback, and those callbacks drive the next step, so no
     * request here is chained by hand.
     */
    public final void initRequests() {
        sendCodeRequest = new SendCodeRequest(new SendCodeCallback());
        verifyCodeRequest = new VerifyResetCodeRequest(new ResetPasswordCallback());
        changePasswordRequest = new ChangePasswordRequest(new ChangePasswordCallback());
    }

    public final void initViews() {
        backButton = findViewById(R.id.set_password_back_arrow);
        passwordEdit = findViewById(R.id.set_password_new_password);
        confirmEdit = findViewById(R.id.set_password_new_confirm);
        codeEdit = findViewById(R.id.set_password_new_captcha);
        codeView = findViewById(R.id.set_password_new_captcha_get);
        submitButton = findViewById(R.id.set_password_new_submit);

        backButton.setOnClickListener(this);
        codeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setpassword;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_password_back_arrow:
                finish();
                break;
            case R.id.set_password_new_captcha_get:
                try {
                    // Sends the code to the mobile number stored under "mobile" in the "user"
                    // preferences, not to a number typed on this screen. Exceptions are only
                    // printed, so the user sees no message and the countdown does not start.
                    sendCodeRequest.execute(
                            AppUtils.getAppVersionName(),
                            TimeUtils.getNowString(),
                            DeviceIdProvider.getDeviceId(),
                            SPUtils.getInstance("user").getString("mobile"),
                            "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.set_password_new_submit:
                submit();
                break;
        }
    }

    /**
     * Validates in order and stops at the first failure with a toast: new password empty,
     * confirmation empty, new password length, mismatch, confirmation length, code empty. Only
     * input that passes every check reaches the verify request.
     */
    public final void submit() {
        newPassword = passwordEdit.getText().toString().trim();
        confirmPassword = confirmEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();
        if ("".equals(newPassword)) {
            ToastUtils.showShort("请输入您要修改的密码");
            return;
        }
        if ("".equals(confirmPassword)) {
            ToastUtils.showShort("请输入再次输入要修改的密码");
            return;
        }
        // The length counts after trimming, so 6 to 20 characters pass. For example, "abc12" (5)
        // is rejected, and "  abcdef  " trims to "abcdef" (6) and passes.
        if (newPassword.length() < 6 || newPassword.length() > 20) {
            ToastUtils.showShort("密码不能小于6位大于20位");
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            ToastUtils.showShort("两次的密码不一致");
            return;
        }
        if (confirmPassword.length() < 6 || confirmPassword.length() > 20) {
            ToastUtils.showShort("密码不能小于6位大于20位");
            return;
        }
        if ("".equals(code)) {
            ToastUtils.showShort("验证码不能为空!");
            return;
        }
        try {
            // Verifies the code against the stored mobile number. The password itself is sent only
            // later, by ResetPasswordCallback, after this request succeeds.
            verifyCodeRequest.execute(
                    AppUtils.getAppVersionName(),
                    TimeUtils.getNowString(),
                    DeviceIdProvider.getDeviceId(),
                    SPUtils.getInstance("user").getString("mobile"),
                    code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releaseResources() {
        // Stops any running countdown so no tick touches the views after release. The request
        // fields are then set to null.
        countDownTimer.cancel();
        if (sendCodeRequest != null) {
            sendCodeRequest = null;
        }
        if (verifyCodeRequest != null) {
            verifyCodeRequest = null;
        }
        if (changePasswordRequest != null) {
            changePasswordRequest = null;
        }
    }

    /**
     * 发送验证码Request的回调
     */
    public class SendCodeCallback implements ResultCallback<Result> {

        /**
         * The countdown starts only on result code "200", but both branches show the server's
         * message as a centred toast. A null result shows nothing.
         */
        @Override
        public void onSuccess(Result data) {
            if (data != null) {
                if ("200".equals(data.getResultCode())) {

                    countDownTimer.start();
                    Toast toast = Toast.makeText(SetPasswordActivity.this, data.getResultMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(SetPasswordActivity.this, data.getResultMessage(), Toast.LENGTH_SHORT);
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

    /**
     * Second step of the chain: it handles the code-verification result and, on success, starts
     * the password change.
     */
    public class ResetPasswordCallback implements ResultCallback<Result<String>> {

        @Override
        public void onSuccess(Result<String> data) {
            if (data != null) {
                if ("200".equals(data.getResultCode())) {

                    // The user id returned by verification identifies the account whose password
                    // is changed.
                    String userId = data.getResult();
                    try {
                        // Sends the stored token, the verified user id and confirmPassword.
                        // submit() has already made confirmPassword equal to newPassword.
                        changePasswordRequest.execute(
                                AppUtils.getAppVersionName(),
                                TimeUtils.getNowString(),
                                DeviceIdProvider.getDeviceId(),
                                SPUtils.getInstance("user").getString("token"),
                                userId,
                                confirmPassword);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast toast = Toast.makeText(SetPasswordActivity.this, data.getResultMessage(), Toast.LENGTH_SHORT);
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

    /**
     * 修改密码Request的回调
     */
    public class ChangePasswordCallback implements ResultCallback<Result<String>> {

        /**
         * On "200" it shows a fixed success message and closes the screen. Any other code shows
         * the server's message and keeps the screen open so the user can retry. A null result
         * shows nothing.
         */
        @Override
        public void onSuccess(Result<String> data) {
            if (data != null) {
                if ("200".equals(data.getResultCode())) {
                    Toast toast = Toast.makeText(SetPasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    finish();
                } else {
                    Toast toast = Toast.makeText(SetPasswordActivity.this, data.getResultMessage(), Toast.LENGTH_SHORT);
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
