/*
 * Shows a three-page image guide and leads to HomeActivity. Each time it opens, it first writes
 * false to the "firstapp" and "agree" preferences.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.blankj.utilcode.util.SPUtils;
import com.bravavan.card_detective.R;

public class GuideActivity extends BaseActivity {

    public BGABanner banner;
    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        // Both flags are written at the start of initView, so they are already false even if the
        // user leaves before reaching the home screen.
        SPUtils.getInstance().put("firstapp", false);
        SPUtils.getInstance().put("agree", false);
        banner = findViewById(R.id.banner);

        // 720 by 1280, with 320 and 640, are passed as given to BGALocalImageSize.
        BGALocalImageSize config = new BGALocalImageSize(720, 1280, 320.0F, 640.0F);
        banner.setData(config,
                ImageView.ScaleType.CENTER_CROP,
                R.mipmap.guide_1,
                R.mipmap.guide_2,
                R.mipmap.guide_3);
        initBannerClick();
    }

    @Override
    public void releaseResources() {

    }
    public final void initBannerClick() {
        // Tapping either the skip view or the start button runs this delegate, and finish()
        // removes the guide from the back stack so Back does not return to it.
        banner.setEnterSkipViewIdAndDelegate(R.id.go_to_home, R.id.iv_start_btn, () -> {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        });
    }
}
