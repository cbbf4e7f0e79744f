/*
 * Accessibility delegate whose behaviour is chosen by an integer kind, with its single target cast
 * to the class that kind expects. Kind 0 copies checkable and checked flags from a
 * CheckableImageButton. Kind 1 sets checkable from a navigation menu item, and kind 2 adds a
 * dismiss action that performAccessibilityAction routes to the target's dismiss. Kind 3 picks a
 * hint string, kind 4 forwards to a list helper's listener, and any other kind describes a
 * button's place inside a MaterialButtonToggleGroup. A target of the wrong class for its kind
 * fails with ClassCastException on first use.
 */
package app.ui.accessibility;

import a11y.AccessibilityDelegateBase;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ActionCallback;
import callbacks.DismissibleCallback;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import nodeinfo.ItemInfo;
import nodeinfo.NodeInfo;

import preferences.ItemListAdapter;
import preferences.ListAccessibilityHelper;

import recycler.ItemAdapter;
import recycler.ItemHolder;

public final class ViewAccessibilityDelegate extends AccessibilityDelegateBase {
    public final int kind;
    public final Object target;

    public ViewAccessibilityDelegate(final int kind, final Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // AccessibilityDelegateBase
    public void onInitializeAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
        // Every kind lets the base fill the event first, and only kind 0 adds the checked flag on
        // top.
        switch (this.kind) {
            case 0:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                accessibilityEvent.setChecked(((CheckableImageButton) this.target).d);
                return;
            default:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                return;
        }
    }

    @Override // AccessibilityDelegateBase
    public final void onInitializeAccessibilityNodeInfo(final View view, final NodeInfo nodeInfo) {
        // Stays -1 whenever the view cannot be located. Only kind 4 and the default kind read it.
        int position = -1;
        final Object target = this.target;
        // Most kinds pass the wrapped platform AccessibilityNodeInfo to this delegate, while kind
        // 4 instead hands the NodeInfo wrapper to the helper's listener.
        final View.AccessibilityDelegate delegate = accessibilityDelegate;
        switch (this.kind) {
            case 0:
                final AccessibilityNodeInfo checkableInfo = nodeInfo.info;
                delegate.onInitializeAccessibilityNodeInfo(view, checkableInfo);
                final CheckableImageButton checkableImageButton = (CheckableImageButton) target;
                checkableInfo.setCheckable(checkableImageButton.e);
                checkableInfo.setChecked(checkableImageButton.d);
                return;
            case 1:
                final AccessibilityNodeInfo menuInfo = nodeInfo.info;
                delegate.onInitializeAccessibilityNodeInfo(view, menuInfo);
                menuInfo.setCheckable(((NavigationMenuItemView) target).x);
                return;
            case 2:
                final AccessibilityNodeInfo dismissInfo = nodeInfo.info;
                delegate.onInitializeAccessibilityNodeInfo(view, dismissInfo);
                // AccessibilityNodeInfo.ACTION_DISMISS
                nodeInfo.addAction(1048576);
                // Marks the node dismissable alongside the dismiss action added above.
                // performAccessibilityAction handles that action for this same kind.
                dismissInfo.setDismissable(true);
                return;
            case 3:
                delegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
                com.google.android.material.datepicker.k_2 picker = (com.google.android.material.datepicker.k_2) target;
                // A visibility of 0 is View.VISIBLE, so one resource string is used while that
                // view is shown and the other in any other state.
                nodeInfo.setHintText((picker.l.getVisibility() == 0) ? picker.getString(2131951904) : picker.getString(2131951902));
                return;
            case 4:
                final ListAccessibilityHelper listHelper = (ListAccessibilityHelper) target;
                listHelper.listener.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                final RecyclerView recyclerView = listHelper.recyclerView;
                final ItemHolder holder = RecyclerView.N(view);
                // When there is no holder, or the holder has no owning RecyclerView, position
                // keeps its initial -1.
                if (holder != null) {
                    final RecyclerView owner = holder.ownerRecyclerView;
                    if (owner != null) {
                        position = owner.K(holder);
                    }
                }
                final ItemAdapter adapter = recyclerView.getAdapter();
                if (adapter instanceof ItemListAdapter) {
                    ((ItemListAdapter) adapter).getItem(position);
                }
                return;
            default:
                delegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
                final MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) target;
                int integer = MaterialButtonToggleGroup.k;
                if (view instanceof MaterialButton) {
                    int counted = 0;
                    // Counts, among the children before this button, those that are
                    // MaterialButtons and pass the group's c check. With children [passing button,
                    // failing button, view], the loop reaches the view at index 2 with counted =
                    // 1, so position becomes 1.
                    for (int i = 0; i < materialButtonToggleGroup.getChildCount(); ++i) {
                        if (materialButtonToggleGroup.getChildAt(i) == view) {
                            position = counted;
                            break;
                        }
                        if (materialButtonToggleGroup.getChildAt(i) instanceof MaterialButton && materialButtonToggleGroup.c(i)) {
                            ++counted;
                        }
                    }
                }
                // If the view is not among the group's children, or is not a MaterialButton,
                // position is still -1 when it is passed here.
                nodeInfo.setCollectionItemInfo(ItemInfo.obtain(0, 1, position, 1, ((MaterialButton) view).o));
        }
    }

    @Override // AccessibilityDelegateBase
    public boolean performAccessibilityAction(final View view, final int action, final Bundle bundle) {
        // Kind 2 handles the dismiss action it advertised, and kind 4 hands every action to the
        // helper's listener. All other kinds use the base behaviour.
        switch (this.kind) {
            case 2:
                boolean handled = true;
                // Only the dismiss action id is intercepted. The target is dismissed with argument
                // 3 and the call reports the action as handled, while any other action goes to the
                // base.
                if (action == 1048576) {
                    ((DismissibleCallback) (ActionCallback) this.target).dismiss(3);
                    handled = true;
                }
                else {
                    handled = super.performAccessibilityAction(view, action, bundle);
                }
                return handled;
            case 4:
                return ((ListAccessibilityHelper) this.target).listener.performAccessibilityAction(view, action, bundle);
            default:
                return super.performAccessibilityAction(view, action, bundle);
        }
    }
}
