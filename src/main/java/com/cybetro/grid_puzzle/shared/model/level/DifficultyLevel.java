/*
 * Names the difficulties with their title string and icon, and offers them as an ordered list and
 * as a map from stored code to level.
 */
package com.cybetro.grid_puzzle.shared.model.level;

import com.cybetro.grid_puzzle.shared.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The four difficulties, easiest first. The database stores a level as its ordinal, and byCode
 * maps it back.
 */
public enum DifficultyLevel {
    MILD(R.string.level_mild, R.drawable.ic_level_mild),
    DIFFICULT(R.string.level_difficult, R.drawable.ic_level_difficult),
    FIENDISH(R.string.level_fiendish, R.drawable.ic_level_fiendish),
    SUPER_FIENDISH(R.string.level_super_fiendish, R.drawable.ic_level_super_fiendish);

    public static final List<DifficultyLevel> levels = List.of(values());
    public static final Map<Integer, DifficultyLevel> byCode = new HashMap<>();

    static {
        // Keys are the ordinals 0 to 3, so reordering the constants changes what stored codes
        // mean; an unknown code gets null from byCode.
        for (DifficultyLevel level : values()) byCode.put(level.ordinal(), level);
    }

    public final int nameRes;
    public final int iconRes;

    DifficultyLevel(int nameRes, int iconRes) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }
}
