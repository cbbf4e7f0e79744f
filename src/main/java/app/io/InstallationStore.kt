/*
 * Puts several unrelated helpers into one class with two untyped slots, first and second, whose
 * contents depend on which constructor built the instance: a persisted installation record tied to
 * a CoreApp, a per-tool-type table, a child-bounds finder, size values for an
 * ExtendedFloatingActionButton, two SparseIntArrays, or the two-argument form used by handle and
 * collect. Each method casts the slots back to the types its matching constructor stored, so
 * calling it on an instance built another way throws at the cast. writeEntry and readEntry both
 * reach the record file through dataFile, which resolves it lazily.
 */
package app.io

import adscore.AdsServices
import adsutil.AdsUtil
import android.content.Context
import android.util.SparseIntArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import appcore.CoreApp
import bounds.BoundsCallback
import callbacks.StringHandler
import checks.Checks
import com.google.android.gms.internal.ads.A2_2
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import enums.EnumValues
import fab.SizeSpec
import fab.WrapContentSpec
import installation.InstallationEntry
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.util.Arrays
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds a pair of values whose meaning depends on the constructor that was used.
 */
class InstallationStore : FlowSource, StringHandler, SizeSpec {
    /**
     * Holds, by constructor: the five-entry list, a BoundsCallback, the size spec, a
     * SparseIntArray or the first argument; it is var because dataFile writes the resolved File
     * into it on the CoreApp form.
     */
    @JvmField
    var first: Any? = null

    /**
     * Holds, by constructor: the fallback value, the CoreApp, the reused A2_2, the button, a
     * SparseIntArray or the second argument.
     */
    @JvmField
    val second: Any?

    constructor(first: Any?, second: Serializable?) {
        this.first = first
        this.second = second
    }

    /** Keeps one value per tool type (0 to 4) with [second] as the fallback. */
    constructor(second: Any?) {
        // asList gives a fixed-size list, so the five slots for tool types 0 to 4 can be replaced
        // but never added to.
        first = Arrays.asList<Any?>(null, null, null, null, null)
        this.second = second
    }

    constructor(app: CoreApp) {
        // first stays null here so that dataFile can fill it with the record file on first use.
        second = app
    }

    constructor(callback: BoundsCallback) {
        first = callback
        // This one A2_2 is reused by every findViewInBounds and isViewInBounds call, which
        // overwrite its fields each time.
        val flags = A2_2()
        flags.a = 0
        second = flags
    }

    constructor(button: ExtendedFloatingActionButton, wrapSize: WrapContentSpec) {
        second = button
        first = wrapSize
    }

    constructor() {
        // Only the first array is emptied by clear.
        first = SparseIntArray()
        second = SparseIntArray()
    }

    override fun getPaddingEnd(): Int {
        return (second as ExtendedFloatingActionButton).A
    }

    override fun getPaddingStart(): Int {
        return (second as ExtendedFloatingActionButton).z
    }

    /**
     * Walks the children from [fromIndex] towards [toIndex] and returns the first one matching
     * [preferredFlags], else the last one matching [acceptableFlags].
     */
    fun findViewInBounds(fromIndex: Int, toIndex: Int, preferredFlags: Int, acceptableFlags: Int): View? {
        // Scans from fromIndex toward toIndex, excluding toIndex. For each child the edges are
        // loaded into the shared A2_2 and tested with preferredFlags, which returns at once, then
        // with acceptableFlags, which only records the child, so the last acceptable child wins. A
        // flags value of 0 skips its test. Example: 5 to 1 visits 5, 4, 3, 2; if only 4 and 2 pass
        // the acceptable test, child 2 is returned; equal indexes return null.
        val callback = first as BoundsCallback
        val parentStart = callback.parentStart()
        val parentEnd = callback.parentEnd()
        val step = if (toIndex > fromIndex) 1 else -1
        var acceptable: View? = null
        var index = fromIndex
        while (index != toIndex) {
            val child = callback.childAt(index)
            val childStart = callback.childStart(child)
            val childEnd = callback.childEnd(child)
            val flags = second as A2_2
            flags.b = parentStart
            flags.c = parentEnd
            flags.d = childStart
            flags.e = childEnd
            if (preferredFlags != 0) {
                flags.a = preferredFlags
                if (flags.a()) {
                    return child
                }
            }
            if (acceptableFlags != 0) {
                flags.a = acceptableFlags
                if (flags.a()) {
                    acceptable = child
                }
            }
            index += step
        }
        return acceptable
    }

    fun forToolType(event: MotionEvent): Any? {
        // Only pointer 0 decides the tool type; a null slot falls back to second, and a tool type
        // of 5 or more throws IndexOutOfBoundsException from the list lookup.
        val toolType = event.getToolType(0)
        val value = (first as List<*>)[toolType]
        return value ?: second
    }

    fun dataFile(): File {
        // Double-checked lazy setup: the outer test skips the lock once the file is known, the
        // inner one stops two threads that both saw null from resolving it twice.
        if (first as File? == null) {
            synchronized(this) {
                if (first as File? == null) {
                    val app = second as CoreApp
                    app.ensureActive()
                    val filesDir = app.context.filesDir
                    // Each persistence key gets its own file, for example key abc gives
                    // PersistedInstallation.abc.json in the files directory.
                    val name = "PersistedInstallation." + (second as CoreApp).persistenceKey() + ".json"
                    first = File(filesDir, name)
                }
            }
        }
        return first as File
    }

    /** Writes the entry to a temporary file first and then moves it over [dataFile]. */
    fun writeEntry(entry: InstallationEntry) {
        // JSON and I/O failures, a failed rename included, are caught at the end and dropped, so
        // the caller gets no error.
        try {
            // Keys must match those readEntry reads; the status is stored as the
            // EnumValues.ordinal value that readEntry maps back through EnumValues.values(5).
            val json = JSONObject()
            json.put("Fid", entry.fid)
            json.put("Status", EnumValues.ordinal(entry.status))
            json.put("AuthToken", entry.authToken)
            json.put("RefreshToken", entry.refreshToken)
            json.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs)
            json.put("ExpiresInSecs", entry.expiresInSecs)
            json.put("FisError", entry.fisError)
            val app = second as CoreApp
            app.ensureActive()
            // The record file is replaced only after the temp file holds the whole JSON, so a
            // failed write never reaches renameTo and the previous record stays.
            val tmpFile = File.createTempFile("PersistedInstallation", "tmp", app.context.filesDir)
            val output = FileOutputStream(tmpFile)
            try {
                output.write(json.toString().toByteArray(Charsets.UTF_8))
            } catch (e: IOException) {
                // The partial temp file is removed before the error goes on to the outer catch;
                // close still runs in finally.
                tmpFile.delete()
                throw e
            } finally {
                output.close()
            }
            // renameTo reports failure only by returning false, so it is turned into an
            // IOException here.
            if (!tmpFile.renameTo(dataFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
        } catch (e: IOException) {
        }
    }

    /**
     * For a button value of -1 the result is the parent's height less the parent's vertical
     * padding and the button's vertical margins, unless there is no View parent or the parent's
     * layout height is -2 (WRAP_CONTENT), when the wrap size is used. Values 0 and -2 also use the
     * wrap size; others return as is. Example: height 800, padding 10 and 10, margins 16 and 16
     * gives 800 - 32 - 20 = 748.
     */
    override fun getHeight(): Int {
        val button = second as ExtendedFloatingActionButton
        val height = button.H
        val wrapSize = first as SizeSpec
        if (height == -1) {
            if (button.parent !is View) {
                return wrapSize.getHeight()
            }
            val parent = button.parent as View
            val layoutParams = parent.layoutParams
            if (layoutParams != null && layoutParams.height == -2) {
                return wrapSize.getHeight()
            }
            val paddingTop = parent.paddingTop
            val verticalPadding = parent.paddingBottom + paddingTop
            val marginParams = button.layoutParams as? ViewGroup.MarginLayoutParams
            val margins = if (marginParams != null) marginParams.topMargin + marginParams.bottomMargin else 0
            return parent.height - margins - verticalPadding
        }
        if (height != 0 && height != -2) {
            return height
        }
        return wrapSize.getHeight()
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val height = (second as ExtendedFloatingActionButton).H
        // Width is -1 (MATCH_PARENT); height copies the button value with 0 turned into -2
        // (WRAP_CONTENT).
        return ViewGroup.LayoutParams(-1, if (height == 0) -2 else height)
    }

    /**
     * Unlike getHeight, no button value is checked. Example: parent width 1080, padding 24 and 24,
     * margins 8 and 8 gives 1080 - 16 - 48 = 1016.
     */
    override fun getWidth(): Int {
        val button: View = second as ExtendedFloatingActionButton
        val hasViewParent = button.parent is View
        val wrapSize = first as SizeSpec
        if (!hasViewParent) {
            return wrapSize.getWidth()
        }
        val parent = button.parent as View
        val layoutParams = parent.layoutParams
        if (layoutParams != null && layoutParams.width == -2) {
            return wrapSize.getWidth()
        }
        val paddingLeft = parent.paddingLeft
        val horizontalPadding = parent.paddingRight + paddingLeft
        val marginParams = button.layoutParams as? ViewGroup.MarginLayoutParams
        val margins = if (marginParams != null) marginParams.leftMargin + marginParams.rightMargin else 0
        return parent.width - margins - horizontalPadding
    }

    fun clear() {
        (first as SparseIntArray).clear()
    }

    /**
     * Same edge loading as findViewInBounds for one view with the fixed flag value 24579; it
     * overwrites the shared A2_2 fields.
     */
    fun isViewInBounds(view: View): Boolean {
        val callback = first as BoundsCallback
        val parentStart = callback.parentStart()
        val parentEnd = callback.parentEnd()
        val childStart = callback.childStart(view)
        val childEnd = callback.childEnd(view)
        val flags = second as A2_2
        flags.b = parentStart
        flags.c = parentEnd
        flags.d = childStart
        flags.e = childEnd
        flags.a = 24579
        return flags.a()
    }

    /**
     * Passes the Context and String from the two-argument constructor, with value, to
     * AdsUtil.handle, and reports true whatever happens there.
     */
    override fun handle(value: String): Boolean {
        val sharedState = AdsUtil.sharedState
        val adsUtil = AdsServices.INSTANCE.adsUtil
        AdsUtil.handle(first as Context, second as String, value)
        return true
    }

    /** Reads the stored entry; an unreadable or missing file counts as an empty one. */
    fun readEntry(): InstallationEntry {
        // The file is read in 16384-byte chunks until read returns -1. A missing file, which is an
        // IOException, or malformed JSON gives an empty object, so every field below takes its
        // default: null strings, status index 0 and zero times.
        val buffer = ByteArrayOutputStream()
        val chunk = ByteArray(16384)
        val json: JSONObject = try {
            FileInputStream(dataFile()).use { input ->
                while (true) {
                    val read = input.read(chunk, 0, 16384)
                    if (read < 0) {
                        break
                    }
                    buffer.write(chunk, 0, read)
                }
                JSONObject(buffer.toString())
            }
        } catch (e: IOException) {
            JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }
        val fid: String? = json.optString("Fid", null)
        val statusIndex = json.optInt("Status", 0)
        val authToken: String? = json.optString("AuthToken", null)
        val refreshToken: String? = json.optString("RefreshToken", null)
        val tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L)
        val expiresInSecs = json.optLong("ExpiresInSecs", 0L)
        val fisError: String? = json.optString("FisError", null)
        val status = EnumValues.values(5)[statusIndex]
        if (status == 0) {
            throw NullPointerException("Null registrationStatus")
        }
        val missing = if (status == 0) " registrationStatus" else ""
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return InstallationEntry(
            fid,
            status,
            authToken,
            refreshToken,
            expiresInSecs,
            tokenCreationEpochInSecs,
            fisError
        )
    }

    fun setForToolType(toolType: Int, value: Any?) {
        // The checks test that toolType is 0 to 4 and that its slot is still null, so each tool
        // type is meant to be set once before forToolType reads it.
        Checks.checkArgument(toolType >= 0 && toolType <= 4)
        @Suppress("UNCHECKED_CAST")
        val values = first as MutableList<Any?>
        Checks.checkState(null, values[toolType] == null)
        values[toolType] = value
    }

    /** Collects the upstream flow and hands an upstream failure to the handler in [second]. */
    override suspend fun collect(collector: FlowCollector) {
        // collectSafely rethrows its own collector's failure or the job's cancellation cause and
        // returns other upstream failures; only a returned one reaches the handler in second,
        // which gets the same downstream collector.
        val error = FlowUtils.collectSafely(first as FlowSource, collector)
        if (error != null) {
            @Suppress("UNCHECKED_CAST")
            val handler = second as suspend (FlowCollector, Throwable) -> Unit
            handler(collector, error)
        }
    }

    companion object {
        /** Index of the row that holds [position] when every item takes one of [spanCount] spans. */
        @JvmStatic
        fun spanGroupIndex(position: Int, spanCount: Int): Int {
            // Walks every item before position, each taking one span, and closes a row on reaching
            // spanCount; the last line asks whether this item still fits. Example: spanCount 3,
            // position 4: items 0 to 2 fill row 0, item 3 puts one span in row 1, and 1 + 1 is not
            // over 3, so 1.
            var spansInRow = 0
            var group = 0
            for (index in 0 until position) {
                spansInRow++
                if (spansInRow == spanCount) {
                    group++
                    spansInRow = 0
                } else if (spansInRow > spanCount) {
                    group++
                    spansInRow = 1
                }
            }
            return if (spansInRow + 1 > spanCount) group + 1 else group
        }
    }
}
