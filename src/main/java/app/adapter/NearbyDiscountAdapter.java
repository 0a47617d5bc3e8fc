/*
 * Shows discount items in a RecyclerView, one row per entry with a remote image, a name and a bank
 * label. Callers fill the backing list through addItems and clearItems, and each call redraws the
 * whole list. onCreateViewHolder inflates a row and DiscountHolder caches its three child views.
 * onBindViewHolder fills those views from the entry at that position. A tap on a row passes that
 * item's id to the listener registered through setOnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravavan.card_detective.R;
import com.bravavan.card_detective.bean.DiscountListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class NearbyDiscountAdapter extends RecyclerView.Adapter<NearbyDiscountAdapter.DiscountHolder> {
    public Context context;
    /**
     * Created empty in the constructor; within this class it is only appended to or cleared, never
     * replaced, so getItemCount and onBindViewHolder always read the same list.
     */
    public List<DiscountListBean.ItemListBean> items;
    /**
     * Stays null until setOnItemClickListener runs, and the row click handler calls it without a
     * null check, so it must be set before any row can be tapped.
     */
    public ItemClickListener listener;

    public NearbyDiscountAdapter(Context context) {
        this.context = context;
        this.items=new ArrayList<>();
    }
    /**
     * Appends after the existing entries instead of replacing them, so call clearItems first to
     * show a fresh set; a null list throws from addAll. notifyDataSetChanged rebinds every row,
     * not only the new ones.
     */
    public  void addItems(List<DiscountListBean.ItemListBean> list){
        this.items.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Empties the backing list and redraws, so no removed row stays on screen.
     */
    public  void clearItems(){
        this.items.clear();
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public DiscountHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = View.inflate(context, R.layout.item_discount_nearby, null);
        return new DiscountHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DiscountHolder discountHolder, int i) {
        // i is the adapter position, which indexes items directly because rows are shown in list
        // order.
        DiscountListBean.ItemListBean item=items.get(i);
        // The item's image path is concatenated onto a fixed host prefix with no separator added,
        // so the path must carry its own leading separator. The same default image shows while
        // loading and when loading fails, and DiskCacheStrategy.ALL keeps both the source and the
        // resized image on disk.
        Glide.with(context) .load("http://media.example:8076"+item.getItemImage())  .placeholder(R.mipmap.ic_avatar_default)  .error(R.mipmap.ic_avatar_default)  .diskCacheStrategy(DiskCacheStrategy.ALL)  .into(discountHolder.getImageView());

        discountHolder.getNameView().setText(item.getItemName());
        // The lambda captures this bind's item, so a recycled holder gets a fresh listener each
        // time and always reports the item it currently shows.
        discountHolder.itemView.setOnClickListener(view -> {

           listener.onItemSelected(item.getItemId());
        });
        // The packing type code selects the bank name shown on the item.
        switch (item.getPackingType()){
            case "31":
                discountHolder.getBankView().setText("花旗银行");
                break;
            case "30":
                discountHolder.getBankView().setText("恒丰银行");
                break;
            case "29":
                discountHolder.getBankView().setText("南京银行");
                break;
            case "28":
                discountHolder.getBankView().setText("上海银行");
                break;
            case "27":
                discountHolder.getBankView().setText("江苏银行");
                break;
            case "26":
                discountHolder.getBankView().setText("大连银行");
                break;
            case "25":
                discountHolder.getBankView().setText("渤海银行");
                break;
            case "24":
                discountHolder.getBankView().setText("汇丰银行");
                break;
            case "23":
                discountHolder.getBankView().setText("包商银行");
                break;
            case "22":
                discountHolder.getBankView().setText("浙商银行");
                break;
            case "21":
                discountHolder.getBankView().setText("北京银行");
                break;
            case "20":
                discountHolder.getBankView().setText("平安银行");
                break;
            case "19":
                discountHolder.getBankView().setText("中国进出口银行");
                break;
            case "18":
                discountHolder.getBankView().setText("中国邮政储蓄银行");
                break;
            case "17":
                discountHolder.getBankView().setText("中国农业发展银行");
                break;
            case "16":
                discountHolder.getBankView().setText("国家开发银行");
                break;
            case "15":
                discountHolder.getBankView().setText("广东发展银行");
                break;
            case "14":
                discountHolder.getBankView().setText("深圳发展银行");
                break;
            case "13":
                discountHolder.getBankView().setText("华夏银行");
                break;
            case "12":
                discountHolder.getBankView().setText("中国农业银行");
                break;
            case "11":
                discountHolder.getBankView().setText("招商银行");
                break;
            case "10":
                discountHolder.getBankView().setText("中国工商银行");
                break;
            case "9":
                discountHolder.getBankView().setText("中国人民银行");
                break;
            case "8":
                discountHolder.getBankView().setText("上海浦东发展银行");
                break;
            case "7":
                discountHolder.getBankView().setText("中国建设银行");
                break;
            case "6":
                discountHolder.getBankView().setText("兴业银行");
                break;
            case "5":
                discountHolder.getBankView().setText("交通银行");
                break;
            case "4":
                discountHolder.getBankView().setText("中国光大银行");
                break;
            case "3":
                discountHolder.getBankView().setText("中国银行");
                break;
            case "2":
                discountHolder.getBankView().setText("中国民生银行");
                break;
            case "1":
                discountHolder.getBankView().setText("中信银行");
                break;
            // Any other code blanks the label; without this branch a recycled row would keep the
            // previous item's bank text.
            default:
                discountHolder.getBankView().setText("");
                break;
        }
    }

    /**
     * Looks up the three child views once per inflated row so binding does not repeat
     * findViewById; the ids must exist in item_discount_nearby or the fields are null.
     */
    public  class  DiscountHolder extends RecyclerView.ViewHolder{
        public final ImageView imageView;
        public final TextView nameView;
        public final TextView bankView;
        public DiscountHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.icon);
            bankView=itemView.findViewById(R.id.bank);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getBankView() {
            return bankView;
        }
    }

    /**
     * Receives the id returned by the tapped item's getItemId.
     */
    public interface ItemClickListener{
        public  void onItemSelected(String id);
    }
    /**
     * Replaces any earlier listener, because only one is held.
     */
    public void setOnItemClickListener(ItemClickListener listener){
        this.listener=listener;
    }
}
