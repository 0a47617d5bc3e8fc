/*
 * Dialog button handler that opens the privacy dialog through a static HomeActivity method,
 * passing the activity it was built with, then closes the dialog whose button was pressed.
 */
package app.dialog;

import android.content.DialogInterface;

import com.bravavan.card_detective.activity.HomeActivity;

// 定义一个阅读政策监听器类，实现了对话框点击事件的监听
public class ReadPolicyListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity; // 存储对应的活动实例

    /**
     * 构造阅读政策监听器时，传入HomeActivity的实例
     * @param activity HomeActivity实例
     */
    public ReadPolicyListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 调用活动的方法显示隐私对话框，并关闭触发点击事件的对话框
        HomeActivity.openPrivacyDialog(activity);
        dialogInterface.dismiss();
    }
}
