/*
 * Binds a Purchase2's twelve values into an UPDATE that rewrites the row of the `sku` table whose
 * sku matches the entity's.
 */
package app.purchase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PurchaseUpdateAdapter extends EntityDeletionOrUpdateAdapter {
  public PurchaseUpdateAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public final void bind(final SupportSQLiteStatement st, final Object value) {
    final Purchase2 entity = (Purchase2) value;
    st.bindString(1, entity.sku);
    st.bindString(2, entity.title);
    st.bindString(3, entity.description);
    st.bindString(4, entity.price);
    st.bindString(5, entity.originalJsonSku);
    final String orderId = entity.orderId;
    if (orderId == null) st.bindNull(6);
    else st.bindString(6, orderId);
    final Long purchaseTime = entity.purchaseTime;
    if (purchaseTime == null) st.bindNull(7);
    else st.bindLong(7, purchaseTime.longValue());
    final String purchaseToken = entity.purchaseToken;
    if (purchaseToken == null) st.bindNull(8);
    else st.bindString(8, purchaseToken);
    final String originalJsonPurchase = entity.originalJsonPurchase;
    if (originalJsonPurchase == null) st.bindNull(9);
    else st.bindString(9, originalJsonPurchase);
    final String signature = entity.signature;
    if (signature == null) st.bindNull(10);
    else st.bindString(10, signature);
    final Boolean pending = entity.pending;
    final Integer pendingValue = pending == null ? null : pending ? 1 : 0;
    if (pendingValue == null) st.bindNull(11);
    else st.bindLong(11, pendingValue.longValue());
    final Boolean acknowledged = entity.acknowledged;
    final Integer acknowledgedValue = acknowledged == null ? null : acknowledged ? 1 : 0;
    if (acknowledgedValue == null) st.bindNull(12);
    else st.bindLong(12, acknowledgedValue.longValue());
    // The sku is bound twice, in slot 1 and here, so the WHERE finds the row by the same value
    // that SET writes, and the key does not change.
    st.bindString(13, entity.sku);
  }

  @Override
  public final String createQuery() {
    // OR ABORT makes a constraint violation abort this statement rather than replace or ignore the
    // row.
    return "UPDATE OR ABORT `sku` SET `sku` = ?,`title` = ?,`description` = ?,`price` = ?,`originalJsonSku` = ?,`orderId` = ?,`purchaseTime` = ?,`purchaseToken` = ?,`originalJsonPurchase` = ?,`signature` = ?,`pending` = ?,`acknowledged` = ? WHERE `sku` = ?";
  }
}
