/*
 * Settings screen that routes taps on four views: the back button closes it, and each of the three
 * rows opens its own screen. initView finds the views by id and sets this activity as their click
 * listener, so the ids switched on in onClick must match the ones looked up there.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravavan.card_detective.R;

/**
 * 设置界面
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    //返回
    public ImageView img_back;
    //账号与安全
    public RelativeLayout security;
    //意见反馈
    public RelativeLayout feedback;
    //关于我们
    public RelativeLayout aboutUs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView() {
        img_back = findViewById(R.id.toolbar_back);
        security = findViewById(R.id.rl_security);
        feedback = findViewById(R.id.rl_feedback);
        aboutUs = findViewById(R.id.rl_about);

        img_back.setOnClickListener(this);
        security.setOnClickListener(this);
        feedback.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back://返回
                finish();
                break;
            case R.id.rl_security://账号与安全
                // Started on top of this screen, so going back from the child returns here.
                startActivity(new Intent(SettingsActivity.this, SecurityActivity.class));
                break;
            case R.id.rl_feedback://意见反馈
                startActivity(new Intent(SettingsActivity.this, FeedbackActivity.class));
                break;
            case R.id.rl_about://关于我们
                startActivity(new Intent(SettingsActivity.this, AboutUsActivity.class));
                break;
        }
    }

    /**
     * Nothing to release: the screen holds no resources beyond its views.
     */
    @Override
    public void releaseResources() {

    }
}
