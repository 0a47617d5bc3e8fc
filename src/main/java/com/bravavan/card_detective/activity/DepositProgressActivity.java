/*
 * Shows the withdrawal-progress screen that DepositActivity opens after a successful request.
 * initView looks up the back button and the progress text, and the back button closes the screen.
 */
package com.bravavan.card_detective.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavan.card_detective.R;

public class DepositProgressActivity extends BaseActivity implements View.OnClickListener {

  public ImageView backButton;

  @Override
  public void onClick(View v) {
    // Only the back button is routed here; any other id falls to default and does nothing.
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      default:
    }
  }

  @Override
  public void releaseResources() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_deposit_progress;
  }

  @Override
  public void initView() {
    backButton = findViewById(R.id.iv_back);
    TextView textView = findViewById(R.id.tv_progress);
    backButton.setOnClickListener(this);
  }
}
