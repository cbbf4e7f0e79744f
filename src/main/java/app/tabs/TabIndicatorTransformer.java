/*
 * Places a TabLayout's indicator drawable between two tab views for an offset f from 0 to 1. Mode
 * 0 moves the indicator's two edges at different speeds, and any other mode switches it from the
 * first view to the second at the halfway point while changing its alpha.
 */
package app.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorTransformer extends M2.k_2 {
    public final int mode;

    public TabIndicatorTransformer(int i) {
        super(3);
        this.mode = i;
    }

    @Override
    public final void z(TabLayout tabLayout, View view, View view2, float f, Drawable indicator) {
        switch (mode) {
            case 0:
                RectF rectFTabRight = M2.k_2.i(tabLayout, view);
                RectF rectFTabLeft = M2.k_2.i(tabLayout, view2);
                float startFraction;
                float endFraction;
                // The edge on the side of travel uses sin of f·π/2 and the trailing edge uses 1 −
                // cos, so the leading edge moves first; at f = 0.5 they are about 0.707 and 0.293,
                // and both reach 1 at f = 1.
                if (rectFTabRight.left < rectFTabLeft.left) {
                    double angle = f * 3.141592653589793 / 2.0;
                    endFraction = (float) (1.0d - Math.cos(angle));
                    startFraction = (float) Math.sin(angle);
                } else {
                    double angle = f * 3.141592653589793 / 2.0;
                    endFraction = (float) Math.sin(angle);
                    startFraction = (float) (1.0d - Math.cos(angle));
                }
                indicator.setBounds(
                        k3.a_2.c(endFraction, (int) rectFTabRight.left, (int) rectFTabLeft.left),
                        indicator.getBounds().top,
                        k3.a_2.c(startFraction, (int) rectFTabRight.right, (int) rectFTabLeft.right),
                        indicator.getBounds().bottom
                );
                break;
            default:
                // Below 0.5 the indicator sits on the first view and alpha comes from k3.a_2.b
                // over 0 to 0.5; from 0.5 on it sits on the second view with the range 0.5 to 1.
                RectF rectFTabViewBounds = M2.k_2.i(tabLayout, f < 0.5f ? view : view2);
                float fB = f < 0.5f ? k3.a_2.b(1.0f, 0.0f, 0.0f, 0.5f, f) : k3.a_2.b(0.0f, 1.0f, 0.5f, 1.0f, f);
                indicator.setBounds(
                        (int) rectFTabViewBounds.left,
                        indicator.getBounds().top,
                        (int) rectFTabViewBounds.right,
                        indicator.getBounds().bottom
                );
                indicator.setAlpha((int) (fB * 255.0f));
                break;
        }
    }
}
