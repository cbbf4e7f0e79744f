/*
 * Turns milliseconds into clock text; partial seconds drop, so 65999 ms shows "1:05".
 */
package util

import android.text.format.DateUtils

object TimeFormat {
    /** A play time in ms as elapsed-time text, such as "1:05" or "1:02:05". */
    @JvmStatic
    fun formatTime(time: Long): String = DateUtils.formatElapsedTime(time / 1000)
}
