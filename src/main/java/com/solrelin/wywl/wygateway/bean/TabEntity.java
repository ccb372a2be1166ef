/*
 * Adapts a plain title to FlycoTabLayout's CustomTabEntity interface, so that a CommonTabLayout
 * can show tabs made of text alone.
 */
package com.solrelin.wywl.wygateway.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Tab of a CommonTabLayout that shows a title only.
 */
public class TabEntity implements CustomTabEntity {

    private String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    /**
     * This and getTabUnselectedIcon both return 0, which is never a valid Android resource id, so
     * the tab gets no icon in either state.
     */
    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
