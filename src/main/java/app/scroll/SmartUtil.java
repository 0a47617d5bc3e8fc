/*
 * Collects static scroll helpers for a scrolling container and also serves as an Interpolator for
 * its animations. The static methods check whether a view can scroll, and hit-test a touch point
 * down the view tree to find whether the content under it is at its top or bottom edge. They also
 * fling or scroll views across API levels, measure a view's natural height, and convert between dp
 * and px using the system density read once at class load. An instance holds only the mode that
 * getInterpolation uses.
 */
package app.scroll;

import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ScrollingView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

// 滚动插值器，自定义动画效果
public class SmartUtil implements Interpolator {
    // 最后状态
    public static int lastState;
    // 减速模式
    public static int modeDecelerate = 1;
    // 屏幕密度
    public static float density = Resources.getSystem().getDisplayMetrics().density;
    // 样条缩放
    public static final float splineScale = 1 / splineInterpolate(1);
    // 样条偏移
    public static final float splineOffset = 1 - splineScale * splineInterpolate(1);

    // 插值模式
    public int mode;

    /**
     * A mode equal to modeDecelerate (1) selects the quadratic ease-out; any other value selects
     * the scaled spline curve.
     */
    public SmartUtil(int mode) {
        this.mode = mode;
    }

    /**
     * 滚动列表兼容方法
     * @param absListView 列表视图
     * @param distance 滚动距离
     */
    public static void scrollListByCompat(AbsListView absListView, int distance) {
        // From API 19 the platform scrollListBy does this. Below that, a ListView is re-anchored
        // at its first visible item, and other lists call smoothScrollBy with a duration of 0.
        if (Build.VERSION.SDK_INT >= 19) {
            absListView.scrollListBy(distance);
        } else if (absListView instanceof ListView) {
            // 获取第一个可见项的位置
            int firstVisiblePosition = absListView.getFirstVisiblePosition();
            if (firstVisiblePosition == -1) {
                return;
            }
            // 获取第一个可见项
            View firstVisibleView = absListView.getChildAt(0);
            // Without a first child there is nothing to anchor to, so nothing scrolls. Otherwise
            // the first visible item is placed distance px higher: top -20 with distance 30 gives
            // -50, moving the content up by 30.
            if (firstVisibleView == null) {
                return;
            }
            // 计算新的顶部位置
            int newTop = firstVisibleView.getTop() - distance;
            // 设置列表选择
            ((ListView) absListView).setSelectionFromTop(firstVisiblePosition, newTop);
        } else {
            // 非 ListView 使用平滑滚动
            absListView.smoothScrollBy(distance, 0);
        }
    }

    /**
     * 判断视图是否可滚动
     * @param view 视图
     * @return 是否可滚动
     */
    public static boolean isScrollableView(View view) {
        // Covers platform lists and scroll views, AndroidX ScrollingView implementers such as
        // RecyclerView and NestedScrollView, WebView, and any NestedScrollingChild.
        return (view instanceof AbsListView) || (view instanceof ScrollView) || (view instanceof ScrollingView) || (view instanceof WebView) || (view instanceof NestedScrollingChild);
    }

    /**
     * 测量视图高度
     * @param view 视图
     * @return 高度
     */
    public static int measureHeight(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view not yet added to a parent may have no params, so a MATCH_PARENT width and a
        // WRAP_CONTENT height are assumed.
        if (layoutParams == null) {
            // 默认布局参数
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Against an UNSPECIFIED parent spec, a fixed width becomes EXACTLY that width, while
        // MATCH_PARENT and WRAP_CONTENT become UNSPECIFIED. Height is EXACTLY only for a positive
        // fixed height; 0, MATCH_PARENT and WRAP_CONTENT are measured unconstrained, so the result
        // is the content's natural height.
        int widthSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, layoutParams.width);
        int heightSpec = layoutParams.height > 0 ? View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);

        return view.getMeasuredHeight();
    }
    /**
     * 插值器回调方法，实现自定义动画插值
     * @param input 输入值（0-1）
     * @return 插值结果
     */
    @Override
    public float getInterpolation(float input) {
        // 根据模式返回不同的插值效果
        if (mode == modeDecelerate) {
            // Quadratic ease-out 1-(1-t)^2: an input of 0.5 maps to 0.75, and 1 maps to 1.
            input = 1.0f - input;
            return 1.0f - input * input;  // 减速效果
        } else {
            // splineInterpolate(1) is about 0.99943, so splineScale (about 1.00057) stretches the
            // end point to 1, and splineOffset works out to about 0. An input of 0 yields 0 and
            // skips the offset.
            float result = splineInterpolate(input) * splineScale;
            return result > 0 ? result + splineOffset : result;  // 样条插值效果
        }
    }
    /**
     * 触发视图的快速滚动
     * @param view 视图
     * @param velocity 初始速度
     */
    public static void flingView(View view, int velocity) {
        // 支持不同类型视图的快速滚动
        if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocity);
        } else if (view instanceof AbsListView) {
            // AbsListView.fling exists only from API 21, so older lists do not fling.
            // NestedScrollView is not a ScrollView subclass, so it needs its own branch, and view
            // types not listed are ignored.
            if (Build.VERSION.SDK_INT >= 21) {
                ((AbsListView) view).fling(velocity);
            }
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocity);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).fling(velocity);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocity);
        }
    }
    /**
     * 判断是否为滚动子项
     * @param view 当前视图
     * @return 是否为滚动子项
     */
    public static boolean isScrollChild(View view) {
        // Wider than isScrollableView: ViewPager and nested-scrolling parents also count as scroll
        // children.
        return isScrollableView(view) || (view instanceof ViewPager) || (view instanceof NestedScrollingParent);
    }

    /**
     * 判断指定点处的内容是否已无法继续向上滚动（处于顶部）
     * @param viewGroup 父视图组
     * @param pointF 检测点
     * @return 是否处于顶部
     */
    public static boolean canScrollUpAt(View viewGroup, PointF pointF) {
        // Direction -1 means up. A view that could scroll but is not VISIBLE is passed over, and
        // its children are checked instead.
        if (canScrollInDirection(viewGroup, -1) && viewGroup.getVisibility() == View.VISIBLE) {
            return false;  // 仍可向上滚动
        }

        // Children are tested from last to first, so the child drawn on top wins where children
        // overlap, and the first hit decides the result. A hit child tagged fixed or fixed-bottom
        // gives false, the same answer as content that can still scroll up.
        if (viewGroup instanceof ViewGroup && pointF != null) {
            ViewGroup parent = (ViewGroup) viewGroup;
            int childCount = parent.getChildCount();
            PointF childOffset = new PointF();

            // 遍历子视图，检查当前点是否在子视图范围内
            while (childCount > 0) {
                View child = parent.getChildAt(childCount - 1);
                if (isPointInChild(parent, child, pointF.x, pointF.y, childOffset)) {
                    if ("fixed".equals(child.getTag()) || "fixed-bottom".equals(child.getTag())) {
                        return false;
                    }

                    // 递归检查子视图
                    pointF.offset(childOffset.x, childOffset.y);
                    boolean canScroll = canScrollUpAt(child, pointF);
                    pointF.offset(-childOffset.x, -childOffset.y);
                    return canScroll;
                }
                childCount--;
            }
        }
        // Reached when the view cannot scroll up and no visible child lies under the point, or
        // when pointF is null or the view is not a ViewGroup.
        return true;  // 默认认为已处于顶部
    }

    /**
     * The input is scaled by 8 to x. Below 1 the result is x-(1-e^-x); from 1 on it is
     * 0.63212055(1-e^(1-x))+0.36787945. At x=1 the first branch gives e^-1, about 0.36788, and the
     * second branch's exponential term is 0, so both pieces meet there. An input of 1 (x=8) gives
     * about 0.99943.
     */
    public static float splineInterpolate(float input) {
        input = input * 8;
        return input < 1 ? input - (1 - (float) Math.exp((double) -input)) : 0.63212055f * (1 - (float) Math.exp((double) (1 - input))) + 0.36787945f;
    }

    /**
     * 判断指定点处的内容是否已无法继续向下滚动（处于底部）
     */
    public static boolean canScrollAt(View v, PointF rootViewPos, boolean checkV) {
        // Same walk as canScrollUpAt for direction +1 (down), with fixed-top instead of
        // fixed-bottom as the tag that forces false.
        if (canScrollInDirection(v, 1) && v.getVisibility() == View.VISIBLE) {
            return false;
        }
        // Descends only into plain containers, not into scrollable views, so a list's own rows are
        // never hit-tested here.
        if (v instanceof ViewGroup && rootViewPos != null && !isScrollableView(v)) {
            ViewGroup viewGroup = (ViewGroup) v;
            int count = viewGroup.getChildCount();
            PointF intersectPos = new PointF();
            while (count > 0) {
                View child = viewGroup.getChildAt(count - 1);
                if (!isPointInChild(viewGroup, child, rootViewPos.x, rootViewPos.y, intersectPos)) {
                    count--;
                } else if ("fixed".equals(child.getTag()) || "fixed-top".equals(child.getTag())) {
                    return false;
                } else {
                    rootViewPos.offset(intersectPos.x, intersectPos.y);
                    boolean result = canScrollAt(child, rootViewPos, checkV);
                    rootViewPos.offset(-intersectPos.x, -intersectPos.y);
                    return result;
                }
            }
        }
        // When nothing under the point can scroll down, the result is true if checkV is set or the
        // view can scroll up. A view that can scroll in neither direction gives false unless
        // checkV is true.
        if (checkV || canScrollInDirection(v, -1)) {
            return true;
        }
        return false;
    }

    /**
     * 兼容方式判断视图能否沿指定方向竖直滚动
     */
    public static boolean canScrollInDirection(View v, int direction) {
        boolean z = true;
        // canScrollVertically exists from API 14. Below that, the answer is derived from child
        // positions for AbsListView and from scrollY for other views, and a direction of 0 takes
        // the upward path.
        if (Build.VERSION.SDK_INT < 14) {
            int count;
            if (v instanceof AbsListView) {
                ViewGroup viewGroup = (ViewGroup) v;
                AbsListView absListView = (AbsListView) v;
                count = viewGroup.getChildCount();
                if (direction > 0) {
                    if (count <= 0 || (absListView.getLastVisiblePosition() >= count - 1 && viewGroup.getChildAt(count - 1).getBottom() <= v.getPaddingBottom())) {
                        z = false;
                    }
                    return z;
                } else if (count <= 0) {
                    return false;
                } else {
                    if (!(absListView.getFirstVisiblePosition() > 0 || viewGroup.getChildAt(0).getTop() < v.getPaddingTop())) {
                        z = false;
                    }
                    return z;
                }
            }
            if (direction > 0) {
                count = v.getScrollY();
                return count >= 0 ? false : true;
            }
            count = v.getScrollY();
            if (count <= 0) {
                z = false;
            }
            return z;
        }
        return v.canScrollVertically(direction);
    }

    /**
     * 判断点是否落在可见子视图内，并输出该点相对子视图的坐标偏移
     */
    public static boolean isPointInChild(View parent, View child, float localx, float localy, PointF intersection) {
        // INVISIBLE and GONE children are never hit.
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float[] mPointArray = new float[]{localx, localy};
        // Moves the parent-local point into child coordinates by adding the parent's scroll and
        // subtracting the child's left and top. Example: point (100, 250), parent scrollY 50,
        // child at left 0 and top 200 gives (100, 100), which is inside a 300x150 child. The right
        // and bottom edges are exclusive.
        mPointArray[0] = mPointArray[0] + ((float) (parent.getScrollX() - child.getLeft()));
        mPointArray[1] = mPointArray[1] + ((float) (parent.getScrollY() - child.getTop()));
        boolean isInside = mPointArray[0] >= 0.0f && mPointArray[1] >= 0.0f && mPointArray[0] < ((float) child.getWidth()) && mPointArray[1] < ((float) child.getHeight());
        // Continuing the example, intersection becomes (0, -150). It is written only on a hit, so
        // callers should read it only after a true result.
        if (isInside && intersection != null) {
            intersection.set(mPointArray[0] - localx, mPointArray[1] - localy);
        }
        return isInside;
    }

    /**
     * density comes from the system resources once, when the class loads. Adding 0.5 before
     * truncating rounds non-negative values to the nearest pixel: 10dp at density 2.75 is 27.5 and
     * gives 28.
     */
    public static int dpToPx(float dp) {
        return (int) ((dp * density) + 0.5f);
    }

    /**
     * No rounding: 28px at density 2.75 gives about 10.18dp.
     */
    public static float pxToDp(int px) {
        return ((float) px) / density;
    }
}
