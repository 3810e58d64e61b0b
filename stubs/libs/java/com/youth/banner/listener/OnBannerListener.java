// Stands in for the Banner library (com.youth.banner): a tap on the shown image.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
