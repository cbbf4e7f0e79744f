/*
 * Accepts a RepeatingValue only when its value is the very object given to the constructor.
 */
package app.collections;

import java.util.function.Predicate;

public final class NamePredicate implements Predicate {
    public NamePredicate(String name) {
        this.expectedName = name;
    }

    // Matches by reference, not by string content.
    @Override
    public final boolean test(Object obj) {
        // A null argument gets past this cast, then throws when value is read; any other
        // non-RepeatingValue argument throws ClassCastException here.
        RepeatingValue entry=(RepeatingValue)obj;
        return entry.value == expectedName;
    }

    public final Object expectedName;
}
