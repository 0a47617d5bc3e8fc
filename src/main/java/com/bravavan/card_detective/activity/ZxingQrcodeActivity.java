package com.bravavan.card_detective.activity;

import a.l.a.j_2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;

import app.core.base.util.ImageUriUtils;

public class ZxingQrcodeActivity extends BaseActivity {
    public int requestCode = 0;

    public d.q.a.b.b_2.a_2 scanCallback = new d.q.a.b.b_2.a_2() {
        @Override
        public void a(Bitmap bmp, String result) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            intent.putExtras(bundle);
            ZxingQrcodeActivity.this.setResult(RESULT_OK, intent);
            ZxingQrcodeActivity.this.finish();
        }

        @Override
        public void a() {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            intent.putExtras(bundle);
            ZxingQrcodeActivity.this.setResult(RESULT_OK, intent);
            ZxingQrcodeActivity.this.finish();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_capture;
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void initView() {
        d.q.a.b.a_2 captureFragment = new d.q.a.b.a_2();

        d.q.a.b.b_2.a(captureFragment, R.layout.camera_qrcode);

        captureFragment.a(scanCallback);

        // 将扫描界面放入容器
        j_2 fragmentTransaction = getSupportFragmentManager().a();
        fragmentTransaction.b(R.id.fl_my_container, captureFragment);
        fragmentTransaction.b();

        findViewById(R.id.btn_scan_pic).setOnClickListener(v -> {
            Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
            getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
            getAlbum.setType("image/*");
            startActivityForResult(getAlbum, requestCode);
        });

        findViewById(R.id.back_icon).setOnClickListener(v -> {
            ZxingQrcodeActivity.this.finish();
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            if (data != null) {
                Uri code = data.getData();
                try {
                    d.q.a.b.b_2.a(ImageUriUtils.getPath(this, code), new d.q.a.b.b_2.a_2() {
                        @Override
                        public void a(Bitmap bmp, String result) {
                            String json = "解析结果:" + result;
                            ToastUtils.showShort("扫描失败!");
                        }

                        @Override
                        public void a() {
                            Toast.makeText(ZxingQrcodeActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
