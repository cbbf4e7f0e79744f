package app.purchase;

import D0.k_2;

import data.room.r_2;

public final class PurchaseUpdateAdapter extends y0.f_2 {
  public PurchaseUpdateAdapter(final r_2 database) {
    super(database);
  }

  @Override
  public final void p(final k_2 st, final Object value) {
    final Purchase2 entity = (Purchase2) value;
    st.b(1, entity.sku);
    st.b(2, entity.title);
    st.b(3, entity.description);
    st.b(4, entity.price);
    st.b(5, entity.originalJsonSku);
    final String orderId = entity.orderId;
    if (orderId == null) st.d(6);
    else st.b(6, orderId);
    final Long purchaseTime = entity.purchaseTime;
    if (purchaseTime == null) st.d(7);
    else st.i(7, purchaseTime.longValue());
    final String purchaseToken = entity.purchaseToken;
    if (purchaseToken == null) st.d(8);
    else st.b(8, purchaseToken);
    final String originalJsonPurchase = entity.originalJsonPurchase;
    if (originalJsonPurchase == null) st.d(9);
    else st.b(9, originalJsonPurchase);
    final String signature = entity.signature;
    if (signature == null) st.d(10);
    else st.b(10, signature);
    final Boolean pending = entity.pending;
    // Booleans are stored as 1 or 0, and a null Boolean binds NULL rather than 0.
    final Integer pendingValue = pending == null ? null : pending ? 1 : 0;
    if (pendingValue == null) st.d(11);
    else st.i(11, pendingValue.longValue());
    final Boolean acknowledged = entity.acknowledged;
    final Integer acknowledgedValue = acknowledged == null ? null : acknowledged ? 1 : 0;
    if (acknowledgedValue == null) st.d(12);
    else st.i(12, acknowledgedValue.longValue());
    // The 13th placeholder is the WHERE key. It takes the same sku as the 1st, so the row is
    // matched by the entity's sku and its sku value stays the same.
    st.b(13, entity.sku);
  }

  @Override
  public final String k() {
    // OR ABORT: a constraint failure aborts only this statement, and a sku with no row updates
    // nothing.
    return "UPDATE OR ABORT `sku` SET `sku` = ?,`title` = ?,`description` = ?,`price` = ?,`originalJsonSku` = ?,`orderId` = ?,`purchaseTime` = ?,`purchaseToken` = ?,`originalJsonPurchase` = ?,`signature` = ?,`pending` = ?,`acknowledged` = ? WHERE `sku` = ?";
  }
}
