/*
 * Abstract database type that exposes a BillingDao through skuDao and holds a shared volatile
 * INSTANCE slot that is not assigned here.
 */
package com.cybetro.grid_puzzle.shared.data_repo.billing.db;

import app.purchase.BillingDao;

import db.schema.SchemaDatabase;

public abstract class BillingDatabase extends SchemaDatabase {
    public abstract BillingDao skuDao();
    
    //region Boilerplate
    //region Members
    public static volatile BillingDatabase INSTANCE;
    //endregion
    //endregion
}
