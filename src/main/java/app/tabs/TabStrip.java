/*
 * Lays out tab views as children of a LinearLayout and draws the drawable in the TabLayout's o
 * field as the selection indicator under them. The TabLayout's a_4 records where the indicator was
 * last placed, with -1 meaning not yet set. onLayout either jumps the indicator there or retargets
 * a running animation, and animateIndicatorTo starts a ValueAnimator whose TabIndicatorUpdater
 * calls updateIndicatorForOffset each frame. Bounds of -1 on both sides mark an indicator that
 * could not be placed.
 */
package app.tabs;

import Q.V_2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.util.WeakHashMap;

public final class TabStrip extends LinearLayout {
    public static final int DEFAULT_INDEX = 0;
    public final TabLayout tabLayout;
    public ValueAnimator indicatorAnimator;

    public TabStrip(TabLayout tabLayout, Context context) {
        super(context);
        this.tabLayout = tabLayout;
        // A LinearLayout skips drawing by default, and clearing willNotDraw lets the draw override
        // paint the indicator.
        setWillNotDraw(false);
    }

    /**
     * The indicator moves only when U is zero or its bounds were left at -1 on both sides;
     * otherwise neither the bounds nor a_4 change.
     */
    public final void jumpIndicatorTo(final int targetIndex) {
        final TabLayout src = tabLayout;
        int indicatorPos = src.U;
        boolean hasUserSelected = indicatorPos != 0;

        if (!hasUserSelected
                || (src.getTabSelectedIndicator().getBounds().left == -1
                && src.getTabSelectedIndicator().getBounds().right == -1)) {
            View tabView = this.getChildAt(targetIndex);
            Drawable indicator = src.o;
            RectF bounds = M2.k_2.i(src, tabView);
            indicator.setBounds(
                    (int) bounds.left,
                    indicator.getBounds().top,
                    (int) bounds.right,
                    indicator.getBounds().bottom
            );
            src.a_4 = targetIndex;
        }
    }

    public final void setIndicatorHeight(int newHeight) {
        TabLayout tabLayout = this.tabLayout;
        Rect rect = tabLayout.o.getBounds();
        // Top becomes 0 and bottom the new height, so the bounds' height equals newHeight, which
        // draw reads back.
        tabLayout.o.setBounds(rect.left, 0, rect.right, newHeight);
        requestLayout();
    }

    public final void updateIndicatorForOffset(View nativeTab, View selectedTab, float percentage) {
        TabLayout tabLayout = this.tabLayout;
        // A missing or zero-width tab cannot be measured, so the indicator is parked at -1 on both
        // sides; draw skips it because its width is 0, and jumpIndicatorTo places it later.
        if (nativeTab != null && nativeTab.getWidth() > 0) {
            tabLayout.I.z(tabLayout, nativeTab, selectedTab, percentage, tabLayout.o);
        } else {
            Drawable drawable = tabLayout.o;
            drawable.setBounds(-1, drawable.getBounds().top, -1, tabLayout.o.getBounds().bottom);
        }
        WeakHashMap weakHashMap = V_2.a;
        postInvalidateOnAnimation();
    }

    public final void animateIndicatorTo(final int targetPosition, final int duration, boolean isAnimationNeeded) {
        TabLayout tabLayout = this.tabLayout;
        // a_4 is set before any animation starts, so repeated calls for the same target return
        // here.
        if (tabLayout.a_4 == targetPosition) {
            return;
        }
        View fromTab = getChildAt(tabLayout.getSelectedTabPosition());
        View selectedTab = getChildAt(targetPosition);
        if (selectedTab == null) {
            jumpIndicatorTo(tabLayout.getSelectedTabPosition());
            return;
        }

        tabLayout.a_4 = targetPosition;

        TabIndicatorUpdater updater = new TabIndicatorUpdater(this, fromTab, selectedTab);
        // With isAnimationNeeded false the running indicatorAnimator is reused with its listeners
        // replaced, so it keeps its timing but moves between the new pair of tabs; onLayout calls
        // this path only while that animator is running.
        if (isAnimationNeeded) {
            ValueAnimator animator = new ValueAnimator();
            indicatorAnimator = animator;
            animator.setInterpolator(tabLayout.J_3);
            animator.setDuration(duration);
            animator.setFloatValues(0.0f, 1.0f);
            animator.addUpdateListener(updater);
            animator.start();
        } else {
            indicatorAnimator.removeAllUpdateListeners();
            indicatorAnimator.addUpdateListener(updater);
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void draw(Canvas canvas) {
        TabLayout tabLayout = this.tabLayout;
        Drawable tabSelectedIndicator = tabLayout.o;
        int height = tabSelectedIndicator.getBounds().height();
        if (height < 0) {
            height = tabSelectedIndicator.getIntrinsicHeight();
        }

        int top = 0;
        int bottom = 0;
        // B selects vertical placement: 0 at the bottom, 1 centred, 2 at the top and 3 full
        // height, while other values leave top and bottom at 0. Example: a 48-pixel strip with a
        // 4-pixel indicator gives 44 to 48 in mode 0 and 22 to 26 in mode 1.
        switch (tabLayout.B) {
            case 0:
                top = getHeight() - height;
                bottom = getHeight();
                break;
            case 1:
                top = (getHeight() - height) / 2;
                bottom = (getHeight() + height) / 2;
                break;
            case 2:
                top = 0;
                bottom = height;
                break;
            case 3:
                top = 0;
                bottom = getHeight();
                break;
        }

        // Zero-width bounds, the parked -1 to -1 state included, are not drawn; drawing before
        // super.draw puts the indicator under the tab views.
        if (tabSelectedIndicator.getBounds().width() > 0) {
            Rect bounds = tabLayout.o.getBounds();
            tabSelectedIndicator.setBounds(bounds.left, top, bounds.right, bottom);
            tabSelectedIndicator.draw(canvas);
        }
        super.draw(canvas);
    }

    @Override
    public final void onLayout(boolean z, int i2, int i3, int i4, int i5) {
        super.onLayout(z, i2, i3, i4, i5);
        ValueAnimator valueAnimator = indicatorAnimator;
        TabLayout tabLayout = this.tabLayout;
        // With no running animation the indicator snaps to a_4, which is first taken from the
        // selected tab while still -1; during an animation the animator is pointed at the selected
        // tab instead.
        if (valueAnimator == null || !valueAnimator.isRunning()) {
            if (tabLayout.a_4 == -1) {
                tabLayout.a_4 = tabLayout.getSelectedTabPosition();
            }
            jumpIndicatorTo(tabLayout.a_4);
            return;
        }
        animateIndicatorTo(tabLayout.getSelectedTabPosition(), -1, false);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Tabs are equalised only under an exact width (MeasureSpec.EXACTLY); other modes keep the
        // plain LinearLayout result.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != 1073741824) {
            return;
        }
        TabLayout tabLayout = this.tabLayout;
        int i3 = tabLayout.z;
        boolean remeasure = true;
        if (i3 == 1 || tabLayout.C == 2) {
            int childCount = getChildCount();
            int iMax = 0;
            for (int i4 = 0; i4 < childCount; i4++) {
                View childAt = getChildAt(i4);
                if (childAt.getVisibility() == 0) {
                    iMax = Math.max(iMax, childAt.getMeasuredWidth());
                }
            }
            if (iMax <= 0) {
                return;
            }
            // Every child gets the widest visible child's width when that width times the child
            // count, hidden children included, fits within the measured width less twice
            // A3.n_2.e(context, 16). Example: 3 tabs with widest 100 in 400 fit if that value is
            // at most 50. Otherwise z is set to 0 and n(false) is called; a second measure runs
            // only if something changed.
            if (iMax * childCount <= getMeasuredWidth() - (((int) A3.n_2.e(getContext(), 16)) * 2)) {
                boolean z = false;
                for (int i5 = 0; i5 < childCount; i5++) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getChildAt(i5).getLayoutParams();
                    if (layoutParams.width != iMax || layoutParams.weight != 0.0f) {
                        layoutParams.width = iMax;
                        layoutParams.weight = 0.0f;
                        z = true;
                    }
                }
                remeasure = z;
            } else {
                tabLayout.z = 0;
                tabLayout.n(false);
            }
            if (remeasure) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
