/*
 * Binds shop cards from billing data: one mode fills the single ad-removal card, and the other
 * fills up to four expansion cards from a product list. Each card ends up in one of four states:
 * hidden, shown as done with a completion icon, shown as pending, or offered for purchase.
 * Purchasable buttons get a ClickDispatcher that starts the billing flow, so a tap goes from here
 * through ClickDispatcher to BillingRepository. All views come from the owning ShopFragment's
 * binding.
 */
package app.menu

import android.view.View

import androidx.core.content.ContextCompat
import app.purchase.Purchase2

import com.cybetro.grid_puzzle.tents.R
import com.cybetro.grid_puzzle.tents.TentsApp

/**
 * Kind 0 expects a Pair of two nullable Purchase2 values. Any other kind expects a Pair of
 * List<Purchase2> and Boolean. A payload of the wrong shape fails on the casts.
 */
class CardBinder(
	private val owner: ShopFragment,
	private val kind: Int,
) : Function1<Any?, Unit> {
	override fun invoke(pair: Any?) {
		when (kind) {
			0 -> {
				val expansion = (pair as Pair<*, *>).first as Purchase2?
				val level = pair.second as Purchase2?
				val binding = owner.binding
				// When no ad-removal product is given, the card is made invisible but keeps its
				// layout space.
				if (expansion == null) {
					binding.noAdsCard.visibility = View.INVISIBLE
				} else {
					binding.noAdsCard.visibility = View.VISIBLE
					binding.noAdsTitle.text = expansion.title
					binding.noAdsDescription.text = expansion.description
					// The card shows as done if either the product itself or the second Purchase2
					// reports isNotPending(). If owner.activity is null, no icon is set.
					if (expansion.isNotPending() || (level != null && level.isNotPending())) {
						binding.noAdsButton.apply {
							text = resources.getString(R.string.unlock_unavailable_button)
							(owner.activity)?.let { icon = ContextCompat.getDrawable(it, R.drawable.purchase_complete_icon) }
							isEnabled = false
						}
					} else if (expansion.pending == true) {
						binding.noAdsButton.text = binding.noAdsButton.resources.getString(R.string.unlock_purchased_expansion)
						binding.noAdsButton.isEnabled = false
					} else {
						// The label is the shop text plus the store price string, for example
						// "<shop text> <price>", and tapping starts the purchase flow for this
						// product.
						binding.noAdsButton.text = binding.noAdsButton.resources.getString(R.string.unlock_shop_button) + " " + expansion.price
						binding.noAdsButton.setOnClickListener(ClickDispatcher(owner, ClickDispatcher.SHOP_2, expansion))
						binding.noAdsButton.isEnabled = true
					}
				}
			}
			else -> {
				val products = (pair as Pair<*, *>).first as List<Purchase2>
				val hasAdsRemoved = pair.second as Boolean
				// An empty list hides every card view, not just the first.
				if (products.isEmpty()) {
					val views = owner.cardViews()
					for (i in views.indices) {
						views[i].visibility = View.INVISIBLE
					}
				} else {
					val activity = owner.activity
					if (activity != null) {
						val app = activity.application as TentsApp
						val keys = app.expansionSkus
						val cards = owner.cardViews()
						val titles =
							arrayOf(
								owner.binding.title1,
								owner.binding.title2,
								owner.binding.title3,
								owner.binding.title4,
							)
						val captions =
							arrayOf(
								owner.binding.description1,
								owner.binding.description2,
								owner.binding.description3,
								owner.binding.description4,
							)
						val buttons =
							arrayOf(
								owner.binding.buyButton1,
								owner.binding.buyButton2,
								owner.binding.buyButton3,
								owner.binding.buyButton4,
							)

						// The SKU list, the four view arrays and levelCount must all have the same
						// size, or IllegalArgumentException is thrown. Cards past products.size
						// are left as they were.
						require(keys.size == app.levelCount)
						require(titles.size == app.levelCount)
						require(captions.size == app.levelCount)
						require(buttons.size == app.levelCount)
						require(cards.size == app.levelCount)

						// Becomes true after the first product that is pending or offered for
						// sale. Later unowned products are then shown disabled with the unlock
						// icon. For example, with products A and B both unbought, A shows its
						// price and is enabled, while B shows the previous-expansion text and is
						// disabled.
						var previousPurchased = false
						for (i in products.indices) {
							require(i < app.levelCount)
							// Products must arrive in the same order as app.expansionSkus, because
							// index i picks both the SKU check and the card.
							require(keys[i] == products[i].sku)

							val card = cards[i]
							val title = titles[i]
							val caption = captions[i]
							val button = buttons[i]
							val expansion = products[i]

							card.visibility = View.VISIBLE

							title.text = expansion.title
							caption.text = expansion.description

							// At index 0, ad removal already owned also counts as done, so the
							// first expansion is never offered in that case.
							if (expansion.isNotPending() || (i == 0 && hasAdsRemoved)) {
								button.text = button.resources.getString(R.string.unlock_unavailable_button)
								button.icon =
									ContextCompat.getDrawable(activity, R.drawable.purchase_complete_icon)
								button.isEnabled = false
							} else if (expansion.pending == true) {
								button.text = button.resources.getString(R.string.unlock_purchased_expansion)
								button.icon = null
								button.isEnabled = false
								previousPurchased = true
							} else {
								// Available for purchase
								button.text =
									if (previousPurchased) {
										button.resources.getString(R.string.unlock_purchased_previous_expansion)
									} else {
										button.resources.getString(R.string.unlock_shop_button) + " " + expansion.price
									}
								button.icon =
									if (previousPurchased) {
										ContextCompat.getDrawable(activity, R.drawable.unlock_icon)
									} else {
										null
									}
								// A disabled button still gets the purchase listener below.
								button.isEnabled = !previousPurchased
								button.setOnClickListener(ClickDispatcher(activity, ClickDispatcher.SHOP_1, expansion))
								previousPurchased = true
							}
						}
					}
				}
			}
		}
	}
}
