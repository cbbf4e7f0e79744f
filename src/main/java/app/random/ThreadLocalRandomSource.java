/*
 * getRandom casts whatever threadRandoms.get() returns to Random, so a non-Random value fails with
 * ClassCastException.
 */
package app.random;

import W2.j;

import java.util.Random;

public final class ThreadLocalRandomSource extends RandomBackedSource {
    public final j threadRandoms = new j(9);

    @Override
    public final Random getRandom() {
        Object randomObj = threadRandoms.get();
        return (Random) randomObj;
    }
}
