// Stand-in for Youth Banner 1.4's page-tap listener (com.youth.banner:banner 1.4.x, not served by Maven Central).
package com.youth.banner.listener;

public interface OnBannerListener {
    /** A tap on the page at this position (the index of its image in setImages). */
    void OnBannerClick(int position);
}
