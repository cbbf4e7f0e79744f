/*
 * Holds one purchasable item as read from and written to the `sku` table. The constructor checks
 * five required text values for null, while seven optional purchase details may be null.
 * isNotPending() turns the three-state pending flag into a plain boolean. toString() gives a
 * one-line summary that shows "not purchased" while orderId is null.
 */
package app.purchase;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class Purchase2 {
  public final String sku;
  public final String title;
  public final String description;
  public final String price;
  public final String originalJsonSku;
  public final String orderId;
  public final Long purchaseTime;
  public final String purchaseToken;
  public final String originalJsonPurchase;
  public final String signature;
  /**
   * Can be TRUE, FALSE or null, as mapped from an integer column by PurchaseQueryCallable;
   * acknowledged uses the same scheme.
   */
  public final Boolean pending;
  public final Boolean acknowledged;

  public Purchase2(
      final String sku,
      final String title,
      final String description,
      final String price,
      final String originalJsonSku,
      final String orderId,
      final Long purchaseTime,
      final String purchaseToken,
      final String originalJsonPurchase,
      final String signature,
      final Boolean pending,
      final Boolean acknowledged) {
    super();
    // The first five values go to Intrinsics.checkNotNullParameter with their names before any field is set; the other
    // seven may be null.
    Intrinsics.checkNotNullParameter(sku, "sku");
    Intrinsics.checkNotNullParameter(title, "title");
    Intrinsics.checkNotNullParameter(description, "description");
    Intrinsics.checkNotNullParameter(price, "price");
    Intrinsics.checkNotNullParameter(originalJsonSku, "originalJsonSku");
    this.sku = sku;
    this.title = title;
    this.description = description;
    this.price = price;
    this.originalJsonSku = originalJsonSku;
    this.orderId = orderId;
    this.purchaseTime = purchaseTime;
    this.purchaseToken = purchaseToken;
    this.originalJsonPurchase = originalJsonPurchase;
    this.signature = signature;
    this.pending = pending;
    this.acknowledged = acknowledged;
  }

  /**
   * Returns true only when pending equals FALSE; TRUE returns false at once, and null falls
   * through to set b to false, so null counts as not settled.
   */
  public final boolean isNotPending() {
    final boolean equal = Intrinsics.areEqual(this.pending, Boolean.FALSE);
    boolean b = true;
    if (!equal) {
      if (Intrinsics.areEqual(this.pending, Boolean.TRUE)) {
        return false;
      }
      if (this.pending != null) {
        throw new NoWhenBranchMatchedException();
      }
      b = false;
    }
    return b;
  }

  @Override
  public final String toString() {
    final String orderId = this.orderId;
    String string = orderId;
    if (orderId == null) {
      string = "not purchased";
    }
    return this.sku + ": " + this.title + ", " + this.description + ", " + this.price + ", " + string;
  }
}
