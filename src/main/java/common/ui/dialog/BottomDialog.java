/*
 * A bottom action menu built in steps. builder inflates the layout, wires the cancel row and
 * creates the Dialog. It must run before setCancelable, setCanceledOnTouchOutside, addItem or
 * show, because those use dialog or itemsLayout. Each addItem inflates one row and colours it from
 * ItemColor. The row's click handler receives the row's position, taken as the number of rows
 * present before it was added.
 */
package common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravavan.card_detective.R;

/**
 * 底部弹出的操作菜单：一项一行，点击后关闭菜单并回调该项的序号；最下方为"取消"
 */
public class BottomDialog {
    public Context context;
    public Dialog dialog;
    public LinearLayout itemsLayout;

    public BottomDialog(Context context) {
        this.context = context;
    }

    /**
     * 创建对话框，须在其他方法之前调用
     */
    public BottomDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.nb_bottom_dialog, null);
        itemsLayout = view.findViewById(R.id.bottom_dialog_items);
        // The lambda reads the dialog field when it is clicked, so it works even though dialog is
        // assigned on the next line.
        view.findViewById(R.id.bottom_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog = new Dialog(context, R.style.nb_bottom_dialog);
        dialog.setContentView(view);
        // Bottom gravity and a match-parent width pin the window along the bottom edge across the
        // full screen width.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public BottomDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public BottomDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BottomDialog addItem(String text, ItemColor color, OnItemClickListener listener) {
        // The position is captured before the row is added, so the first row gets 0, the second 1,
        // and so on.
        int which = itemsLayout.getChildCount();
        TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.nb_bottom_dialog_item, itemsLayout, false);
        item.setText(text);
        item.setTextColor(Color.parseColor(color.color));
        // The menu is dismissed before the callback runs, so a listener that opens another dialog
        // or screen does so with this menu already closing.
        item.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(which);
        });
        itemsLayout.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public enum ItemColor {
        Normal("#037BFF");

        public final String color;

        ItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnItemClickListener {
        void onClick(int which);
    }
}
