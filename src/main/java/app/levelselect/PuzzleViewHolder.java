package app.levelselect;

import android.view.View;

import x0.ViewHolder;

public final class PuzzleViewHolder extends ViewHolder {
    public final View itemView;
    /**
     * Kept so binding reads adapter state through the holder.
     */
    public final PuzzleHistoryAdapter adapter;

    public PuzzleViewHolder(PuzzleHistoryAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        this.itemView = itemView;
    }
}
