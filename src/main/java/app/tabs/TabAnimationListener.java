/*
 * Routes one ValueAnimator's updates to a target chosen by mode: 0 scrolls a TabLayout
 * horizontally to the animated integer, 1 passes the animated float to a TextInputLayout's H0_3, 2
 * passes it to a BottomSheetBehavior's i when that is set, and any other mode fades an l_2. The
 * animator must produce Integer values in mode 0 and Float values otherwise, or the casts throw.
 */
package app.tabs;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import I3.g_2;

import x0.l_2;

public final class TabAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object tabLayout;

    public TabAnimationListener(int i, Object obj) {
        this.mode = i;
        this.tabLayout = obj;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                int iIntValue = (Integer) valueAnimator.getAnimatedValue();
                ((TabLayout) this.tabLayout).scrollTo(iIntValue, 0);
                return;
            case 1:
                ((TextInputLayout) this.tabLayout).H0_3.k((Float) valueAnimator.getAnimatedValue());
                return;
            case 2:
                float fFloatValue = (Float) valueAnimator.getAnimatedValue();
                g_2 shapeTarget = ((BottomSheetBehavior) this.tabLayout).i;
                if (shapeTarget != null) {
                    shapeTarget.p(fFloatValue);
                }
                return;
            default:
                // The fraction is scaled to an alpha from 0 to 255 and truncated, so 0.5 gives
                // 127.
                int iFloatValue = (int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * 255.0f);
                l_2 fadeTarget = (l_2) this.tabLayout;
                fadeTarget.c.setAlpha(iFloatValue);
                fadeTarget.d.setAlpha(iFloatValue);
                fadeTarget.s.invalidate();
                return;
        }
    }
}
