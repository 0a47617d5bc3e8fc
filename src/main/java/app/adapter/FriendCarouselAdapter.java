/*
 * Shows short messages with sender names in a list that loops endlessly once it holds more than
 * five entries. replaceItems copies the given entries into the adapter's own list and redraws.
 * getItemCount then reports either the real size or Integer.MAX_VALUE, and onBindViewHolder folds
 * any position back into the real list with a modulo.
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
import com.bravavan.card_detective.bean.FriendLunbo;

import java.util.ArrayList;

public class FriendCarouselAdapter extends RecyclerView.Adapter<FriendCarouselAdapter.FriendCarouselViewHolder> {

    private Context context;
    private ArrayList<FriendLunbo> items;

    public FriendCarouselAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void replaceItems(ArrayList<FriendLunbo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // with more than five items the list scrolls endlessly
        if (items.size() > 5) {
            // Reporting the largest int lets the list keep scrolling in practice without reaching
            // an end, while the modulo in onBindViewHolder maps each position back into range.
            return Integer.MAX_VALUE;
        } else {
            return items.size();
        }
    }

    @NonNull
    @Override
    public FriendCarouselViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.layout_friend_carousel, null);
        return new FriendCarouselViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FriendCarouselViewHolder friendCarouselViewHolder, int i) {

        // Example: with 6 items, position 13 shows item 13 % 6 = 1. With an empty list
        // getItemCount is 0, so no bind reaches this division by zero.
        final FriendLunbo item = items.get(i % items.size());

        friendCarouselViewHolder.getMessageView().setText(item.getMessage());
        friendCarouselViewHolder.getNameView().setText(item.getName());

    }

    /**
     * Caches the name and message views found once per inflated row.
     */
    public class FriendCarouselViewHolder extends RecyclerView.ViewHolder {

        private final TextView messageView;
        private final TextView nameView;

        public FriendCarouselViewHolder(@NonNull View itemView) {
            super(itemView);
            SimpleDraweeView avatarView = itemView.findViewById(R.id.friend_avatar);
            nameView = itemView.findViewById(R.id.friend_name);
            messageView = itemView.findViewById(R.id.friend_message);
        }

        private TextView getMessageView() {
            return messageView;
        }

        private TextView getNameView() {
            return nameView;
        }

    }

}
