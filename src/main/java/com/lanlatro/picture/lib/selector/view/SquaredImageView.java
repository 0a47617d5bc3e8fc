/*
 * An image view that reports a square size whose side is its measured width.
 */
package com.lanlatro.picture.lib.selector.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * @desc 正方形ImageView
 */

public class SquaredImageView extends AppCompatImageView {

  public SquaredImageView(Context context) {
    super(context);
  }

  public SquaredImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The super pass measures first so the width follows the drawable and the width spec; the
    // height then copies it, turning 120 by 80 into 120 by 120.
    setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
  }
}
