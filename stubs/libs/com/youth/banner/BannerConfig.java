// Stand-in for Youth Banner 1.4 (com.youth.banner:banner 1.4.x, not served by Maven Central): the banner's settings values.
package com.youth.banner;

/**
 * The real BannerConfig also defines other styles, such as number and title indicators.
 */
public class BannerConfig {
    /** Banner styles: only the dots style shows an indicator here. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravities. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
    /** Auto play: on by default, one page every TIME ms. */
    public static final boolean IS_AUTO_PLAY = true;
    public static final int TIME = 2000;
}
