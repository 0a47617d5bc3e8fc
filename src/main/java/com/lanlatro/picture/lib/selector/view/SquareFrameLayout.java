/*
 * A FrameLayout that always measures as a square as tall as it is wide.
 */
package com.lanlatro.picture.lib.selector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

  public SquareFrameLayout(Context context) {
    super(context);
  }

  public SquareFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // After the normal measure pass the height is replaced by the measured width, so a 300-pixel
    // width gives 300 by 300 whatever the height spec was.
    setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
  }
}
