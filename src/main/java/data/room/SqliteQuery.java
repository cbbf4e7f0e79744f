/*
 * Records SQL text and typed bind values, then replays them onto a real statement in bindTo. Each
 * bind call stores a type code (1 null, 2 long, 3 double, 4 string, 5 blob) in argTypes and the
 * value at the same index in the matching array. The pool maps each capacity to one instance, so
 * releasing a second query of the same capacity replaces the first.
 */
package data.room;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Arrays;
import java.util.TreeMap;

// 可重複使用的查詢物件，以執行緒安全的物件池減少物件配置
public final class SqliteQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
    // 物件池（key = 該物件可容納的最大參數數 capacity）
    public static final TreeMap<Integer, SqliteQuery> queryPool = new TreeMap<>();

    /**
     * Volatile, so text set by acquire on one thread is visible on another. getSql throws while it
     * is null.
     */
    public volatile String sql;
    /**
     * Array size minus one. argCount can be smaller than this when a larger pooled instance is
     * reused.
     */
    public final int capacity;
    public int argCount;

    public final int[] argTypes;
    public final long[] longValues;
    public final double[] doubleValues;
    public final String[] stringValues;
    public final byte[][] blobValues;

    public SqliteQuery(int capacity) {
        this.capacity = capacity;
        int size = capacity + 1; // SQLite bind 參數索引從 1 開始

        this.argTypes = new int[size];
        this.longValues = new long[size];
        this.doubleValues = new double[size];
        this.stringValues = new String[size];
        this.blobValues = new byte[size][]; // ByteArray
    }

    /**
     * 從物件池取出一個容量足夠的 SqliteQuery，若找不到就建立新實例
     */
    public static SqliteQuery acquire(int argCount, String sql) {
        synchronized (queryPool) {
            // ceilingEntry picks the smallest capacity at or above argCount. For example, asking
            // for 3 with capacities 2 and 5 pooled takes the 5, and bindTo never reads its slots
            // above 3.
            var entry = queryPool.ceilingEntry(argCount);
            if (entry != null) {
                Integer key = entry.getKey();
                queryPool.remove(key);

                SqliteQuery query = entry.getValue();
                query.sql = sql;
                query.argCount = argCount;
                return query;
            }
        }

        SqliteQuery query = new SqliteQuery(argCount);
        query.sql = sql;
        query.argCount = argCount;
        return query;
    }

    /**
     * 將儲存的參數綁定到目標 SupportSQLiteProgram
     */
    @Override
    public final void bindTo(SupportSQLiteProgram statement) {
        // The loop stops at argCount rather than capacity, so slots beyond argCount left over from
        // an earlier, larger use are never replayed.
        for (int index = 1; index <= argCount; index++) {
            int type = argTypes[index];

            switch (type) {
                case 1 -> statement.bindNull(index);
                case 2 -> statement.bindLong(index, longValues[index]);
                case 3 -> statement.bindDouble(index, doubleValues[index]);
                case 4 -> {
                    String str = stringValues[index];
                    // A type-4 slot that holds null, as after bindString(1, null), throws here
                    // when replayed rather than when it was bound.
                    if (str == null) throw new IllegalArgumentException("Required value was null.");
                    statement.bindString(index, str);
                }
                case 5 -> {
                    byte[] blob = blobValues[index];
                    if (blob == null) throw new IllegalArgumentException("Required value was null.");
                    statement.bindBlob(index, blob);
                }
                default -> {
                    // 未綁定的參數不做任何事
                }
            }
        }
    }

    @Override
    public final void bindString(int index, String value) {
        argTypes[index] = 4;
        stringValues[index] = value;
    }

    @Override
    public final String getSql() {
        String s = sql;
        if (s == null) throw new IllegalStateException("Required value was null.");
        return s;
    }

    @Override
    public final int getArgCount() {
        return argCount;
    }

    @Override
    public final void clearBindings() {
        // The long and double arrays keep their values, but with every type reset to 0 bindTo
        // skips those slots.
        Arrays.fill(argTypes, 0);
        Arrays.fill(stringValues, null);
        Arrays.fill(blobValues, null);
    }

    @Override
    public final void close() {}

    @Override
    public final void bindNull(int index) {
        argTypes[index] = 1;
    }

    @Override
    public final void bindDouble(int index, double value) {
        argTypes[index] = 3;
        doubleValues[index] = value;
    }

    /**
     * 釋放物件回池；超過容量上限時，移除較大的參數容量物件
     */
    public final void release() {
        synchronized (queryPool) {
            queryPool.put(capacity, this);

            // 池內超過 15 個時，從容量最大的開始移除，直到剩下 10 個
            if (queryPool.size() > 15) {
                // For example, 16 entries give n = 6, and the descending key iterator removes the
                // six largest capacities.
                int n = queryPool.size() - 10;
                var it = queryPool.descendingKeySet().iterator();
                while (n-- > 0) {
                    it.next();
                    it.remove();
                }
            }
        }
    }

    @Override
    public final void bindLong(int index, long value) {
        argTypes[index] = 2;
        longValues[index] = value;
    }

    @Override
    public final void bindBlob(int index, byte[] value) {
        argTypes[index] = 5;
        blobValues[index] = value;
    }
}
