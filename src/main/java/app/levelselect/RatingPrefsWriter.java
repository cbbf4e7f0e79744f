/*
 * Writes the rating-prompt count and the next threshold into preferences when invoked, ignores its
 * argument and returns Unit.
 */
package app.levelselect;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

//用於在 Google 評分流程完成後，更新 SharedPreferences 中的評分提示計數和下一個提示閾值。
public final class RatingPrefsWriter implements Function1 {
    public final SharedPreferences prefs;
    public final int askCount;
    public final int nextThreshold;

    /**
     * Both values are fixed at construction, so invoking it again writes the same numbers.
     */
    public RatingPrefsWriter(SharedPreferences prefs, int askCount, int nextThreshold) {
        this.prefs = prefs;
        this.askCount = askCount;
        this.nextThreshold = nextThreshold;
    }

    @Override
    public final Object invoke(Object obj) {
        Void it = (Void) obj;

        // Each key goes through its own edit, and each apply is committed to disk asynchronously.
        prefs.edit()
                .putInt("times_asked_for_rating", askCount)
                .apply();

        prefs.edit()
                .putInt("next_rating_threshold", nextThreshold)
                .apply();

        return Unit.INSTANCE;
    }
}
