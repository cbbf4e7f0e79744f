/*
 * Holds one immutable cell change whose five fields are set once and printed in a fixed comma
 * order.
 */
package change;

/**
 * One cell's change from oldValue to newValue; kind 0 is a value change. Hints propose changes,
 * and moves are made of them. Its text form is "index,kind,oldValue,newValue,flag", the flag as 1
 * or 0, as EditHistory reads it back.
 */
public final class Change {
    public final int index;
    public final int kind;
    public final int oldValue;
    public final int newValue;
    public final boolean flag;

    public Change(int index, int kind, int oldValue, int newValue, boolean flag) {
        this.index = index;
        this.kind = kind;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.flag = flag;
    }

    @Override
    public String toString() {
        // Cell 12 going from 0 to 2 with the flag set prints "12,0,0,2,1"; changing the field
        // order breaks reading stored histories.
        return index + "," + kind + "," + oldValue + "," + newValue + "," + (flag ? "1" : "0");
    }
}
