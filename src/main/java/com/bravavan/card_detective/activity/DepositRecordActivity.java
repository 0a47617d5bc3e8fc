/*
 * Shows withdrawal records in a vertical list backed by PromptAdapter inside a LoadDataLayout.
 * initView loads no records: it puts the layout into its empty state, and the reload action only
 * shows a toast saying there is no more data.
 */
package com.bravavan.card_detective.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ganxin.library.LoadDataLayout;
import com.bravavan.card_detective.R;

import app.adapter.PromptAdapter;

public class DepositRecordActivity extends BaseActivity implements View.OnClickListener {

  public ImageView backButton;
  public RecyclerView recordRecycler;
  public LoadDataLayout loadLayout;
  public PromptAdapter recordAdapter;

  @Override
  public void onClick(View v) {
    switch (v.getId()){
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
    return R.layout.activity_deposit_record;
  }

  @Override
  public void initView() {
    backButton = findViewById(R.id.iv_back);
    loadLayout = findViewById(R.id.load_layout);
    backButton.setOnClickListener(this);

    recordRecycler = findViewById(R.id.rv_mybill);
    recordRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    recordAdapter = new PromptAdapter(this);
    recordRecycler.setAdapter(recordAdapter);
    recordAdapter.setListener(position -> {

    });

    // The status is set once here and not changed anywhere in this class, so the screen keeps its
    // empty state.
    loadLayout.setStatus(LoadDataLayout.EMPTY);
    loadLayout.setOnReloadListener((view, status) -> {
      ToastUtils.showShort("没有更多数据了!");
    });
  }
}
