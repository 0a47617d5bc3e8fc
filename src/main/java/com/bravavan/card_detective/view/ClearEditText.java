/*
 * The field watches its own text. After every change, afterTextChanged puts the clear icon into
 * the right compound-drawable slot or removes it. onTouchEvent reads that slot to decide whether a
 * tap at the right edge should empty the field. Emptying the field fires the watcher again, which
 * hides the icon.
 */
package com.bravavan.card_detective.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that shows a clear icon at its right end while it holds text; tapping the icon
 * empties it.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {
    private final Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is bounded at half its intrinsic size. setCompoundDrawables draws only
        // drawables whose bounds are already set, and the touch test uses this width as the
        // tappable strip.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth() / 2, clearIcon.getIntrinsicHeight() / 2);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right-hand drawable, which is present only while there is text. The x
        // test covers a strip one icon wide just inside the right padding. For example, with width
        // 600, right padding 20 and icon width 48, taps with x greater than 532 clear the field.
        // super still handles the event afterwards.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable s) {
        setCompoundDrawables(null, null, s.length() > 0 ? clearIcon : null, null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
