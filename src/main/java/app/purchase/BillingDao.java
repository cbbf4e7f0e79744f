/*
 * Reads and writes the sku table through Room's low-level pieces: a shared insert statement, an
 * update adapter and PurchaseQueryCallable, which each query calls with its own case number.
 * One-off reads run at once on the calling thread, while the observe methods return LiveData that
 * reruns its query whenever the sku table changes. storeProduct inserts or refreshes product
 * details without touching purchase columns; updatePurchase writes a store purchase onto rows that
 * already exist.
 */
package app.purchase;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

import data.room.SqliteQuery;

/**
 * The sku table's reads and writes: one row per product, with the store's details and, once
 * bought, the purchase. Product ids end in ".ad_free", ".ads" or ".expansion_<n>" (ProductIds).
 */
public final class BillingDao {
    public final RoomDatabase roomDatabase;
    public final PurchaseUpdateAdapter updateAdapter;
    /**
     * INSERT OR IGNORE leaves a conflicting row unchanged instead of raising an error.
     */
    public final SharedSQLiteStatement insertProductStatement;

    public BillingDao(RoomDatabase roomDatabase, int kind) {
        this.roomDatabase = roomDatabase;
        this.updateAdapter = new PurchaseUpdateAdapter(roomDatabase);
        this.insertProductStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            protected String createQuery() {
                return "INSERT OR IGNORE INTO sku (sku, title, description, price, originalJsonSku) VALUES (?,?,?,?,?)";
            }
        };
    }

    public LiveData<List<Purchase2>> observeExpansions() {
        // GLOB is case-sensitive with * matching any characters; ids sort as text, so expansion_10
        // comes before expansion_2.
        return observe("SELECT * FROM sku WHERE sku GLOB ? ORDER BY sku", "*.expansion_*", 5);
    }

    public LiveData<Purchase2> observeAdFree() {
        return observe("SELECT * FROM sku WHERE sku GLOB ?", "*.ad_free", 1);
    }

    public LiveData<Purchase2> observeAds() {
        return observe("SELECT * FROM sku WHERE sku GLOB ?", "*.ads", 2);
    }

    /** The rows that hold a purchase. */
    public List<Purchase2> getPurchasedSkus() {
        // Rows inserted by storeProduct have no token until updatePurchase stores one.
        return (List<Purchase2>) query("SELECT * FROM sku WHERE purchaseToken IS NOT NULL", null, 0);
    }

    public Purchase2 getAdFree() {
        return (Purchase2) query("SELECT * FROM sku WHERE sku GLOB ?", "*.ad_free", 3);
    }

    public Purchase2 getAds() {
        return (Purchase2) query("SELECT * FROM sku WHERE sku GLOB ?", "*.ads", 4);
    }

    public Purchase2 getSku(String sku) {
        return (Purchase2) query("SELECT * FROM sku WHERE sku = ?", sku, 6);
    }

    public void update(Purchase2 entity) {
        // Inside updatePurchase or storeProduct this joins their transaction; called alone it gets
        // its own.
        roomDatabase.runInTransaction(() -> updateAdapter.handle(entity));
    }

    /** Stores the purchase on the row of each of its products. */
    public void updatePurchase(Purchase purchase) {
        roomDatabase.runInTransaction(() -> {
            // A purchase can cover several products; each is written to its own row.
            for (String sku : purchase.getProducts()) {
                Purchase2 row = getSku(sku);
                // Without an existing row the purchase is not stored for that product, so
                // storeProduct must have run first.
                if (row != null) {
                    // Product details come from the row and every purchase column from the store;
                    // pending is true only for PurchaseState.PENDING.
                    update(new Purchase2(row.sku, row.title, row.description, row.price, row.originalJsonSku,
                            purchase.getOrderId(), purchase.getPurchaseTime(), purchase.getPurchaseToken(),
                            purchase.getOriginalJson(), purchase.getSignature(),
                            purchase.getPurchaseState() == Purchase.PurchaseState.PENDING, purchase.isAcknowledged()));
                }
            }
        });
    }

    /** Stores the store's details of a product, keeping a purchase already on its row. */
    public void storeProduct(ProductDetails details) {
        ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
        // Without a one-time offer the price is stored empty.
        String price = offer != null ? offer.getFormattedPrice() : "";
        // Lookup and write share one transaction, so the insert-or-update choice sees the row as
        // it is.
        roomDatabase.runInTransaction(() -> {
            Purchase2 row = getSku(details.getProductId());
            if (row == null) {
                SupportSQLiteStatement stmt = insertProductStatement.acquire();
                try {
                    stmt.bindString(1, details.getProductId());
                    stmt.bindString(2, details.getTitle());
                    stmt.bindString(3, details.getDescription());
                    stmt.bindString(4, price);
                    stmt.bindString(5, details.toString());
                    stmt.executeInsert();
                } finally {
                    // The statement returns to its pool even when the insert throws.
                    insertProductStatement.release(stmt);
                }
            } else {
                // Fresh details, with the row's order id, token and other purchase fields carried
                // over.
                update(new Purchase2(row.sku, details.getTitle(), details.getDescription(), price, details.toString(),
                        row.orderId, row.purchaseTime, row.purchaseToken, row.originalJsonPurchase, row.signature,
                        row.pending, row.acknowledged));
            }
        });
    }

    /** Keeps the product's details and clears its purchase. */
    public void resetPurchase(Purchase2 entity) {
        new TaskLambda(this, 2, entity).invoke(null);
    }

    private Object query(String sql, String argument, int caseIndex) {
        return new PurchaseQueryCallable(this, statement(sql, argument), caseIndex).call();
    }

    private <T> LiveData<T> observe(String sql, String argument, int caseIndex) {
        // Only the sku table is watched; false means each rerun is not wrapped in a transaction.
        return roomDatabase.getInvalidationTracker().createLiveData(new String[]{"sku"}, false,
                new PurchaseQueryCallable(this, statement(sql, argument), caseIndex));
    }

    private static SqliteQuery statement(String sql, String argument) {
        // The bind count is 0 or 1, matching the single placeholder these queries can have.
        SqliteQuery statement = SqliteQuery.acquire(argument == null ? 0 : 1, sql);
        if (argument != null) statement.bindString(1, argument);
        return statement;
    }
}
