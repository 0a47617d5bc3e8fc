package app.adapter;

import a.b.e.j.g_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavan.card_detective.R;

import d.h.a.a.a.d.f_2;
import d.h.a.a.a.d.i_2;

import g.a.a.b_2;

import java.util.List;

import me.kareluo.ui.OptionMenuView;

/**
 * Picture grid whose last entry is an empty string that renders as the add button. The list passed
 * in is the adapter's data and is modified in place.
 */
public class PictureAdapter extends d.u.a.a.a_2<String> {

    public int selectedIndex;
    public PictureListener listener;
    public b_2 menu;

    public Activity activity;
    public PictureAdapter(Activity context, List<String> data, RecyclerView recyclerView) {
        super(context, 2131492939,data);
        activity=context;
        // An empty entry stands for the add button.
        data.add("");
        initMenu();
        initSelector(recyclerView);
    }

    public void  deletePicture(int index){
        selector.d(index);
    }


    @SuppressLint("RestrictedApi")
    public final void initMenu() {
        menu = new b_2(activity, 2131558400, new g_2(activity));
        menu.a(0);
        // Removes the long-pressed picture, then adds the add-button entry back if the list no
        // longer ends with one, so the grid always ends with an add button. The listener must be
        // set by then.
        menu.setOnMenuClickListener(new OptionMenuView.a_2() {
            @Override
            public boolean a(int position, g.a.a.a_2 item) {
                b().remove(selectedIndex);
                if(!b().get(b().size() - 1).equals("")){
                    b().add("");
                }
                listener.onPicturesChanged(b());
                notifyDataSetChanged();
                return true;
            }
        });
    }
    public void setOnAddPicturesListener(PictureListener listener){
        this.listener=listener;
    }

    public f_2 selector;

    public i_2 picker;
    /**
     * Builds the preview selector over the same data list and binds it to the picture view id
     * inside the RecyclerView.
     */
    public final void initSelector(RecyclerView recyclerView) {
        picker = i_2.a(activity);
        f_2.a_2 builder = f_2.v();
        builder.a(b());
        builder.a(new d.h.a.a.a.c.d.a_2());
        builder.a(new d.h.a.a.a.c.c.b_2());
        builder.a(d.h.a.a.a.a_2.a(activity.getApplicationContext()));
        builder.a(true);
        selector = builder.a(recyclerView, R.id.picture);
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
                    // Opens the preview at the clicked position, after refreshing the selector
                    // with the current list.
                    selector.f(position);
                    selector.b(b());
                    picker.a(selector);
                    picker.h();
                    break;
                case R.id.add:
                    // A null listener is tolerated here but not in the menu callback.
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
    public void a(d.u.a.a.c.c_2 holder, String s, int position) {
        ImageView picture = (ImageView) holder.a(R.id.picture);
        ImageView add = (ImageView) holder.a(R.id.add);
        // An empty string marks the add entry, so only the add icon is shown for it. Any other
        // value shows the picture.
        if(s.equals("")){
            picture.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
        }else {
            picture.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
        }
        d.c.a.b_2.d(e).a(s).a(picture);
        picture.setOnClickListener(new PictureClickListener(position));
        add.setOnClickListener(new PictureClickListener(position));
        picture.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Remembers which entry the delete menu should remove. The first three positions
                // get menu mode 3 and later ones mode 0.
                selectedIndex = position;
                if(position<3){
                    menu.a(3);
                }else{
                    menu.a(0);
                }
                menu.a(v);
                return false;
            }
        });
    }
}
