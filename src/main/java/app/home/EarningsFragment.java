/*
 * Shows an earnings screen with three counters filled from a user-info request, a one-image
 * banner, an auto-scrolling list of ten generated friend entries, and buttons that either navigate
 * or send a tag/alias push request. onViewCreated binds the views, starts the scroll loop on a
 * Handler and creates userInfoLoader. onResume and onHiddenChanged then use userInfoLoader to
 * refresh the counters through UserInfoCallback. Whether the "user" preferences store holds any
 * entry decides two things: loading data or zeroing the counters, and opening the target screen or
 * LoginActivity. The scroll Runnable reposts itself, so it is removed when the view is destroyed
 * or the fragment is hidden, and rebuilt when the fragment is shown again.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.activity.DepositRecordActivity;
import com.bravavan.card_detective.activity.InviteFriendActivity;
import com.bravavan.card_detective.activity.LoginActivity;
import com.bravavan.card_detective.activity.MakeMoneyActivity;
import com.bravavan.card_detective.bean.FriendLunbo;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.bean.TagAliasBean;
import com.bravavan.card_detective.bean.UserInforBean;
import com.bravavan.card_detective.view.MyRecyclerView;
import com.bravavan.card_detective.R;

import app.adapter.AddImageAdapter;
import app.adapter.FriendCarouselAdapter;
import app.data.net.api.ResultCallback;
import app.common.core.error.RequestError;
import app.net.request.UserInfoRequest;
import app.push.PushManager;
import app.util.InputValidator;
import app.util.StatusBarUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EarningsFragment extends Fragment implements View.OnClickListener {

    public TextView depositRecordView;
    public TextView makeMoneyView;
    public EditText codeInput;
    public RecyclerView bannerList;
    public AddImageAdapter bannerAdapter;
    public MyRecyclerView friendList;
    public FriendCarouselAdapter friendAdapter;
    public Button inviteButton;
    public TextView totalIncomeView;
    public TextView cardCountView;
    public TextView pendingCountView;
    /**
     * Self-reposting step of the friend-list ticker; it is set to null while hidden and replaced
     * by a fresh instance when shown.
     */
    public Runnable scrollRunnable;
    public Handler scrollHandler;
    /**
     * Assigned at the end of onViewCreated, so the later lifecycle calls onResume and
     * onHiddenChanged find it non-null.
     */
    public UserInfoRequest userInfoLoader;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_earnings, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (scrollHandler != null) {
            // Stops the ticker so its Runnable no longer reposts itself and keeps scrolling
            // friendList after the view is gone.
            scrollHandler.removeCallbacks(scrollRunnable);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only stops the ticker; showing refreshes the counters and starts a new ticker,
        // because the old Runnable was dropped.
        if (hidden) {
            if (scrollHandler != null) {
                scrollHandler.removeCallbacks(scrollRunnable);
                scrollRunnable = null;
            }
        } else {
           // An empty "user" store zeroes the three counters instead of requesting data.
           if (SPUtils.getInstance("user").getAll().size() > 0) {
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    if (NetworkUtils.isConnected()) {
                        // The request is sent with the stored userId only while connected; results
                        // arrive in UserInfoCallback.
                        userInfoLoader.execute(SPUtils.getInstance("user").getString("userId"));
                    } else {
                        ToastUtils.showShort("网络异常,请连接网络!");
                    }
                }
            } else {
                totalIncomeView.setText("0");
               cardCountView.setText("0");
               pendingCountView.setText("0");
           }
            if (scrollHandler != null) {
                // Each tick scrolls friendList 10 px down and reposts itself 200 ms later, about
                // 50 px per second.
                scrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        friendList.smoothScrollBy(0, 10);
                        scrollHandler.postDelayed(this, 200);
                    }
                };
                scrollHandler.post(scrollRunnable);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the counters are reloaded each time the fragment returns to the
        // foreground, with the same checks as onHiddenChanged.
        if (SPUtils.getInstance("user").getAll().size() > 0) {
            if (SPUtils.getInstance("user").getAll().size() > 0) {
                if (NetworkUtils.isConnected()) {
                    userInfoLoader.execute(SPUtils.getInstance("user").getString("userId"));
                } else {
                    ToastUtils.showShort("网络异常,请连接网络!");
                }
            }
        } else {
            totalIncomeView.setText("0");
            cardCountView.setText("0");
            pendingCountView.setText("0");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtil.setTransparent(getActivity());
        StatusBarUtil.fitView(getActivity(), view.findViewById(R.id.title));
        // bindClicks sets codeInput, which getValidInput reads when an alias button is clicked.
        bindClicks(view);
        initViews(view);
        userInfoLoader = new UserInfoRequest(new UserInfoCallback());
    }

    public final void bindClicks(View view) {
        view.findViewById(R.id.bt_setalias).setOnClickListener(this);
        view.findViewById(R.id.bt_getalias).setOnClickListener(this);
        view.findViewById(R.id.bt_deletealias).setOnClickListener(this);
        codeInput = view.findViewById(R.id.et_alias);
    }

    public final void initViews(View view) {
        totalIncomeView = view.findViewById(R.id.tv_total_income);
        depositRecordView = view.findViewById(R.id.tv_deposit_record);
        makeMoneyView = view.findViewById(R.id.tv_make_money);
        cardCountView = view.findViewById(R.id.tv_card_count);
        pendingCountView = view.findViewById(R.id.tv_pending_count);
        inviteButton = view.findViewById(R.id.bt_invite);
        inviteButton.setOnClickListener(this);
        depositRecordView.setOnClickListener(this);
        makeMoneyView.setOnClickListener(this);
        bannerList = view.findViewById(R.id.rv_invite_banner);
        // Five-column grid; with the single banner image only the first cell is filled.
        bannerList.setLayoutManager(new GridLayoutManager(getActivity(), 5, RecyclerView.VERTICAL, false));
        bannerAdapter = new AddImageAdapter(getActivity());
        bannerList.setAdapter(bannerAdapter);
        ArrayList<Integer> images = new ArrayList<>();
        images.add(R.mipmap.earn_invite_banner);
        bannerAdapter.replaceImages(images);
        // A banner tap opens InviteFriendActivity when the "user" store has any entry, otherwise
        // LoginActivity, the same as the invite button.
        bannerAdapter.setListener(() -> {
           if (SPUtils.getInstance("user").getAll().size() > 0) {
               startActivity(new Intent(getActivity(), InviteFriendActivity.class));
           } else {
               startActivity(new Intent(getActivity(), LoginActivity.class));
           }
        });
        friendList = view.findViewById(R.id.rv_friend_ticker);
        friendList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        friendAdapter = new FriendCarouselAdapter(getActivity());
        ArrayList<FriendLunbo> data = new ArrayList<>();
        Random random = new Random();
        // Builds ten ticker rows. value is 0..19 and invite = (value+1)*(i+1), so for i=2 and
        // value=4 the row reports 15 invites and 600 in earnings, at 40 per invite.
        for (int i = 0; i < 10; i++) {
            int value = random.nextInt(20);
            int invite = (value + 1) * ( i + 1 );
            // The name length comes from nextInt(6), so names have 0 to 5 characters; a length of
            // 0 yields an empty name.
            data.add(new FriendLunbo(R.mipmap.ic_avatar_default, randomChineseName(random.nextInt(6)), "他邀请了" + invite + "个人，累计收益" + (invite * 40) + "元"));
        }
        friendList.setAdapter(friendAdapter);
        friendAdapter.replaceItems(data);
        // The no-argument Handler binds to the current thread's Looper, here the main thread, so
        // smoothScrollBy runs on the UI thread.
        scrollHandler = new Handler();
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                friendList.smoothScrollBy(0, 10);
                scrollHandler.postDelayed(this, 200);
            }
        };
        scrollHandler.post(scrollRunnable);
    }

    // Builds a string of random Chinese characters from GBK byte pairs
    public static String randomChineseName(int len) {
        String ret = "";
        for (int i = 0; i < len; i++) {
            String str = null;
            int hightPos, lowPos;
            // A new Random is created for each character; the caller's Random only picks the
            // length.
            Random random = new Random();
            // The high byte falls in 176..214 and the low byte in 161..253. byteValue keeps the
            // low 8 bits, so 176 becomes -80 as a signed Java byte.
            hightPos = (176 + Math.abs(random.nextInt(39)));
            lowPos = (161 + Math.abs(random.nextInt(93)));
            byte[] b = new byte[2];
            b[0] = (new Integer(hightPos)).byteValue();
            b[1] = (new Integer(lowPos)).byteValue();
            try {
                // If GBK were unsupported, str stays null and the concatenation appends the text
                // "null".
                str = new String(b, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret += str;
        }
        return ret;
    }

    @Override
    public void onClick(View view) {
        boolean isAlias = false;
        String phoneNumber = null;
        int action = -1;
        // For the navigation buttons, action stays -1 and isAlias stays false, and they still
        // reach the push request below.
        switch (view.getId()) {
            case R.id.bt_setalias:
                isAlias = true;
                phoneNumber = getValidInput();
                // Empty or rejected input ends the click before any push request; getValidInput
                // has already shown the toast.
                if (TextUtils.isEmpty(phoneNumber)) {
                    return;
                }
                action = 2;
                break;
            case R.id.bt_deletealias:
                // Delete and get carry no alias text, because phoneNumber stays null.
                isAlias = true;
                action = 3;
                break;
            case R.id.bt_getalias:
                isAlias = true;
                action = 5;
                break;
            case R.id.bt_invite:
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    startActivity(new Intent(getActivity(), InviteFriendActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.tv_make_money:
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    startActivity(new Intent(getActivity(), MakeMoneyActivity.class));
                } else {
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
            case R.id.tv_deposit_record:
                if (SPUtils.getInstance("user").getAll().size() > 0) {
                    startActivity(new Intent(getActivity(), DepositRecordActivity.class));
                } else {
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
        }
        // Every click, including navigation ones, sends a tag/alias request
        TagAliasBean tagAliasBean = new TagAliasBean();
        tagAliasBean.action = action;
        // The shared static sequence is bumped before sending, so each request carries a new
        // number.
        PushManager.sequence ++;
        if(isAlias){
            tagAliasBean.alias = phoneNumber;
        }else{
            tagAliasBean.tags = null;
        }
        tagAliasBean.isAliasAction = isAlias;
        PushManager.getInstance().sendAction(getContext(), PushManager.sequence,tagAliasBean);
    }

    /**
     * Returns the trimmed input only when it is non-empty and passes InputValidator.isValidInput;
     * otherwise it shows the same failure toast and returns null.
     */
    public final String getValidInput() {
        String phoneNumber = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getActivity(), "失败哦", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (!InputValidator.isValidInput(phoneNumber)) {
            Toast.makeText(getActivity(), "失败哦", Toast.LENGTH_SHORT).show();
            return null;
        }
        return phoneNumber;
    }

    /**
     * Inner class so it can write straight into the fragment's counter views, which must already
     * be bound by initViews.
     */
    public class UserInfoCallback implements ResultCallback<Result<UserInforBean>> {

        @Override
        public void onSuccess(Result<UserInforBean> result) {
            if (result != null) {
                // Only result code "200" fills the counters from getZjf, getZyyh and getKsyh;
                // other codes show the server's message.
                if ("200".equals(result.getResultCode())) {
                    totalIncomeView.setText(result.getResult().getZjf());
                    cardCountView.setText(result.getResult().getZyyh());
                    pendingCountView.setText(result.getResult().getKsyh());
                } else {
                    ToastUtils.showShort(result.getResultMessage());
                }
            } else {
                ToastUtils.showShort("解析失败!");
            }
        }

        @Override
        public void onFailure(RequestError error) {
            // A transport failure shows a connection-error toast and leaves the counters
            // unchanged.
            ToastUtils.showShort("连接服务器失败!");
        }
    }
}
