/*
 * Renders a fixed five rows from item_status with no backing data, so every row looks the same
 * except for its buttons. The holder looks up several views but stores only two buttons. Binding
 * decides which buttons are visible by row index alone.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bravavan.card_detective.R;

public class CardStatusAdapter extends RecyclerView.Adapter<CardStatusAdapter.StatusHolder> {
    // 声明上下文对象
    public Context context;

    /**
     * 构造方法，获取上下文
     */
    public CardStatusAdapter(Context context) {
        this.context = context;
    }

    /**
     * 绑定视图转换方法到对应的视图持有者，设置按钮显示与否
     */
    @Override
    public void onBindViewHolder(StatusHolder statusHolder, int position) {
        // Rows 2 and 3 (zero-based, the third and fourth) show the second button. The other rows
        // hide it with GONE so it takes no space, and show the first button. In rows 2 and 3 the
        // first button keeps the visibility it was inflated with or last given.
        if (position == 2 || position == 3) {
            getSecondButton(statusHolder).setVisibility(View.VISIBLE);
        }else {
            getSecondButton(statusHolder).setVisibility(View.GONE);
            getFirstButton(statusHolder).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建一个新的视图持有者，加载并解析item示例布局
     */
    @Override
    public StatusHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null parent, item_status's root size attributes are not applied; the layout
        // manager supplies default params.
        View view = View.inflate(context, R.layout.item_status, null);
        return new StatusHolder(view);
    }

    /**
     * 获取所有项的数量
     */
    @Override
    public int getItemCount() {
        // The count is constant, so positions are always 0 to 4.
        return 5;
    }

    /**
     * 自定义的视图持有者类，包含用于显示商品信息的UI组件
     */
    public class StatusHolder extends RecyclerView.ViewHolder {

        // 声明各个按钮组件
        public final Button firstButton;
        public final Button secondButton;

        /**
         * 构造方法，绑定ViewHolder到对应的视图并初始化UI组件
         */
        public StatusHolder(View view) {
            super(view);
             SimpleDraweeView simpleDraweeView = view.findViewById(R.id.status_sdv_icon);
             TextView textView = view.findViewById(R.id.status_tv_shop_parts);
             TextView textView2 = view.findViewById(R.id.status_tv_status);
             Button button = view.findViewById(R.id.status_btn_check_logistics);
             Button button3 = view.findViewById(R.id.status_btn_bottom);
             this.firstButton = view.findViewById(R.id.status_btn_top);
             this.secondButton = view.findViewById(R.id.status_btn_12);
        }

    }

    public static Button getSecondButton(StatusHolder StatusHolder) {
        return StatusHolder.secondButton;
    }
    public static Button getFirstButton(StatusHolder StatusHolder) {
        return StatusHolder.firstButton;
    }

}
