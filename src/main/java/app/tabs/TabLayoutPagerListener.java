/*
 * Holds a TabLayout and a pendingScroll flag for the e_2 interface, and adds no methods.
 */
package app.tabs;

import com.google.android.material.tabs.TabLayout;

public final class TabLayoutPagerListener implements androidx.viewpager.widget.e_2 {
    public boolean pendingScroll;
    public final TabLayout tabLayout;

    public TabLayoutPagerListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }
}
