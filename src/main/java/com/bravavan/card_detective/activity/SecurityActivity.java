/*
 * Shows entries for the privacy policy, the user agreement, the password change screen and the
 * WeChat binding status. The status is first taken from the "unionid" stored in the "user"
 * preferences. It is then refreshed on each onResume by a user info request for the stored userId,
 * whose callback rewrites the label and whether the row can be tapped. Tapping the bind row sends
 * a WeChat authorization request, and returning to this screen triggers onResume, which queries
 * the status again.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.bean.UserInforBean;

import app.common.core.error.RequestError;
import app.data.net.api.ResultCallback;
import app.net.request.UserInfoRequest;
import app.util.WxApiFactory;

/**
 * 安全认证界面
 */
public class SecurityActivity extends BaseActivity implements View.OnClickListener {

    //返回
    public ImageView img_back;
    //隐私政策
    public RelativeLayout privacyAgreement;
    //用户协议
    public RelativeLayout userAgreement;
    //修改密码
    public RelativeLayout modifyPassword;

    //微信绑定
    public RelativeLayout weixinBind;

    //敬请期待
    public RelativeLayout coming_soon;

    //绑定状态
    public TextView txt_bind_status;

    //获取绑定情况Request
    public UserInfoRequest bindQueryRequest;

    @Override
    public int getLayoutId() {
        return R.layout.activity_security;
    }

    @Override
    public void initView() {
        img_back = findViewById(R.id.toolbar_back);
        privacyAgreement = findViewById(R.id.rl_privacy);
        userAgreement = findViewById(R.id.rl_user);
        modifyPassword = findViewById(R.id.rl_change_pwd);
        weixinBind = findViewById(R.id.rl_weixin_bind);
        txt_bind_status = findViewById(R.id.txt_bind_status);
        coming_soon = findViewById(R.id.rl_coming_soon);

        img_back.setOnClickListener(this);
        privacyAgreement.setOnClickListener(this);
        userAgreement.setOnClickListener(this);
        modifyPassword.setOnClickListener(this);
        weixinBind.setOnClickListener(this);
        coming_soon.setOnClickListener(this);

        //判断是否有微信绑定情况
        if (SPUtils.getInstance("user").getString("unionid") != null && !"".equals(SPUtils.getInstance("user").getString("unionid"))) {
            //已绑定
            txt_bind_status.setText("已绑定");
            weixinBind.setClickable(false);
        } else {
            //未绑定
            txt_bind_status.setText("未绑定");
            weixinBind.setClickable(true);
        }

        // onResume runs this request, so it relies on initView having created it first.
        bindQueryRequest = new UserInfoRequest(new BindQueryCallback());
    }

    @Override
    public void onResume() {
        super.onResume();
        //更新绑定状态
        String userId = SPUtils.getInstance("user").getString("userId");
        // This runs on every return to the screen, including coming back from the authorization
        // flow or the password screen.
        bindQueryRequest.execute(userId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back://返回
                finish();
                break;
            case R.id.rl_privacy://隐私政策
                Intent privacyIntent = new Intent(SecurityActivity.this, PrivacyActivity.class);
                privacyIntent.putExtra("title", "隐私政策");
                // The privacy and user agreement rows open the same PrivacyActivity and differ
                // only in their title and url extras.
                privacyIntent.putExtra("url", "http://h5.service.example:8070/H5/serve.html");
                startActivity(privacyIntent);
                break;
            case R.id.rl_user://用户协议
                Intent agreementIntent = new Intent(SecurityActivity.this, PrivacyActivity.class);
                agreementIntent.putExtra("title", "用户协议");
                agreementIntent.putExtra("url", "http://h5.service.example:8070/H5/user.html");
                startActivity(agreementIntent);
                break;
            case R.id.rl_change_pwd://修改密码
                Intent intent = new Intent(SecurityActivity.this, SetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_weixin_bind://微信绑定
                SendAuth.Req req = new SendAuth.Req();
                // The scope asks for user info access. The state string is sent as given.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                WxApiFactory.create(this).sendReq(req);
                break;
            case R.id.rl_coming_soon://敬请期待
                ToastUtils.showShort("暂未开放,敬请期待!!");
                break;
        }
    }

    @Override
    public void releaseResources() {

    }


    /**
     * 查询绑定回调
     */
    public class BindQueryCallback implements ResultCallback<Result<UserInforBean>> {

        @Override
        public void onSuccess(Result<UserInforBean> result) {
            if (null != result) {
                if ("200".equals(result.getResultCode())) { //查询成功
                    // Applies the same bound or unbound rule as initView, but to the unionid in
                    // the server's userInfo rather than the stored value.
                    if (result.getResult().getUserInfo().getUnionid() != null && !"".equals(result.getResult().getUserInfo().getUnionid())) {
                        //已绑定
                        txt_bind_status.setText("已绑定");
                        weixinBind.setClickable(false);
                    } else {
                        //未绑定
                        txt_bind_status.setText("未绑定");
                        weixinBind.setClickable(true);
                    }
                } else { //查询异常
                    // A code other than "200" leaves the label and clickability as initView or an
                    // earlier refresh set them.
                    ToastUtils.showShort(result.getResultMessage());
                }
            } else {
                ToastUtils.showShort("查询绑定失败!");
            }
        }

        @Override
        public void onFailure(RequestError error) {
            ToastUtils.showShort("查询绑定失败!");
        }
    }
}
