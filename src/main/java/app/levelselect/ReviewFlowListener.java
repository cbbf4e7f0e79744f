/*
 * Passes a finished review-info request on to the review flow, carrying the counter values it was
 * built with through to the preferences writer. The writer runs on the main thread once the flow's
 * task completes. A failed review-info request writes nothing.
 */
package app.levelselect;

import android.content.SharedPreferences;

import com.cybetro.grid_puzzle.shared.ui.main.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

// 取得評分資訊後啟動 Google Play 應用程式內評分流程，完成後更新評分提示紀錄
public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final MainActivity activity;
    public final SharedPreferences prefs;
    public final int askCount;
    public final int nextThreshold;

    public ReviewFlowListener(MainActivity activity, SharedPreferences prefs, int askCount, int nextThreshold) {
        this.activity = activity;
        this.prefs = prefs;
        this.askCount = askCount;
        this.nextThreshold = nextThreshold;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> r) {
        // 檢查指定的 Task (r) 是否成功完成
        if (r.isSuccessful()) {
            ReviewManager reviewManager = activity.reviewManager;
            ReviewInfo reviewInfo = r.getResult();

            // 透過 Play 的評分對話框顯示評分畫面
            Task task = reviewManager.launchReviewFlow(activity, reviewInfo);

            RatingPrefsWriter listener = new RatingPrefsWriter(prefs, askCount, nextThreshold);

            // The write depends on completion, not on success, so the counters are stored even if
            // the flow fails. The writer gets null because it ignores its argument.
            task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, done -> listener.invoke(null));
        }
    }
}
