/*
 * Routes app start. While the "firstapp" flag in the default preferences is missing or true, it
 * opens GuideActivity and finishes; nothing here sets that flag to false. Otherwise it shows a
 * splash that moves to HomeActivity after three seconds, or at once when the skip button is
 * tapped. A Timer counts the skip label down on the UI thread alongside a Handler-posted jump, and
 * onDestroy cancels both.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.bravavan.card_detective.R;

import app.util.AppModeHelper;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{


    /**
     * Seconds shown on the skip label. The timer task decrements before displaying, so ticks at 1
     * s, 2 s and 3 s show 2, 1 and 0.
     */
    public int countdown = 3;
    public Timer countdownTimer = new Timer();
    public Handler handler ;
    public Runnable runnable;
    public TextView skipButton;
    public TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countdown--;
                    skipButton.setText("跳过 " + countdown);
                    // Once the count drops below zero, at the fourth tick, the timer stops and the
                    // label is hidden.
                    if (countdown < 0) {
                        countdownTimer.cancel();
                        skipButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.splash_skip_button){
            startActivity(new Intent(MainActivity.this, HomeActivity.class));
            finish();
            // Removing the pending runnable keeps the delayed jump from starting HomeActivity a
            // second time.
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断是否第一次打开
        //如果是第一次打开,进入引导页面
        if (SPUtils.getInstance().getBoolean("firstapp", true)) {
            //如果是第一次打开,进入引导页面
            Intent intent = new Intent(MainActivity.this, GuideActivity.class);
            startActivity(intent);
            finish();//别忘了finish()
        } else {
            //如果不是第一次打开,进入splash页面
            setContentView(R.layout.activity_main);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
            AppModeHelper.init(this);
            AppModeHelper.setMode(this, true);
            AppModeHelper.init(this);
            skipButton = findViewById(R.id.splash_skip_button);
            skipButton.setOnClickListener(this);
            countdownTimer.schedule(countdownTask, 1000, 1000);
            handler = new Handler(); // 延迟加载消息
            runnable = new Runnable() {
                public void run() {
                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                    finish();
                }
            };
            handler.postDelayed(runnable, 3000L);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 提前离开时取消倒计时和延迟跳转
        countdownTimer.cancel();
        // runnable is set only in the splash branch, together with handler, so this check also
        // keeps handler from being touched while null on the guide path.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
