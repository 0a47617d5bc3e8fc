/*
 * Placeholder screen that only supplies the ranking layout; it wires no views and holds no
 * resources.
 */
package com.bravavan.card_detective.activity;

import com.bravavan.card_detective.R;

public class RankingActivity extends BaseActivity {


    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    public void initView() {

    }
}
