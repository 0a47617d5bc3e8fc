/*
 * Shows the user's profile page and routes taps to the app's other screens. Login state comes from
 * the "user" SPUtils store: a non-empty store counts as logged in, so most taps open their target
 * only then and open LoginActivity otherwise. Each time the page becomes visible (onResume, or
 * onHiddenChanged with hidden false), a logged-in user triggers a UserInfoRequest for the stored
 * userId. UserInfoCallback then fills the header, counters, balance, verification label and
 * promotion rows. Without a login, the same hooks reset the labels to zero and hide the cash row.
 * The QR scan flow checks camera and storage permissions, starts ZxingQrcodeActivity for
 * REQUEST_CODE and shows its outcome as a toast in onActivityResult.
 */
package app.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bravavan.card_detective.activity.ApplyDealerActivity;
import com.bravavan.card_detective.activity.ApplyforDetailActivity;
import com.bravavan.card_detective.activity.CashActivity;
import com.bravavan.card_detective.activity.InviteFriendActivity;
import com.bravavan.card_detective.activity.LoginActivity;
import com.bravavan.card_detective.activity.MakeMoneyActivity;
import com.bravavan.card_detective.activity.PlatformRuleActivity;
import com.bravavan.card_detective.activity.RealNameActivity;
import com.bravavan.card_detective.activity.RealResultActivity;
import com.bravavan.card_detective.activity.SettingsActivity;
import com.bravavan.card_detective.activity.WalletActivity;
import com.bravavan.card_detective.activity.ZxingQrcodeActivity;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.bean.UserInforBean;
import com.bravavan.card_detective.R;

import app.data.net.api.ResultCallback;
import app.common.core.error.RequestError;
import app.net.request.UserInfoRequest;
import app.util.StatusBarUtil;

/**
 * Profile user center page
 */

public class ProfileFragment extends Fragment implements View.OnClickListener {

    private ImageView imgSettings;

    private SimpleDraweeView imgHead;
    /**
     * Header and counter labels: textValue shows the growth value and coins the value from
     * getJrkb(); both are reset to "0" when logged out.
     */
    private TextView textName, textValue, coins, text_point;

    /**
     * These are bound in bindViews, and some field names differ from their layout ids
     * (account_income is R.id.dynamic, Income is R.id.dynamic_income, sign is
     * R.id.prohibit_promote), so match them to onClick by id.
     */
    private RelativeLayout Wallet, Scan;
    private LinearLayout Invite, account_income;
    private RelativeLayout Income;
    private RelativeLayout button_realname, promote, ter_promote;

    /**
     * UserInfoCallback relabels land together with the promote row and Money together with the
     * ter_promote row; shiming_state holds the verification label chosen from venderUserId.
     */
    private TextView land;
    private TextView shiming_state;
    private RelativeLayout pushRules, cash;

    private LinearLayout sign, Logout;
    private TextView Money;
    private TextView tv_mt;
    /**
     * Request code used by both scanner launches; onActivityResult reads the returned extras only
     * when this value comes back.
     */
    private int REQUEST_CODE = 5;
    /**
     * Balance string from the last successful user-info response, forwarded to CashActivity as the
     * "ye" extra; it stays null until such a response arrives.
     */
    private String balance;

    /**
     * Get info
     */
    private UserInfoRequest userInfoRequest;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false avoids attaching here, because the fragment manager adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.fragment_myself, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Makes the status bar transparent and adjusts the R.id.title view so it fits below it.
        StatusBarUtil.setTransparent(getActivity());
        StatusBarUtil.fitView(getActivity(), view.findViewById(R.id.title));


        // Views must be bound before anything writes to them, since onResume, onHiddenChanged and
        // the callback all use these fields.
        bindViews(view);

        // One request object is reused for every refresh, and its callback writes straight into
        // the views bound above.
        userInfoRequest = new UserInfoRequest(new UserInfoCallback());
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 3 for request code 1 is dropped before the scanner check; because
        // REQUEST_CODE is 5, the two cases never overlap.
        if (requestCode == 1 && resultCode == 3) {
            return;
        }
        if (requestCode == this.REQUEST_CODE) {
            // The scanner may return without an Intent or without extras, so both are null-checked
            // before getInt is called.
            if (data == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            // A result_type of 1 toasts the decoded result_string and 2 toasts a decode-failure
            // message; any other value, including 0 when the key is absent, shows nothing.
            if (bundle.getInt("result_type") == 1) {
                ToastUtils.showShort("解析结果==" + bundle.getString("result_string"));
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtils.showShort("解析二维码失败");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible does any work; hiding the fragment leaves the views
        // untouched.
        if (!hidden) {
            // A non-empty "user" store means logged in, so the stored userId is sent and the
            // callback refreshes the views; with no connection only a network toast is shown.
            if (SPUtils.getInstance("user").getAll().size() > 0) {
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    if (NetworkUtils.isConnected()) {
                        userInfoRequest.execute(SPUtils.getInstance("user").getString("userId"));
                    } else {
                        ToastUtils.showShort("网络异常,请连接网络!");
                    }
                }
            } else {
                // Logged-out reset: a placeholder name, zero counters, an empty avatar URI and a
                // hidden cash row, so no earlier user's data stays on screen.
                textName.setText("未登录");
                textValue.setText("0");
                coins.setText("0");
                text_point.setText("0");
                imgHead.setImageURI("");
                cash.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated, so userInfoRequest is already built when it is used here.
        if (SPUtils.getInstance("user").getAll().size() > 0) {
            if (SPUtils.getInstance("user").getAll().size() > 0) {
                if (NetworkUtils.isConnected()) {
                    userInfoRequest.execute(SPUtils.getInstance("user").getString("userId"));
                } else {
                    ToastUtils.showShort("网络异常,请连接网络!");
                }
            }
        } else {
            // Same reset as in onHiddenChanged, and it also clears the verification label.
            textValue.setText("0");
            coins.setText("0");
            text_point.setText("0");
            textName.setText("未登录");
            cash.setVisibility(View.GONE);
            shiming_state.setText("");
            // The store has no entries here, so getString returns its default empty string; that
            // never equals "5", and promote is the row that gets hidden.
            if ("5".equals(SPUtils.getInstance("user").getString("userType"))) {
                ter_promote.setVisibility(View.GONE);
            } else {
                promote.setVisibility(View.GONE);
            }
            imgHead.setImageURI("");
        }
    }



    @Override
    public void onClick(View v) {
        // Every case except logout, prohibit_promote and push_rules repeats the same guard: with a
        // non-empty "user" store it opens its own screen, otherwise LoginActivity.
        switch (v.getId()) {
            // The settings icon, the avatar and the name all behave the same way and open
            // SettingsActivity when logged in.
            case R.id.setting:
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                } else {
                    android.content.Intent intent = new android.content.Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.img_head:
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                } else {
                    android.content.Intent intent = new android.content.Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.tv_name:
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                } else {
                    android.content.Intent intent = new android.content.Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.wallet:
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    //wallet
                    startActivity(new Intent(getActivity(), WalletActivity.class));
                } else {
                    android.content.Intent intent = new android.content.Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_scan:
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    // Both CAMERA and WRITE_EXTERNAL_STORAGE must already be granted to open the
                    // scanner directly; otherwise both are requested with code 300 and
                    // onRequestPermissionsResult continues the flow.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        // The fragment's own startActivityForResult is used so that the result is
                        // delivered to this fragment's onActivityResult.
                        startActivityForResult(new Intent(getActivity(),
                                ZxingQrcodeActivity.class), REQUEST_CODE);
                    } else {
                        //没有权限，申请权限
                        requestPermissions(new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                300);
                    }

                } else {
                    android.content.Intent intent = new android.content.Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.invite:
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    startActivity(new Intent(getActivity(), InviteFriendActivity.class));
                } else {
                    android.content.Intent intent = new android.content.Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.dynamic:
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    startActivity(new Intent(getActivity(), MakeMoneyActivity.class));
                } else {
                    android.content.Intent intent = new android.content.Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Logout and prohibit_promote only show a not-yet-available toast and skip the login
            // check.
            case R.id.logout:
                ToastUtils.showShort("暂未开放，敬请期待！");
                break;

            case R.id.button_realname:
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    // The same "321" venderUserId test sets the verification label in
                    // UserInfoCallback; here it opens RealResultActivity with result "0" instead
                    // of RealNameActivity.
                    if ("321".equals(SPUtils.getInstance("user").getString("venderUserId"))) {
                        startActivity(new Intent(getActivity(), RealResultActivity.class).putExtra("result", "0"));
                    } else {
                        startActivity(new Intent(getActivity(), RealNameActivity.class));
                    }
                } else {
                    android.content.Intent intent = new android.content.Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.promotion:
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    // A userType of "4" opens ApplyforDetailActivity and any other value opens
                    // ApplyDealerActivity. The "is" extra is "0" for this row, while
                    // territory_promote does the same with "5" and passes "1".
                    if ("4".equals(SPUtils.getInstance("user").getString("userType"))) {
                        startActivity(new Intent(getActivity(), ApplyforDetailActivity.class).putExtra("is", "0"));
                    } else {
                        startActivity(new Intent(getActivity(), ApplyDealerActivity.class).putExtra("is", "0"));
                    }
                } else {
                    android.content.Intent intent = new android.content.Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.prohibit_promote:
                ToastUtils.showShort("暂未开放，敬请期待！");
                break;
            case R.id.territory_promote:
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    if ("5".equals(SPUtils.getInstance("user").getString("userType"))) {
                        startActivity(new Intent(getActivity(), ApplyforDetailActivity.class).putExtra("is", "1"));
                    } else {
                        startActivity(new Intent(getActivity(), ApplyDealerActivity.class).putExtra("is", "1"));
                    }
                } else {
                    android.content.Intent intent = new android.content.Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.dynamic_income:
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    startActivity(new Intent(getActivity(), MakeMoneyActivity.class));
                } else {
                    android.content.Intent intent = new android.content.Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;

            // Platform rules open without a login check.
            case R.id.push_rules:
                startActivity(new Intent(getActivity(), PlatformRuleActivity.class));
                break;
            case R.id.rel_cash:
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    // If no user-info response has succeeded yet, balance is still null and
                    // CashActivity receives a null "ye" extra.
                    startActivity(new Intent(getActivity(), CashActivity.class).putExtra("ye",balance));
                } else {
                    android.content.Intent intent = new android.content.Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // coins and text_point get this listener in bindViews but have no case, so their taps
            // end here and do nothing.
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result, CAMERA, is checked before the scanner opens; if it is
        // denied, nothing happens and no message is shown.
        if (requestCode == 300 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            startActivityForResult(new Intent(getActivity(),
                    ZxingQrcodeActivity.class), REQUEST_CODE);
        }
    }

    /**
     * 绑定布局
     *
     * @param view
     */
    private void bindViews(View view) {
        // Each cast assumes the view type used in fragment_myself, and a mismatch throws
        // ClassCastException when the views are bound.
        imgSettings = (ImageView) view.findViewById(R.id.setting);
        imgHead = (SimpleDraweeView) view.findViewById(R.id.img_head);
        textName = (TextView) view.findViewById(R.id.tv_name);

        Wallet = (RelativeLayout) view.findViewById(R.id.wallet);
        Scan = (RelativeLayout) view.findViewById(R.id.iv_scan);
        Invite = (LinearLayout) view.findViewById(R.id.invite);
        account_income = (LinearLayout) view.findViewById(R.id.dynamic);

        Income = (RelativeLayout) view.findViewById(R.id.dynamic_income);
        coins = (TextView) view.findViewById(R.id.tv_jrkb);
        textValue = (TextView) view.findViewById(R.id.tv_growth);
        text_point = (TextView) view.findViewById(R.id.text_point);
        button_realname = (RelativeLayout) view.findViewById(R.id.button_realname);

        promote = (RelativeLayout) view.findViewById(R.id.promotion);
        ter_promote = (RelativeLayout) view.findViewById(R.id.territory_promote);
        sign = (LinearLayout) view.findViewById(R.id.prohibit_promote);
        Logout = (LinearLayout) view.findViewById(R.id.logout);
        tv_mt = (TextView) view.findViewById(R.id.tv_mt);
        land = (TextView) view.findViewById(R.id.land);
        shiming_state = (TextView) view.findViewById(R.id.shiming_state);

        Money = (TextView) view.findViewById(R.id.money);
        pushRules = (RelativeLayout) view.findViewById(R.id.push_rules);

        cash = (RelativeLayout) view.findViewById(R.id.rel_cash);
        // The fragment is the single click listener for all these views, and onClick dispatches on
        // the view id.
        imgSettings.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        textName.setOnClickListener(this);

        Wallet.setOnClickListener(this);
        Scan.setOnClickListener(this);
        Invite.setOnClickListener(this);
        account_income.setOnClickListener(this);

        Income.setOnClickListener(this);
        coins.setOnClickListener(this);
        text_point.setOnClickListener(this);
        button_realname.setOnClickListener(this);

        promote.setOnClickListener(this);
        ter_promote.setOnClickListener(this);
        sign.setOnClickListener(this);
        Logout.setOnClickListener(this);

        pushRules.setOnClickListener(this);

        cash.setOnClickListener(this);
        // Shows the cached avatar and name from the store right away, before the network refresh
        // replaces them.
        if (SPUtils.getInstance("user").getAll().size() > 0) {
            imgHead.setImageURI(SPUtils.getInstance("user").getString("headUrl"));
            textName.setText(SPUtils.getInstance("user").getString("userName"));
        }
    }

    /**
     * Handles the outcome of UserInfoRequest.execute by writing into the fragment's views and its
     * balance field.
     */
    private class UserInfoCallback implements ResultCallback<Result<UserInforBean>> {

        @Override
        public void onSuccess(Result<UserInforBean> result) {
            if (result != null) {
                // Only result code "200" updates the screen. Any other code shows the server's
                // message and leaves the views as they are, and a null result shows a
                // parse-failure toast.
                if ("200".equals(result.getResultCode())) {
                    //存储会员信息
                    SPUtils.getInstance("user").put("userType", result.getResult().getUserInfo().getUserType());
                    // The userType stored just above is the value that later onClick and onResume
                    // checks compare against "4" and "5".
                    imgHead.setImageURI(result.getResult().getUserInfo().getHeadUrl());
                    textName.setText(result.getResult().getUserInfo().getUserName());
                    textValue.setText(result.getResult().getUserInfo().getGrowthValue());
                    coins.setText(result.getResult().getJrkb());
                    // Kept for the rel_cash tap, which forwards it to CashActivity.
                    balance = result.getResult().getBalance();
                    /**
                     * y 老用户，n 非老用户
                     */
                    if ("y".equals(result.getResult().getIsOld())) {
                        // The cash row is made visible only here, when isOld is "y"; otherwise it
                        // keeps its current visibility, because the reset branches only ever hide
                        // it.
                        cash.setVisibility(View.VISIBLE);
                        tv_mt.setText(result.getResult().getCurrency());
                    }
                    //判断是否实名
                    if ("321".equals(result.getResult().getUserInfo().getVenderUserId())) {
                        // Uses the same "321" venderUserId test as the button_realname tap.
                        shiming_state.setText("已实名");
                    } else {
                        shiming_state.setText("未实名");
                    }
                    // The promotion rows are configured only when upIsDL and upIsDT are both "n";
                    // any other combination hides both rows. Inside, userType "4" or "123" shows
                    // only promote, "5" or "111" shows only ter_promote, and any other value shows
                    // both. For example, "111" sets Money's text, shows ter_promote and hides
                    // promote.
                    if ("n".equals(result.getResult().getUpIsDL()) && "n".equals(result.getResult().getUpIsDT())) {
                        if ("4".equals(result.getResult().getUserInfo().getUserType())) {
                            //代理会员
                            land.setText("代理商流水");
                            promote.setVisibility(View.VISIBLE);
                            ter_promote.setVisibility(View.GONE);
                        } else if ("123".equals(result.getResult().getUserInfo().getUserType())) {
                            //待申请代理会员
                            land.setText("申请代理商");
                            promote.setVisibility(View.VISIBLE);
                            ter_promote.setVisibility(View.GONE);

                        } else if ("5".equals(result.getResult().getUserInfo().getUserType())) {
                            //地推会员
                            Money.setText("地推商流水");
                            ter_promote.setVisibility(View.VISIBLE);
                            promote.setVisibility(View.GONE);
                        } else if ("111".equals(result.getResult().getUserInfo().getUserType())) {
                            //待申请地推会员
                            Money.setText("申请成为地推商");
                            ter_promote.setVisibility(View.VISIBLE);
                            promote.setVisibility(View.GONE);
                        } else {
                            //普通会员
                            Money.setText("申请成为地推商");
                            land.setText("申请代理商");
                            promote.setVisibility(View.VISIBLE);
                            ter_promote.setVisibility(View.VISIBLE);
                        }
                    } else {
                        promote.setVisibility(View.GONE);
                        ter_promote.setVisibility(View.GONE);
                    }


                } else {
                    ToastUtils.showShort(result.getResultMessage());
                }
            } else {
                ToastUtils.showShort("解析失败!");
            }
        }

        @Override
        public void onFailure(RequestError error) {
            // A connection failure only shows a toast, and the views keep whatever they showed
            // before.
            ToastUtils.showShort("连接服务器失败!");
        }
    }


}
