package com.bravavan.card_detective.bean;

/**
 * One home banner: the picture and the page it opens ("" for none).
 */
public class BannerBean {
    public String imageUrl;
    public String imageWebUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Empty when the banner opens no page; check before loading it.
     */
    public String getImageWebUrl() {
        return imageWebUrl;
    }
}
