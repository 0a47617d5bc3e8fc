/*
 * Shows a list of drawable resource images in a RecyclerView and reports taps on the final image
 * to a registered listener. The caller fills the list through replaceImages, which copies the
 * given ids into the adapter's own list and redraws every row. Each bound row looks up its image
 * by position and installs a click handler that acts only at the last position. setListener must
 * be called before that last image is tapped, because the handler calls the listener without a
 * check.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bravavan.card_detective.R;

import java.util.ArrayList;

public class AddImageAdapter extends RecyclerView.Adapter<AddImageAdapter.AddImageViewHolder> {

    private Context context;

    /**
     * Drawable resource ids, one per row in display order, held in a list owned by the adapter and
     * refilled by clear plus addAll.
     */
    private ArrayList<Integer> imageIds;

    private OnAddImageClickListener listener;

    public AddImageAdapter(Context context) {
        this.context = context;
        this.imageIds = new ArrayList<>();
    }

    public void replaceImages(ArrayList<Integer> imageIds){
        this.imageIds.clear();
        this.imageIds.addAll(imageIds);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return imageIds.size();
    }

    @NonNull
    @Override
    public AddImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.layout_add_image, null);
        return new AddImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddImageViewHolder addImageViewHolder, int i) {
        addImageViewHolder.imageView.setImageResource(imageIds.get(i));
        // The position i is captured when the row is bound; with three ids only the row at
        // position 2 calls onAddClicked, and taps on rows 0 and 1 do nothing.
        addImageViewHolder.imageView.setOnClickListener(view -> {
            // only the last item acts as the "add" button
            if (i == imageIds.size() - 1){
                listener.onAddClicked();
            }
        });
    }

    public class AddImageViewHolder extends RecyclerView.ViewHolder{

        private final SimpleDraweeView imageView;

        public AddImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_add_image);
        }
    }

    public void setListener(OnAddImageClickListener listener) {
        this.listener = listener;
    }

    public interface OnAddImageClickListener{
        void onAddClicked();
    }

}
