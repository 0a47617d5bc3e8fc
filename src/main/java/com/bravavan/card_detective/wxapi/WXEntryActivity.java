/*
 * Receives WeChat's callbacks. onCreate and onNewIntent pass the incoming intent to the WeChat
 * API, which calls back onReq or onResp. A successful authorization response sends its code
 * through BindWxRequest. BindWxCallback then stores the returned value under "unionid" in the
 * "user" preferences, shows a toast and finishes the activity. Requests, other responses and
 * failed authorizations finish the activity straight away.
 */
package com.bravavan.card_detective.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.bean.Result;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.common.core.error.RequestError;
import app.data.net.api.ResultCallback;
import app.net.request.BindWxRequest;
import app.util.WxApiFactory;

/**
 * 微信回调界面: WeChat answers here; a granted authorization binds WeChat to the account.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;
    //绑定微信Request
    public BindWxRequest bindWxRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResp may run inside handleIntent and uses bindWxRequest, so the request has to exist
        // first.
        bindWxRequest = new BindWxRequest(new BindWxCallback());
        api = WxApiFactory.create(this);
        // An intent the API does not handle leaves nothing to answer, so the activity closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                //授权成功,用code绑定微信
                bindWxRequest.execute(((SendAuth.Resp) resp).code);
                // Returning without finishing keeps the activity open until BindWxCallback reports
                // back; the callback finishes it on both success and failure.
                return;
            }
            ToastUtils.showShort("微信授权失败!");
        }
        finish();
    }

    /**
     * 绑定微信回调
     */
    public class BindWxCallback implements ResultCallback<Result<String>> {

        @Override
        public void onSuccess(Result<String> result) {
            // A null result finishes the activity without a toast.
            if (result != null) {
                // Only resultCode "200" counts as bound. The result string saved under "unionid"
                // is what other screens read to see the binding.
                if ("200".equals(result.getResultCode())) {
                    SPUtils.getInstance("user").put("unionid", result.getResult());
                    ToastUtils.showShort("绑定成功!");
                } else {
                    ToastUtils.showShort(result.getResultMessage());
                }
            }
            finish();
        }

        @Override
        public void onFailure(RequestError error) {
            ToastUtils.showShort("绑定失败!");
            finish();
        }
    }
}
