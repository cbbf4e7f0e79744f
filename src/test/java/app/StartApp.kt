/*
 * A single Robolectric test that boots the launcher screen at a fixed phone size, waits for its
 * first content and its background work, and saves a PNG of the whole window.
 */
package app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as the host does (README: `mvn -B test -Dtest=StartApp`): Robolectric creates the
 * manifest's application and launcher activity, lets it settle and writes a picture of the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().visible().get()
        // The mild progress view turning visible marks the level-select screen as loaded.
        waitFor { activity.findViewById<View>(com.cybetro.grid_puzzle.shared.R.id.progress_mild)?.visibility == View.VISIBLE }
        awaitBackgroundIdle()
        // One more looper pass lets results that the background work posted back reach the views
        // before drawing.
        waitFor { true }
        val screen = activity.window.decorView
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        val file = File("target/screen.png").absoluteFile
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen of ${intent.component!!.shortClassName}: $file")
        // Closing the databases leaves none open for the next test.
        closeDatabase()
    }
}
