/*
 * Collects front and back photos of an ID card through the camera screen, uploads them and submits
 * them for review. initView reads the name and ID number from the launching intent and builds two
 * request objects whose callbacks chain the flow. submit checks that both photo files exist and
 * starts the image upload. ImgUploadCallback takes the returned URL and fires the review request,
 * and JoinMerchantCallback opens the result screen with "0" or "1". The photo paths are shared
 * fields: openCamera writes them, and onActivityResult, submit and the upload callback read them.
 */
package com.bravavan.card_detective.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gamerole.orcameralib.CameraActivity;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.Result;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import app.widget.loading.LoadingDialog;
import app.common.core.error.RequestError;
import app.data.net.api.ResultCallback;
import app.net.request.ImageUploadRequest;
import app.net.request.IdentifyRequest;
import app.data.net.util.DeviceIdProvider;

import java.io.File;

public class RealUploadActivity extends BaseActivity implements View.OnClickListener {

    //头部返回
    public ImageView img_back;

    //正面拍照
    public ImageView img_add_front;

    //反面拍照
    public ImageView img_add_back;

    //正面 拍照 label
    public TextView txt_label_front;

    //反面 拍照 label
    public TextView txt_label_against;

    //提交审核
    public Button btn_submit;

    //路径
    public String imgPath_front;
    /**
     * Both paths are set in openCamera before the camera starts, so they stay non-null even if the
     * capture is cancelled; submit therefore checks that the file exists.
     */
    public String imgPath_against;

    //上传图片url
    public String uploadResultUrl;


    //intent
    public Intent intent;

    //用户姓名
    public String realName;

    //用户身份证号
    public String idNumber;

    //图片上传请求
    public ImageUploadRequest uploadRequst;

    //提交审核请求
    public IdentifyRequest joinMerchantRequest;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_upload;
    }

    @Override
    public void initView() {
        //接受跳转过来的数据
        intent = getIntent();
        // If the "name" or "usernumber" extra is absent, the field stays null and is passed as
        // null to the review request in ImgUploadCallback.
        realName = intent.getStringExtra("name");
        idNumber = intent.getStringExtra("usernumber");

        initViews();

        // Both requests are built once per screen and hold their callback instances, so every
        // submit attempt reuses the same objects.
        uploadRequst = new ImageUploadRequest(new ImgUploadCallback());
        joinMerchantRequest = new IdentifyRequest(new JoinMerchantCallback());
    }

    public final void initViews() {
        img_back = findViewById(R.id.toolbar_back);
        img_add_front = findViewById(R.id.img_photo_front);
        img_add_back = findViewById(R.id.img_photo_back);
        txt_label_front = findViewById(R.id.txt_image_label_1);
        txt_label_against = findViewById(R.id.txt_image_label_2);
        btn_submit = findViewById(R.id.btn_submit);

        // Each photo and its label get the same listener, so tapping either one opens the camera
        // for that side.
        img_back.setOnClickListener(this);
        img_add_front.setOnClickListener(this);
        img_add_back.setOnClickListener(this);
        txt_label_front.setOnClickListener(this);
        txt_label_against.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onClick(View view) {
        // The 0 and 1 passed to openCamera are also the request codes that onActivityResult
        // switches on.
        switch (view.getId()) {
            case R.id.toolbar_back://返回
                finish();
                break;

            case R.id.img_photo_front://添加正面照片
                openCamera(0);
                break;

            case R.id.img_photo_back://添加反面照片
                openCamera(1);
                break;

            case R.id.txt_image_label_1://添加正面照片 label
                openCamera(0);
                break;

            case R.id.txt_image_label_2://添加反面照片 label
                openCamera(1);
                break;

            case R.id.btn_submit://提交
                submit();
                break;

        }
    }

    /**
     * 提交图片
     */
    public final void submit() {
        String addFrontTips = "请添加身份证正面照片";
        String addAgainstTips = "请添加身份证反面照片";
        // The front is checked before the back, so with neither photo taken only the front tip
        // appears and the upload never starts.
        if (!FileUtils.isFile(imgPath_front)) {
            ToastUtils.showShort(addFrontTips);
            return;
        }

        if (!FileUtils.isFile(imgPath_against)) {
            ToastUtils.showShort(addAgainstTips);
            return;
        }
        try {
            // Offline, only a toast is shown and no dialog opens, so there is nothing to dismiss.
            if (NetworkUtils.isConnected()) {
                //加载圈圈
                LoadingDialog.show(RealUploadActivity.this, LoadingDialog.LoadingStyle.IosType, "上传图片中...", false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });

                // The dialog opened above is closed only in ImgUploadCallback, in onSuccess or
                // onFailure. The arguments are the app version, the current time string, the
                // device id, the token stored under "token" in the "user" preferences, and the
                // front photo path.
                uploadRequst.execute(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(), SPUtils.getInstance("user").getString("token"), imgPath_front);

            } else {
                ToastUtils.showShort("网络连接失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 成功拍照回调，图片显示
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the previous thumbnail in place, even though the path field
        // already points to the newly named file.
        if (resultCode == RESULT_OK) {//成功
            switch (requestCode) {
                case 0: //正面
                    // Each capture gets a new time-based file name, so the disk cache kept under
                    // DiskCacheStrategy.ALL never serves an old image for a new path.
                    // RoundedCorners(20) rounds the thumbnail with a 20-pixel radius, and the app
                    // icon shows while the file loads.
                    Glide.with(RealUploadActivity.this)
                            .load(imgPath_front)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                            .placeholder(R.mipmap.icon_app)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img_add_front);
                    break;

                case 1://反面
                    Glide.with(RealUploadActivity.this)
                            .load(imgPath_against)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                            .placeholder(R.mipmap.icon_app)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img_add_back);
                    break;
            }
        }
    }

    /**
     * 1：文件夹不存在，先创建文件夹
     * 2：拍照图片存储在路径
     */
    public final void openCamera(int type) {//0 => 正面 ; 1 => 反面
        //创建相应路径
        FileUtils.createOrExistsDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/dentity/");
        // Each call builds a fresh name from the current milliseconds plus a side suffix, such as
        // "<millis>JUST.png". Retaking a side replaces the path, and older files stay in the
        // folder until a successful review deletes them.
        if (type == 0) {//正面
            //照片要存储的路径
            String absolutePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            //照片名
            File f = new File(absolutePath + "/dentity/" + TimeUtils.getNowMills() + "JUST.png");
            Intent i = new Intent(RealUploadActivity.this, CameraActivity.class);
            // The path is stored before the camera starts so that onActivityResult and submit can
            // find the file afterwards.
            imgPath_front = f.toString();
            i.putExtra("outputFilePath", imgPath_front);
            i.putExtra("contentType","IDCardFront");
            // Request code 0 matches case 0 in onActivityResult, which loads imgPath_front into
            // the front image.
            startActivityForResult(i, 0);
        } else {//反面
            String absolutePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File f = new File(absolutePath + "/dentity/" + TimeUtils.getNowMills() + "AGAINST.png");
            Intent i = new Intent(this, CameraActivity.class);
            imgPath_against = f.toString();
            i.putExtra("outputFilePath", imgPath_against);
            i.putExtra("contentType","IDCardBack");
            // Request code 1 matches case 1 in onActivityResult, which loads imgPath_against into
            // the back image.
            startActivityForResult(i, 1);
        }

    }

    /**
     * 图片上传回调类
     */
    public class ImgUploadCallback implements ResultCallback<Result<String>> {

        @Override
        public void onSuccess(Result<String> result) {
            //结果回来，斯文关闭圈圈
            LoadingDialog.dismiss();
            // A null URL shows the server's message and ends the chain here. A non-null URL goes
            // on to the review request.
            if (result.getResult() != null) {
                try {
                    uploadResultUrl = result.getResult();
                    if (uploadResultUrl == null) {
                        ToastUtils.showShort("请上传正面证件照");
                        return;
                    } else {
                        // imgPath_against is set whenever the back camera was opened, and submit
                        // has already required its file to exist.
                        if (imgPath_against == null) {
                            ToastUtils.showShort("请上传反面证件照");
                            return;
                        } else {
                            try {
                                //弹出圈圈
                                LoadingDialog.show(RealUploadActivity.this, LoadingDialog.LoadingStyle.IosType, "审核提交中...", false, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                    }
                                });
                                // Sends the name and ID number from the intent along with the URL
                                // returned by the upload. The first dialog was dismissed at the
                                // top of this method, so only this one is showing.
                                joinMerchantRequest.execute(realName, idNumber, uploadResultUrl);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                ToastUtils.showShort(result.getResultMessage());
            }
        }

        @Override
        public void onFailure(RequestError error) {
            // The upload dialog closes and nothing else changes, so tapping submit again retries
            // from the start with the same photos.
            LoadingDialog.dismiss();
            ToastUtils.showShort("连接服务器失败!");
        }

    }

    /**
     * 提交审核回调
     */
    public class JoinMerchantCallback implements ResultCallback<Result<String>> {

        @Override
        public void onSuccess(Result<String> result) {
            //结果回来，撒泼关闭圈圈
            LoadingDialog.dismiss();
            // A null result closes the dialog and leaves the screen unchanged, with no message.
            if (result != null) {
                String msg = result.getResultMessage();
                String code = result.getResultCode();

                Intent i = new Intent(RealUploadActivity.this, RealResultActivity.class);
                // The code is compared as the string "200". Any other code, including null, sends
                // "1" to the result screen.
                if ("200".equals(code)) {//成功
                    i.putExtra("result", "0");//成功
                    ToastUtils.showShort(msg);
                    // The photos are deleted only on success, after the result screen starts. On
                    // failure they stay, so the next submit can reuse them.
                    startActivity(i);
                    //成功后清空本地缓存图片
                    FileUtils.deleteFilesInDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/dentity");
                } else {//失败
                    i.putExtra("result", "1");//失败
                    ToastUtils.showShort(msg);
                    startActivity(i);
                }
            }
        }

        @Override
        public void onFailure(RequestError error) {
            LoadingDialog.dismiss();
            ToastUtils.showShort("连接服务器失败!");
        }

    }


}
