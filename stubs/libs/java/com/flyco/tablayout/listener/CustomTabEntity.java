// Stands in for FlycoTabLayout (com.flyco.tablayout): the data of one CommonTabLayout tab.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Drawable resource shown while the tab is selected; 0 for none. */
    int getTabSelectedIcon();

    /** Drawable resource shown while another tab is selected; 0 for none. */
    int getTabUnselectedIcon();
}
