/*
 * Shows ten identical item_prompt rows with no data behind them and reports the tapped row's index
 * to an ItemClickListener. setListener must be called before any tap. The holder keeps no view
 * references because nothing besides the click is bound.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavan.card_detective.R;

public class PromptAdapter extends RecyclerView.Adapter<PromptAdapter.PromptHolder> {
    // 声明上下文对象和点击监听器
    public Context context;
    public ItemClickListener listener;
    /**
     * 构造方法，获取上下文
     */
    public PromptAdapter(Context context) {
        this.context = context;
    }


    /**
     * 获取所有项的数量
     */
    @Override
    public int getItemCount() {
        // The count is fixed, so the positions passed to onItemClick range from 0 to 9.
        return 10;
    }

    /**
     * 绑定视图转换方法到对应的视图持有者，设置条目点击事件
     */
    @Override
    public void onBindViewHolder(PromptHolder holder, int position) {
        // Rebinding replaces the click listener on a recycled row view, so each row reports the
        // position it currently shows.
        holder.itemView.setOnClickListener(view -> {
            listener.onItemClick(position);
        });
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 创建一个新的视图持有者，加载并解析item示例布局
     */
    @Override
    public PromptHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = View.inflate(context, R.layout.item_prompt, null);
        return new PromptHolder(view);
    }

    /**
     * 自定义的视图持有者类
     */
    public class PromptHolder extends RecyclerView.ViewHolder {
        /**
         * 构造方法，绑定ViewHolder到对应的视图
         */
        public PromptHolder(View view) {
            super(view);
        }

    }

}
