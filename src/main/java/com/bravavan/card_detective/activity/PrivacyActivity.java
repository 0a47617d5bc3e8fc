/*
 * Shows a web page in a WebView under a title bar, with a progress bar that fills as the page
 * loads. The url and title come from intent extras, each with a fixed default, so callers can
 * reuse this screen for other pages. Links open in the same WebView, pages may run JavaScript, and
 * any location request from a page is put to the user in a dialog.
 */
package com.bravavan.card_detective.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravavan.card_detective.R;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    public Intent intent;
    public ImageView backButton;
    public WebView webView;
    public ProgressBar progressBar;
    public String intentUrl,url,title;
    public TextView titleText;

    @Override
    public void initView() {
        intent = getIntent();
        title = intent.getStringExtra("title");//传过来的标题
        intentUrl = intent.getStringExtra("url"); //传过来的url
        //初始化
        initViews();
    }

    public final void initViews() {
        //view初始化
        backButton = findViewById(R.id.privacy_back);
        progressBar = findViewById(R.id.privacy_web_progress);
        titleText = findViewById(R.id.privacy_titletext);
        // Only a null url extra triggers the default address; any other value is loaded as passed.
        if (intentUrl!=null){
            url = intentUrl;
        }else {
            url = "http://h5.app.example:8070/H5/serve.html"; //默认url
        }

        webView = findViewById(R.id.privacy_webview);
        //set点击
        backButton.setOnClickListener(this);
        //----------------------webview-------------------------
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");

        settings.setLoadsImagesAutomatically(true);// 加载图片
        settings.setJavaScriptEnabled(true);//支持js js可以和安卓进行交互
        // Both client fields are initialised when the object is constructed, before initView runs,
        // so they are non-null here.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
        //设置webView 头部的内容 title
        if(title!=null){
            titleText.setText(title);
        }else {
            titleText.setText("隐私协议");
        }
    }



    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.privacy_back : finish();break;
        }

    }

    // 链接在当前WebView中加载
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url in the same view and returning true keeps navigation inside this
            // screen instead of handing links to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    };
    //进度条
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // The bar is hidden once loading reaches 100.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // 每次询问用户是否授权位置信息, 不保留授权
            new AlertDialog.Builder(PrivacyActivity.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .setCancelable(false)
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A page that asks for a new window is given this same WebView through the transport,
            // so the new content loads in the current view rather than in a second one.
            WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }

    };


}
