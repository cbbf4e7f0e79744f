/*
 * Abstract int source whose nextBoundedInt maps raw draws onto 0 to 13; the static block creates
 * the two shared instances.
 */
package app.random;

public abstract class RandomSource {
    public static final DelegatingRandomSource DELEGATING;
    public static final RandomBackedSource INSTANCE;

    static {
        DelegatingRandomSource delegatingSource = new DelegatingRandomSource();
        Integer sdkInt = d5.a_2.a;
        RandomBackedSource backedSource = (sdkInt == null || sdkInt.intValue() >= 34) ? new k5.a_2() : new ThreadLocalRandomSource();
        INSTANCE = backedSource;
        DELEGATING = delegatingSource;
    }

    public abstract int nextRawInt();

    public int nextBoundedInt() {
        byte b = 14;
        int bits = nextRawInt() >>> 1;
        while (true) {
            int remainder = bits % b;
            // Redraws when the block of 14 holding bits runs past Integer.MAX_VALUE, which keeps
            // all remainders equally likely. For example, bits 2147483647 gives remainder 1, and
            // 2147483646 + 13 overflows, so that draw is redrawn.
            if ((bits - remainder) + (b - 1) < 0) {
                bits = nextRawInt() >>> 1;
            } else {
                return remainder;
            }
        }
    }
}
