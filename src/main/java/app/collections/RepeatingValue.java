/*
 * Pairs a value with a repeat count, which starts at 1, and a position that is recorded only on
 * request. Equality requires the same value class and count, then compares by text for
 * StringBuilder, by equals for Number, and by identity for anything else; toString expands the
 * value's text count times.
 */
package app.collections;

import java.util.Arrays;

public final class RepeatingValue {
    public int count;
    public final Object value;
    public RepeatingValue(int position, Object value, boolean trackPos) {
        // -1 marks an untracked position and is replaced only when trackPos is true.
        this.position = -1;
        this.value = value;
        this.count = 1;
        if (trackPos) {
            this.position = position;
        }
    }
    @Override
    public final boolean equals(Object other) {
        if (other instanceof RepeatingValue) {
            RepeatingValue rv = (RepeatingValue)other;
            // position takes no part in equality, and a null value on either side throws here.
            return this.value.getClass() == rv.value.getClass() && this.count == rv.count && (this.value instanceof StringBuilder ? this.value.toString().equals(rv.value.toString()) : (this.value instanceof Number ? this.value.equals(rv.value) : this.value == rv.value));
        }
        return false;
    }
    @Override
    public final int hashCode() {
        return value.hashCode();
    }
    // The value's text repeated count times.
    @Override
    public final String toString() {
        String text = this.value.toString();
        int times = this.count;
        if (text == null) {
            return null;
        }
        // A zero or negative count yields an empty string.
        if (times <= 0) {
            return "";
        }
        int length = text.length();
        if (times == 1 || length == 0) {
            return text;
        }
        if (length == 1) {
            char[] chars = new char[times];
            Arrays.fill(chars, text.charAt(0));
            return new String(chars);
        }
        if (length == 2) {
            char first = text.charAt(0);
            char second = text.charAt(1);
            char[] chars = new char[length * times];
            // Pairs are filled from the back: for "ab" with count 3, i takes 4, 2 and 0, giving
            // "ababab".
            for (int i = times * 2 - 2; i >= 0; i -= 2) {
                chars[i] = first;
                chars[i + 1] = second;
            }
            return new String(chars);
        }
        // Longer text is appended count times into a builder sized to the full result.
        StringBuilder builder = new StringBuilder(length * times);
        for (int i = 0; i < times; i++) {
            builder.append(text);
        }
        return builder.toString();
    }
    public int position;

    public static final RepeatingValue[] EMPTY_ARRAY = new RepeatingValue[0];
}
