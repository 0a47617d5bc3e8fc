/*
 * Opens the system picker for images, optionally offering the camera, and returns the chosen items
 * under select_result with their count under select_result_size. Paths passed in as selected are
 * added first, but only when more than one may be chosen, and every addition goes through add,
 * which caps the list at max_count. A picked Uri is kept as its string form; a camera thumbnail is
 * written as a JPEG to the cache directory and its path kept instead.
 */
package app.picker.image.selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Asks the device for images (ACTION_GET_CONTENT, several at once; the camera too if asked) and
 * hands the picks, after the ones chosen before, back to the caller, at most max_count of them.
 */
public class ImageSelectorActivity extends Activity {
    public ArrayList<String> result = new ArrayList<>();
    /**
     * Defaults to 1 when the caller sends no max_count.
     */
    public int maxCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra("max_count", 1);
        ArrayList<String> selected = getIntent().getStringArrayListExtra("selected");
        if (selected != null && maxCount > 1) {
            for (String path : selected) {
                add(path);
            }
        }
        // Skipped after a recreation so the picker is not launched a second time.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            Intent chooser = Intent.createChooser(pick, "选择图片");
            if (getIntent().getBooleanExtra("use_camera", false)) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            }
            startActivityForResult(chooser, 1);
        }
    }

    public void add(String path) {
        // Drops empty, duplicate and over-limit paths; e.g. with maxCount 3 and two already
        // selected, only the first new pick is kept.
        if (!TextUtils.isEmpty(path) && !result.contains(path) && result.size() < maxCount) {
            result.add(path);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or missing data discards even the preselected paths and returns
        // RESULT_CANCELED.
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Several picks arrive as ClipData, a single pick as getData.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                add(clip.getItemAt(i).getUri().toString());
            }
        } else if (data.getData() != null) {
            add(data.getData().toString());
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // the camera without an output file hands back a thumbnail
            File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                add(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result)
                .putExtra("select_result_size", result.size()));
        finish();
    }
}
