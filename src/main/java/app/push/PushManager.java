package app.push;

import android.content.Context;
import android.util.SparseArray;

import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.bean.TagAliasBean;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Sets, deletes or gets the push alias; the push service answers through PushMessageReceiver,
 * and the outcome is shown as a toast.
 */
public class PushManager {
    // actions of TagAliasBean.action
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_GET = 5;
    // request number, bumped by the caller before each send
    public static int sequence = 1;
    private static PushManager instance;
    // requests waiting for an answer, by sequence
    private final SparseArray<TagAliasBean> pending = new SparseArray<>();

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * The sequence argument, not the static field, keys the request. A reused sequence replaces
     * the earlier pending request.
     */
    public void sendAction(Context context, int sequence, TagAliasBean bean) {
        // only alias actions are sent; anything else has nothing to do
        if (bean == null || !bean.isAliasAction) {
            return;
        }
        switch (bean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, bean.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
            case ACTION_GET:
                JPushInterface.getAlias(context, sequence);
                break;
            default:
                // Unknown actions send nothing and are not kept pending.
                return;
        }
        pending.put(sequence, bean);
    }

    // the push service's answer to one alias request
    public void onAliasOperatorResult(Context context, JPushMessage message) {
        // An unknown or already answered sequence gives a null bean and the generic wording.
        TagAliasBean bean = pending.get(message.getSequence());
        pending.remove(message.getSequence());
        // Any action other than set or delete, including get, takes the third word.
        String what = bean == null ? "操作" : bean.action == ACTION_SET ? "设置" : bean.action == ACTION_DELETE ? "删除" : "获取";
        // Error code 0 means success; the alias is shown only when the answer carries one.
        if (message.getErrorCode() == 0) {
            ToastUtils.showShort("别名" + what + "成功" + (message.getAlias() == null ? "" : ": " + message.getAlias()));
        } else {
            ToastUtils.showShort("别名" + what + "失败, 错误码: " + message.getErrorCode());
        }
    }
}
