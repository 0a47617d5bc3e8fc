/*
 * Displays a growing list of discount items, each with a remote image, a name and a bank label
 * taken from a packing type code, and forwards taps as item ids. Callers add pages with
 * appendItems and empty the list with clearItems, and both redraw every row. While binding, the
 * image URL is built by putting a fixed host in front of the item's image path, and the row's
 * image height is parsed out of that same path. A listener must be set before any row is tapped,
 * since the click handler calls it without a check.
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

import java.util.ArrayList;
import java.util.List;

public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.DiscountViewHolder> {
    private Context context;
    /**
     * Items in display order; appendItems only adds to the end and only clearItems removes, so
     * pages build up until cleared.
     */
    private List<DiscountListBean.ItemListBean> listBeans;
    private OnDiscountClickListener listener;

    public DiscountAdapter(Context context) {
        this.context = context;
        this.listBeans = new ArrayList<>();
    }
    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    @NonNull
    @Override
    public DiscountViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.layout_discount, null);
        return new DiscountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DiscountAdapter.DiscountViewHolder discountViewHolder, int i) {

        final DiscountListBean.ItemListBean itemListBean = listBeans.get(i);

        // The item's image path is appended directly to the host prefix with no separator added
        // between them.
        discountViewHolder.getItemImage().setImageURI("http://store.example:8076"+itemListBean.getItemImage());
        // Without a height number in the path the row takes the layout's height, not a recycled row's.
        try {
            // the image height is taken from the number after the last 'h' in the image path
            final String[] string = itemListBean.getItemImage().split("h");
            // Example: for "/img/w300h450.jpg" the pieces after splitting on 'h' are "/img/w300"
            // and "450.jpg", and the last one is kept; a path with no 'h' comes through whole as
            // the only piece.
            String str = string[string.length - 1];
            // The dot is escaped because split takes a regular expression; "450.jpg" becomes "450"
            // and "jpg".
            String[] s = str.split("\\.");
            // Text before the first dot that is not a plain integer throws NumberFormatException
            // here, sending control to the fallback height.
            final int ints = Integer.parseInt(s[0]);

            // Adds a fixed 130 to the parsed number, so "450" gives a height of 580 pixels; the
            // height is set on every bind, so a recycled row never keeps another item's height.
            discountViewHolder.getItemImage().getLayoutParams().height = ints + 130;
        } catch (Exception e) {
            // The catch takes any exception, including the NullPointerException from splitting a
            // null image path, and uses the dimension resource converted to whole pixels.
            discountViewHolder.getItemImage().getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.discount_image_height);
        }
        discountViewHolder.getItemNameView().setText(itemListBean.getItemName());

        //点击事件
        discountViewHolder.itemView.setOnClickListener(view -> {
                listener.onItemClicked(itemListBean.getItemId());
        });
        // Maps the packing type code "1" to "31" to a bank name. Any other code clears the text
        // view.
        switch (itemListBean.getPackingType()){
            case "1":
                discountViewHolder.getBankNameView().setText("中信银行");
                break;
            case "2":
                discountViewHolder.getBankNameView().setText("中国民生银行");
                break;
            case "3":
                discountViewHolder.getBankNameView().setText("中国银行");
                break;
            case "4":
                discountViewHolder.getBankNameView().setText("中国光大银行");
                break;
            case "5":
                discountViewHolder.getBankNameView().setText("交通银行");
                break;
            case "6":
                discountViewHolder.getBankNameView().setText("兴业银行");
                break;
            case "7":
                discountViewHolder.getBankNameView().setText("中国建设银行");
                break;
            case "8":
                discountViewHolder.getBankNameView().setText("上海浦东发展银行");
                break;
            case "9":
                discountViewHolder.getBankNameView().setText("中国人民银行");
                break;
            case "10":
                discountViewHolder.getBankNameView().setText("中国工商银行");
                break;
            case "11":
                discountViewHolder.getBankNameView().setText("招商银行");
                break;
            case "12":
                discountViewHolder.getBankNameView().setText("中国农业银行");
                break;
            case "13":
                discountViewHolder.getBankNameView().setText("华夏银行");
                break;
            case "14":
                discountViewHolder.getBankNameView().setText("深圳发展银行");
                break;
            case "15":
                discountViewHolder.getBankNameView().setText("广东发展银行");
                break;
            case "16":
                discountViewHolder.getBankNameView().setText("国家开发银行");
                break;
            case "17":
                discountViewHolder.getBankNameView().setText("中国农业发展银行");
                break;
            case "18":
                discountViewHolder.getBankNameView().setText("中国邮政储蓄银行");
                break;
            case "19":
                discountViewHolder.getBankNameView().setText("中国进出口银行");
                break;
            case "20":
                discountViewHolder.getBankNameView().setText("平安银行");
                break;
            case "21":
                discountViewHolder.getBankNameView().setText("北京银行");
                break;
            case "22":
                discountViewHolder.getBankNameView().setText("浙商银行");
                break;
            case "23":
                discountViewHolder.getBankNameView().setText("包商银行");
                break;
            case "24":
                discountViewHolder.getBankNameView().setText("汇丰银行");
                break;
            case "25":
                discountViewHolder.getBankNameView().setText("渤海银行");
                break;
            case "26":
                discountViewHolder.getBankNameView().setText("大连银行");
                break;
            case "27":
                discountViewHolder.getBankNameView().setText("江苏银行");
                break;
            case "28":
                discountViewHolder.getBankNameView().setText("上海银行");
                break;
            case "29":
                discountViewHolder.getBankNameView().setText("南京银行");
                break;
            case "30":
                discountViewHolder.getBankNameView().setText("恒丰银行");
                break;
            case "31":
                discountViewHolder.getBankNameView().setText("花旗银行");
                break;
            default:
                // Clearing is needed because the holder may be recycled from a row that showed a
                // bank name.
                discountViewHolder.getBankNameView().setText("");
                break;
        }
    }

    /**
     * Holds the image, name and bank label views found once per inflated row, so binding does not
     * search the view tree again.
     */
    public class DiscountViewHolder extends RecyclerView.ViewHolder{

        private final SimpleDraweeView itemImage;
        private final TextView itemNameView;
        private final TextView bankNameView;

        public DiscountViewHolder(@NonNull View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.item_image);
            itemNameView = itemView.findViewById(R.id.item_name);
            bankNameView = itemView.findViewById(R.id.discount_bank_tv);
        }

        private SimpleDraweeView getItemImage() {
            return itemImage;
        }

        private TextView getItemNameView() {
            return itemNameView;
        }

        private TextView getBankNameView() {
            return bankNameView;
        }
    }

    /**
     * Adds the given items after the existing ones and redraws all rows rather than only the new
     * range.
     */
    public void appendItems(List<DiscountListBean.ItemListBean> listBeans){
        this.listBeans.addAll(listBeans);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and redraws, leaving getItemCount at 0 until items are appended again.
     */
    public void clearItems(){
        this.listBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * Receives the item id string of the tapped row.
     */
    public interface OnDiscountClickListener{
        void onItemClicked(String itemId);
    }

    public void setListener(OnDiscountClickListener listener) {
        this.listener = listener;
    }


}
