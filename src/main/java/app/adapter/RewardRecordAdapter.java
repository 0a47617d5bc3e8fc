/*
 * Lists reward records, each showing a user name, a points amount with a plus sign, an image, a
 * bank label and a formatted date. replaceRecords copies the given records into the adapter's own
 * list and redraws all rows. Binding writes each record's fields into views reached through the
 * holder's getters: getAvatar returns the name text view, getBankView returns the image view and
 * getNameView returns the bank text view.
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
import com.bravavan.card_detective.bean.ApplyForDetailBean;

import app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RewardRecordAdapter extends RecyclerView.Adapter<RewardRecordAdapter.RewardRecordViewHolder> {

    private Context context;
    private List<ApplyForDetailBean.ListBean> listBeans;

    public RewardRecordAdapter(Context context) {
        this.context = context;
        this.listBeans = new ArrayList<>();
    }

    public void replaceRecords(List<ApplyForDetailBean.ListBean> listBeans){
        this.listBeans.clear();
        this.listBeans.addAll(listBeans);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    @NonNull
    @Override
    public RewardRecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.layout_reward_record, null);
        return new RewardRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RewardRecordViewHolder rewardRecordViewHolder, int i) {
        // Any failure while binding, such as a non-numeric modified time, is printed and the date
        // is left empty.
        try {
            // An empty name and a null name both show the same fixed placeholder text, so a
            // recycled row never keeps a previous user's name.
            if ("".equals(listBeans.get(i).getUnderUserName())){
                rewardRecordViewHolder.getAvatar().setText("用户暂无昵称");
            }else if (listBeans.get(i).getUnderUserName() == null){
                rewardRecordViewHolder.getAvatar().setText("用户暂无昵称");
            }else {
                rewardRecordViewHolder.getAvatar().setText(listBeans.get(i).getUnderUserName());
            }
            // Prefixes a plus sign, so an amount of 20 shows as "+20".
            rewardRecordViewHolder.getIntegralView().setText("+" +listBeans.get(i).getIntegralAmount());
            // Loads the record's head URL into the image view with id item_simpleDraweeView.
            rewardRecordViewHolder.getBankView().setImageURI(listBeans.get(i).getHeadurl());
            rewardRecordViewHolder.getNameView().setText(listBeans.get(i).getBank());
            // The modified field is parsed as a long and passed with the pattern "yyyy.MM.dd" to
            // DateUtil.format; a parse failure throws here, after the name, points, image and bank
            // have already been set.
            String formatDate = DateUtil.format("yyyy.MM.dd", Long.parseLong(listBeans.get(i).getModified()));
            rewardRecordViewHolder.getDateView().setText(formatDate);
        }catch (Exception e){
            e.printStackTrace();
            // Only the date view is reset, so the other fields keep whatever the try block set
            // before the failure.
            rewardRecordViewHolder.getDateView().setText("");
        }

    }

    /**
     * Caches the five views of a reward row, found once per inflated row.
     */
    public class RewardRecordViewHolder extends RecyclerView.ViewHolder{

        private final SimpleDraweeView avatar;
        private final TextView nameView;
        private final TextView dateView;
        private final TextView bankView;
        private final TextView integralView;

        public RewardRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_simpleDraweeView);
            nameView = itemView.findViewById(R.id.name_tv);
            bankView = itemView.findViewById(R.id.bank_tv);
            dateView = itemView.findViewById(R.id.time_tv);
            integralView = itemView.findViewById(R.id.integral_tv);
        }

        /**
         * Returns the text view with id name_tv, which receives the user name.
         */
        private TextView getAvatar() {
            return nameView;
        }

        private TextView getIntegralView() {
            return integralView;
        }

        /**
         * Returns the image view, which receives the record's head URL.
         */
        private SimpleDraweeView getBankView() {
            return avatar;
        }

        private TextView getDateView() {
            return dateView;
        }

        /**
         * Returns the text view with id bank_tv, which receives the bank text.
         */
        private TextView getNameView() {
            return bankView;
        }

    }

}
