// Stands in for FlycoTabLayout (com.flyco.tablayout): tab tap callbacks of CommonTabLayout.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tap moved the selection to this tab. */
    void onTabSelect(int position);

    /** A tap on the tab that was already selected. */
    void onTabReselect(int position);
}
