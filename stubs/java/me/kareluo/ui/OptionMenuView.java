/*
 * Stand-in for kareluo's OptionMenuView (not served): only its click listener is used.
 */
package me.kareluo.ui;

public class OptionMenuView {

    public interface OnOptionMenuClickListener {
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }
}
