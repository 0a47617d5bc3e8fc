/*
 * Links a refresh kernel's layout to the app bars of a CoordinatorLayout root. When the root is a
 * CoordinatorLayout, nested scrolling on the kernel's layout is turned off. Every AppBarLayout
 * that is a direct child then forwards each offset change to a CoordinatorLayoutListener as
 * expanded and collapsed flags. Any other root type is left unchanged.
 */
package app.scroll;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.core.RefreshKernel;
import app.listener.CoordinatorLayoutListener;

// 应用栏帮助类，用于处理应用栏的滑动监听
public class DesignUtil {

    /**
     * 绑定应用栏的边缘监听
     * @param rootView 根视图
     * @param kernel 滑动内核
     * @param listener 协调布局监听器
     */
    public static void checkCoordinatorLayout(View rootView, final RefreshKernel kernel, final CoordinatorLayoutListener listener) {
        // Any Throwable is caught and printed, so a failure returns quietly with only the app bars
        // reached so far hooked. Each call registers new offset listeners, so calling it again
        // makes the callback fire more than once per change.
        try {
            // 判断是否为协调布局（CoordinatorLayout）
            if (rootView instanceof CoordinatorLayout) {
                // 禁用嵌套滚动，避免冲突
                kernel.getLayout().setNestedScrollEnabled(false);
                ViewGroup coordinatorLayout = (ViewGroup) rootView;
                // 遍历协调布局的子视图，查找应用栏
                for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; i--) {
                    View child = coordinatorLayout.getChildAt(i);
                    if (child instanceof AppBarLayout) {
                        // 为应用栏添加偏移监听
                        ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                                // 调用边缘监听器的方法，判断是否到达顶部或底部
                                listener.onCoordinatorUpdate(offset >= 0, offset + appBarLayout.getTotalScrollRange() <= 0);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            // 捕获异常
            e.printStackTrace();
        }
    }
}
