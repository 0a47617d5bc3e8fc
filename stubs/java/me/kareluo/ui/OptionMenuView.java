package me.kareluo.ui;

/**
 * Stand-in for kareluo's OptionMenuView (not served): only its click listener is used.
 */
public class OptionMenuView {

    public interface OnOptionMenuClickListener {
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }
}
