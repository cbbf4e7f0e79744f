/*
 * Maps a Boolean argument to the string "1" or "0"; both switch branches give the same mapping, so
 * kind never changes the result.
 */
package app.puzzle.db;

import kotlin.jvm.functions.Function1;

public final class BooleanToBitString implements Function1 {
    public final int kind;

    public BooleanToBitString(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        boolean value = (Boolean) arg;
        switch (this.kind) {
            case 0:
                return value ? "1" : "0";
            default:
                return value ? "1" : "0";
        }
    }
}
