/*
 * Hosts the app's four-tab home screen and starts the work the app needs on launch. initView
 * refreshes the saved user's profile from the server, builds the tabs, starts periodic location
 * updates and either asks for permissions or shows the privacy dialog, then checks for an app
 * update. The tabs share one container: switchFragment hides the page in currentFragment and shows
 * or adds the chosen one, tagging each new page with its tab's tag. onRestoreInstanceState uses
 * those tags to find the pages again after a recreation. User data is kept in the "user" SPUtils
 * store, while location and consent flags live in the default store.
 */
package com.bravavan.card_detective.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.bean.UserInforBean;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.xuexiang.xupdate.UpdateManager;
import com.xuexiang.xupdate.XUpdate;
import app.dialog.QuitAppListener;
import app.dialog.ReadPolicyListener;
import app.common.core.error.RequestError;
import app.data.net.api.ResultCallback;
import app.net.request.UserInfoRequest;
import app.util.AppModeHelper;
import app.util.DateUtil;
import app.home.EarningsFragment;
import app.home.HomeFragment;
import app.home.NearbyFragment;
import app.home.ProfileFragment;

import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab buttons looked up in initViews; switchFragment reads their checked state to pick tab
     * colours, so they must be set before any page switch.
     */
    public RadioButton homeTab, nearbyTab, earningsTab, profileTab;

    /**
     * Starts as a placeholder that is never added, so the first switchFragment call always sees a
     * different page and runs a transaction.
     */
    public Fragment currentFragment = new Fragment();
    /**
     * Assigned once in initViews and used by switchFragment; it must be non-null before the first
     * page switch.
     */
    public FragmentManager fragmentManager;
    public HomeFragment homeFragment;
    public NearbyFragment nearbyFragment;
    public EarningsFragment earningsFragment;
    public ProfileFragment profileFragment;
    public SDKReceiver sdkReceiver;
    public RadioGroup tabGroup;

    public LocationClient mLocationClient;
    /**
     * Updated by the location listener on each fix; they stay 0 until the first fix arrives.
     */
    public double longitude;
    public double latitude;
    public Dialog privacyDialog;

    public UserInfoRequest userInfoRequest;

    /**
     * Lets code that only holds the activity reopen the consent dialog.
     */
    public static void openPrivacyDialog(HomeActivity homeActivity) {
        homeActivity.showPrivacyDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void releaseResources() {
        // Dropping the reference is all the cleanup done for the request.
        if (userInfoRequest != null) {
            userInfoRequest = null;
        }
        // Nulling after unregistering keeps a second call from unregistering again, which would
        // throw IllegalArgumentException.
        if (sdkReceiver != null) {
            unregisterReceiver(sdkReceiver);
            sdkReceiver = null;
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    public void initView() {
        // The callback is an inner class, so responses write into the "user" store through this
        // activity.
        userInfoRequest = new UserInfoRequest(new UserInfoCallback());
        // A non-empty "user" store is taken to mean a user is saved; the refresh sends the stored
        // userId.
        if (SPUtils.getInstance("user").getAll().size() > 0) {
            if (NetworkUtils.isConnected()) {
                userInfoRequest.execute(SPUtils.getInstance("user").getString("userId"));
            } else {
                ToastUtils.showShort("网络异常,请连接网络!");
            }

        }
        // Views, receiver and location client must exist before the permission flow and before
        // onResume runs.
        initViews();
        // The flag defaults to true, so the dialog shows only when "agree" has been stored as
        // false; otherwise permissions are requested straight away.
        if (SPUtils.getInstance().getBoolean("agree", true)) {
            // API 29 and later also ask for background location.
            if(Build.VERSION.SDK_INT >=29)
            {
                String permissionGroup[] = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                requestPermissions(permissionGroup);
            }
            else
            {
                String permissionGroup[] = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE};
                requestPermissions(permissionGroup);
            }
        } else {
            showPrivacyDialog();
        }
        // 请求远程信息接口
        UpdateManager.Builder manager = XUpdate.newBuild(this);
        // The update check runs on every initView, whatever the consent state.
        manager.updateUrl("https://SPACE_ID.bspapp.com/http/getinfo-android");
        manager.update();

    }

    public final void initViews() {
        // The three actions here are the only ones SDKReceiver reacts to.
        IntentFilter iFilter = new IntentFilter();

        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        sdkReceiver = new SDKReceiver();
        registerReceiver(sdkReceiver, iFilter);

        // Location starts before the tabs are built, so fixes can arrive while the home page is
        // first shown.
        initLocation();


        homeTab = this.findViewById(R.id.tab_home);
        nearbyTab = this.findViewById(R.id.tab_scan);
        earningsTab = this.findViewById(R.id.tab_user);
        profileTab = this.findViewById(R.id.tab_history);
        tabGroup = this.findViewById(R.id.tab_group);

        homeTab.setOnClickListener(this);
        nearbyTab.setOnClickListener(this);
        earningsTab.setOnClickListener(this);
        profileTab.setOnClickListener(this);

        // After a recreation the pages the system restored (found by their tab's tag) are used
        // again, so no new page is added over them.
        FragmentManager manager = getSupportFragmentManager();
        // Each tag here is paired with the page type that switchFragment added under its tab's
        // tag; a page found under a tag is cast to that type.
        earningsFragment = manager.findFragmentByTag("user") == null ? new EarningsFragment() : (EarningsFragment) manager.findFragmentByTag("user");
        nearbyFragment = manager.findFragmentByTag("scan") == null ? new NearbyFragment() : (NearbyFragment) manager.findFragmentByTag("scan");
        homeFragment = manager.findFragmentByTag("home") == null ? new HomeFragment() : (HomeFragment) manager.findFragmentByTag("home");
        profileFragment = manager.findFragmentByTag("history") == null ? new ProfileFragment() : (ProfileFragment) manager.findFragmentByTag("history");

        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // Checking the home tab first matters: switchFragment takes both the new page's tag and
        // the tab colours from the checked button.
        homeTab.setChecked(true);
        switchFragment(homeFragment);
    }

    public void initLocation() {
        // The location listener below writes each fix into the fields and the default store.
        mLocationClient = new LocationClient(this);

//注册监听函数

        mLocationClient.registerLocationListener(bdLocation -> {
            latitude = bdLocation.getLatitude();//这里获得纬度
            longitude = bdLocation.getLongitude();//获取经度
            // Values are stored as float, about seven significant digits, so a latitude such as
            // 31.2304567 may come back with its last digits changed.
            SPUtils.getInstance().put("Lat", (float) latitude);
            SPUtils.getInstance().put("Lon", (float) longitude);
        });
//第一步。new一个option
        LocationClientOption option = new LocationClientOption();
//第二步，在new的option里添加各种设置参数
//这里设置gps
        option.setOpenGps(true);


        // The mode is chosen once, from connectivity at start; a later change of network does not
        // switch it.
        if (NetworkUtils.isConnected()) {  //有网使用高精度定位

            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        } else {   //无网仅使用GPS

            option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors); // 设置定位模式
        }

        option.setCoorType("bd09ll");


        // Requests a fix every 60000 ms, which is one minute.
        option.setScanSpan(60 * 1000); //扫描间隔为一分钟
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setOpenGps(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        mLocationClient.setLocOption(option);
//第四步，通过setLocOption将定位参数option设置到定位的服务中。
        mLocationClient.start();
//第五步，启动定位服务
    }

    @Override
    public void onClick(View view) {
        // The home and nearby tabs also set the app mode (false for home, true for nearby) before
        // switching; the earnings and profile tabs leave it as it is.
        switch (view.getId()) {
            case R.id.tab_history:
                switchFragment(profileFragment);
                break;
            case R.id.tab_home:
                AppModeHelper.init(this);
                AppModeHelper.setMode(this, false);
                switchFragment(homeFragment);
                break;
            case R.id.tab_scan:
                AppModeHelper.init(this);
                AppModeHelper.setMode(this, true);
                switchFragment(nearbyFragment);
                break;
            case R.id.tab_user:
                switchFragment(earningsFragment);
                break;
            default:
                break;
        }
    }

    // 按退出键退出程序
    public long lastBackTime;

    /**
     * With lastBackTime at 0, a press at 10000 ms gives 10000 > 2000, so it records the time and
     * shows the toast. A second press at 11500 ms gives 1500, so the activity finishes. A gap of
     * exactly 2000 ms also finishes.
     */
    public void exitOnDoubleBack() {
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            lastBackTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitOnDoubleBack();
                return true;
        }
        return false;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The tab group is null if initViews has not run yet, and then nothing is restored.
        if (tabGroup != null) {
            // Every child of the group is cast to RadioButton, so the layout must hold only radio
            // buttons there.
            for (int i = 0; i < tabGroup.getChildCount(); i++) {
                RadioButton radiobutton = (RadioButton) tabGroup.getChildAt(i);
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag((String) radiobutton.getTag());
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Restored pages of unchecked tabs are hidden; the checked tab's page goes through
                // switchFragment, which runs its own transaction. Each pass commits its
                // transaction, even one with nothing added to it.
                if (fragment != null && !radiobutton.isChecked()) {
                    transaction.hide(fragment);
                } else if (fragment != null) {
                    // The restored tab's page becomes the current one again.
                    switchFragment(fragment);
                }
                transaction.commit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SPUtils.getInstance("user").getAll().size() > 0) {
            if (NetworkUtils.isConnected()) {
                // This repeats the refresh from initView on every resume. userInfoRequest is
                // created in initView, and releaseResources sets it to null, so a resume after
                // release would reach a null here.
                userInfoRequest.execute(SPUtils.getInstance("user").getString("userId"));
            } else {
                ToastUtils.showShort("网络异常,请连接网络!");
            }

        }
    }

    /**
     * When the page is already current, no transaction runs and only the tab colours are applied.
     */
    public final void switchFragment(Fragment fragment) {
        if (currentFragment != fragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            currentFragment = fragment;
            // A page that is not yet added is added to the container under the tag of the checked
            // tab; one that is already added is only shown.
            if (!fragment.isAdded()) {
                // Tagged with its tab's tag, so the page can be found again after a recreation.
                transaction.add(R.id.home_container, fragment, (String) findViewById(tabGroup.getCheckedRadioButtonId()).getTag());
                transaction.show(fragment);
                transaction.commit();
            } else {
                transaction.show(fragment);
                transaction.commit();
            }
        }
        // Colours follow the radio button that is checked, not the fragment passed in, so callers
        // must set the checked tab before calling. If no earlier tab is checked, the last branch
        // highlights the profile tab.
        if (homeTab.isChecked()) {
            homeTab.setTextColor(getResources().getColor(R.color.tab_selected));
            nearbyTab.setTextColor(getResources().getColor(R.color.tab_unselected));
            earningsTab.setTextColor(getResources().getColor(R.color.tab_unselected));
            profileTab.setTextColor(getResources().getColor(R.color.tab_unselected));
        } else if (nearbyTab.isChecked()) {
            homeTab.setTextColor(getResources().getColor(R.color.tab_unselected));
            nearbyTab.setTextColor(getResources().getColor(R.color.tab_selected));
            earningsTab.setTextColor(getResources().getColor(R.color.tab_unselected));
            profileTab.setTextColor(getResources().getColor(R.color.tab_unselected));
        } else if (earningsTab.isChecked()) {
            homeTab.setTextColor(getResources().getColor(R.color.tab_unselected));
            nearbyTab.setTextColor(getResources().getColor(R.color.tab_unselected));
            earningsTab.setTextColor(getResources().getColor(R.color.tab_selected));
            profileTab.setTextColor(getResources().getColor(R.color.tab_unselected));
        } else {
            homeTab.setTextColor(getResources().getColor(R.color.tab_unselected));
            nearbyTab.setTextColor(getResources().getColor(R.color.tab_unselected));
            earningsTab.setTextColor(getResources().getColor(R.color.tab_unselected));
            profileTab.setTextColor(getResources().getColor(R.color.tab_selected));
        }
    }

    /**
     * Takes one argument, so it overloads the two-argument Activity method rather than replacing
     * it. Both the startup path and the agree button call it with the same permission lists.
     */
    public final void requestPermissions(String[] permissions) {
        XXPermissions permissionRequest = XXPermissions.with(this);
        permissionRequest.permission(permissions);
        permissionRequest.request(new OnPermissionCallback() {
            /**
             * @param list  所有被拒绝的权限
             * @param doNotAskAgain  是否有权限被永久拒绝授权
             */
            @Override
            public void onDenied(List<String> list, boolean doNotAskAgain) {
                // When any permission is permanently refused, the system settings page for the
                // denied permissions is opened after the toast.
                if (doNotAskAgain) {
                    ToastUtils.showShort("被永久拒绝授权，请手动授予存储和拍照权限");
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(HomeActivity.this, list);
                } else {
                    ToastUtils.showShort("获取存储和拍照权限失败");
                }
            }

            @Override
            public void onGranted(List<String> list, boolean allGranted) {
                //获取权限成功
                //allGranted是否全部成功
                if (!allGranted) {
                    ToastUtils.showShort("获取权限成功，部分权限未正常授予");
                }
            }
        });
    }

    /**
     * Receives the profile refresh started from initView and onResume, and writes the returned
     * profile into the "user" store.
     */
    public class UserInfoCallback implements ResultCallback<Result<UserInforBean>> {
        @Override
        public void onSuccess(Result<UserInforBean> result) {
            // A null result is reported as a parse failure. Transport failures are handled in
            // onFailure instead.
            if (result != null) {
                // Only code "200" writes the profile fields; "500" only shows the server's
                // message.
                if ("200".equals(result.getResultCode())) {
                    SPUtils.getInstance("user").put("userName", result.getResult().getUserInfo().getUserName());
                    SPUtils.getInstance("user").put("mobile", result.getResult().getUserInfo().getMobile());
                    SPUtils.getInstance("user").put("userId", result.getResult().getUserInfo().getUserId());
                    SPUtils.getInstance("user").put("userType", result.getResult().getUserInfo().getUserType());
                    SPUtils.getInstance("user").put("qrcodeUrl", result.getResult().getUserInfo().getQrcodeUrl());
                    SPUtils.getInstance("user").put("headUrl", result.getResult().getUserInfo().getHeadUrl());
                    SPUtils.getInstance("user").put("sex", result.getResult().getUserInfo().getSex());
                    // Unionid is written only when it is non-empty, so an empty value from the
                    // server leaves the stored one as it is.
                    if (result.getResult().getUserInfo().getUnionid() != null && !"".equals(result.getResult().getUserInfo().getUnionid())) {
                        SPUtils.getInstance("user").put("unionid", result.getResult().getUserInfo().getUnionid());
                    }
                    SPUtils.getInstance("user").put("venderUserId", result.getResult().getUserInfo().getVenderUserId());
                    if (result.getResult().getUserInfo().getBirthDate() != null) {
                        // The birth date text must be numeric: Long.parseLong throws
                        // NumberFormatException otherwise. The number is formatted to the
                        // yyyy-MM-dd pattern.
                        SPUtils.getInstance("user").put("birthday", DateUtil.format("yyyy-MM-dd", Long.parseLong(result.getResult().getUserInfo().getBirthDate())));
                    }

                } else if ("500".equals(result.getResultCode())) {
                    ToastUtils.showShort(result.getResultMessage());
                }
                // This check runs whatever the result code. When the message equals the fixed text
                // here, the whole user store is cleared, so later size checks in initView and
                // onResume skip the refresh.
                if ("用户不存在".equals(result.getResultMessage())) {
                    ToastUtils.showShort(result.getResultMessage() + ",请重新登录");
                    SPUtils.getInstance("user").clear();
                }
            } else {
                ToastUtils.showShort("解析失败!");
            }

        }

        @Override
        public void onFailure(RequestError error) {
            // Transport failures only show a toast; stored user data is left as it is.
            ToastUtils.showShort("连接服务器失败!");
        }
    }

    /**
     * Builds a modal consent dialog that neither outside touches nor the back key can dismiss. Its
     * text ends with two clickable links that open PrivacyActivity with a title and a url extra.
     */
    public final void showPrivacyDialog() {
        View view = View.inflate(HomeActivity.this, R.layout.dialog_privacy, null);
        privacyDialog = new Dialog(HomeActivity.this, R.style.PrivacyDialog);
        privacyDialog.setContentView(view);
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.setCancelable(false);
        // 点击外部不可取消
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        view.setLayoutParams(layoutParams);
        Window window = privacyDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        privacyDialog.show();

        TextView dialog_text_privacy = view.findViewById(R.id.privacy_text);
        TextView tv_agree = view.findViewById(R.id.privacy_confirm);
        TextView tv_disagree = view.findViewById(R.id.privacy_cancel);


        SpannableString deepDetails = new SpannableString("更多详细信息请您认真阅读并了解");
        SpannableString userProtocol = new SpannableString("《用户服务协议》");
        // The span covers the whole string, from 0 to its length; updateDrawState sets only the
        // colour, so the other text styles of the default link look are not applied.
        userProtocol.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(HomeActivity.this, PrivacyActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://h5.policy-pages.example:8070/H5/user.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.tab_selected));
            }
        }, 0, userProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString and = new SpannableString("和");
        SpannableString privacyPolicy = new SpannableString("《隐私政策》");
        privacyPolicy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(HomeActivity.this, PrivacyActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "http://h5.policy-pages.example:8070/H5/serve.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.tab_selected));
            }
        }, 0, privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialog_text_privacy.append("在您使用卡侦探前，请您认真阅读并了解《用户服务协议》和《隐私政策》点击同意按钮及代表您已同意以下约定。");
        dialog_text_privacy.append("\n");
        dialog_text_privacy.append("1.在浏览时我们可能会申请系统设备权限收集设备信息，用于信息推送和安全风控，并申请存储权限，用于下载及缓存文件。");
        dialog_text_privacy.append("\n");
        dialog_text_privacy.append("2.我们可能会申请位置权限及精确定位，用于帮助你寻找附近的商家定位周围的精确信息。");
        dialog_text_privacy.append("\n");
        dialog_text_privacy.append("3.在拍照上传个人信息时我们会访问您的摄像头，相册来收集信息。");
        dialog_text_privacy.append("\n");
        dialog_text_privacy.append("4.上述权限以及摄像头、麦克风、相册、存储空间、GPS、日历等敏感权限不会默认开启或者强制开启收集信息。");
        dialog_text_privacy.append("\n");
        dialog_text_privacy.append(deepDetails);
        dialog_text_privacy.append(userProtocol);
        dialog_text_privacy.append(and);
        dialog_text_privacy.append(privacyPolicy);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        dialog_text_privacy.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置 TextView 文字可点击

        tv_agree.setOnClickListener(v -> {
            // Storing true means the next initView skips this dialog and requests permissions
            // directly.
            SPUtils.getInstance().put("agree", true);
            privacyDialog.dismiss();

            if(Build.VERSION.SDK_INT >=29)
            {
                String permissionGroup[] = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                requestPermissions(permissionGroup);
            }
            else
            {
                String permissionGroup[] = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE};
                requestPermissions(permissionGroup);
            }

        });

        tv_disagree.setOnClickListener(v -> {
            privacyDialog.dismiss();

            // The follow-up alert also cannot be cancelled, so the user must pick one of its two
            // listeners.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示：");
            builder.setMessage("若您不同意，将无法继续为您提供服务。\n建议同意本隐私政策，继续使用卡侦探。");
            builder.setCancelable(false);
            builder.setPositiveButton("去阅读",new ReadPolicyListener(this));
            builder.setNegativeButton("退出卡侦探",new QuitAppListener(this));
            builder.show();
        });

    }

    public class SDKReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null or empty action returns early, so the equals checks below never run on null.
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;

            if (action.equals("permission check ok")) {


            } else if (action.equals("permission check error"))
            {
                // The error code defaults to 0 when the extra is absent.
                int error_code = intent.getIntExtra("error_code", 0);
                String errorMsg = "key 验证出错! 错误码 :" + error_code
                        + " ; 请在 AndroidManifest.xml 文件中检查 key 设置";

            } else if (action.equals("network error"))
            {

            }
        }
    }
}
