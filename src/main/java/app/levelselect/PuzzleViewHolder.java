/*
 * Row holder that keeps the inflated row view and the adapter that binds it, which binding uses to
 * reach the formatters, items and flags.
 */
package app.levelselect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PuzzleViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    public final PuzzleHistoryAdapter adapter;

    public PuzzleViewHolder(PuzzleHistoryAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        this.itemView = itemView;
    }
}
