/*
 * Base for sources whose raw int comes from a java.util.Random that subclasses supply through
 * getRandom().
 */
package app.random;

import java.util.Random;

public abstract class RandomBackedSource extends RandomSource {
    /** The backing [Random] */
    public abstract Random getRandom();

    @Override
    public final int nextRawInt() {
        return getRandom().nextInt();
    }
}
