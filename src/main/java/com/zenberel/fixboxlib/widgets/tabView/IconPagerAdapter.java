package com.zenberel.fixboxlib.widgets.tabView;

/**
 * This interface is the contract for adapters that supply an icon for each page.
 */
public interface IconPagerAdapter {
    /**
     * Get the icon resource of the page at <code>index</code>
     */
    int getIconResId(int index);

    /**
     * Get the number of pages in the adapter
     */
    int getCount();
}
