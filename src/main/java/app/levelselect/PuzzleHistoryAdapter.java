/*
 * Turns the recent-puzzle list into rows that show a title, the last-played date and time, a
 * progress percentage and, for finished puzzles, the play time. The row count and every bind
 * depend on the view model's isLoaded flag and on items, which starts empty. The holder keeps a
 * reference back to this adapter, and binding reads the formatters, items and flags through it.
 * Puzzle rows get a ClickDispatcher built from the listener, the PUZZLE_LIST tag and the puzzle.
 */
package app.levelselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybetro.grid_puzzle.shared.R;

import app.puzzle.db.PuzzleSummary;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.levels.LevelOpener;

import app.menu.ClickDispatcher;

import kotlin.jvm.functions.Function2;

import util.TimeFormat;

// 顯示最近遊玩謎題紀錄的清單；無紀錄時顯示一列空白提示
public final class PuzzleHistoryAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final HistoryViewModel viewModel;
    /**
     * Holds the LevelOpener passed in, typed as a two-argument function for the click dispatcher.
     */
    public final Function2 listener;
    /**
     * Raw list; its elements are cast to PuzzleSummary when bound.
     */
    public List items;
    public final DateFormat dateFormat;
    public final DateFormat timeFormat;
    public final CharSequence emptyText;
    /**
     * False by default, so play time stays blank until something sets it to true.
     */
    public boolean showDuration;

    public PuzzleHistoryAdapter(Context context, HistoryViewModel viewModel, LevelOpener listener) {
        this.context = context;

        this.viewModel = viewModel;
        this.listener = listener;

        this.dateFormat = android.text.format.DateFormat.getMediumDateFormat(this.context);
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(this.context);
        this.emptyText = this.context.getText(R.string.history_entry_empty);
        this.items = Collections.emptyList();
    }

    @Override
    public final int getItemCount() {
        // Zero rows until loaded. After that an empty list still gives one placeholder row (0
        // items gives 1), and otherwise there is one row per item.
        return this.viewModel.isLoaded ? items.isEmpty() ? 1 : items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.puzzle_item, parent, false);
        return new PuzzleViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Starting blank means the placeholder row, and puzzles with no date, progress or time,
        // clear text that a recycled view still holds.
        String date = "";
        String duration = "";
        String progress = "";

        PuzzleViewHolder puzzleHolder = (PuzzleViewHolder)holder;
        Function2 listener = this.listener;

        PuzzleHistoryAdapter adapter = puzzleHolder.adapter;
        if (adapter.viewModel.isLoaded) {
            View view = puzzleHolder.itemView;
            CharSequence entryTitle;

            // The placeholder row drops its click listener, so a recycled puzzle row cannot open a
            // puzzle from it.
            if (position == 0 && adapter.items.isEmpty()) {

                view.setOnClickListener(null);
                duration = "";
                progress = "";
                entryTitle = adapter.emptyText;
            } else {

                PuzzleSummary puzzle = (PuzzleSummary) adapter.items.get(position);

                // The stored index is zero-based, so puzzleIndex 0 shows as "#1" after the level's
                // name.
                String numStr = String.valueOf(puzzle.puzzleIndex + 1);

                entryTitle = adapter.context.getResources().getText(puzzle.level.nameRes) + " #" + numStr;

                Date lastPlayed = puzzle.lastPlayed;
                if (lastPlayed != null) {
                    date = adapter.dateFormat.format(lastPlayed) + " " + adapter.timeFormat.format(lastPlayed);
                }

                Object progressValue = puzzle.progress;

                if(progressValue == null) {
                    progress = "";
                } else {
                    progress = progressValue + "%";
                }

                // 只有完成 (100%) 的謎題才顯示遊玩時間
                if (puzzle.progress != null && puzzle.progress == 100) {
                    Long timePlayed = puzzle.timePlayed;
                    if (timePlayed != null) {
                        long millis = timePlayed.longValue();

                        // Even a finished puzzle with a stored time shows no duration unless
                        // showDuration is set.
                        if(adapter.showDuration) {
                            duration = TimeFormat.formatTime(millis);
                        }
                    }
                }

                view.setOnClickListener(new ClickDispatcher(listener, ClickDispatcher.PUZZLE_LIST, puzzle));
            }

            ((TextView)view.findViewById(R.id.puzzle_text)).setText(entryTitle);
            ((TextView)view.findViewById(R.id.date)).setText(date);
            ((TextView)view.findViewById(R.id.progress)).setText(progress);
            ((TextView)view.findViewById(R.id.duration)).setText(duration);
        }
    }

}
