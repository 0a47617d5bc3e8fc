/*
 * Stand-in for OptionMenuView's OptionMenu (not served): one entry of a popup menu.
 */
package me.kareluo.ui;

public class OptionMenu {
    public CharSequence title;

    public OptionMenu(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }
}
