/*
 * Scans a QR code from the camera through CaptureFragment, or decodes one from an image picked
 * from the gallery. A successful decode by either route returns to the caller with RESULT_OK and a
 * bundle of "result_type" (1 for success, 2 for failure) and "result_string". A camera failure
 * returns type 2 with an empty string. A gallery decode failure only shows a toast and keeps the
 * scanner open.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import app.core.base.util.ImageUriUtils;

public class ZxingQrcodeActivity extends BaseActivity {
    /**
     * The request code for the image picker; onActivityResult matches on it.
     */
    public int requestCode = 0;

    public CodeUtils.AnalyzeCallback scanCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bmp, String result) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            intent.putExtras(bundle);
            // Both outcomes use RESULT_OK, so callers must read result_type to tell success from
            // failure.
            ZxingQrcodeActivity.this.setResult(RESULT_OK, intent);
            ZxingQrcodeActivity.this.finish();
        }

        @Override
        public void onAnalyzeFailed() {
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
        CaptureFragment captureFragment = new CaptureFragment();

        // Gives the fragment the camera_qrcode layout for its scanning view.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.camera_qrcode);

        captureFragment.setAnalyzeCallback(scanCallback);

        // 将扫描界面放入容器
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_my_container, captureFragment);
        fragmentTransaction.commit();

        findViewById(R.id.btn_scan_pic).setOnClickListener(v -> {
            // Asks for any openable image; the chosen Uri comes back in onActivityResult.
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
            // A null data intent, as when the picker returns nothing, leaves the scanner running.
            if (data != null) {
                Uri imageUri = data.getData();
                try {
                    // The Uri is turned into a file path for CodeUtils. A success is passed to
                    // scanCallback, so a gallery scan returns the same bundle as a camera scan.
                    CodeUtils.analyzeBitmap(ImageUriUtils.getPath(this, imageUri), new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap bmp, String result) {
                            scanCallback.onAnalyzeSuccess(bmp, result);
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            // Unlike a camera failure, this does not finish the activity, so the
                            // user can pick another image.
                            Toast.makeText(ZxingQrcodeActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception e) {
                    // Any exception from resolving the path or decoding shows the same toast as a
                    // failed decode.
                    e.printStackTrace();
                    Toast.makeText(ZxingQrcodeActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }

            }
        }
    }
}
