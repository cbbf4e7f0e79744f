/*
 * Feeds the intro pager: the count comes from the app, each page is inflated from intro_page, and
 * binding puts the intro_pages string at the page's position into the page's text view.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.grid_puzzle.shared.ui.intro.IntroActivity
import com.cybetro.grid_puzzle.tents.R
import com.cybetro.grid_puzzle.tents.TentsApp

/** The intro's pages (app.introPageCount of them): a picture and a line of text each. */
class IntroPagerAdapter(private val activity: IntroActivity, private val app: TentsApp, private val kind: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read once when the adapter is built, not on each bind.
     */
    private val texts = activity.resources.getStringArray(R.array.intro_pages)

    override fun getItemCount() = app.introPageCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.intro_page, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.intro_text).text = texts[position]
    }
}
