/*
 * A list of actions with a cursor: undo lowers index before reading and redo reads before raising
 * it, so an undo and the redo after it return the same action.
 */
package undo;

import change.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * The moves played so far; index is the number of them in effect, so moves from index on can be
 * redone. Its text form is "index|action:action", which EditHistory parses back.
 */
public final class UndoStack {
    public int index;
    public List<Action> actions = new ArrayList<>();

    /** Steps back: returns the move to apply with its old values. */
    public Action undo() {
        // Callers must keep 0 < index for undo and index < actions.size for redo, or get throws
        // IndexOutOfBoundsException.
        return actions.get(--index);
    }

    /** Steps forward again: returns the move to apply with its new values. */
    public Action redo() {
        return actions.get(index++);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder().append(index).append('|');
        for (int i = 0; i < actions.size(); i++) {
            if (i > 0) text.append(':');
            text.append(actions.get(i));
        }
        return text.toString();
    }
}
