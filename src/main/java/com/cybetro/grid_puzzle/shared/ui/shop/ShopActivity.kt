/*
 * Hosts ShopFragment in the shared toolbar layout of FragmentHostActivity.
 */
package com.cybetro.grid_puzzle.shared.ui.shop

import app.ui.FragmentHostActivity
import app.menu.ShopFragment

class ShopActivity : FragmentHostActivity() {
    override fun createFragment() = ShopFragment()
}
