package me.kareluo.ui;

/**
 * Stand-in for OptionMenuView's OptionMenu (not served): one entry of a popup menu.
 */
public class OptionMenu {
    public CharSequence title;

    public OptionMenu(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }
}
