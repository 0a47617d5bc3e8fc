/*
 * Shows the user's saved cards, each with a bank name, a holder name, a masked card number, a logo
 * from a fixed host prefix and a background drawable taken from the bean. Taps and long presses go
 * to a CardActionListener together with the row position and the current list size. Rows are
 * appended with addCards, dropped one at a time with removeCard or all at once with clearCards.
 * Every change calls notifyDataSetChanged, which rebinds the rows and so refreshes the positions
 * the click lambdas capture.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.ShowCardBankBean;

import java.util.ArrayList;
import java.util.List;

public class ShowCardAdapter extends RecyclerView.Adapter<ShowCardAdapter.CardHolder> {
    // 声明上下文对象和卡片集合
    public Context context;
    public List<ShowCardBankBean.ListBean> items;
    public CardActionListener listener;
    /**
     * 构造方法，获取上下文并初始化卡片集合
     */
    public ShowCardAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }
    public void addCards(List<ShowCardBankBean.ListBean> imgBean) {
        items.addAll(imgBean);
        notifyDataSetChanged();
    }
    public void clearCards() {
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
    public CardHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the RecyclerView with attachToRoot false keeps the layout params
        // declared on item_card_cover's root without adding the view to the parent yet.
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_cover, viewGroup, false);
        return new CardHolder(view);
    }
    public void removeCard(int position) {
        // position must lie in 0..size-1 or List.remove throws IndexOutOfBoundsException; the
        // cards after it shift down by one.
        items.remove(position);
        notifyDataSetChanged();
    }
    /**
     * 绑定视图转换方法到对应的视图持有者，设置卡片信息以及点击、长按事件
     */
    @Override
    public void onBindViewHolder(CardHolder statusHolder, int position) {
        getBankName(statusHolder).setText(items.get(position).getBankname());
        items.get(position).getCardnumber();
       // Example: 1234567890123456 becomes 1234********3456, and the middle is always eight
       // asterisks whatever the real length. A 5-character value 12345 gives 1234********2345
       // because the two ends overlap. A value shorter than 4 characters, or a null one, throws
       // inside the try, and the catch shows the raw value.
       try {
           // 卡号只显示前4位和后4位
           String a = items.get(position).getCardnumber().substring(0,4) +"********"+ items.get(position).getCardnumber().substring(items.get(position).getCardnumber().length() - 4);
           getCardNumber(statusHolder).setText(a);
       }catch (Exception e) {
           getCardNumber(statusHolder).setText(items.get(position).getCardnumber());
       }

        getName(statusHolder).setText(items.get(position).getName());
        // getLogo() is joined directly to the host prefix, so it must begin with a path.
        getLogo(statusHolder).setImageURI("http://cdn.example:8076" +  items.get(position).getLogo());
        // getBackground() must be a drawable resource id; passing 0 to setBackgroundResource
        // removes the background.
        getContainer(statusHolder).setBackgroundResource(items.get(position).getBackground());
        // Returning true consumes the long press, so lifting the finger does not also fire the
        // click listener and onCardClick.
        statusHolder.itemView.setOnLongClickListener(view -> {
            // size is read when the press happens, so the listener can tell, for example, that
            // position 2 of 3 is the last card.
            listener.onCardLongClick(items.get(position), position, items.size());
            return true;
        });
        statusHolder.itemView.setOnClickListener(view -> {
            // A short tap reports the same three values as a long press, but through onCardClick.
            listener.onCardClick(items.get(position), position, items.size());
        });
    }

    public void setListener(CardActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the bean, its adapter position and the list size at the moment of the
     * gesture.
     */
    public interface CardActionListener {
        void onCardClick(ShowCardBankBean.ListBean promptBean, int position, int size);
        void onCardLongClick(ShowCardBankBean.ListBean promptBean, int position, int size);

    }

    /**
     * 自定义的视图持有者类，包含用于显示卡片信息的UI组件
     */
    public class CardHolder extends RecyclerView.ViewHolder {

        // 声明图标、文本视图和容器组件
        public final TextView bankName;
        public final TextView name;
        public final TextView cardNumber;
        public final SimpleDraweeView logo;
        public final RelativeLayout container;
        /**
         * 构造方法，绑定ViewHolder到对应的视图并初始化UI组件
         */
        public CardHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.cardcover_sdv_logo);
            bankName = view.findViewById(R.id.cardcover_tv_bank_name);
            name = view.findViewById(R.id.cardcover_tv_name);
            cardNumber = view.findViewById(R.id.cardcover_tv_card_number);
            container = view.findViewById(R.id.cardcover_rl_container);
        }

    }

    public static TextView getBankName(CardHolder StatusHolder) {
        return StatusHolder.bankName;
    }
    public static TextView getCardNumber(CardHolder StatusHolder) {
        return StatusHolder.cardNumber;
    }
    public static TextView getName(CardHolder StatusHolder) {
        return StatusHolder.name;
    }
    public static SimpleDraweeView getLogo(CardHolder StatusHolder) {
        return StatusHolder.logo;
    }
    public static RelativeLayout getContainer(CardHolder StatusHolder) {
        return StatusHolder.container;
    }
}
