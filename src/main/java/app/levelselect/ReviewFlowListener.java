package app.levelselect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import a1.Tasks;

import com.cybetro.grid_puzzle.shared.ui.main.MainActivity;
import com.google.android.gms.internal.ads.qk;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import i3.OnCompleteListener;
import i3.Task;
import i3.TaskCompletionSource;
import i3.TaskExecutors;

import puzzle.ListenerWrapper;

// 取得評分資訊後啟動 Google Play 應用程式內評分流程，完成後更新評分提示紀錄
public final class ReviewFlowListener implements OnCompleteListener {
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
    public final void onComplete(Task r) {
        // 檢查指定的 Task (r) 是否成功完成
        if (r.isSuccessful()) {
            qk reviewManager = activity.reviewManager;
            P3.b_2 reviewInfo = (P3.b_2) r.getResult();

            Task task;
            // When this flag is set no dialog is launched, and the already-completed task lets the
            // counters update right away.
            if (reviewInfo.b) {
                task = Tasks.forResult(null);
            } else {
                // 透過 Play Core 的對話框 Activity 顯示評分畫面，結果經由 ResultReceiver 回傳
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a);
                // Passes the activity's current system UI visibility flags to the dialog activity.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompletionSource completionSource = new TaskCompletionSource();
                intent.putExtra("result_receiver", new P3.c_2((Handler) reviewManager.c, completionSource));
                activity.startActivity(intent);
                task = completionSource.a;
            }

            // The values captured when this listener was built are written once the flow task
            // completes, on the main thread.
            RatingPrefsWriter listener = new RatingPrefsWriter(prefs, askCount, nextThreshold);

            ListenerWrapper listenerWrapper = new ListenerWrapper(19, listener);

            task.c(TaskExecutors.MAIN_THREAD, listenerWrapper);
        }
    }
}
