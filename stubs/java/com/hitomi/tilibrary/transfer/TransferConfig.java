/*
 * Stand-in for Transferee's TransferConfig (not served): which images to preview, from which one.
 */
package com.hitomi.tilibrary.transfer;

import androidx.recyclerview.widget.RecyclerView;

import com.hitomi.tilibrary.loader.glide.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;

import java.util.List;

public class TransferConfig {
    public int nowThumbnailIndex;
    public int offscreenPageLimit;
    public List<String> sourceImageList;
    public GlideImageLoader imageLoader;
    public NumberIndexIndicator indexIndicator;

    public static Builder build() {
        return new Builder();
    }

    public void setNowThumbnailIndex(int index) {
        nowThumbnailIndex = index;
    }

    public void setSourceImageList(List<String> list) {
        sourceImageList = list;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
    }

    public static class Builder {
        public TransferConfig config = new TransferConfig();

        public Builder setSourceImageList(List<String> list) {
            config.sourceImageList = list;
            return this;
        }

        /**
         * The indicator argument is ignored and never stored in this stub, unlike Transferee,
         * which keeps the progress indicator it is given.
         */
        public Builder setProgressIndicator(ProgressPieIndicator indicator) {
            return this;
        }

        public Builder setIndexIndicator(NumberIndexIndicator indicator) {
            config.indexIndicator = indicator;
            return this;
        }

        public Builder setImageLoader(GlideImageLoader loader) {
            config.imageLoader = loader;
            return this;
        }

        /**
         * The flag is ignored in this stub, unlike Transferee, which keeps it for loading.
         */
        public Builder setJustLoadHitImage(boolean justLoadHitImage) {
            return this;
        }

        /**
         * Both arguments are ignored and the config is returned unchanged in this stub, unlike
         * Transferee, which binds the list's thumbnail views.
         */
        public TransferConfig bindRecyclerView(RecyclerView recyclerView, int imageId) {
            return config;
        }
    }
}
