/*
 * Collects every k-element subset of a range of an array, in array order, by recursive
 * backtracking.
 */
package combinatorics;

import java.util.ArrayList;

public final class Combinations {

    /**
     * Adds to out a copy of every way to pick k of arr[start..end], in order. buf holds the picks
     * so far, of which there are index; k = 0 gives one empty pick.
     */
    public static void generate(int[] arr, int k, int start, int end, int index, int[] buf, ArrayList<int[]> out) {
        if (index == k) {
            out.add(buf.clone());
            return;
        }
        // The loop stops once fewer elements remain than picks still needed; for {a, b, c} with k
        // 2 this yields ab, ac, bc.
        for (int i = start; i <= end && end - i + 1 >= k - index; i++) {
            buf[index] = arr[i];
            generate(arr, k, i + 1, end, index + 1, buf, out);
        }
    }
}
