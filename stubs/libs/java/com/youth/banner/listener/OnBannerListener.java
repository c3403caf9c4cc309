// Stand-in for Banner 1.x (com.youth.banner): OnBannerListener.
package com.youth.banner.listener;

/** Told which page of the banner was clicked. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
