/*
 * Shows a list of recommended discount items, each row with an image, a name and a bank name, and
 * reports taps on a row to a listener by the item's id. setData loads the rows and redraws the
 * list, and the row count always follows the items list alone. onBindViewHolder fills each
 * recycled BankViewHolder from the item at its position, choosing the bank name from the item's
 * packing-type code. The click listener is read when a row is tapped, not when it is bound, so
 * setting it later still takes effect for rows already on screen.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.DiscountListBean;
import com.bravavan.card_detective.bean.HomeMenuBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.BankViewHolder> {

    /**
     * Backing list for the rows: position n in the RecyclerView shows items.get(n). It is created
     * empty in the constructor and only refilled in place by setData, so it is never null.
     */
    public List<DiscountListBean.ItemListBean> items;
    public ArrayList<HomeMenuBean> menuItems;
    public Context context;

    // OnItemClickListener 接口
    public interface OnItemClickListener {
        /**
         * Receives the id of the item behind the tapped row, taken from getItemId at the moment of
         * the tap.
         */
        void onItemClick(String itemId);
    }

    // 点击事件监听器
    public OnItemClickListener listener;

    // 设置点击事件监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Must be set before any row is tapped, because the row's click handler calls
        // listener.onItemClick with no null check, so a tap with no listener set throws
        // NullPointerException.
        this.listener = listener;
    }

    public RecommendAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.menuItems = new ArrayList<>();
    }

    /**
     * Clears items before adding, so calling this twice with 5 items leaves 5 rows, not 10, while
     * menuItems is only added to. Both arguments must be non-null because addAll throws
     * NullPointerException on null. notifyDataSetChanged then rebinds every visible row.
     */
    public void setData(List<DiscountListBean.ItemListBean> newItems, ArrayList<HomeMenuBean> newMenuItems) {
        this.items.clear();
        this.items.addAll(newItems);
        this.menuItems.addAll(newMenuItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Only items decides the row count; menuItems has no effect on how many rows appear.
        return items.size();
    }

    @Override
    public BankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 设置卡片视图样式
        View itemView = View.inflate(context, R.layout.item_recommend, null);
        // Every row uses the same layout, so viewType is not used. The view is inflated with no
        // parent and the RecyclerView attaches it itself.
        return new BankViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BankViewHolder holder, int position) {
        // The item is captured once and held final so the click lambda sends this row's id even
        // after the holder is reused. The image URI is a fixed server base followed directly by
        // getItemImage, so the image path must supply its own leading separator: a path "/a.png"
        // yields base + "/a.png".
        final DiscountListBean.ItemListBean item = items.get(position);

        // 加载图片，地址为服务器地址加图片路径
        BankViewHolder.getImage(holder).setImageURI("http://store.example:8076" + items.get(position).getItemImage());

        //设置名字
        BankViewHolder.getName(holder).setText(item.getItemName());

        //添加点击事件
        holder.itemView.setOnClickListener(v -> {
            // 触发点击事件并将 itemId 传递出去
            listener.onItemClick(item.getItemId());
        });

        // 根据 packingType 显示银行名称
        String type = item.getPackingType();
        // The packing type must be a non-null string, because switching on a null string throws
        // NullPointerException. Codes "1" to "31" each set one bank name. Any other code clears
        // the text, so a recycled row does not keep the previous row's bank name.
        switch (type) {
            case "1":
                BankViewHolder.getBankName(holder).setText("中信银行");
                break;
            case "2":
                BankViewHolder.getBankName(holder).setText("中国民生银行");
                break;
            case "3":
                BankViewHolder.getBankName(holder).setText("中国银行");
                break;
            case "4":
                BankViewHolder.getBankName(holder).setText("中国光大银行");
                break;
            case "5":
                BankViewHolder.getBankName(holder).setText("交通银行");
                break;
            case "6":
                BankViewHolder.getBankName(holder).setText("兴业银行");
                break;
            case "7":
                BankViewHolder.getBankName(holder).setText("中国建设银行");
                break;
            case "8":
                BankViewHolder.getBankName(holder).setText("上海浦东发展银行");
                break;
            case "9":
                BankViewHolder.getBankName(holder).setText("中国人民银行");
                break;
            case "10":
                BankViewHolder.getBankName(holder).setText("中国工商银行");
                break;
            case "11":
                BankViewHolder.getBankName(holder).setText("招商银行");
                break;
            case "12":
                BankViewHolder.getBankName(holder).setText("中国农业银行");
                break;
            case "13":
                BankViewHolder.getBankName(holder).setText("华夏银行");
                break;
            case "14":
                BankViewHolder.getBankName(holder).setText("深圳发展银行");
                break;
            case "15":
                BankViewHolder.getBankName(holder).setText("广东发展银行");
                break;
            case "16":
                BankViewHolder.getBankName(holder).setText("国家开发银行");
                break;
            case "17":
                BankViewHolder.getBankName(holder).setText("中国农业发展银行");
                break;
            case "18":
                BankViewHolder.getBankName(holder).setText("中国邮政储蓄银行");
                break;
            case "19":
                BankViewHolder.getBankName(holder).setText("中国进出口银行");
                break;
            case "20":
                BankViewHolder.getBankName(holder).setText("平安银行");
                break;
            case "21":
                BankViewHolder.getBankName(holder).setText("北京银行");
                break;
            case "22":
                BankViewHolder.getBankName(holder).setText("浙商银行");
                break;
            case "23":
                BankViewHolder.getBankName(holder).setText("包商银行");
                break;
            case "24":
                BankViewHolder.getBankName(holder).setText("汇丰银行");
                break;
            case "25":
                BankViewHolder.getBankName(holder).setText("渤海银行");
                break;
            case "26":
                BankViewHolder.getBankName(holder).setText("大连银行");
                break;
            case "27":
                BankViewHolder.getBankName(holder).setText("江苏银行");
                break;
            case "28":
                BankViewHolder.getBankName(holder).setText("上海银行");
                break;
            case "29":
                BankViewHolder.getBankName(holder).setText("南京银行");
                break;
            case "30":
                BankViewHolder.getBankName(holder).setText("恒丰银行");
                break;
            case "31":
                BankViewHolder.getBankName(holder).setText("花旗银行");
                break;
            default:
                BankViewHolder.getBankName(holder).setText("");
                break;
        }
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does not repeat the
     * lookups each time a row is recycled.
     */
    public static class BankViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView image;
        public final TextView nameView;
        public final TextView bankView;

        public BankViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            nameView = itemView.findViewById(R.id.name);
            bankView = itemView.findViewById(R.id.bankNmae);
            TextView discountView = itemView.findViewById(R.id.discoutInformationId);

        }

        // 获取图片控件
        public static SimpleDraweeView getImage(BankViewHolder holder) {
            // Static accessor that returns the holder's image view, the same object as
            // holder.image.
            return holder.image;
        }

        // 获取名称控件
        public static TextView getName(BankViewHolder holder) {
            return holder.nameView;
        }

        // 获取银行名称控件
        public static TextView getBankName(BankViewHolder holder) {
            return holder.bankView;
        }

    }
}
