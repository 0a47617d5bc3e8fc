package com.bravavan.card_detective.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the earnings tab's friend ticker, which the tab scrolls by itself.
 */
public class MyRecyclerView extends RecyclerView {

    /**
     * The three standard constructors: from code, from XML, and from XML with a default style
     * attribute.
     */
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
