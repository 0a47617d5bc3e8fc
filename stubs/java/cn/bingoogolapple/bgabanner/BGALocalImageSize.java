/*
 * Stand-in for BGABanner's BGALocalImageSize (the BGABanner library is not served): the largest and
 * smallest size wanted for the local images a banner shows.
 */
package cn.bingoogolapple.bgabanner;

public class BGALocalImageSize {
    public int maxWidth;
    public int maxHeight;
    public float minWidth;
    public float minHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }
}
