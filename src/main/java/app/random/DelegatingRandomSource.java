/*
 * Forwards raw draws to the shared RandomSource.INSTANCE; its bounded draw throws a
 * NullPointerException instead of using the inherited loop.
 */
package app.random;

import java.io.Serializable;

public final class DelegatingRandomSource extends RandomSource implements Serializable {
    @Override
    public final int nextRawInt() {
        return INSTANCE.nextRawInt();
    }

    @Override
    public final int nextBoundedInt() {
        throw null;
    }
}
