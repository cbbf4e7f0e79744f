package app.purchase;

import billing.CoroutineIntrinsics;

/**
 * Holds database and collector across a suspension so the suspend function can resume with them.
 */
public final class SuspendContinuation extends Z4.c_2 {
  public PurchaseDatabase database;
  public e1.d_2 collector;

  public int label;
  public Object result;

  public SuspendContinuation(final X4.d_2 continuation) {
    super(continuation);
  }

  @Override
  public final Object o(final Object result) {
    this.result = result;
    // Sets the sign bit so the suspend function knows it is being resumed.
    label |= Integer.MIN_VALUE;
    return CoroutineIntrinsics.resumeFlow(null, null, this);
  }
}
