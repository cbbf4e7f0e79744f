/*
 * Supplies one of four executor-backed objects from a container. Each shared instance carries an
 * id from 0 to 3. f uses that id to choose a class, which is paired with Executor to form the key
 * passed to the container's e method. The executor returned is checked for null and then wrapped
 * in an O_2.
 */
package app.di.executors;

import W3.b_2;
import W3.c_2;
import W3.d_2;

import X3.e_2;
import X3.r_2;
import X3.t_2;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

import q5.O_2;

public final class ExecutorProvider implements e_2 {
    public static final ExecutorProvider DEFAULT_EXECUTOR = new ExecutorProvider(0);
    public static final ExecutorProvider IO_EXECUTOR = new ExecutorProvider(1);
    public static final ExecutorProvider LITE_EXECUTOR = new ExecutorProvider(2);
    public static final ExecutorProvider BLOCKING_EXECUTOR = new ExecutorProvider(3);
    /**
     * Picks the branch in f; 3 and any value outside 0 to 2 go to the default branch.
     */
    public final int id;

    public ExecutorProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object f(t_2 container) {
        switch (this.id) {
            case 0: {
                Object e = container.e(new r_2(W3.a_2.class, Executor.class));
                // A null lookup result throws here instead of being wrapped.
                Intrinsics.checkNotNullExpressionValue(e, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return new O_2((Executor)e);
            }
            case 1: {
                Object e = container.e(new r_2(c_2.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(e, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return new O_2((Executor)e);
            }
            case 2: {
                Object e = container.e(new r_2(b_2.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(e, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return new O_2((Executor)e);
            }
            default: {
                Object e = container.e(new r_2(d_2.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(e, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return new O_2((Executor)e);
            }
        }
    }
}
