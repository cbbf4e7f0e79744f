/*
 * Groups the changes of one move in their given order and prints them as one string.
 */
package change;

import java.util.List;

/**
 * One move: the changes a tap or a selection makes together, undone and redone as one step. Its
 * text form joins the changes with "-".
 */
public final class Action {
    public final List<Change> changes;

    public Action(List<Change> changes) {
        this.changes = changes;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Change change : changes) {
            // Two changes print as "12,0,0,2,1-13,0,0,1,0"; a single change prints with no
            // separator.
            if (text.length() > 0) text.append('-');
            text.append(change);
        }
        return text.toString();
    }
}
