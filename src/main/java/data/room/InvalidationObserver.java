/*
 * Runs the refresher's task when notified: inline when already on the main thread, and posted to
 * the main thread from any other thread.
 */
package data.room;

import java.util.Set;

import o.ArchTaskExecutor;

// 當被觀察的資料表內容發生更動，在主執行緒上執行重新查詢的工作。
public final class InvalidationObserver extends y0.j {
    public final y0.x_2 refresher;

    public InvalidationObserver(String[] tables, y0.x_2 refresher) {
        super(tables);
        this.refresher = refresher;
    }

    /**
     * The same task runs whichever tables are in the notified set.
     */
    @Override
    public final void a(Set tables) {
        var executor = ArchTaskExecutor.getInstance();
        var task = refresher.u;

        if (executor.isMainThread()) {
            task.run();
        } else {
            executor.postToMainThread(task);
        }
    }
}
