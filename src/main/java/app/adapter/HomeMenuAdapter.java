/*
 * Renders a menu as a list of title and icon rows and reports the tapped row's position to a
 * listener. replaceItems copies the given menu entries and redraws. Each bind reads the entry's
 * title text and its url field, which is passed to setImageResource and so must hold a drawable
 * resource id. Taps go to the listener set through setListener, which must be present before any
 * row is tapped.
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
import com.bravavan.card_detective.bean.HomeMenuBean;

import java.util.ArrayList;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.HomeMenuViewHolder> {

    private Context context;
    private ArrayList<HomeMenuBean> menuItems;

    private OnMenuClickListener listener;

    public HomeMenuAdapter(Context context) {
        this.context = context;
        this.menuItems = new ArrayList<>();
    }

    public void replaceItems(ArrayList<HomeMenuBean> items) {
        this.menuItems.clear();
        this.menuItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @NonNull
    @Override
    public HomeMenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.layout_home_menu, null);
        return new HomeMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeMenuViewHolder homeMenuViewHolder, int i) {
        homeMenuViewHolder.getTitleView().setText(menuItems.get(i).title);
        homeMenuViewHolder.getIconView().setImageResource(menuItems.get(i).url);
        // The position passed is the one captured at bind time, the index into menuItems; after
        // replaceItems every row is rebound, so the index stays in step with the new list.
        homeMenuViewHolder.itemView.setOnClickListener(view -> listener.onItemClicked(i));
    }

    public class HomeMenuViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;

        private final ImageView iconView;

        public HomeMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.menu_icon);
            titleView = itemView.findViewById(R.id.menu_title);
        }

        private TextView getTitleView() {
            return titleView;
        }

        private ImageView getIconView() {
            return iconView;
        }
    }

    /**
     * Receives the zero-based index of the tapped menu entry.
     */
    public interface OnMenuClickListener {
        void onItemClicked(int i);
    }

    public void setListener(OnMenuClickListener listener) {
        this.listener = listener;
    }
}
