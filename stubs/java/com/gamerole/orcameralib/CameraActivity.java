/*
 * Stand-in for the ID-card camera of com.gamerole.orcameralib (a repackaged Baidu OCR-UI camera; not
 * served, and a camera is a device). It writes a placeholder photo to the "outputFilePath" extra and
 * returns RESULT_OK, as the real screen does after a shot.
 */
package com.gamerole.orcameralib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // an ID card's proportions; front and back ("contentType") get different colours
        Bitmap photo = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
        photo.eraseColor("IDCardBack".equals(getIntent().getStringExtra("contentType")) ? 0xFF5C8A5C : 0xFF3F6FB0);
        try (FileOutputStream out = new FileOutputStream(getIntent().getStringExtra("outputFilePath"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
