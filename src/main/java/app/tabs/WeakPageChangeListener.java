/*
 * Relays page-scroll events to a TabLayout held through a WeakReference, so the listener does not
 * keep the layout alive, and ignores events once it is gone. It keeps the last two scroll states
 * and copies the current one into the layout's U, which TabStrip.jumpIndicatorTo reads.
 */
package app.tabs;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

public final class WeakPageChangeListener implements androidx.viewpager.widget.f_2 {
    public final WeakReference tabLayoutRef;
    public int previousState;
    public int state;

    public WeakPageChangeListener(TabLayout tabLayout) {
        this.tabLayoutRef = new WeakReference(tabLayout);
    }

    @Override // androidx.viewpager.widget.f_2
    public final void onPageScrollStateChanged(int i) {
        this.previousState = this.state;
        this.state = i;
        TabLayout tabLayout = (TabLayout) this.tabLayoutRef.get();
        if (tabLayout != null) {
            tabLayout.U = this.state;
        }
    }

    @Override // androidx.viewpager.widget.f_2
    public final void onPageScrolled(int i, float f, int i2) {
        TabLayout tabLayout = (TabLayout) this.tabLayoutRef.get();
        if (tabLayout != null) {
            int i3 = this.state;
            // The third argument is false only for state 2 after a state other than 1, and the
            // fourth only for state 2 right after 0; for example 0 then 2 passes false and false,
            // while 1 then 2 passes true and true.
            tabLayout.l(i, f, i3 != 2 || this.previousState == 1, (i3 == 2 && this.previousState == 0) ? false : true, false);
        }
    }

    @Override // androidx.viewpager.widget.f_2
    public final void onPageSelected(int i) {
        TabLayout tabLayout = (TabLayout) this.tabLayoutRef.get();
        if (tabLayout == null || tabLayout.getSelectedTabPosition() == i || i >= tabLayout.getTabCount()) {
            return;
        }
        int i2 = this.state;
        tabLayout.j(tabLayout.f(i), i2 == 0 || (i2 == 2 && this.previousState == 0));
    }
}
