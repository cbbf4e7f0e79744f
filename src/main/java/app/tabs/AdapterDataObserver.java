/*
 * Forwards adapter data events to one of two targets chosen by mode: with mode 0 both events call
 * h() on a TabLayout, and with any other mode the target is an F0_2 that is shown again on change
 * only while its z reports showing, and is dismissed on invalidation.
 */
package app.tabs;

import android.database.DataSetObserver;

import com.google.android.material.tabs.TabLayout;

import n.F0_2;

public final class AdapterDataObserver extends DataSetObserver {
    public final int mode;
    public final Object tabLayout;

    public AdapterDataObserver(int i, Object obj) {
        this.mode = i;
        this.tabLayout = obj;
    }

    @Override // android.database.DataSetObserver
    public final void onChanged() {
        switch (this.mode) {
            case 0:
                ((TabLayout) this.tabLayout).h();
                break;
            default:
                F0_2 popup = (F0_2) this.tabLayout;
                if (popup.z.isShowing()) {
                    popup.show();
                }
                break;
        }
    }

    @Override // android.database.DataSetObserver
    public final void onInvalidated() {
        switch (this.mode) {
            case 0:
                ((TabLayout) this.tabLayout).h();
                break;
            default:
                ((F0_2) this.tabLayout).dismiss();
                break;
        }
    }
}
