/*
 * Stand-in for kareluo's PopupMenuView (not served): the items of a menu resource in a popup above (site 0,
 * SITE_TOP) or below (site 3, SITE_BOTTOM) the anchor.
 */
package me.kareluo.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PopupMenuView {
    public Context context;
    public Menu menu;
    public int site;
    public OptionMenuView.OnOptionMenuClickListener listener;
    public PopupWindow window;

    public PopupMenuView(Context context, int menuRes, Menu menu) {
        this.context = context;
        this.menu = menu;
        new MenuInflater(context).inflate(menuRes, menu);
    }

    public void setSites(int... sites) {
        // This stub keeps only the first site, or 0 when none is given, and never falls back to a
        // later one, while kareluo's PopupMenuView tries the given sites in order until one fits.
        site = sites.length > 0 ? sites[0] : 0;
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setBackgroundColor(Color.DKGRAY);
        window = new PopupWindow(list, -2, -2, true);
        for (int i = 0; i < menu.size(); i++) {
            final int position = i;
            final OptionMenu item = new OptionMenu(menu.getItem(i).getTitle());
            TextView text = new TextView(context);
            text.setText(item.getTitle());
            text.setTextColor(Color.WHITE);
            text.setPadding(32, 16, 32, 16);
            text.setOnClickListener(v -> {
                if (listener == null || listener.onOptionMenuClick(position, item)) {
                    window.dismiss();
                }
            });
            list.addView(text);
        }
        list.measure(0, 0);
        window.showAsDropDown(anchor, 0, site == 3 ? 0 : -(anchor.getHeight() + list.getMeasuredHeight()));
    }
}
