/*
 * Gives each subclass the same layout, toolbar and up arrow, and fills the container with the
 * fragment that createFragment returns.
 */
package app.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.cybetro.grid_puzzle.tents.R

/** A screen that shows one fragment under a toolbar with up navigation. */
abstract class FragmentHostActivity : ThemedActivity() {

    abstract fun createFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // After recreation the fragment manager restores the fragment it had, so a new one is only
        // added on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, createFragment()).commit()
        }
    }
}
