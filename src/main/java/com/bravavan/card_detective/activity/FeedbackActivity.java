/*
 * Collects written feedback with up to three pictures. picturePaths is created in initView and
 * shared with PictureAdapter, so the adapter sees every change made to it. The adapter's add
 * action opens the image picker, and the picker's result rewrites picturePaths and refreshes the
 * grid. The "n/3" counter text is updated both from the picker result and from the adapter's
 * change callback. Submitting only checks that the text is not blank, then shows a success toast
 * and closes.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;

import app.adapter.PictureAdapter;
import app.picker.image.selector.util.ImagePickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

  public ImageView backButton;
  public TextView submitButton;
  public TextView addPicturesText;
  public RecyclerView picturesRecycler;
  public PictureAdapter picturesAdapter;
  public ArrayList<String> picturePaths;
  public EditText feedbackInput;
  /**
   * Request code for the picker. onActivityResult compares against this field through
   * this.requestCode, because its own parameter of the same name shadows it.
   */
  public int requestCode = 66;
  public int selectedCount = 0;
  public ArrayList<String> selectedPictures;

  @Override
  public void initView() {
    // The list must exist before initViews, which hands this same instance to the adapter.
    picturePaths = new ArrayList<>();
    initViews();
  }

  private void initViews() {
    backButton = findViewById(R.id.img_back);
    submitButton = findViewById(R.id.tv_submit);
    addPicturesText = findViewById(R.id.tv_add_pictures);
    feedbackInput = findViewById(R.id.et_feedback_input);

    addPicturesText.setOnClickListener(this);
    backButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);

    picturesRecycler = findViewById(R.id.rv_pictures);
    picturesRecycler.setLayoutManager(new GridLayoutManager(this, 3));
    picturesAdapter = new PictureAdapter(this, picturePaths, picturesRecycler);
    picturesAdapter.setPreviewPageLimit(3);
    picturesRecycler.setAdapter(picturesAdapter);

    picturesAdapter.setOnAddPicturesListener(new PictureAdapter.PictureListener() {
      @Override
      public void onAddClick() {
        openImagePicker();
      }

      @Override
      public void onPicturesChanged(List<String> pictures) {
        // One entry is counted as the extra slot, so a list of two paths plus "" gives 2.
        selectedCount = pictures.size() - 1;
        addPicturesText.setText("添加照片（" + selectedCount + "/3）");
      }
    });
  }

  public final void openImagePicker() {
    ImagePickerBuilder builder = ImagePickerBuilder.create(this);
    builder.useCamera(true);
    builder.setMaxCount(3);
    builder.setMultiple();
    builder.setSelected(picturePaths);
    builder.start(this, requestCode);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Other request codes and cancelled picks leave the list unchanged.
    if (requestCode == this.requestCode && resultCode == RESULT_OK) {
      selectedPictures = data.getStringArrayListExtra("select_result");
      selectedCount = data.getIntExtra("select_result_size", 0);
      addPicturesText.setText("添加照片（" + selectedCount + "/3）");
      // The list is cleared and refilled in place rather than replaced, because the adapter holds
      // this same instance. Choosing two pictures gives [a, b, ""]; choosing three gives [a, b, c]
      // with no extra entry.
      picturePaths.clear();
      picturePaths.addAll(selectedPictures);
      if (picturePaths.size() < 3) {
        picturePaths.add("");
      }
      picturesAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.img_back:
        finish();
        break;
      case R.id.tv_submit:
        if ("".equals(feedbackInput.getText().toString().trim())) {
          ToastUtils.showShort("请输入您提交的反馈信息或照片图片!");
        } else {
          ToastUtils.showShort("提交成功!");
          finish();
        }
        break;
      default:
    }
  }

  @Override
  public void releaseResources() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_feedback;
  }
}
