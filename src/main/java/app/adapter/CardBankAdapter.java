/*
 * Lists card products as rows with a name, an image URI taken as-is from getCardimg and a bind
 * button. Pressing bind opens a centred confirmation dialog. Only its confirm button forwards the
 * row's bean to the CardBankListener; cancel or a touch outside just closes it. Rows are appended
 * with addCardBanks and all removed with clearCardBanks, each followed by a full redraw. The most
 * recently opened dialog is kept in a field that both dialog buttons use.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.CardBankBean;

import java.util.ArrayList;
import java.util.List;

public class CardBankAdapter extends RecyclerView.Adapter<CardBankAdapter.CardBankHolder> {
    // 声明上下文对象和银行卡集合
    public Context context;
    public List<CardBankBean.ListBean> items;
    /**
     * Overwritten on every bind click. The button lambdas read this field when pressed, so they
     * dismiss whichever dialog was opened last.
     */
    public Dialog dialog;
    public CardBankListener listener;
    /**
     * 构造方法，获取上下文并初始化银行卡集合
     */
    public CardBankAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }
    /**
     * Appends rather than replaces; call clearCardBanks before reloading or rows repeat.
     */
    public void addCardBanks(List<CardBankBean.ListBean> imgBean) {
        items.addAll(imgBean);
        notifyDataSetChanged();
    }
    public void clearCardBanks() {
        items.clear();
        notifyDataSetChanged();
    }
    /**
     * 获取所有项的数量
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 创建一个新的视图持有者，加载并解析item示例布局
     */
    @Override
    public CardBankHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = View.inflate(context, R.layout.item_add_card, null);
        return new CardBankHolder(view);
    }

    /**
     * 绑定视图转换方法到对应的视图持有者，设置名称、图片以及绑定按钮的点击事件
     */
    @Override
    public void onBindViewHolder(CardBankHolder statusHolder, int position) {
        getName(statusHolder).setText(items.get(position).getName());
        // No host prefix is added here, unlike the bank list, so getCardimg must already be a
        // complete URI that Fresco can load.
        getLogo(statusHolder).setImageURI(items.get(position).getCardimg());
        getBindButton(statusHolder).setOnClickListener(view -> {
            // 弹出确认绑定的对话框
            View commitView = View.inflate(context, R.layout.dialog_commit, null);
            dialog = new Dialog(context, R.style.popup_custom_style_green);
            dialog.setContentView(commitView);
            // A touch outside dismisses the dialog without calling the listener, the same as the
            // cancel button.
            dialog.setCanceledOnTouchOutside(true);
            commitView.setLayoutParams(commitView.getLayoutParams());
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.show();
            TextView message = commitView.findViewById(R.id.dialog_tv_message);
            TextView commitButton = commitView.findViewById(R.id.dialog_tv_commit);
            TextView cancel = commitView.findViewById(R.id.dialog_tv_cancel);
            // The fixed Chinese prompt asks the user to confirm binding and quotes the row's name
            // in single quotes.
            message.setText("您确定要绑定这张为'"+  items.get(position).getName() +"'吗?");
            commitButton.setOnClickListener(view1 -> {
                // The listener must already be set through setListener. It receives the bean at
                // the position captured when the row was bound, and is called before the dialog
                // closes.
                listener.onCardBankSelected(items.get(position));
                dialog.dismiss();
            });
            cancel.setOnClickListener(view2 -> {
                dialog.dismiss();
            });
        });
    }

    public void setListener(CardBankListener listener) {
        this.listener = listener;
    }

    public interface CardBankListener {
        void onCardBankSelected(CardBankBean.ListBean listBean);
    }

    /**
     * 自定义的视图持有者类，包含用于显示银行卡信息的UI组件
     */
    public class CardBankHolder extends RecyclerView.ViewHolder {

        // 声明按钮、图片和文本视图组件
        public final TextView name;
        public final SimpleDraweeView logo;
        public final Button bindButton;
        /**
         * 构造方法，绑定ViewHolder到对应的视图并初始化UI组件
         */
        public CardBankHolder(View view) {
            super(view);
            name = view.findViewById(R.id.cardcover_tv_bank_name);
            logo = view.findViewById(R.id.cardcover_sdv_logo);
            TextView content = view.findViewById(R.id.addcard_tv_content);
            bindButton = view.findViewById(R.id.addcard_btn_bind);
        }

    }

    public static TextView getName(CardBankHolder StatusHolder) {
        return StatusHolder.name;
    }
    public static SimpleDraweeView getLogo(CardBankHolder StatusHolder) {
        return StatusHolder.logo;
    }
    public static Button getBindButton(CardBankHolder StatusHolder) {
        return StatusHolder.bindButton;
    }

}
