package com.dalritor.whwyt.view;

/**
 * Callback for page scroll and selection events.
 */
public interface OnPageChangeListener {

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * Reports the newly selected page index, apart from any scroll progress.
     */
    public void onPageSelected(int position);

    public void onPageScrollStateChanged(int state);
}
