/*
 * Shows a list of banks in a RecyclerView: each row gets the bean's name and a Fresco logo whose
 * URL is a fixed host prefix plus the bean's description, and a tap hands that bean to the
 * BankSelectListener. The list changes only through addBanks and clearBanks, each followed by a
 * full redraw. setListener must be called before the first tap, because the click lambda calls the
 * listener without checking it.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.BankBean;

import java.util.ArrayList;
import java.util.List;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankHolder> {
    // 声明上下文对象和银行集合
    public Context context;
    /**
     * Owned by the adapter; addBanks copies the caller's elements into it, so later changes to the
     * caller's list are not shown.
     */
    public List<BankBean.ListBean> items;
    public BankSelectListener listener;
    /**
     * 构造方法，获取上下文并初始化银行集合
     */
    public BankAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }
    /**
     * Appends to the rows already shown, so a reload needs clearBanks first or rows repeat.
     */
    public void addBanks(List<BankBean.ListBean> imgBean) {
        items.addAll(imgBean);
        notifyDataSetChanged();
    }
    public void clearBanks() {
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
    public BankHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null parent the size attributes on item_bank's root are not applied; the
        // RecyclerView's layout manager supplies default layout params instead.
        View view = View.inflate(context, R.layout.item_bank, null);
        return new BankHolder(view);
    }

    /**
     * 绑定视图转换方法到对应的视图持有者，设置名称、图标以及点击事件
     */
    @Override
    public void onBindViewHolder(BankHolder statusHolder, int position) {
        getName(statusHolder).setText(items.get(position).getName());
        // The description is joined to the host prefix as-is, so it must hold a path beginning
        // with a slash; a null description becomes the text null inside the URL.
        getLogo(statusHolder).setImageURI("http://cdn.example:8076" + items.get(position).getDescription());
        // position is captured at bind time; every list change calls notifyDataSetChanged, which
        // rebinds the rows and refreshes it.
        statusHolder.itemView.setOnClickListener(view -> {
            listener.onBankSelected(items.get(position));
        });
    }

    public void setListener(BankSelectListener listener) {
        this.listener = listener;
    }

    public interface BankSelectListener {
        void onBankSelected(BankBean.ListBean listBean);
    }

    /**
     * 自定义的视图持有者类，包含用于显示银行信息的UI组件
     */
    public class BankHolder extends RecyclerView.ViewHolder {
        // 声明图标和文本视图组件
        public final TextView name;
        public final SimpleDraweeView logo;
        /**
         * 构造方法，绑定ViewHolder到对应的视图并初始化UI组件
         */
        public BankHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.bankitem_sdv_logo);
            name = view.findViewById(R.id.bankitem_tv_name);
        }

    }

    public static TextView getName(BankHolder StatusHolder) {
        return StatusHolder.name;
    }
    public static SimpleDraweeView getLogo(BankHolder StatusHolder) {
        return StatusHolder.logo;
    }

}
