/*
 * Sets up process-wide services when the app starts. onCreate stores the application object in the
 * static instance field that getInstance returns, then initializes the utility library, the Baidu
 * map SDK and Fresco. Until onCreate has run, getInstance returns null.
 */
package com.bravavan.card_detective.application;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class DetectiveCardApplication extends Application {

    public static DetectiveCardApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        SDKInitializer.initialize(this);
        // Fresco keeps fetched bytes in Java buffers (no native memory library needed)
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }

    public static DetectiveCardApplication getInstance() {
        return instance;
    }
}
