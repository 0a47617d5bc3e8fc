/*
 * Shows a web page inside a WebView, loading a built-in address or the one passed in the "url"
 * intent extra. initView checks for a login first: if the "user" preferences are empty, it shows a
 * login dialog that cannot be cancelled. It then sets up the WebView and either loads the page or
 * puts LoadDataLayout into its no-network state. The two client objects below move the progress
 * bar, the LoadDataLayout status and the title text as the page loads. onResume hides or re-shows
 * the login dialog as the stored login changes, and the back key and back icon step through the
 * web history before the activity closes.
 */
package com.bravavan.card_detective.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ganxin.library.LoadDataLayout;
import com.bravavan.card_detective.R;

public class WebH5Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Found in initView; releaseResources destroys it and sets it back to null.
     */
    public WebView webView;
    public ProgressBar progressBar;
    public TextView closeText;
    public TextView titleText;
    public ImageView backIcon;
    /**
     * Created only when initView finds no login; onResume skips its check while this is still
     * null.
     */
    public AlertDialog loginDialog;

    /**
     * Starts as the built-in page, may be replaced by the intent extra, and is reused by the
     * reload listener.
     */
    public String url;
    public String urlExtra;
    /**
     * Shared between the buttons and the dismiss listener of the current JS confirm dialog. It is
     * reset to false for each prompt, so closing the dialog by touching outside or pressing back
     * counts as cancel.
     */
    public boolean confirmed;
    public Dialog confirmDialog;
    public LoadDataLayout loadDataLayout;

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start shows the bar again; onProgressChanged hides it at 100, and
            // onReceivedError hides it on failure.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            progressBar.setVisibility(View.GONE);

            // Connectivity is checked when the error arrives. If connected, the failure is a page
            // error and the layout offers a "reload" button; otherwise the no-network view is
            // shown.
            if (NetworkUtils.isConnected()) {
                loadDataLayout.setStatus(LoadDataLayout.ERROR);
                loadDataLayout.setReloadBtnText("重新加载");
            } else {
                loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every link is loaded in this same WebView. Returning true tells WebView that the
            // navigation was handled here, so it does not load the address a second time.
            view.loadUrl(url);
            return true;
        }
    };

    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            confirmed = false;
            // Builds a new dialog for each JavaScript confirm() and shares the confirm/cancel
            // layout with other screens.
            final View dialogView = View.inflate(WebH5Activity.this, R.layout.dialog_confirm_cancel, null);
            confirmDialog = new Dialog(WebH5Activity.this, R.style.dialog);
            confirmDialog.setContentView(dialogView);

            confirmDialog.setCanceledOnTouchOutside(true);
            dialogView.setLayoutParams(dialogView.getLayoutParams());
            confirmDialog.getWindow().setGravity(Gravity.CENTER);
            confirmDialog.show();

            TextView message_text = dialogView.findViewById(R.id.message_text);
            TextView confirm_text = dialogView.findViewById(R.id.confirm_text);
            TextView cancel_text = dialogView.findViewById(R.id.cancel_text);
            // The text is indented with leading spaces before the page's message.
            message_text.setText("         " + message);
            message_text.setTextSize(14);
            confirm_text.setOnClickListener(v -> {
                confirmDialog.dismiss();
                confirmed = true;
            });

            cancel_text.setOnClickListener(v -> {
                confirmDialog.dismiss();
                confirmed = false;
            });

            // The JsResult must be settled once, and this listener covers every way the dialog can
            // close. Dialog delivers the dismiss callback through a posted message, so it runs
            // after the click handler has set confirmed.
            confirmDialog.setOnDismissListener(dialog -> {
                if (confirmed) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            });
            // Returning true tells WebView that the app shows its own dialog and will complete the
            // result.
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Hands back the current WebView, so a request for a new window loads its page in
            // place instead of opening a second view.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The dialog cannot be cancelled, so the user must choose. Retain is passed as false,
            // so the answer is not remembered and the next request asks again.
            new AlertDialog.Builder(WebH5Activity.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .setCancelable(false)
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            progressBar.setProgress(newProgress);
            // The bar is hidden only when progress reaches 100; smaller values just move it.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title != null) {
                // A title of "about:blank", one containing "error" in any case, or one containing
                // "网页" is treated as a failed page: the status becomes ERROR and the title bar is
                // left unchanged. For example, "404 Error" sets ERROR, while "My Cards" is shown
                // and sets SUCCESS.
                if ("about:blank".equals(title) || title.toLowerCase().contains("error") || title.contains("网页")) {
                    loadDataLayout.setStatus(LoadDataLayout.ERROR);
                } else {
                    titleText.setText(title);
                    loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
                }
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_h5;
    }

    @Override
    public void releaseResources() {
        // This expects the WebView to still be attached to a parent ViewGroup. It is detached
        // first, then blanked and stopped, and its clients are removed so that late callbacks
        // cannot reach the progress bar or layout. Only then is it destroyed.
        if (webView != null) {
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        // Any entry at all in the "user" preferences counts as logged in. The page setup below
        // still runs behind the dialog, and "cancel" closes the screen.
        if (SPUtils.getInstance("user").getAll().size() <= 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("请您先去登陆哦!");
            builder.setPositiveButton("去登陆", (dialog, which) -> {
                startActivity(new Intent(this, LoginActivity.class));
            });
            builder.setNegativeButton("取消", (dialog, which) -> {
                finish();
            });
            loginDialog = builder.create();
            loginDialog.setCancelable(false);
            loginDialog.show();
        }

        progressBar = findViewById(R.id.progressbar);
        loadDataLayout = findViewById(R.id.load_layout_h5);
        closeText = findViewById(R.id.close_text);
        titleText = findViewById(R.id.title_text);
        backIcon = findViewById(R.id.back_icon);
        closeText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        // The default page, used when the starter sends no "url" extra.
        url = "http://h5.example:8070/H5/bank.html";
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);//支持缩放
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setDefaultTextEncodingName("utf-8");// 页面支持utf-8编码
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setJavaScriptEnabled(true);
        // Page scripts can reach the JsInterface object as window.Android. Only its methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new JsInterface(), "Android");    //注入对象
        //删除注入的关键对象，移除js接口漏洞
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        urlExtra = getIntent().getStringExtra("url");
        if (urlExtra != null) {
            url = urlExtra;
        }
        // Without a network the page is not requested. The no-network view is shown instead, and
        // only its button starts a reload.
        if (NetworkUtils.isConnected()) {
            webView.loadUrl(url);
        } else {
            progressBar.setVisibility(View.GONE);
            loadDataLayout.setNoNetworkText("网络意外断开，请刷新重试～");

            loadDataLayout.setReloadClickArea(LoadDataLayout.BUTTON);
            loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
        }

        // A reload repeats the same connectivity check and loads the current url; the status
        // argument is not used.
        loadDataLayout.setOnReloadListener((view, status) -> {
            if (NetworkUtils.isConnected()) {
                webView.loadUrl(url);
            } else {
                progressBar.setVisibility(View.GONE);
                loadDataLayout.setNoNetworkText("网络意外断开，请刷新重试～");

                loadDataLayout.setReloadClickArea(LoadDataLayout.BUTTON);
                loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_text:
                finish();
                break;
            case R.id.back_icon:
                // The back icon walks the web history first and closes the screen only when there
                // is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * 处理返回的键：如果html有上一级回退到上一级
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Other keys, and back with no history left, go to the default Activity handling.
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public class JsInterface {
        @JavascriptInterface
        public void dataToAndroid(String authorid) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The login may have happened in LoginActivity while this screen was paused, so the
        // preferences are read again. The dialog is dismissed if an entry now exists, or shown
        // again if the user came back without logging in.
        if (loginDialog != null) {
            if (SPUtils.getInstance("user").getAll().size() > 0) {
                loginDialog.dismiss();
            } else {
                loginDialog.show();
            }
        }
    }
}
