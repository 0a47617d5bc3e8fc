package com.bravavan.card_detective.application;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class DetectiveCardApplication extends Application {

    public static DetectiveCardApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
    }

    public static DetectiveCardApplication getInstance() {
        return instance;
    }
}
