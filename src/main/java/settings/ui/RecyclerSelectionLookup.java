/*
 * Wraps a RecyclerView, keeping the inherited e as listener and one ViewAccessibilityDelegate
 * built with this object.
 */
package settings.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.accessibility.ViewAccessibilityDelegate;

import x0.Y_2;
import x0.Z_2;

public final class RecyclerSelectionLookup extends Z_2 {
    public final RecyclerView recyclerView;
    public final Y_2 listener;
    public final ViewAccessibilityDelegate lookupHandler;

    public RecyclerSelectionLookup(final RecyclerView recyclerView) {
        super(recyclerView);
        this.recyclerView = recyclerView;
        this.listener = e;
        // Created once, so every j call hands back the same delegate.
        lookupHandler = new ViewAccessibilityDelegate(4, this);
    }

    @Override
    public final Q.b_2 j() {
        return lookupHandler;
    }
}
