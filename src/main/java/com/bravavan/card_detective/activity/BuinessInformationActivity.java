/*
 * Shows a web page for one item inside a WebView, with a back button, a share menu and a
 * JavaScript bridge. initView builds the start address from the itemId extra, sets up the WebView,
 * installs pageClient and chromeClient, and starts loading. When a page with the same scheme, host
 * and port as that address finishes loading, pageClient hands it a JSON string through the page's
 * getLngLat function. That string holds the app version, a timestamp, the device id and the
 * itemId. Page script can call Android.dataToAndroid to open MapDisActivity, but only while such a
 * page is shown. The back key steps through the WebView history first, and releaseResources tears
 * the WebView down.
 */
package com.bravavan.card_detective.activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bravavan.card_detective.R;

import app.data.net.util.DeviceIdProvider;
import app.card.core.util.ShareUtils;

import org.json.JSONObject;

public class BuinessInformationActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set in initView and nulled in releaseResources, so code that may run later must check it for
     * null.
     */
    private WebView mWebView;
    /**
     * Start address. isAppPage compares every other page against it, and the share menu sends it
     * as the link.
     */
    private String url;
    private ProgressBar progressBar;
    private ImageView moreButton;
    private ImageView closeButton;
    /**
     * Taken from the "itemId" extra. If the extra is absent, the address ends with the text null
     * and the JSON carries no itemId key, because org.json drops a key whose value is null.
     */
    private String itemId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_business_information;
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        itemId = getIntent().getStringExtra("itemId");
        progressBar = findViewById(R.id.progressBar);
        moreButton = findViewById(R.id.image_more);
        closeButton = findViewById(R.id.backButton);
        moreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        url = "https://h5.shopinfo.example:8070/H5/H5.html?itemId=" + itemId;
        mWebView = findViewById(R.id.web_view);
        WebSettings setting = mWebView.getSettings();
        setting.setSupportZoom(true);       // 支持缩放
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        setting.setDefaultTextEncodingName("utf-8");//设置默认为utf-8
        setting.setLoadsImagesAutomatically(true); // 支持自动加载图片
        // JavaScript must be on for both the getLngLat call and the Android bridge to work.
        setting.setJavaScriptEnabled(true);
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.addJavascriptInterface(new JsBridge(), "Android");
        // pageClient and chromeClient are field initializers, so both already exist when initView
        // runs.
        mWebView.setWebChromeClient(chromeClient);

        mWebView.setWebViewClient(pageClient);

        mWebView.loadUrl(url);
    }

    /**
     * Keeps all navigation in this WebView and passes data to the page after each finished load
     * from the start origin.
     */
    private WebViewClient pageClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps it in this WebView instead of leaving
            // it to the system.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(final WebView webView,String url) {
            super.onPageFinished(webView, url);
            // A page on another host, scheme or port still loads but never receives the getLngLat
            // call.
            if (!isAppPage(url)) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("v",AppUtils.getAppVersionName());
                jsonObject.put("timestamp", TimeUtils.getNowString());
                jsonObject.put("sign", DeviceIdProvider.getDeviceId());
                jsonObject.put("itemId",itemId);
                // getLngLat receives JSON text rather than an object. The empty callback ignores
                // whatever the script returns.
                String jsonString = jsonObject.toString();
                // 以转义后的字符串字面量传入, 避免内容破坏脚本
                webView.evaluateJavascript("javascript:getLngLat(" + JSONObject.quote(jsonString) + ")", value -> {

                });
            } catch (Exception e) {
                // A failure here is only printed, and the page gets no call for this load.
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }
    };

    /**
     * Same-origin test against url. Uri.getPort returns -1 when no port is written, so a same-host
     * page without an explicit port does not match a start address that names one. A null address
     * returns false.
     */
    private boolean isAppPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(url);
        return TextUtils.equals(page.getScheme(), base.getScheme())
                && TextUtils.equals(page.getHost(), base.getHost())
                && page.getPort() == base.getPort();
    }

    /**
     * Drives the progress bar, keeps new-window requests in this WebView, and asks the user before
     * a page gets location access.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // Nothing in this class makes the bar visible again after it is hidden at 100.
            if (newProgress == 100) progressBar.setVisibility(View.GONE);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A new-window request is answered with this same WebView, so the content opens in
            // place. Returning true tells WebView the request was handled.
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
            // The dialog cannot be cancelled, so the user must pick one of the two buttons. retain
            // is false, so the answer is not remembered for later requests from that origin.
            new AlertDialog.Builder(BuinessInformationActivity.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .setCancelable(false)
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.image_more){
            showMenu(moreButton);
        }else if(id == R.id.backButton){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history while any remains. Once none is left, the default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示popupmenu
     * @param view
     */
    private void showMenu(final View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.activity_info_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                CharSequence title = menuItem.getTitle();
                // The share item is recognised by its title text, so renaming it in the menu
                // resource would send it to the toast branch.
                if("分享".equals(title)){
                    ShareUtils.share(BuinessInformationActivity.this,url,"活动详情","我发现一个好活动,大家快来看看!",null);
                }else {
                    Toast.makeText(getApplicationContext(), menuItem.getTitle(), Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        popupMenu.show();
    }

    class JsBridge{
        @JavascriptInterface
        public void dataToAndroid(final String data){
            // 这个方法名一定要与js中的方法名一致
            BuinessInformationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Bridge calls arrive off the UI thread, so the work is posted there. The null
                    // check covers a task that runs after releaseResources. The origin check
                    // ignores calls made while a page from elsewhere is shown.
                    if (mWebView == null || !isAppPage(mWebView.getUrl())) {
                        return;
                    }
                    Intent intent=new Intent(BuinessInformationActivity.this, MapDisActivity.class);
                    // The string from the page is passed on unchanged as the "name" extra.
                    intent.putExtra("name",data);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void releaseResources() {
        if (mWebView != null) {
            // Before destroy, the view is removed from its parent and both clients are unset. The
            // field is then nulled, so the bridge's null check stops any later call.
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
