package app.dialog;

import android.content.DialogInterface;

import com.bravavan.card_detective.activity.HomeActivity;

// 对话框点击监听器，用于处理应用退出的逻辑
public class QuitAppListener implements DialogInterface.OnClickListener {
    /**
     * QuitAppListener的构造方法，接收一个HomeActivity类型的实例作为参数
     * @param homeActivity HomeActivity的实例（未使用）
     */
    public QuitAppListener(HomeActivity homeActivity) {
    }

    /**
     * 点击对话框按钮时触发此回调
     * @param dialogInterface 触发点击事件的对话框
     * @param i 被点击的按钮
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 调用System.exit(0)来退出应用
        System.exit(0);
    }
}
