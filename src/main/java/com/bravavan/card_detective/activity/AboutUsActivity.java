/*
 * Shows the about screen and routes its three tappable views: the back icon closes the activity,
 * and the privacy row and user agreement row each launch PrivacyActivity with a "title" extra and
 * a "url" extra that select which page it displays.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravavan.card_detective.R;

//关于我们
public class AboutUsActivity extends BaseActivity implements View.OnClickListener{

    public RelativeLayout privacyLayout,userAgreementLayout;
    public ImageView backIcon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    public void initView() {
        backIcon= findViewById(R.id.iv_back);
        privacyLayout=findViewById(R.id.rl_privacy);
        userAgreementLayout=findViewById(R.id.rl_agreement);

        // The activity is the single listener for all three views, so onClick tells them apart by
        // view id.
        backIcon.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            // The privacy and agreement cases differ only in the title and URL extras they put on
            // the same target activity.
            case R.id.rl_privacy:
                Intent intent = new Intent(AboutUsActivity.this, PrivacyActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "http://h5.service.example:8070/H5/serve.html");
                startActivity(intent);
                break;
            case R.id.rl_agreement:
                Intent agreementIntent = new Intent(AboutUsActivity.this, PrivacyActivity.class);
                agreementIntent.putExtra("title", "用户协议");
                agreementIntent.putExtra("url", "http://h5.service.example:8070/H5/user.html");
                startActivity(agreementIntent);
                break;
        }
    }
}
