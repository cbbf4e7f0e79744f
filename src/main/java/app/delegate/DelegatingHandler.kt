/*
 * Routes callbacks from many unrelated interfaces to a single wrapped object held in target, with
 * each method casting target to the type its callback needs before forwarding, translating or
 * logging. The constructor chosen decides what target holds, so an instance can serve only the
 * callbacks whose cast matches that object, and any other call throws on the cast. Apart from
 * target, no state is shared between the methods.
 */
package app.delegate

import Q.B0_2
import Q.V_2

import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.JsonWriter
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.ActionMenuView
import androidx.fragment.app.P_2
import androidx.profileinstaller.ProfileInstallReceiver

import app.callback.ResetCallback
import app.dialogs.ConfirmResetPuzzlesDialog
import app.levels.LevelListFragment
import app.levels.LevelSelectActivityHost
import app.levels.PuzzleListAdapter
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.internal.ads.X7
import com.google.android.gms.internal.ads.Z3_2
import com.google.android.gms.internal.ads.a4_2
import com.google.android.gms.internal.ads.a8
import com.google.android.gms.internal.ads.fw
import com.google.android.gms.internal.ads.oe
import com.google.android.gms.internal.ads.zv
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.bottomappbar.BottomAppBar

import java.io.IOException
import java.io.Serializable
import java.io.StringWriter
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.coroutineContext

import app.delegate.E_2
import app.delegate.j
import app.delegate.l_2
import app.delegate.x_2

import n.W0_2
import n.Y_2

import t2.x0_2

open class DelegatingHandler : x_2, j, Y_2, R.t_2, A3.s_2, q3.a_2, zv, t5.b_2, v0.c_2, l.a_2, Z3_2, x2.e_2, i3.c_2 {
    // The object that every callback below works on.
    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    // Creates the wrapped object for the given kind.
    constructor(kind: Int) {
        // Kind 17 stores a ConcurrentHashMap and kind 20 stores the LinkedHashMap that
        // addMigrations needs. Any other kind builds an x0_2 and adds the fixed string to its d
        // collection, which saveAdapterExtras may remove again.
        when (kind) {
            17 -> {
                target = ConcurrentHashMap<Any?, Any?>()
                AtomicInteger(0)
            }

            20 -> {
                target = LinkedHashMap<Any?, Any?>()
            }

            else -> {
                val builder = x0_2()
                target = builder
                builder.d.add("B3EEABB8EE11C2BE770B684D95219ECB")
            }
        }
    }

    /**
     * Leaves target null, so any callback that casts it throws until target is assigned.
     */
    constructor()

    /**
     * The slot id in event.b is copied to overlay.b only when it is non-empty and the a8.Da flag
     * reads false. The event id then picks the callback name. For example, id 8161 sends {"error":
     * "8161"} as onLMDOverlayFailedToOpen, and 8157 clears the overlay's b, c and a fields. Ids
     * not listed do nothing beyond that copy.
     */
    fun handleOverlayEvent(event: fw) {
        val overlay = target as O2.o_2
        val slotAdUnitId = event.b
        if (!TextUtils.isEmpty(slotAdUnitId)) {
            val flag: X7 = a8.Da
            if (!(t2.r_2.d.c.a(flag) as Boolean)) {
                overlay.b = slotAdUnitId
            }
        }
        when (val eventId = event.a) {
            8152 -> {
                overlay.c(HashMap<String, Any>(), "onLMDOverlayOpened")
            }

            8153 -> {
                overlay.c(HashMap<String, Any>(), "onLMDOverlayClicked")
            }

            8155 -> {
                overlay.c(HashMap<String, Any>(), "onLMDOverlayClose")
            }

            8160, 8161, 8162 -> {
                val data: MutableMap<String, Any> = HashMap()
                data["error"] = eventId.toString()
                overlay.c(data, "onLMDOverlayFailedToOpen")
            }

            8157 -> {
                overlay.b = null
                overlay.c = null
                overlay.a = false
            }
        }
    }

    /**
     * For an E_2 menu, z.k().c(false) runs before the close is forwarded to the presenter's e
     * listener, if one is set.
     */
    override fun a(menu: l_2?, allMenusAreClosing: Boolean) {
        if (menu is E_2) {
            menu.z.k().c(false)
        }
        (target as n.k_2).e?.a(menu, allMenusAreClosing)
    }

    /**
     * Codes 9, 0 and anything above 11 map to an empty message. Only codes 6 to 8 are logged as
     * errors, with data cast to Throwable, so data must be a Throwable or null for them. The
     * receiver's result code is set in every case.
     */
    override fun b(resultCode: Int, data: Serializable?) {
        val resultString = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        when (resultCode) {
            6, 7, 8 -> {
                Log.e("ProfileInstaller", resultString, data as Throwable?)
            }

            else -> Log.d("ProfileInstaller", resultString)
        }
        (target as ProfileInstallReceiver).setResultCode(resultCode)
    }

    /**
     * Passes elapsed time rather than a timestamp: a start of 1000 ms read at 1250 ms reports 250.
     */
    override fun c(gdprReason: Int, requestStartMs: Long) {
        (target as s2.d_2).h.e(gdprReason, System.currentTimeMillis() - requestStartMs)
    }

    /**
     * Returns false and leaves the child untouched when s(child) rejects it. Layout direction 1 is
     * right-to-left, so swipe direction 0 in RTL, or 1 in LTR, moves the child left by its width.
     * For example, a 300 px child in LTR with direction 0 moves +300.
     */
    override fun d(child: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        if (!behavior.s(child)) {
            return false
        }
        V_2.a
        val dir = if (child.layoutDirection == 1) 1 else 0
        val swipeDir = behavior.e
        val direction = if (swipeDir == 0 && dir != 0 || swipeDir == 1 && dir == 0) {
            -child.width
        } else {
            child.width
        }
        child.offsetLeftAndRight(direction)
        child.alpha = 0.0f
        behavior.b?.a(child)
        return true
    }

    override fun e(menu: l_2?, item: MenuItem?): Boolean {
        return (target as ActionMenuView).A?.run {
            val toolbar = (this as W0_2).a
            val handledByProvider = (toolbar.G.b as CopyOnWriteArrayList<*>).any { (it as P_2).a.o(item) }
            if (!handledByProvider) {
                (toolbar.I?.onMenuItemClick(item) ?: false)
            } else {
                true
            }
        } ?: false
    }

    /**
     * Each flag decides whether its inset value is stored. Only a change in the b or c insets
     * cancels both animators and reruns H() then G(). The insets are returned unchanged.
     */
    override fun g(view: View, insets: B0_2, initialPadding: A3.t_2): B0_2 {
        val bar = target as BottomAppBar
        if (bar.u0) {
            bar.B0 = insets.a()
        }
        var paddingChanged = false
        if (bar.v0) {
            paddingChanged = bar.D0 != insets.b()
            bar.D0 = insets.b()
        }
        var rtlPaddingChanged = false
        if (bar.w0) {
            rtlPaddingChanged = bar.C0 != insets.c()
            bar.C0 = insets.c()
        }
        if (paddingChanged || rtlPaddingChanged) {
            val animator = bar.m0
            animator?.cancel()
            val hideAnimator = bar.W
            hideAnimator?.cancel()
            bar.H()
            bar.G()
        }
        return insets
    }

    /**
     * Payloads under 10000 bytes are written inline as Base64 under body. Larger ones are written
     * only as an MD5 digest, and no body field at all appears if the digest comes back null.
     * bodylength is the raw byte count, not the encoded length.
     */
    override fun h(jsonWriter: JsonWriter) {
        x2.f_2.b
        jsonWriter.name("params")
            .beginObject()
        val logEvent: ByteArray = target as ByteArray
        val byteCount = logEvent.size
        val body = Base64.encodeToString(logEvent, 0)
        if (byteCount < 10000) {
            jsonWriter.name("body")
                .value(body)
        } else {
            val bodyDigest = x2.d_2.a(body, "MD5")
            if (bodyDigest != null) {
                jsonWriter.name("bodydigest")
                    .value(bodyDigest)
            }
        }
        jsonWriter.name("bodylength")
            .value(byteCount.toLong())
        jsonWriter.endObject()
    }

    override fun i(newState: Int) {
        // Ignore
    }

    /**
     * Uses the same elapsed-time rule as c, with the two middle arguments passed as null.
     */
    override fun j(gdprInfo: Int, durationMs: Long, errorName: String?) {
        (target as s2.d_2).h.g(gdprInfo, System.currentTimeMillis() - durationMs, null, null, errorName)
    }

    override fun l(menu: l_2?) {
        (target as ActionMenuView).v?.l(menu)
    }

    override fun m(adRequest: a4_2) {
        (target as oe).c(adRequest)
    }

    override fun n() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * The presenter's own root menu c is refused with false. For other menus, A must be non-null
     * or the !! throws.
     */
    override fun p(menu: l_2?): Boolean {
        val presenter = target as n.k_2
        if (menu === presenter.c) {
            return false
        }
        (menu as E_2).A!!
        return presenter.e?.p(menu) ?: false
    }

    override fun r(i: Int) {
        //noop
    }

    override fun s(position: Int, positionOffset: Float) {
        //noop
    }

    /**
     * The collector is wrapped with the caller's coroutine context before target runs as a suspend
     * function. The finally block calls p() on the wrapper even when collection throws or is
     * cancelled.
     */
    override suspend fun t(collector: t5.c_2) {
        val safeCollector = u5.h_2(collector, coroutineContext)
        try {
            (target as suspend (t5.c_2) -> Any?).invoke(safeCollector)
        } finally {
            safeCollector.p()
        }
    }

    /**
     * Migrations are indexed first by a, then by b inside a TreeMap, so the b keys stay sorted. A
     * second migration with the same a and b logs a warning and replaces the first one.
     */
    fun addMigrations(vararg migrations: z0.a_2) {
        for (migration in migrations) {
            val start = migration.a
            val targetMap = target as LinkedHashMap<Int, TreeMap<Int, z0.a_2>>
            val targetedMigrations = targetMap.getOrPut(start, ::TreeMap)
            val end = migration.b
            if (targetedMigrations.containsKey(end)) {
                Log.w("ROOM", "Overriding migration ${targetedMigrations.get(end)} with $migration")
            }
            targetedMigrations.put(end, migration)
        }
    }

    /**
     * The extras are stored under the adapter's class name. A true _emulatorLiveAds value removes
     * the string that the kind constructor added to d.
     */
    fun saveAdapterExtras(extras: Bundle) {
        val builder = target as x0_2
        builder.b.putBundle(AdMobAdapter::class.java.name, extras)
        if (AdMobAdapter::class.java == AdMobAdapter::class.java && extras.getBoolean("_emulatorLiveAds")) {
            builder.d.remove("B3EEABB8EE11C2BE770B684D95219ECB")
        }
    }

    /**
     * The encoder context is built from the four settings on the d_2 builder. j() and the flush
     * must run for the output to be complete. On IOException, the method returns whatever was
     * written so far.
     */
    fun toJson(value: Any?): String {
        val stringWriter: StringWriter = StringWriter()
        try {
            val encoderBuilder = target as r4.d_2
            val encoderContext = r4.e_2(stringWriter, encoderBuilder.a, encoderBuilder.b, encoderBuilder.c, encoderBuilder.d)
            encoderContext.h(value)
            encoderContext.j()
            encoderContext.b.flush()
        } catch (e: IOException) {
            // unexpected
        }
        return stringWriter.toString()
    }

    /**
     * With no exception, a task whose d is true completes with j(null), and otherwise its f()
     * value goes to e. A failure is converted by C5.b_2.m before being passed to e.
     */
    override fun x(task: i3.n_2) {
        val exception = task.e()
        if (exception == null) {
            if (task.d) {
                (target as q5.f_2).j(null)
            } else {
                (target as q5.f_2).e(task.f())
            }
        } else {
            (target as q5.f_2).e(C5.b_2.m(exception))
        }
    }
}
