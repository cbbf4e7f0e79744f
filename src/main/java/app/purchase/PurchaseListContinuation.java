package app.purchase;

import billing.CoroutineIntrinsics;

import com.android.billingclient.api.Purchase;

import java.util.Iterator;

public final class PurchaseListContinuation extends Z4.c_2 {
  public PurchaseDatabase database;
  /**
   * The iterator and the current purchase are kept here so a resumed call continues from the same
   * element.
   */
  public Iterator iterator;
  public Purchase purchase;

  public int label;
  public Object result;

  public PurchaseListContinuation(final X4.d_2 continuation) {
    super(continuation);
  }

  @Override
  public final Object o(final Object result) {
    // The result is stored before re-entry so that the resumed call can read it from this field.
    this.result = result;
    // Sets the sign bit so the suspend function knows it is being resumed.
    label |= Integer.MIN_VALUE;
    return CoroutineIntrinsics.resumePurchases(null, null, this);
  }
}
