/*
 * Builds the shop screen from the game's BillingRepository. The ad-free purchase LiveData is
 * passed to CardBinder kind 0. For the expansion cards, a MergedPurchasesLiveData takes two
 * sources, the repository's expansion list and a count of settled ad-free purchases, each through
 * its own ProductsObserver, and its value goes to CardBinder kind 1. Both binders work on the
 * views the binding finds once per view.
 */
package app.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.map
import app.billing.BillingRepository
import app.billing.MergedPurchasesLiveData
import app.billing.ProductsObserver
import app.purchase.Purchase2
import app.puzzle.LambdaObserver
import com.cybetro.grid_puzzle.tents.R
import com.google.android.material.button.MaterialButton

/** The shop: the ad-free product's card and one card for each expansion, bound by CardBinder. */
class ShopFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var binding: ShopBinding

    /**
     * The expansion cards in order, so position 0 is expansion_card_1, matching the 0-based
     * expansion index.
     */
    fun cardViews(): Array<View> = arrayOf(binding.card1, binding.card2, binding.card3, binding.card4)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_shop, container, false)
        binding = ShopBinding(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val repository = BillingRepository.getGameInstance()
        // A new CardBinder handles each value; delivery stops with the view's lifecycle.
        repository.adFree.observe(viewLifecycleOwner) { CardBinder(this, 0).invoke(it) }
        // The expansions, paired with whether ads were removed (which owns the first one).
        val expansions = MergedPurchasesLiveData().apply {
            // Each source has its own ProductsObserver kind: 0 for the expansion list, 1 for the
            // owned count.
            observe(repository.expansions, LambdaObserver(0, ProductsObserver(this, 0)))
            // Counts the pair's purchases that are not pending: one pending and one settled gives
            // 1; the casts require a Pair of Purchase2 values.
            val owned = repository.adFree.map { pair -> (pair as Pair<*, *>).toList().count { (it as Purchase2).isNotPending() } }
            observe(owned, LambdaObserver(0, ProductsObserver(this, 1)))
        }
        expansions.observe(viewLifecycleOwner) { CardBinder(this, 1).invoke(it) }
    }
}

/** The shop layout's views. */
class ShopBinding(view: View) {
    /**
     * Every view is found once here; the fields are non-null, so an id missing from fragment_shop
     * makes construction throw.
     */
    val noAdsCard: View = view.findViewById(R.id.no_ads_card)
    val noAdsTitle: TextView = view.findViewById(R.id.no_ads_title)
    val noAdsDescription: TextView = view.findViewById(R.id.no_ads_description)
    val noAdsButton: MaterialButton = view.findViewById(R.id.no_ads_button)
    val card1: View = view.findViewById(R.id.expansion_card_1)
    val card2: View = view.findViewById(R.id.expansion_card_2)
    val card3: View = view.findViewById(R.id.expansion_card_3)
    val card4: View = view.findViewById(R.id.expansion_card_4)
    val title1: TextView = view.findViewById(R.id.expansion_title_1)
    val title2: TextView = view.findViewById(R.id.expansion_title_2)
    val title3: TextView = view.findViewById(R.id.expansion_title_3)
    val title4: TextView = view.findViewById(R.id.expansion_title_4)
    val description1: TextView = view.findViewById(R.id.expansion_description_1)
    val description2: TextView = view.findViewById(R.id.expansion_description_2)
    val description3: TextView = view.findViewById(R.id.expansion_description_3)
    val description4: TextView = view.findViewById(R.id.expansion_description_4)
    val buyButton1: MaterialButton = view.findViewById(R.id.expansion_button_1)
    val buyButton2: MaterialButton = view.findViewById(R.id.expansion_button_2)
    val buyButton3: MaterialButton = view.findViewById(R.id.expansion_button_3)
    val buyButton4: MaterialButton = view.findViewById(R.id.expansion_button_4)
}
