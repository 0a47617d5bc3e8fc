/*
 * Static screen that shows the platform rules layout; its only behaviour is the back arrow, which
 * finishes the activity.
 */
package com.bravavan.card_detective.activity;

import android.view.View;
import android.widget.ImageView;

import com.bravavan.card_detective.R;

public class PlatformRuleActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;

    @Override
    public void initView() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_platformrule;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, and only the back arrow is registered.
        switch (v.getId()){
            case R.id.back : finish();break;
        }

    }
}
