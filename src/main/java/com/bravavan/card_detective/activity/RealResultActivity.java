/*
 * Shows the outcome of real-name verification, choosing a success or failure layout from the
 * "result" extra, where only "0" means success. Every way out (the back key, the back arrow and
 * the two layout buttons) leads to the home screen on success or back to the name-entry screen on
 * failure. Each exit uses CLEAR_TOP with SINGLE_TOP, so a target screen already in the task is
 * brought forward with everything above it removed, and then this screen finishes.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravavan.card_detective.R;

public class RealResultActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public Button homeButton; //我的卡片 ---退出到主页
    public Button retryButton;//重新认证 ---退出到重新认证

    public Intent intent;
    /**
     * Any value other than "0", null included, is treated as failure.
     */
    public String result; //0 成功 非0 失败
    public LinearLayout successLayout,failLayout;

    @Override
    public void initView() {
        intent = getIntent();
        result = intent.getStringExtra("result"); //获取是否成功

        initViews();
    }

    //初始化控件
    public final void initViews() {
        //---初始化控件---
        backButton = findViewById(R.id.back); //返回
        homeButton = findViewById(R.id.realresult_success_home); //我的卡片 ---退出到主页
        retryButton = findViewById(R.id.realresult_fail_retry); //重新认证 ---退出到重新认证
        successLayout = findViewById(R.id.realresult_success_layout);
        failLayout = findViewById(R.id.realresult_fail_layout);

        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        // Exactly one of the two layouts is shown, chosen by the same check that the exits use.
        if ("0".equals(result)){
            successLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
        } else {
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }
    //返回键===返回page
    @Override
    public void onBackPressed() {
        // The back key never simply pops this screen. It follows the same result check as the back
        // arrow in onClick, so a change to one should be mirrored in the other.
        if ("0".equals(result)){
            //返回主页---任务栈清理
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }else {
            //返回重新认证
            Intent intent = new Intent(this, RealNameActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_realresult;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back : {
                if ("0".equals(result)){
                    //返回主页---任务栈清理
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }else {
                    //返回重新认证
                    Intent intent = new Intent(this, RealNameActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
                break;
            }
            // These two buttons skip the result check and always go to their fixed targets.
            case R.id.realresult_success_home : {
                //返回主页---任务栈清理
                Intent intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.realresult_fail_retry : {
                //返回重新认证
                Intent intent = new Intent(this, RealNameActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            }
        }
    }
}
