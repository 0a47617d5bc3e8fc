/*
 * Shows the withdrawal screen, which lets the user continue only when two conditions hold. The
 * first is a non-empty "unionid" in the "user" preferences (WeChat bound). The second is a
 * "venderUserId" equal to the fixed value "321" (real name verified). Both status rows are filled
 * from the stored preferences at once and refreshed from the server by UserInfoRequest on creation
 * and on each resume. Submit opens DepositActivity only when both conditions hold; otherwise a
 * dialog offers the missing step, either a WeChat auth request or RealNameActivity.
 */
package com.bravavan.card_detective.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.bean.UserInforBean;

import app.data.net.api.ResultCallback;
import app.common.core.error.RequestError;
import app.net.request.UserInfoRequest;
import app.util.WxApiFactory;

public class WithDrawActivity extends BaseActivity implements View.OnClickListener {

    public Button submitButton;
    public Dialog dialog;
    public ImageView backIcon;
    public RelativeLayout bindWeChatLayout;
    public RelativeLayout realNameLayout;
    public TextView bindStatusText;
    public TextView realNameStatusText;
    /**
     * Created once in bindViews and run again on each resume, so it must exist before the first
     * onResume.
     */
    public UserInfoRequest userInfoRequest;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void initView() {
        bindViews();
    }

    public final void bindViews() {
        submitButton = findViewById(R.id.submit_btn);
        backIcon = findViewById(R.id.back_icon);
        bindWeChatLayout = findViewById(R.id.bindwechat_layout);
        realNameLayout = findViewById(R.id.realname_layout);
        bindStatusText = findViewById(R.id.bind_status_text);
        realNameStatusText = findViewById(R.id.realname_status_text);

        // The listeners are set before the clickable flags below, because setOnClickListener makes
        // a view clickable again; the reverse order would undo setClickable(false).
        submitButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        bindWeChatLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);

        // A bound account disables its row, so tapping it cannot start another WeChat binding.
        if (SPUtils.getInstance("user").getString("unionid") != null && !"".equals(SPUtils.getInstance("user").getString("unionid"))) {
            bindStatusText.setText("已绑定");
            bindWeChatLayout.setClickable(false);
        } else {
            bindStatusText.setText("未绑定");
            bindWeChatLayout.setClickable(true);
        }
        // A null or different value counts as not verified; "321".equals avoids a null check.
        if ("321".equals(SPUtils.getInstance("user").getString("venderUserId"))) {
            realNameStatusText.setText("已实名");
            realNameLayout.setClickable(false);
        } else {
            realNameStatusText.setText("未实名");
            realNameLayout.setClickable(true);
        }

        // Results arrive in UserInfoCallback, which only updates the two status rows.
        userInfoRequest = new UserInfoRequest(new UserInfoCallback());
        userInfoRequest.execute(SPUtils.getInstance("user").getString("userId"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                finish();
                break;
            case R.id.submit_btn:
                // WeChat binding is checked before real-name status. An empty unionid always gives
                // the WeChat dialog, even if the user is verified; a bound but unverified user
                // gets the real-name dialog.
                if (SPUtils.getInstance("user").getString("unionid") != null && !"".equals(SPUtils.getInstance("user").getString("unionid"))) {
                    if ("321".equals(SPUtils.getInstance("user").getString("venderUserId"))) {
                        startActivity(new Intent(this, DepositActivity.class));
                    } else {
                        showDialog("isReal");
                    }
                } else {
                    showDialog("isWeChat");
                }
                break;
            case R.id.bindwechat_layout:
                // This is reached only while the row is clickable, which means not yet bound.
                showDialog("isWeChat");
                break;
            case R.id.realname_layout:
                startActivity(new Intent(this, RealNameActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The server is asked again on each return to this screen, for example after
        // RealNameActivity or the WeChat auth flow. Meanwhile the rows are filled from the
        // preferences, as in bindViews.
        userInfoRequest.execute(SPUtils.getInstance("user").getString("userId"));

        if (SPUtils.getInstance("user").getString("unionid") != null && !"".equals(SPUtils.getInstance("user").getString("unionid"))) {
            bindStatusText.setText("已绑定");
            bindWeChatLayout.setClickable(false);
        } else {
            bindStatusText.setText("未绑定");
            bindWeChatLayout.setClickable(true);
        }
        if ("321".equals(SPUtils.getInstance("user").getString("venderUserId"))) {
            realNameStatusText.setText("已实名");
            realNameLayout.setClickable(false);
        } else {
            realNameStatusText.setText("未实名");
            realNameLayout.setClickable(true);
        }

    }

    /**
     * "isWeChat" selects the binding prompt; any other string gives the real-name prompt. Each
     * call builds a new Dialog and replaces the dialog field.
     */
    public final void showDialog(String type) {
        final View dialogView = View.inflate(this, R.layout.dialog_confirm_cancel, null);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(dialogView);

        // Touching outside the dialog closes it without starting either flow.
        dialog.setCanceledOnTouchOutside(true);
        dialogView.setLayoutParams(dialogView.getLayoutParams());
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        TextView message_text = dialogView.findViewById(R.id.message_text);
        TextView confirm_text = dialogView.findViewById(R.id.confirm_text);
        TextView cancel_text = dialogView.findViewById(R.id.cancel_text);

        if ("isWeChat".equals(type)) {
            confirm_text.setText("前往");
            message_text.setText("您还未绑定微信");
            message_text.setTextSize(17);

            confirm_text.setOnClickListener(v -> {
                // The auth response is not handled in this class; the next onResume picks up any
                // new binding from the preferences and the server.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                WxApiFactory.create(WithDrawActivity.this).sendReq(req);
                dialog.dismiss();
            });

            cancel_text.setOnClickListener(v -> {
                dialog.dismiss();
            });
        } else {
            confirm_text.setText("前往");
            message_text.setText("您还未实名认证");
            message_text.setTextSize(17);

            confirm_text.setOnClickListener(v -> {
                startActivity(new Intent(this, RealNameActivity.class));
                dialog.dismiss();
            });

            cancel_text.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }
    }

    /**
     * Updates only the status views and never writes the preferences, so submit still decides from
     * the stored values.
     */
    public class UserInfoCallback implements ResultCallback<Result<UserInforBean>> {

        @Override
        public void onSuccess(Result<UserInforBean> result) {
            if (result != null) {
                // A result code of "200" is taken to carry a non-null result and user info. Any
                // other code shows the server's message and leaves the rows unchanged.
                if ("200".equals(result.getResultCode())) {
                    if (result.getResult().getUserInfo().getUnionid() != null && !"".equals(result.getResult().getUserInfo().getUnionid())) {
                        bindStatusText.setText("已绑定");
                        bindWeChatLayout.setClickable(false);
                    } else {
                        bindStatusText.setText("未绑定");
                        bindWeChatLayout.setClickable(true);
                    }
                    if ("321".equals(result.getResult().getUserInfo().getVenderUserId())) {
                        realNameStatusText.setText("已实名");
                        realNameLayout.setClickable(false);
                    } else {
                        realNameStatusText.setText("未实名");
                        realNameLayout.setClickable(true);
                    }
                } else {
                    ToastUtils.showShort(result.getResultMessage());
                }
            } else {
                ToastUtils.showShort("查询绑定失败!");
            }
        }

        @Override
        public void onFailure(RequestError error) {
            // On a network failure the rows keep the values read from the preferences.
            ToastUtils.showShort("查询绑定失败!");
        }
    }
}
