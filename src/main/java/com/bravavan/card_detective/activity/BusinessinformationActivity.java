/*
 * Placeholder screen that shows the activity_businessinformation layout and adds no views,
 * listeners or cleanup.
 */
package com.bravavan.card_detective.activity;

import com.bravavan.card_detective.R;

/**商家信息
 */
public class BusinessinformationActivity extends BaseActivity {

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_businessinformation;
    }


    @Override
    public void initView() {

    }
}
