/*
 * Supplies an adapter that always reports zero items, so a RecyclerView using it shows no rows and
 * does not ask it to create or bind a holder. The placeholder layout and the empty bind are
 * reached only if the count is changed to something other than 0.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravavan.card_detective.R;

public class PlaceholderAdapter extends RecyclerView.Adapter<PlaceholderAdapter.PlaceholderViewHolder> {

    private Context context;

    public PlaceholderAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public PlaceholderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.layout_placeholder, null);
        return new PlaceholderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceholderViewHolder placeholderViewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
