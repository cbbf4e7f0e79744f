/*
 * On each layout change of the view it listens to, calls owner.d with the stored view, but only
 * while that stored view is visible.
 */
package app.tabs;

import L3.l_2;

import android.view.View;

public final class TabViewLayoutListener implements View.OnLayoutChangeListener {
    public final l_2 owner;
    public final View view;

    public TabViewLayoutListener(l_2 owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i4, int i5, int i6, int i7, int i8, int i9) {
        if (this.view.getVisibility() == 0) {
            owner.d(this.view);
        }
    }
}
