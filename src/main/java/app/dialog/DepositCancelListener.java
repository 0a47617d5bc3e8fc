package app.dialog;

import android.content.DialogInterface;

import com.bravavan.card_detective.activity.DepositActivity;

// 创建一个存款取消监听器类，实现对话框取消事件的监听接口
public class DepositCancelListener implements DialogInterface.OnCancelListener {

    // 构造方法，接收存款活动实例作为参数
    public DepositCancelListener(DepositActivity depositActivity) {
        // 构造方法为空
    }

    /**
     * 当对话框被取消时调用此方法
     * @param dialogInterface 取消对话框的接口对象
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // 不做处理
    }
}
