/*
 * Serves a fixed list of prebuilt page views to a ViewPager, adding or removing a page's view on
 * request. Each view acts as its own page key, so isViewFromObject compares the two by identity.
 */
package calendar.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {
    public List<View> pages;

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public ViewPageAdapter(List pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached from the container, and it stays in pages for reuse.
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

}
