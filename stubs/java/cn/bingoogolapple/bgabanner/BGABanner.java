/*
 * Stand-in for BGABanner (the BGABanner library is not served): shows local images as swipeable
 * pages, and calls the guide delegate when the activity's enter or skip view is tapped.
 */
package cn.bingoogolapple.bgabanner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class BGABanner extends RelativeLayout {

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    public ViewPager viewPager;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(BGALocalImageSize localImageSize, final ImageView.ScaleType scaleType, final int... resIds) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return resIds.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView page = new ImageView(getContext());
                page.setScaleType(scaleType);
                page.setImageResource(resIds[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, final GuideDelegate delegate) {
        Activity activity = (Activity) getContext();
        OnClickListener click = v -> delegate.onClickEnterOrSkip();
        for (int id : new int[]{enterResId, skipResId}) {
            View view = activity.findViewById(id);
            if (view != null) view.setOnClickListener(click);
        }
    }
}
