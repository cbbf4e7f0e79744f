/*
 * Runs one Room query per call and maps the result's twelve purchase columns into Purchase2
 * objects. The constructor stores the DAO, a prepared statement and a case number. call() switches
 * on that number: 0 and 5 read every row into a list, while 1, 2, 3, 4 and any other value read
 * only the first row and return null when there is none. Each branch closes its cursor in a
 * finally. The statement is released either in that finally or, for 1, 2 and 5, in finalize(), so
 * the two switches must agree.
 */
package app.purchase;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import data.room.SqliteQuery;

// One callable for several queries; caseIndex selects whether a list or a single row is read
// and whether the statement is released right after the call.
public final class PurchaseQueryCallable implements Callable {
  /**
   * Fixed at construction and read by both call() and finalize(); 0 and 5 give a list, every other
   * value a single Purchase2 or null.
   */
  public final int caseIndex;

  /**
   * Cases 0, 3, 4 and default call statement.release() at the end of call(); for 1, 2 and 5 only
   * finalize() calls it.
   */
  public final SqliteQuery statement;

  /**
   * Only its roomDatabase field is used, as the database that DBUtil.query runs the statement
   * against.
   */
  public final BillingDao database;

  // Cases 1, 2 and 5 do not release their statement in call(), so it is released here.
  @Override
  public void finalize() throws Throwable {
    // This list must match the finally blocks in call() that omit statement.release(), so adding or
    // changing a case means editing both places.
    switch (this.caseIndex) {
      // Each listed case releases the statement once and returns without reaching
      // super.finalize().
      case 1: {
        this.statement.release();
        return;
      }
      case 2: {
        this.statement.release();
        return;
      }
      case 5: {
        this.statement.release();
        return;
      }
      default:
        break;
    }
    // Reached for 0, 3, 4 and every unlisted value, whose call() branches release the statement in
    // their own finally blocks.
    super.finalize();
  }

  /**
   * Stores the three arguments as given, with no null check; no query runs until call().
   */
  public PurchaseQueryCallable(final BillingDao database, final SqliteQuery statement, final int caseIndex) {
    this.caseIndex = caseIndex;
    this.database = database;
    this.statement = statement;
  }

  @Override
  public final Object call() {
    // Each branch runs the query, resolves column positions, builds Purchase2 values and returns
    // them as Object. No branch catches anything, so a query or mapping failure leaves call() as
    // that exception.
    final int caseIndex = this.caseIndex;
    switch (caseIndex) {
      case 0: {
        final BillingDao database = this.database;
        final SqliteQuery statement = this.statement;
        // The cursor is obtained before the try, so if this call throws, neither cursor.close()
        // nor statement.release() in the finally runs.
        final Cursor cursor = DBUtil.query(database.roomDatabase, statement, false, null);
        try {
          // Positions are looked up by column name once per call, before any row is read. If the
          // result lacks any of the twelve names, getColumnIndexOrThrow throws inside the try, so
          // the finally still closes the cursor and releases the statement.
          final int skuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
          final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
          final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
          final int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
          final int originalJsonSkuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalJsonSku");
          final int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
          final int purchaseTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseTime");
          final int purchaseTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken");
          final int originalJsonPurchaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalJsonPurchase");
          final int signatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
          final int pendingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pending");
          final int acknowledgedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledged");
          // The list is sized to the cursor's row count up front, and a result with zero rows
          // returns this empty list rather than null.
          final ArrayList<Purchase2> list = new ArrayList<Purchase2>(cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row once, in the order
          // the query returns them.
          while (cursor.moveToNext()) {
            // These five columns are read without a null check; the Purchase2 constructor passes
            // each to Intrinsics.checkNotNullParameter with its name, unlike the seven columns after them.
            final String sku = cursor.getString(skuIndex);
            final String title = cursor.getString(titleIndex);
            final String description = cursor.getString(descriptionIndex);
            final String price = cursor.getString(priceIndex);
            final String originalJsonSku = cursor.getString(originalJsonSkuIndex);
            // Each optional column is tested with isNull before it is read, so SQL NULL becomes a
            // Java null instead of whatever getString or getLong would give for it.
            final String orderId = cursor.isNull(orderIdIndex) ? null : cursor.getString(orderIdIndex);
            // getLong reads the full 64-bit value, boxed to Long so the null case can be kept.
            final Long purchaseTime = cursor.isNull(purchaseTimeIndex) ? null : cursor.getLong(purchaseTimeIndex);
            final String purchaseToken = cursor.isNull(purchaseTokenIndex) ? null : cursor.getString(purchaseTokenIndex);
            final String originalJsonPurchase = cursor.isNull(originalJsonPurchaseIndex) ? null : cursor.getString(originalJsonPurchaseIndex);
            final String signature = cursor.isNull(signatureIndex) ? null : cursor.getString(signatureIndex);
            // The two flags are stored as integers and pass through two steps: the column becomes
            // a nullable Integer, then a nullable Boolean. For example 1 gives TRUE, 0 gives FALSE
            // and NULL gives null.
            Integer pendingValue;
            if (cursor.isNull(pendingIndex)) {
              pendingValue = null;
            }
            else {
              pendingValue = cursor.getInt(pendingIndex);
            }
            Boolean pending;
            if (pendingValue == null) {
              pending = null;
            }
            else {
              // Any non-zero stored value counts as true, so 2 or -1 also give TRUE.
              pending = (pendingValue != 0);
            }
            Integer acknowledgedValue;
            if (cursor.isNull(acknowledgedIndex)) {
              acknowledgedValue = null;
            }
            else {
              acknowledgedValue = cursor.getInt(acknowledgedIndex);
            }
            Boolean acknowledged;
            if (acknowledgedValue == null) {
              acknowledged = null;
            }
            else {
              // Same rule as pending: NULL stays null, 0 gives FALSE, anything else TRUE.
              acknowledged = (acknowledgedValue != 0);
            }
            // Argument order must match the Purchase2 constructor: the five required strings
            // first, then orderId through acknowledged.
            list.add(new Purchase2(sku, title, description, price, originalJsonSku, orderId, purchaseTime, purchaseToken, originalJsonPurchase, signature, pending, acknowledged));
          }
          // The finally runs after this value is taken, so the caller receives the list only once
          // the cursor is closed and the statement released.
          return list;
        }
        finally {
          // The cursor is closed before statement.release(); both run whether the read returns or
          // throws.
          cursor.close();
          statement.release();
        }
      }
      // Same list read as case 0, but its finally only closes the cursor, and statement.release() is
      // left to finalize().
      case 5: {
        final BillingDao database = this.database;
        final SqliteQuery statement = this.statement;
        // Queries the same way as case 0. Room's maybeCopy flag is false and no cancellation
        // signal is passed, so the cursor read below is the one DBUtil returns.
        final Cursor cursor = DBUtil.query(database.roomDatabase, statement, false, null);
        try {
          // Positions come from the result's column names, so the column order in the query's
          // select list does not affect the mapping.
          final int skuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
          final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
          final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
          final int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
          final int originalJsonSkuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalJsonSku");
          final int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
          final int purchaseTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseTime");
          final int purchaseTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken");
          final int originalJsonPurchaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalJsonPurchase");
          final int signatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
          final int pendingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pending");
          final int acknowledgedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledged");
          final ArrayList<Purchase2> list = new ArrayList<Purchase2>(cursor.getCount());
          // Rows are mapped by the same rules as case 0, so both branches build equal lists for
          // the same statement; only the statement cleanup differs.
          while (cursor.moveToNext()) {
            final String sku = cursor.getString(skuIndex);
            final String title = cursor.getString(titleIndex);
            final String description = cursor.getString(descriptionIndex);
            final String price = cursor.getString(priceIndex);
            final String originalJsonSku = cursor.getString(originalJsonSkuIndex);
            final String orderId = cursor.isNull(orderIdIndex) ? null : cursor.getString(orderIdIndex);
            final Long purchaseTime = cursor.isNull(purchaseTimeIndex) ? null : cursor.getLong(purchaseTimeIndex);
            final String purchaseToken = cursor.isNull(purchaseTokenIndex) ? null : cursor.getString(purchaseTokenIndex);
            final String originalJsonPurchase = cursor.isNull(originalJsonPurchaseIndex) ? null : cursor.getString(originalJsonPurchaseIndex);
            final String signature = cursor.isNull(signatureIndex) ? null : cursor.getString(signatureIndex);
            Integer pendingValue;
            if (cursor.isNull(pendingIndex)) {
              pendingValue = null;
            }
            else {
              pendingValue = cursor.getInt(pendingIndex);
            }
            Boolean pending;
            if (pendingValue == null) {
              pending = null;
            }
            else {
              pending = (pendingValue != 0);
            }
            Integer acknowledgedValue;
            if (cursor.isNull(acknowledgedIndex)) {
              acknowledgedValue = null;
            }
            else {
              acknowledgedValue = cursor.getInt(acknowledgedIndex);
            }
            Boolean acknowledged;
            if (acknowledgedValue == null) {
              acknowledged = null;
            }
            else {
              acknowledged = (acknowledgedValue != 0);
            }
            list.add(new Purchase2(sku, title, description, price, originalJsonSku, orderId, purchaseTime, purchaseToken, originalJsonPurchase, signature, pending, acknowledged));
          }
          // The list is handed back after the finally closes the cursor. The statement stays
          // unreleased until finalize() runs, which happens only when this object is collected.
          return list;
        }
        finally {
          // No statement.release() here; finalize() covers case 5.
          cursor.close();
        }
      }
      // Single-row read: the same twelve columns as the list cases, but at most one Purchase2 is
      // built.
      case 4: {
        final BillingDao database = this.database;
        final SqliteQuery statement = this.statement;
        final Cursor cursor = DBUtil.query(database.roomDatabase, statement, false, null);
        try {
          // Declared final without a value, so each path of the if below assigns it exactly once
          // before the return.
          final Purchase2 purchase;
          final int skuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
          final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
          final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
          final int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
          final int originalJsonSkuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalJsonSku");
          final int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
          final int purchaseTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseTime");
          final int purchaseTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken");
          final int originalJsonPurchaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalJsonPurchase");
          final int signatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
          final int pendingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pending");
          final int acknowledgedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledged");
          // moveToFirst returns false on an empty result, which is the only way this branch yields
          // null. When several rows match, the rest are ignored, so the first in query order wins.
          if (cursor.moveToFirst()) {
            final String sku = cursor.getString(skuIndex);
            final String title = cursor.getString(titleIndex);
            final String description = cursor.getString(descriptionIndex);
            final String price = cursor.getString(priceIndex);
            final String originalJsonSku = cursor.getString(originalJsonSkuIndex);
            final String orderId = cursor.isNull(orderIdIndex) ? null : cursor.getString(orderIdIndex);
            final Long purchaseTime = cursor.isNull(purchaseTimeIndex) ? null : cursor.getLong(purchaseTimeIndex);
            final String purchaseToken = cursor.isNull(purchaseTokenIndex) ? null : cursor.getString(purchaseTokenIndex);
            final String originalJsonPurchase = cursor.isNull(originalJsonPurchaseIndex) ? null : cursor.getString(originalJsonPurchaseIndex);
            final String signature = cursor.isNull(signatureIndex) ? null : cursor.getString(signatureIndex);
            Integer pendingValue;
            if (cursor.isNull(pendingIndex)) {
              pendingValue = null;
            }
            else {
              pendingValue = cursor.getInt(pendingIndex);
            }
            Boolean pending;
            if (pendingValue == null) {
              pending = null;
            }
            else {
              pending = (pendingValue != 0);
            }
            Integer acknowledgedValue;
            if (cursor.isNull(acknowledgedIndex)) {
              acknowledgedValue = null;
            }
            else {
              acknowledgedValue = cursor.getInt(acknowledgedIndex);
            }
            Boolean acknowledged;
            if (acknowledgedValue == null) {
              acknowledged = null;
            }
            else {
              acknowledged = (acknowledgedValue != 0);
            }
            // A NULL in sku, title, description, price or originalJsonSku makes this constructor
            // throw. The finally still closes the cursor and releases the statement.
            purchase = new Purchase2(sku, title, description, price, originalJsonSku, orderId, purchaseTime, purchaseToken, originalJsonPurchase, signature, pending, acknowledged);
          }
          else {
            // Zero rows give null rather than an exception, so a caller receives null for a
            // missing row.
            purchase = null;
          }
          return purchase;
        }
        finally {
          // Closing order matches case 0: the cursor first, then statement.release(), on success or
          // exception.
          cursor.close();
          statement.release();
        }
      }
      // Same mapping and cleanup as case 4: the first row or null, and statement.release() in the
      // finally.
      case 3: {
        final BillingDao database = this.database;
        final SqliteQuery statement = this.statement;
        // Same query call as case 4, with the fields copied to locals first.
        final Cursor cursor = DBUtil.query(database.roomDatabase, statement, false, null);
        try {
          final Purchase2 purchase;
          final int skuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
          final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
          final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
          final int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
          final int originalJsonSkuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalJsonSku");
          final int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
          final int purchaseTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseTime");
          final int purchaseTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken");
          final int originalJsonPurchaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalJsonPurchase");
          final int signatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
          final int pendingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pending");
          final int acknowledgedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledged");
          // Only the first row is mapped; any later rows in the result are left unread.
          if (cursor.moveToFirst()) {
            final String sku = cursor.getString(skuIndex);
            final String title = cursor.getString(titleIndex);
            final String description = cursor.getString(descriptionIndex);
            final String price = cursor.getString(priceIndex);
            final String originalJsonSku = cursor.getString(originalJsonSkuIndex);
            final String orderId = cursor.isNull(orderIdIndex) ? null : cursor.getString(orderIdIndex);
            final Long purchaseTime = cursor.isNull(purchaseTimeIndex) ? null : cursor.getLong(purchaseTimeIndex);
            final String purchaseToken = cursor.isNull(purchaseTokenIndex) ? null : cursor.getString(purchaseTokenIndex);
            final String originalJsonPurchase = cursor.isNull(originalJsonPurchaseIndex) ? null : cursor.getString(originalJsonPurchaseIndex);
            final String signature = cursor.isNull(signatureIndex) ? null : cursor.getString(signatureIndex);
            Integer pendingValue;
            if (cursor.isNull(pendingIndex)) {
              pendingValue = null;
            }
            else {
              pendingValue = cursor.getInt(pendingIndex);
            }
            Boolean pending;
            if (pendingValue == null) {
              pending = null;
            }
            else {
              pending = (pendingValue != 0);
            }
            Integer acknowledgedValue;
            if (cursor.isNull(acknowledgedIndex)) {
              acknowledgedValue = null;
            }
            else {
              acknowledgedValue = cursor.getInt(acknowledgedIndex);
            }
            Boolean acknowledged;
            if (acknowledgedValue == null) {
              acknowledged = null;
            }
            else {
              acknowledged = (acknowledgedValue != 0);
            }
            purchase = new Purchase2(sku, title, description, price, originalJsonSku, orderId, purchaseTime, purchaseToken, originalJsonPurchase, signature, pending, acknowledged);
          }
          else {
            // An empty result ends here; null is returned, not a Purchase2 with empty fields.
            purchase = null;
          }
          return purchase;
        }
        finally {
          cursor.close();
          // Released here, so finalize() takes its default path for case 3 and does not release
          // the statement a second time.
          statement.release();
        }
      }
      // Reads this.database and this.statement directly instead of copying them to locals; the
      // query and the first-row mapping are those of cases 3 and 4.
      case 2: {
        final Cursor cursor = DBUtil.query(this.database.roomDatabase, this.statement, false, null);
        try {
          final Purchase2 purchase;
          final int skuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
          final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
          final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
          final int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
          final int originalJsonSkuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalJsonSku");
          final int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
          final int purchaseTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseTime");
          final int purchaseTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken");
          final int originalJsonPurchaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalJsonPurchase");
          final int signatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
          final int pendingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pending");
          final int acknowledgedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledged");
          // First row only, with the same NULL handling for the seven optional columns and the
          // zero/non-zero rule for the two flags.
          if (cursor.moveToFirst()) {
            final String sku = cursor.getString(skuIndex);
            final String title = cursor.getString(titleIndex);
            final String description = cursor.getString(descriptionIndex);
            final String price = cursor.getString(priceIndex);
            final String originalJsonSku = cursor.getString(originalJsonSkuIndex);
            final String orderId = cursor.isNull(orderIdIndex) ? null : cursor.getString(orderIdIndex);
            final Long purchaseTime = cursor.isNull(purchaseTimeIndex) ? null : cursor.getLong(purchaseTimeIndex);
            final String purchaseToken = cursor.isNull(purchaseTokenIndex) ? null : cursor.getString(purchaseTokenIndex);
            final String originalJsonPurchase = cursor.isNull(originalJsonPurchaseIndex) ? null : cursor.getString(originalJsonPurchaseIndex);
            final String signature = cursor.isNull(signatureIndex) ? null : cursor.getString(signatureIndex);
            Integer pendingValue;
            if (cursor.isNull(pendingIndex)) {
              pendingValue = null;
            }
            else {
              pendingValue = cursor.getInt(pendingIndex);
            }
            Boolean pending;
            if (pendingValue == null) {
              pending = null;
            }
            else {
              pending = (pendingValue != 0);
            }
            Integer acknowledgedValue;
            if (cursor.isNull(acknowledgedIndex)) {
              acknowledgedValue = null;
            }
            else {
              acknowledgedValue = cursor.getInt(acknowledgedIndex);
            }
            Boolean acknowledged;
            if (acknowledgedValue == null) {
              acknowledged = null;
            }
            else {
              acknowledged = (acknowledgedValue != 0);
            }
            purchase = new Purchase2(sku, title, description, price, originalJsonSku, orderId, purchaseTime, purchaseToken, originalJsonPurchase, signature, pending, acknowledged);
          }
          else {
            // Null for zero rows, as in the other single-row cases.
            purchase = null;
          }
          return purchase;
        }
        finally {
          // No statement.release() here; finalize() covers case 2.
          cursor.close();
        }
      }
      // Identical to case 2: the first row or null, with statement.release() left to finalize().
      case 1: {
        // The fields go straight to DBUtil.query as in case 2; nothing in call() releases the
        // statement after this branch.
        final Cursor cursor = DBUtil.query(this.database.roomDatabase, this.statement, false, null);
        try {
          final Purchase2 purchase;
          final int skuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
          final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
          final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
          final int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
          final int originalJsonSkuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalJsonSku");
          final int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
          final int purchaseTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseTime");
          final int purchaseTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken");
          final int originalJsonPurchaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalJsonPurchase");
          final int signatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
          final int pendingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pending");
          final int acknowledgedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledged");
          // As in case 2, extra rows past the first are ignored.
          if (cursor.moveToFirst()) {
            final String sku = cursor.getString(skuIndex);
            final String title = cursor.getString(titleIndex);
            final String description = cursor.getString(descriptionIndex);
            final String price = cursor.getString(priceIndex);
            final String originalJsonSku = cursor.getString(originalJsonSkuIndex);
            final String orderId = cursor.isNull(orderIdIndex) ? null : cursor.getString(orderIdIndex);
            final Long purchaseTime = cursor.isNull(purchaseTimeIndex) ? null : cursor.getLong(purchaseTimeIndex);
            final String purchaseToken = cursor.isNull(purchaseTokenIndex) ? null : cursor.getString(purchaseTokenIndex);
            final String originalJsonPurchase = cursor.isNull(originalJsonPurchaseIndex) ? null : cursor.getString(originalJsonPurchaseIndex);
            final String signature = cursor.isNull(signatureIndex) ? null : cursor.getString(signatureIndex);
            Integer pendingValue;
            if (cursor.isNull(pendingIndex)) {
              pendingValue = null;
            }
            else {
              pendingValue = cursor.getInt(pendingIndex);
            }
            Boolean pending;
            if (pendingValue == null) {
              pending = null;
            }
            else {
              pending = (pendingValue != 0);
            }
            Integer acknowledgedValue;
            if (cursor.isNull(acknowledgedIndex)) {
              acknowledgedValue = null;
            }
            else {
              acknowledgedValue = cursor.getInt(acknowledgedIndex);
            }
            Boolean acknowledged;
            if (acknowledgedValue == null) {
              acknowledged = null;
            }
            else {
              acknowledged = (acknowledgedValue != 0);
            }
            purchase = new Purchase2(sku, title, description, price, originalJsonSku, orderId, purchaseTime, purchaseToken, originalJsonPurchase, signature, pending, acknowledged);
          }
          else {
            // Zero rows: null is returned, and the cursor is still closed by the finally below.
            purchase = null;
          }
          return purchase;
        }
        finally {
          // No statement.release() here; finalize() covers case 1.
          cursor.close();
        }
      }
      // Every caseIndex not listed lands here; it behaves as cases 3 and 4, including
      // statement.release() in the finally.
      default: {
        final BillingDao database = this.database;
        final SqliteQuery statement = this.statement;
        final Cursor cursor = DBUtil.query(database.roomDatabase, statement, false, null);
        try {
          final Purchase2 purchase;
          // Column lookups run before moveToFirst, so a missing column throws even when the result
          // has no rows.
          final int skuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
          final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
          final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
          final int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
          final int originalJsonSkuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalJsonSku");
          final int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
          final int purchaseTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseTime");
          final int purchaseTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken");
          final int originalJsonPurchaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalJsonPurchase");
          final int signatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
          final int pendingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pending");
          final int acknowledgedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledged");
          // First row or nothing, mapped exactly as in case 4.
          if (cursor.moveToFirst()) {
            final String sku = cursor.getString(skuIndex);
            final String title = cursor.getString(titleIndex);
            final String description = cursor.getString(descriptionIndex);
            final String price = cursor.getString(priceIndex);
            final String originalJsonSku = cursor.getString(originalJsonSkuIndex);
            final String orderId = cursor.isNull(orderIdIndex) ? null : cursor.getString(orderIdIndex);
            final Long purchaseTime = cursor.isNull(purchaseTimeIndex) ? null : cursor.getLong(purchaseTimeIndex);
            final String purchaseToken = cursor.isNull(purchaseTokenIndex) ? null : cursor.getString(purchaseTokenIndex);
            final String originalJsonPurchase = cursor.isNull(originalJsonPurchaseIndex) ? null : cursor.getString(originalJsonPurchaseIndex);
            final String signature = cursor.isNull(signatureIndex) ? null : cursor.getString(signatureIndex);
            Integer pendingValue;
            if (cursor.isNull(pendingIndex)) {
              pendingValue = null;
            }
            else {
              pendingValue = cursor.getInt(pendingIndex);
            }
            Boolean pending;
            if (pendingValue == null) {
              pending = null;
            }
            else {
              pending = (pendingValue != 0);
            }
            Integer acknowledgedValue;
            if (cursor.isNull(acknowledgedIndex)) {
              acknowledgedValue = null;
            }
            else {
              acknowledgedValue = cursor.getInt(acknowledgedIndex);
            }
            Boolean acknowledged;
            if (acknowledgedValue == null) {
              acknowledged = null;
            }
            else {
              acknowledged = (acknowledgedValue != 0);
            }
            purchase = new Purchase2(sku, title, description, price, originalJsonSku, orderId, purchaseTime, purchaseToken, originalJsonPurchase, signature, pending, acknowledged);
          }
          else {
            // Zero rows reach this else; the value returned is null, not an empty Purchase2.
            purchase = null;
          }
          return purchase;
        }
        finally {
          cursor.close();
          // Releasing here matches finalize(), whose default path does not release the statement
          // for unlisted values.
          statement.release();
        }
      }
    }
  }
}
