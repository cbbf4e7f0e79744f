/*
 * Implements several callback and factory interfaces in one class, with each method switching on
 * the kind fixed at construction. dispatch forwards lifecycle events to a StateListener. parse
 * reads one JSON object into a build-id mapping, a report file, a rollout assignment or a thread
 * report. create builds components from a ComponentHolder, and extract reads a string value from a
 * Context. No state is shared between calls except the immutable kind, and kinds a method does not
 * list fall into that method's else branch.
 */
package app.telemetry

import android.content.Context
import android.os.Build
import android.util.Base64
import android.util.JsonReader
import androidx.preference.Preference
import app.components.ComponentHolder
import app.components.InstanceFactory
import app.components.QualifiedType
import app.concurrent.ImmediateExecutor
import app.deferred.DeferredHandler
import app.deferred.ValueProvider
import app.delegate.LocaleDelegate
import app.delegate.LocaleListBridge
import app.delegate.LocaleManagerBridge
import app.json.JsonFieldParser
import app.json.JsonObjectParser
import app.json.JsonParsing
import app.locale.LocaleSet
import app.notify.ListenerCall
import app.notify.StateListener
import app.notify.StateSource
import app.platform.ContextValueExtractor
import app.report.BuildIdMapping
import app.report.ReportFile
import app.report.RolloutAssignmentBuilder
import app.report.RolloutVariantInfo
import app.report.ThreadReport
import app.settings.PreferenceChangeHandler
import app.tasks.FailureListener
import com.google.android.gms.internal.ads.nE
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import java.util.concurrent.ScheduledExecutorService

/**
 * Each instance is built for one role, and kind picks the branch in whichever interface method is
 * called.
 */
class DispatchingHandler(
    val kind: Int,
) :
    InstanceFactory,
    FailureListener,
    ListenerCall,
    PreferenceChangeHandler,
    DeferredHandler,
    ContextValueExtractor,
    JsonObjectParser {

    private fun ignoreProvider(provider: ValueProvider) {}

    /**
     * Kinds 8 to 10 pass the source along and kind 11 pauses without it. Every other kind resumes
     * the listener.
     */
    override fun dispatch(
        listener: StateListener,
        source: StateSource
    ) {
        when (kind) {
            8 -> listener.onStart(source)
            9 -> listener.onEnd(source)
            10 -> listener.onCancel(source)
            11 -> listener.onPause()
            else -> listener.onResume()
        }
    }

    /**
     * Each branch consumes exactly one JSON object from beginObject to endObject. Key order does
     * not matter, unknown keys are skipped, and a repeated key keeps its last value.
     */
    override fun parse(reader: JsonReader): Any {
        when (kind) {
            26 -> {
                reader.beginObject()
                var arch: String? = null
                var libraryName: String? = null
                var buildId: String? = null
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "libraryName" -> {
                            // JsonReader.nextString throws by itself on a JSON null or a
                            // non-string token, so the elvis throw only covers a null return.
                            libraryName = reader.nextString() ?: throw NullPointerException("Null libraryName")
                        }
                        "arch" -> {
                            arch = reader.nextString() ?: throw NullPointerException("Null arch")
                        }
                        "buildId" -> {
                            buildId = reader.nextString() ?: throw NullPointerException("Null buildId")
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                // All three fields are required. When some are missing, their names are gathered
                // in a fixed order with a leading space each, so a missing arch and buildId gives
                // " arch buildId".
                if (arch != null && libraryName != null && buildId != null) {
                    return BuildIdMapping(arch, libraryName, buildId)
                }
                val builder = StringBuilder()
                if (arch == null) {
                    builder.append(" arch")
                }
                if (libraryName == null) {
                    builder.append(" libraryName")
                }
                if (buildId == null) {
                    builder.append(" buildId")
                }
                throw IllegalStateException(nE.j(builder, "Missing required properties:"))
            }
            27 -> {
                reader.beginObject()
                var filename: String? = null
                var contents: ByteArray? = null
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "filename" -> {
                            filename = reader.nextString() ?: throw NullPointerException("Null filename")
                        }
                        "contents" -> {
                            // The contents string is Base64-decoded here, and invalid Base64 makes
                            // Base64.decode throw.
                            contents = Base64.decode(reader.nextString(), 2) ?: throw NullPointerException("Null contents")
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                if (filename != null && contents != null) {
                    return ReportFile(filename, contents)
                }
                val builder = StringBuilder()
                if (filename == null) {
                    builder.append(" filename")
                }
                if (contents == null) {
                    builder.append(" contents")
                }
                throw IllegalStateException(nE.j(builder, "Missing required properties:"))
            }
            28 -> {
                // Outer fields go into the builder as they are read, and their validation is left
                // to builder.build().
                val builder = RolloutAssignmentBuilder()
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "parameterKey" -> {
                            builder.parameterKey = reader.nextString() ?: throw NullPointerException("Null parameterKey")
                        }
                        "templateVersion" -> {
                            builder.templateVersion = reader.nextLong()
                            // Bit 1 records that templateVersion was seen, because a long value of
                            // 0 cannot show whether it was present. For example, setFlags 0
                            // becomes 1.
                            builder.setFlags = (builder.setFlags.toInt() or 1).toByte()
                        }
                        "rolloutVariant" -> {
                            // The nested rolloutVariant object is read inline and must contain
                            // both ids, or parsing stops at once with the missing names listed.
                            reader.beginObject()
                            var rolloutId: String? = null
                            var variantId: String? = null
                            while (reader.hasNext()) {
                                when (reader.nextName()) {
                                    "variantId" -> {
                                        variantId = reader.nextString() ?: throw NullPointerException("Null variantId")
                                    }
                                    "rolloutId" -> {
                                        rolloutId = reader.nextString() ?: throw NullPointerException("Null rolloutId")
                                    }
                                    else -> reader.skipValue()
                                }
                            }
                            reader.endObject()
                            if (rolloutId != null && variantId != null) {
                                builder.rolloutVariant = RolloutVariantInfo(rolloutId, variantId)
                            } else {
                                val missing = StringBuilder()
                                if (rolloutId == null) {
                                    missing.append(" rolloutId")
                                }
                                if (variantId == null) {
                                    missing.append(" variantId")
                                }
                                throw IllegalStateException(nE.j(missing, "Missing required properties:"))
                            }
                        }
                        "parameterValue" -> {
                            builder.parameterValue = reader.nextString() ?: throw NullPointerException("Null parameterValue")
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                return builder.build()
            }
            else -> {
                reader.beginObject()
                // Bit 1 of setFlags marks that importance was read, since its default 0 is also a
                // valid value.
                var setFlags = 0
                var importance = 0
                var frames: List<*>? = null
                var name: String? = null
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "frames" -> {
                            // The frames array is read as a list through JsonParsing with a
                            // JsonFieldParser of kind 1.
                            frames = JsonParsing.parseList(reader, JsonFieldParser(1))
                                ?: throw NullPointerException("Null frames")
                        }
                        "name" -> {
                            name = reader.nextString() ?: throw NullPointerException("Null name")
                        }
                        "importance" -> {
                            importance = reader.nextInt()
                            setFlags = setFlags or 1
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                // A report needs name, frames and importance. For example,
                // {"name":"main","frames":[]} with no importance yields a message ending in "
                // importance".
                if (setFlags == 1 && name != null && frames != null) {
                    return ThreadReport(frames, name, importance)
                }
                val builder = StringBuilder()
                if (name == null) {
                    builder.append(" name")
                }
                if ((setFlags and 1) == 0) {
                    builder.append(" importance")
                }
                if (frames == null) {
                    builder.append(" frames")
                }
                throw IllegalStateException(nE.j(builder, "Missing required properties:"))
            }
        }
    }

    override fun handle(provider: ValueProvider) {
        when (kind) {
            // Kind 19 returns without reading the provider.
            19 -> return
            else -> {
                nE.v(provider.get())
                throw NullPointerException()
            }
        }
    }

    override fun onFailure(e: Exception) {}

    /**
     * Kind 0 builds a VersionPublisher. Kinds 2 to 7 and 20 to 22 take their results from
     * registrar members, and every other kind returns the shared ImmediateExecutor.
     */
    override fun create(container: ComponentHolder): Any {
        return when (kind) {
            0 -> {
                // Collects every VersionEntry instance registered in the container.
                val versions = container.instancesOf(QualifiedType.of(VersionEntry::class.java))
                var registry = VersionRegistry.instance
                if (registry == null) {
                    // Lazily created process-wide registry, guarded by double-checked locking
                    synchronized(VersionRegistry::class.java) {
                        // Reading again under the lock keeps a thread that lost the race from
                        // creating a second registry, so all publishers share one instance.
                        registry = VersionRegistry.instance
                        if (registry == null) {
                            registry = VersionRegistry(0)
                            VersionRegistry.instance = registry
                        }
                    }
                }
                VersionPublisher(versions, registry)
            }
            2 -> {
                FirebaseSessionsRegistrar.f(container)
            }
            3 -> {
                FirebaseSessionsRegistrar.e(container)
            }
            4 -> {
                FirebaseSessionsRegistrar.d(container)
            }
            5 -> {
                FirebaseSessionsRegistrar.c(container)
            }
            6 -> {
                FirebaseSessionsRegistrar.a(container)
            }
            7 -> {
                FirebaseSessionsRegistrar.b(container)
            }
            20 -> {
                // The held value must be a ScheduledExecutorService, or this cast throws
                // ClassCastException.
                ExecutorsRegistrar.a.get() as ScheduledExecutorService
            }
            21 -> {
                ExecutorsRegistrar.c.get() as ScheduledExecutorService
            }
            22 -> {
                ExecutorsRegistrar.b.get() as ScheduledExecutorService
            }
            else -> {
                ImmediateExecutor.INSTANCE
            }
        }
    }

    override fun extract(context: Context): String {
        return when (kind) {
            15 -> {
                // Target SDK as a decimal string, or an empty string when the context has no
                // applicationInfo.
                val applicationInfo = context.applicationInfo
                if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
            }
            16 -> {
                val applicationInfo = context.applicationInfo
                // minSdkVersion is read only on API 24 and above, and older devices get an empty
                // string.
                if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) applicationInfo.minSdkVersion.toString() else ""
            }
            17 -> {
                val sdkInt = Build.VERSION.SDK_INT
                // Checks run in a fixed order and the first match wins, so a device reporting both
                // television and watch features gives "tv". The embedded feature is checked only
                // from API 26, and no match gives an empty string.
                if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                    "tv"
                } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                    "watch"
                } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                    "auto"
                } else if (sdkInt >= 26 &&
                    context.packageManager.hasSystemFeature("android.hardware.type.embedded")
                ) {
                    "embedded"
                } else {
                    ""
                }
            }
            else -> {
                // The installer package name is null when none is recorded for this package, and
                // that case returns an empty string.
                val installerPackageName =
                    context.packageManager.getInstallerPackageName(context.packageName)
                if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
            }
        }
    }

}
