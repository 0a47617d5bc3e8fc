/*
 * Stand-in for LoadDataLayout (com.ganxin.library is not served): a FrameLayout around the screen's
 * content that shows, by status, the content (SUCCESS) or a status view for loading, empty, error and no
 * network, the last three with a reload button that reports to the reload listener.
 */
package com.ganxin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadDataLayout extends FrameLayout {

    public static final int LOADING = 10, SUCCESS = 11, EMPTY = 12, ERROR = 13, NO_NETWORK = 14;
    public static final int FULL = 20, BUTTON = 21;

    public interface OnReloadListener {
        void onReload(View v, int status);
    }

    private final LinearLayout statusView;
    private final ProgressBar progress;
    private final ImageView image;
    private final TextView message;
    private final Button reload;
    private String emptyText = "暂无数据", errorText = "加载失败，请稍后重试", noNetworkText = "无网络连接，请检查网络";
    private int emptyImage;
    private int status = SUCCESS;
    private int clickArea = FULL;
    private OnReloadListener listener;

    public LoadDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusView = new LinearLayout(context);
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        image = new ImageView(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        reload = new Button(context);
        reload.setText("重新加载");
        statusView.addView(progress);
        statusView.addView(image);
        statusView.addView(message);
        statusView.addView(reload, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        reload.setOnClickListener(v -> onReload(v));
        statusView.setOnClickListener(v -> {
            if (clickArea == FULL) onReload(v);
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setStatus(status);
    }

    private void onReload(View v) {
        if (listener != null) listener.onReload(v, status);
    }

    public void setStatus(int status) {
        this.status = status;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != statusView) child.setVisibility(status == SUCCESS ? VISIBLE : GONE);
        }
        statusView.setVisibility(status == SUCCESS ? GONE : VISIBLE);
        progress.setVisibility(status == LOADING ? VISIBLE : GONE);
        image.setVisibility(status == EMPTY && emptyImage != 0 ? VISIBLE : GONE);
        reload.setVisibility(status == EMPTY || status == ERROR || status == NO_NETWORK ? VISIBLE : GONE);
        message.setText(status == LOADING ? "加载中..." : status == EMPTY ? emptyText : status == ERROR ? errorText : noNetworkText);
    }

    public int getStatus() {
        return status;
    }

    public LoadDataLayout setEmptyText(String text) {
        emptyText = text;
        return refresh();
    }

    public LoadDataLayout setErrorText(String text) {
        errorText = text;
        return refresh();
    }

    public LoadDataLayout setNoNetworkText(String text) {
        noNetworkText = text;
        return refresh();
    }

    public LoadDataLayout setReloadBtnText(String text) {
        reload.setText(text);
        return this;
    }

    public LoadDataLayout setEmptyImage(int resId) {
        emptyImage = resId;
        image.setImageResource(resId);
        return refresh();
    }

    public LoadDataLayout setReloadClickArea(int area) {
        clickArea = area;
        return this;
    }

    public LoadDataLayout setOnReloadListener(OnReloadListener listener) {
        this.listener = listener;
        return this;
    }

    private LoadDataLayout refresh() {
        setStatus(status);
        return this;
    }
}
