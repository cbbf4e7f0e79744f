/*
 * Caches child views of a preference row by id in a SparseArray, prefilled at construction for the
 * title, summary, icon and both icon frame ids, and keeps the row's background and the title's
 * text colors as found then.
 */
package settings.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import x0.X_2;

public final class PreferenceViewHolder extends X_2 {
    public final SparseArray viewCache = new SparseArray(4);
    public boolean selected;
    public final Drawable background;
    public ColorStateList titleColors;
    public boolean highlighted;

    public PreferenceViewHolder(final View view) {
        super(view);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        viewCache.put(android.R.id.title, title);
        viewCache.put(android.R.id.summary, view.findViewById(android.R.id.summary));
        viewCache.put(android.R.id.icon, view.findViewById(android.R.id.icon));
        viewCache.put(R.id.icon_frame, view.findViewById(R.id.icon_frame));
        viewCache.put(android.R.id.icon_frame, view.findViewById(android.R.id.icon_frame));
        background = view.getBackground();
        // titleColors stays null when the row has no title view.
        if (title != null) {
            titleColors = title.getTextColors();
        }
    }

    /**
     * Returns the cached view when present; otherwise looks it up and caches it only if found, so
     * an absent id, including one prefilled with null, is searched again on each call.
     */
    public final View findCachedView(final int id) {
        View cached = (View) viewCache.get(id);
        if (cached != null) return cached;

        View view = a.findViewById(id);
        if (view != null) viewCache.put(id, view);
        return view;
    }
}
