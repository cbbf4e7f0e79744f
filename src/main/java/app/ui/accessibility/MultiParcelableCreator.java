/*
 * Single Parcelable creator that rebuilds one of several saved-state classes, chosen by the
 * integer kind fixed when the instance is built. Both createFromParcel overloads and newArray
 * switch on that same kind, so one instance always gives matching element and array types. Kinds 0
 * to 11 each map to a fixed class, and any other value falls to RecyclerSavedState. The
 * one-argument overload repeats the two-argument mapping but passes a null class loader to every
 * constructor and nested read.
 */
package app.ui.accessibility;

import fields.SavedStateParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.B_2;

import controls.ControlSavedState;
import indicators.IndicatorSavedState;
import layouts.LayoutSavedState;
import menus.MenuSavedState;
import paging.PagingSavedState;
import recycler.RecyclerSavedState;
import savedstate.SavedStateBase;
import selectors.SelectorSavedState;
import sheets.SheetSavedState;

public final class MultiParcelableCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Decides the class built. CheckableSavedState registers itself with 0, and values outside 0
     * to 11, including negatives, produce RecyclerSavedState.
     */
    public final int kind;

    public MultiParcelableCreator(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        switch (this.kind) {
            default:
                return new RecyclerSavedState(parcel, null);
            case 11:
                return new SelectorSavedState(parcel, null);
            case 10:
                return new IndicatorSavedState(parcel, null);
            case 9:
                return new ControlSavedState(parcel, null);
            case 8:
                return new MenuSavedState(parcel, null);
            case 7:
                return new androidx.viewpager.widget.i(parcel, null);
            case 6:
                return new B_2(parcel, null);
            case 5:
                // Kind 5 reads only a nested parcelable and requires it to be absent. It then
                // returns the shared EMPTY_STATE constant rather than a new object, and a present
                // nested state throws.
                if (parcel.readParcelable(null) == null) {
                    return SavedStateBase.EMPTY_STATE;
                }
                throw new IllegalStateException("superState must be null");
            case 4:
                // Paging state reads its base part in the constructor, then view id, current item
                // and adapter state in that order. Whatever wrote the parcel must use the same
                // order, or every later field is misread.
                final PagingSavedState pagingSavedState = new PagingSavedState(parcel, null);
                pagingSavedState.viewId = parcel.readInt();
                pagingSavedState.currentItem = parcel.readInt();
                pagingSavedState.adapterState = parcel.readParcelable(null);
                return pagingSavedState;
            case 3:
                return new SavedStateParcelable(parcel, null);
            case 2:
                return new SheetSavedState(parcel, null);
            case 1:
                return new LayoutSavedState(parcel, null);
            case 0:
                return new CheckableSavedState(parcel, null);
        }
    }

    @Override
    public final Object createFromParcel(final Parcel parcel, final ClassLoader classLoader) {
        // Same mapping as the overload above, except that the caller's class loader reaches each
        // constructor and nested read, so nested custom parcelables can be resolved.
        switch (this.kind) {
            default:
                return new RecyclerSavedState(parcel, classLoader);
            case 11:
                return new SelectorSavedState(parcel, classLoader);
            case 10:
                return new IndicatorSavedState(parcel, classLoader);
            case 9:
                return new ControlSavedState(parcel, classLoader);
            case 8:
                return new MenuSavedState(parcel, classLoader);
            case 7:
                return new androidx.viewpager.widget.i(parcel, classLoader);
            case 6:
                return new B_2(parcel, classLoader);
            case 5:
                // With no nested state this returns the shared constant, so each parcel of this
                // kind unparcels to the same instance.
                if (parcel.readParcelable(classLoader) == null) {
                    return SavedStateBase.EMPTY_STATE;
                }
                throw new IllegalStateException("superState must be null");
            case 4:
                final PagingSavedState pagingSavedState = new PagingSavedState(parcel, classLoader);
                pagingSavedState.viewId = parcel.readInt();
                pagingSavedState.currentItem = parcel.readInt();
                pagingSavedState.adapterState = parcel.readParcelable(classLoader);
                return pagingSavedState;
            case 3:
                return new SavedStateParcelable(parcel, classLoader);
            case 2:
                return new SheetSavedState(parcel, classLoader);
            case 1:
                return new LayoutSavedState(parcel, classLoader);
            case 0:
                return new CheckableSavedState(parcel, classLoader);
        }
    }

    @Override
    public final Object[] newArray(final int n) {
        // Array types mirror the createFromParcel mapping. Kind 5 returns a SavedStateBase array
        // because it yields the base-type constant rather than a subclass.
        switch (this.kind) {
            default:
                return new RecyclerSavedState[n];
            case 11:
                return new SelectorSavedState[n];
            case 10:
                return new IndicatorSavedState[n];
            case 9:
                return new ControlSavedState[n];
            case 8:
                return new MenuSavedState[n];
            case 7:
                return new androidx.viewpager.widget.i[n];
            case 6:
                return new B_2[n];
            case 5:
                return new SavedStateBase[n];
            case 4:
                return new PagingSavedState[n];
            case 3:
                return new SavedStateParcelable[n];
            case 2:
                return new SheetSavedState[n];
            case 1:
                return new LayoutSavedState[n];
            case 0:
                return new CheckableSavedState[n];
        }
    }
}
