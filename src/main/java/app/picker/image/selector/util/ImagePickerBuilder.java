package app.picker.image.selector.util;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import app.picker.image.selector.ImageSelectorActivity;

/**
 * Opens the image picker; the result comes back to the caller's onActivityResult with the chosen
 * paths in "select_result" (ArrayList<String>) and their count in "select_result_size".
 */
public class ImagePickerBuilder {
    public boolean useCamera;
    public int maxCount = 9;
    public boolean multiple;
    public ArrayList<String> selected = new ArrayList<>();

    /**
     * The activity is not kept; start takes it again.
     */
    public static ImagePickerBuilder create(Activity activity) {
        return new ImagePickerBuilder();
    }

    public ImagePickerBuilder useCamera(boolean useCamera) {
        this.useCamera = useCamera;
        return this;
    }

    /**
     * Takes effect only together with setMultiple; otherwise one pick is allowed.
     */
    public ImagePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePickerBuilder setMultiple() {
        multiple = true;
        return this;
    }

    /** Pictures already chosen; they stay in the result and count toward the maximum. */
    public ImagePickerBuilder setSelected(ArrayList<String> selected) {
        // The list is kept, not copied, so later changes to it show up in start.
        this.selected = selected;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("use_camera", useCamera);
        // Without setMultiple max_count is 1, and the activity then also ignores selected.
        intent.putExtra("max_count", multiple ? maxCount : 1);
        intent.putStringArrayListExtra("selected", selected);
        activity.startActivityForResult(intent, requestCode);
    }
}
