/*
 * Menu screen whose four image buttons go back, open WebH5Activity or VipTaskActivity, or show a
 * "coming soon" toast, all through one onClick switch.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;

public class MakeMoneyActivity extends BaseActivity implements View.OnClickListener{
    public ImageView backButton,webButton,vipTaskButton,comingSoonButton;
    @Override
    public int getLayoutId() {
        return R.layout.activity_make_money;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.home_back);
        webButton = findViewById(R.id.web_button);
        vipTaskButton = findViewById(R.id.vip_task_button);
        comingSoonButton = findViewById(R.id.coming_soon_button);
        backButton.setOnClickListener(this);
        webButton.setOnClickListener(this);
        vipTaskButton.setOnClickListener(this);
        comingSoonButton.setOnClickListener(this);
    }

    /**
     * Nothing to release; the screen holds only view references.
     */
    @Override
    public void releaseResources() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_back:
                finish();
                break;
            case R.id.web_button:
                 startActivity(new Intent(MakeMoneyActivity.this,WebH5Activity.class));
                 break;
            case R.id.vip_task_button:
                 startActivity(new Intent(MakeMoneyActivity.this,VipTaskActivity.class));
                 break;
            // This button only shows a toast and opens nothing.
            case R.id.coming_soon_button:
                 ToastUtils.showShort("敬请期待...");
                 break;
        }
    }
}
