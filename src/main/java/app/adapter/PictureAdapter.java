/*
 * Backs a grid of feedback pictures where each entry is an image path and an empty entry stands
 * for the add button. The constructor appends that entry, builds the long-press delete menu and
 * binds a full-screen preview to the picture views. convert shows either the picture or the add
 * button for each entry. A tap previews a picture, a tap on add asks the PictureListener for more,
 * and a long press opens a menu that deletes that picture.
 */
package app.adapter;

import androidx.appcompat.view.menu.MenuBuilder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavan.card_detective.R;
import com.bumptech.glide.Glide;
import com.hitomi.tilibrary.loader.glide.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.PopupMenuView;

import java.util.List;

import me.kareluo.ui.OptionMenuView;

public class PictureAdapter extends CommonAdapter<String> {

    public int selectedIndex;
    public PictureListener listener;
    public PopupMenuView menu;

    public Activity activity;
    /**
     * initMenu and initSelector run here, so menu, selector and picker exist before any row is
     * bound or setPreviewPageLimit is called.
     */
    public PictureAdapter(Activity context, List<String> data, RecyclerView recyclerView) {
        super(context, R.layout.item_feedback_picture,data);
        activity=context;
        // An empty entry stands for the add button.
        data.add("");
        initMenu();
        initSelector(recyclerView);
    }

    public void  setPreviewPageLimit(int limit){
        selector.setOffscreenPageLimit(limit);
    }


    @SuppressLint("RestrictedApi")
    public final void initMenu() {
        menu = new PopupMenuView(activity, R.menu.menu_feedback_picture, new MenuBuilder(activity));
        menu.setSites(0);
        menu.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu item) {
                // selectedIndex comes from the last long press, and only picture views take long
                // presses, so the entry removed is a picture and not the add entry.
                getDatas().remove(selectedIndex);
                // Puts the add entry back if the list no longer ends with one. For example,
                // ["a","b","c"] with index 1 removed becomes ["a","c"], whose last entry is not
                // empty, so it grows to ["a","c",""]. But ["a","b",""] with index 0 removed
                // becomes ["b",""] and is left as is.
                if(!getDatas().get(getDatas().size() - 1).equals("")){
                    getDatas().add("");
                }
                // Unlike onAddClick, this call has no null check, so a PictureListener must be set
                // before a picture can be deleted.
                listener.onPicturesChanged(getDatas());
                notifyDataSetChanged();
                return true;
            }
        });
    }
    public void setOnAddPicturesListener(PictureListener listener){
        this.listener=listener;
    }

    public TransferConfig selector;

    public Transferee picker;
    public final void initSelector(RecyclerView recyclerView) {
        picker = Transferee.getDefault(activity);
        TransferConfig.Builder builder = TransferConfig.build();
        builder.setSourceImageList(getDatas());
        builder.setProgressIndicator(new ProgressPieIndicator());
        builder.setIndexIndicator(new NumberIndexIndicator());
        builder.setImageLoader(GlideImageLoader.with(activity.getApplicationContext()));
        builder.setJustLoadHitImage(true);
        selector = builder.bindRecyclerView(recyclerView, R.id.picture);
    }


    /**
     * Handles clicks on a picture or on the add button.
     */
    public class PictureClickListener implements View.OnClickListener {

        public int position;

        public PictureClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.picture:
                    selector.setNowThumbnailIndex(position);
                    // The source list is set again on each tap because entries may have been added
                    // or removed since initSelector ran.
                    selector.setSourceImageList(getDatas());
                    picker.apply(selector);
                    picker.show();
                    break;
                case R.id.add:
                    if (listener != null) {
                        listener.onAddClick();
                    }
                    break;
            }
        }
    }
    public interface PictureListener{
        public  void onAddClick();
        public void onPicturesChanged(List<String> list);
    }

    @Override
    public void convert(ViewHolder holder, String s, int position) {
        ImageView picture = (ImageView) holder.getView(R.id.picture);
        ImageView add = (ImageView) holder.getView(R.id.add);
        // Every row holds both views and only their visibility switches, because a recycled row
        // may have shown the other kind before.
        if(s.equals("")){
            picture.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
        }else {
            picture.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
        }
        Glide.with(mContext).load(s).into(picture);
        // Each bind creates listeners that hold this row's position. The position stays current on
        // deletion because the delete path calls notifyDataSetChanged, which rebinds every row.
        picture.setOnClickListener(new PictureClickListener(position));
        add.setOnClickListener(new PictureClickListener(position));
        picture.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Stored on the adapter because the menu click handler has no position of its own
                // and reads it from here.
                selectedIndex = position;
                if(position<3){
                    menu.setSites(3);
                }else{
                    menu.setSites(0);
                }
                menu.show(v);
                return true;
            }
        });
    }
}
