/*
 * Template for the app's activities: onCreate sets the subclass's layout, makes the status bar
 * transparent when the layout has a view with id title, locks portrait orientation, applies the
 * app mode and finally calls initView. onDestroy calls releaseResources after the framework
 * teardown.
 */
package com.bravavan.card_detective.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bravavan.card_detective.R;

import app.util.AppModeHelper;
import app.util.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity {

  @SuppressLint("SourceLockedOrientationActivity")

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The content view must be set before initView runs, since subclasses look up their views
    // there.
    setContentView(getLayoutId());

    if(findViewById(R.id.title)!=null){
      /**
       * 设置状态栏颜色透明
       */
      StatusBarUtil.setTransparent(BaseActivity.this);
      StatusBarUtil.fitView(BaseActivity.this, findViewById(R.id.title));
    }
    /**
     * 设置竖屏显示
     */
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    /**
     * 设置昼夜模式
     */
    AppModeHelper.init(this);
    AppModeHelper.setMode(this,true);

    /**
     * 初始化control
     */
    initView();
  }

  /**
   * 资源释放
   */
  public abstract void releaseResources();

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy, so each subclass releases its own resources last.
    releaseResources();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  /**
   * 获取布局id
   * @return Activity布局id
   */
  public abstract int getLayoutId();

  /**
   * 控件初始化
   */
  public abstract void initView();
}
