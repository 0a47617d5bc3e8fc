/*
 * Shows the signed-in user's invitation QR code and lets it be shared, saved or copied as a link.
 * initView shows a blocking loading dialog and wires the buttons. When the "user" preferences hold
 * anything, it also requests the user's info by the stored userId. UserInfoCallback then keeps the
 * relative image path in imageUrl, loads the full image with Glide into qrBitmap and the
 * ImageView, and closes the dialog on every outcome. onClick serves both the on-screen buttons and
 * the buttons of the popup that a long press on the QR image opens. The share, save and copy
 * actions read state the callback fills in, so they rely on the request having completed first.
 */
package com.bravavan.card_detective.activity;

import android.app.ActionBar;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.bean.UserInforBean;

import app.data.net.api.ResultCallback;
import app.common.core.error.RequestError;
import app.net.request.UserInfoRequest;
import app.util.BackgroundAlphaHelper;
import app.util.BitmapUtils;
import app.util.WxApiFactory;
import app.widget.loading.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener{
    public LinearLayout sessionLayout;
    public LinearLayout timelineLayout;
    public ImageView backButton;
    public ImageView qrImage;
    public TextView saveButton,copyLinkButton;
    /**
     * Relative path of the QR image as returned by the server; the copy actions and the Glide load
     * both put the same file-server prefix in front of it.
     */
    public String imageUrl;//图片地址
    public IWXAPI wxApi;
    /**
     * Decoded QR image set by the Glide target in UserInfoCallback; both save cases and
     * createShareRequest read it.
     */
    public Bitmap qrBitmap;
    public UserInfoRequest userInfoRequest;
    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_friend;
    }
    /**
     * Rebuilt on every long press of the QR image; the save_img, copy_view and cancel_button cases
     * in onClick dismiss whichever popup was built last.
     */
    public PopupWindow popupWindow;
    @Override
    public void initView() {
        // Cancelling this dialog finishes the activity. Only UserInfoCallback dismisses it, so if
        // no request is sent below it stays up until cancelled.
        LoadingDialog.show(InviteFriendActivity.this, LoadingDialog.LoadingStyle.IosType,"正在加载...",false,new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                InviteFriendActivity.this.finish();
            }
        });
        wxApi = WxApiFactory.create(this);
        sessionLayout = findViewById(R.id.img_wx_session);
        timelineLayout = findViewById(R.id.img_wx_timeline);
        backButton = findViewById(R.id.home_back);
        saveButton = findViewById(R.id.img_save_button);
        copyLinkButton = findViewById(R.id.copy_link_button);

        timelineLayout.setOnClickListener(this);
        sessionLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        qrImage = findViewById(R.id.img_qrcode);
        userInfoRequest = new UserInfoRequest(new UserInfoCallback());
        // A non-empty "user" store means at least one entry exists, such as those LoginActivity
        // writes after a successful login; the userId read from it is the only argument of the
        // info request.
        if(SPUtils.getInstance("user").getAll().size()>0){
            //获取我的邀请二维码图片地址
            userInfoRequest.execute(SPUtils.getInstance("user").getString("userId"));
        }
        qrImage.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View v) {
                // The window is dimmed to half alpha while the popup is open; the dismiss listener
                // set below brings it back to 1.0.
                BackgroundAlphaHelper.setAlpha(InviteFriendActivity.this, 0.5F);
                WindowManager wm = getWindowManager();
                int screenHeight = wm.getDefaultDisplay().getHeight();//屏幕高度
                View popupView = View.inflate(InviteFriendActivity.this, R.layout.pop_img_save_menu, null);
                popupWindow = new PopupWindow(popupView,ActionBar.LayoutParams.WRAP_CONTENT,
                        ActionBar.LayoutParams.WRAP_CONTENT,true);
                // The popup is full width and a quarter of the screen height, e.g. 1920 px of
                // screen height gives 1 * 1920 / 4 = 480 px.
                popupWindow.setHeight(1*screenHeight/4);//设置popupwindow布局的高度
                popupWindow.setTouchable(true);
                // Giving the focusable popup a background lets an outside touch close it, which
                // also fires the dismiss listener that restores the alpha.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                popupWindow.setAnimationStyle(R.style.AnimationPreview);
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                popupWindow.setOnDismissListener(() -> BackgroundAlphaHelper.setAlpha(InviteFriendActivity.this, 1.0F));
                TextView copyLink= popupView.findViewById(R.id.copy_view);
                TextView saveImg = popupView.findViewById(R.id.save_img);
                TextView cancelButton = popupView.findViewById(R.id.cancel_button);
                copyLink.setText("复制图片链接");
                // The popup's buttons route to this activity's onClick, where their ids have their
                // own cases.
                copyLink.setOnClickListener(InviteFriendActivity.this);
                saveImg.setOnClickListener(InviteFriendActivity.this);
                cancelButton.setOnClickListener(InviteFriendActivity.this);

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void onClick(View view) {
        // Share cases check for the WeChat app first and return with a toast if it is missing.
        // Both build the same image request; only the scene differs, session for a chat and
        // timeline for moments.
        switch (view.getId()){
            case R.id.img_wx_session:
                if(!wxApi.isWXAppInstalled()){
                    ToastUtils.showShort("您还没有安装微信");
                    return;
                }else{
                    SendMessageToWX.Req req = createShareRequest();
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }
                break;
            case R.id.img_wx_timeline:
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showShort("您还没有安装微信");
                    return;
                }else{
                    SendMessageToWX.Req req = createShareRequest();
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                }
                break;
            case R.id.home_back:
                finish();
                break;
            case R.id.copy_link_button:
                ClipboardManager cm1 = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard gets the full image address: the file-server prefix followed by
                // the relative imageUrl.
                cm1.setPrimaryClip(ClipData.newPlainText(null, "http://files.example:8076"+imageUrl));//copy链接
                ToastUtils.showShort("图片链接复制成功!");
                break;
            case R.id.img_save_button:
                String path = Environment.getExternalStorageDirectory().getPath();
                // Each save writes a new PNG named by the current millisecond time into a CardSpy
                // folder under external storage, so repeated saves make separate files. The
                // boolean from ImageUtils.save picks the success or failure toast.
                File file = new File(path + "/CardSpy/" + TimeUtils.getNowMills() + ".png");
                if(ImageUtils.save(qrBitmap, file, Bitmap.CompressFormat.PNG)){
                    ToastUtils.showShort("图片已保存至:"+file.toString());
                }else{
                    ToastUtils.showShort("图片保存失败!");
                }
                break;
            //弹出来pwindow的点击事件
            case R.id.save_img:
                // Same steps as the on-screen save button, then the popup is closed.
                String paths = Environment.getExternalStorageDirectory().getPath();
                File files = new File(paths + "/CardSpy/" + TimeUtils.getNowMills() + ".png");
                if(ImageUtils.save(qrBitmap,files, Bitmap.CompressFormat.PNG)){
                    ToastUtils.showShort("图片已保存至:"+files.toString());
                }else{
                    ToastUtils.showShort("图片保存失败!");
                }
                popupWindow.dismiss();
                break;
            case R.id.copy_view:
                ClipboardManager cm = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText(null, "http://files.example:8076"+imageUrl));//copy链接
                ToastUtils.showShort("图片链接复制成功!");
                popupWindow.dismiss();
                break;
            case R.id.cancel_button:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Handles results of the user-info request. Every branch dismisses the loading dialog opened
     * in initView; on success this happens only once Glide has delivered the bitmap or failed.
     */
    public class UserInfoCallback implements ResultCallback<Result<UserInforBean>>{

        @Override
        public void onSuccess(Result<UserInforBean> result) {
            if(result != null){
                // Only a resultCode of "200" counts as success. Any other code shows the server's
                // resultMessage, and a null result shows a parse-failure toast.
                if("200".equals(result.getResultCode())){
                    imageUrl = result.getResult().getUserInfo().getQrcodeUrl();
                    //获取网络bitmap
                    RequestBuilder<Bitmap> builder = Glide.with(InviteFriendActivity.this).asBitmap();
                    builder = builder.load("http://files.example:8076"+result.getResult().getUserInfo().getQrcodeUrl());
                    // A SimpleTarget receives the decoded Bitmap itself rather than drawing into a
                    // view, so the same bitmap can be kept for saving and sharing as well as
                    // shown.
                    builder.into(new SimpleTarget<Bitmap>() {
                                       @Override
                                       public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                           qrBitmap = resource;
                                           qrImage.setImageBitmap(resource);
                                           LoadingDialog.dismiss();
                                       }

                                       @Override
                                       public void onLoadFailed(Drawable errorDrawable) {
                                           LoadingDialog.dismiss();
                                       }
                                   });
                }else{
                    LoadingDialog.dismiss();
                    ToastUtils.showShort(result.getResultMessage());
                }
            }else{
                LoadingDialog.dismiss();
                ToastUtils.showShort("解析失败!");
            }
        }

        @Override
        public void onFailure(RequestError error) {
            LoadingDialog.dismiss();
            ToastUtils.showShort("连接服务器失败!");
        }
    }
    //构建把二维码图片分享到微信的请求
    public final SendMessageToWX.Req createShareRequest() {
        // Wraps qrBitmap as the full image and attaches a 180x320 scaled copy, turned into bytes
        // by BitmapUtils, as the thumbnail. The caller sets the scene before sending.
        WXImageObject imageObject = new WXImageObject(qrBitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.thumbData = BitmapUtils.toByteArray(Bitmap.createScaledBitmap(qrBitmap, 180, 320, true), true);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        return req;
    }
    //类型加当前时间戳,作为请求的唯一标识
    public final String buildTransaction(final String type) {
        // With a null type only the millisecond count is returned; otherwise the type is prefixed,
        // e.g. "img" followed by the digits.
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis());
    }
 }
