package app.collections;

import java.util.function.Predicate;

public final class NamePredicate implements Predicate {
    public NamePredicate(String nam) {
        this.expectedName = nam;
    }

    // Matches by reference, not by string content.
    @Override
    public final boolean test(Object obj) {
        RepeatingValue ent=(RepeatingValue)obj;
        // Elements must be RepeatingValue; anything else throws ClassCastException.
        return ent.value == expectedName;
    }

    public final Object expectedName;
}
