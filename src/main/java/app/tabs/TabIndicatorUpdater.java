/*
 * Feeds each animation frame's interpolated fraction to TabStrip.updateIndicatorForOffset, with
 * the two tab views fixed at creation, so that frame's offset between tab1 and tab2 is redrawn.
 */
package app.tabs;

import android.animation.ValueAnimator;
import android.view.View;

public final class TabIndicatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TabStrip strip;
    public final View tab1, tab2;

    public TabIndicatorUpdater(TabStrip strip, View tab1, View tab2) {
        this.strip = strip;
        this.tab1 = tab1;
        this.tab2 = tab2;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animator) {
        strip.updateIndicatorForOffset(tab1, tab2, animator.getAnimatedFraction());
    }
}
