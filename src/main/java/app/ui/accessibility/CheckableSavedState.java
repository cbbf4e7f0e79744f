/*
 * Saved view state that adds one boolean flag after the base state of SavedStateBase, stored in
 * the parcel as an int.
 */
package app.ui.accessibility;

import android.os.Parcel;
import android.os.Parcelable;

import savedstate.SavedStateBase;

public final class CheckableSavedState extends SavedStateBase {
    public static final Parcelable.Creator<CheckableSavedState> CREATOR = new MultiParcelableCreator(0);
    public boolean checked;

    public CheckableSavedState(final Parcel parcel, final ClassLoader classLoader) {
        super(parcel, classLoader);
        // Any value other than 1 reads as false, and this read must come after the base
        // constructor so that it matches the order writeToParcel uses.
        this.checked = (parcel.readInt() == 1);
    }

    public CheckableSavedState(final Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        parcel.writeInt(this.checked ? 1 : 0);
    }
}
