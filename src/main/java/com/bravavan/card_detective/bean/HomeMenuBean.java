package com.bravavan.card_detective.bean;

/**
 * A home menu entry: url holds the icon's drawable id, title its label.
 */
public class HomeMenuBean {
    public int url;
    public String title;

    /**
     * Both values are stored as given; nothing is checked.
     */
    public HomeMenuBean(int url, String title) {
        this.url = url;
        this.title = title;
    }
}
