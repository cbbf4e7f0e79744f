package com.cybetro.grid_puzzle.shared.data_repo.billing.db;

import app.purchase.BillingDao;

import gms.util.PlayUtils;

import data.room.r_2;

public abstract class BillingDatabase extends r_2 {
    public abstract BillingDao getBillingDao();
    
    //region Boilerplate
    //region Members
    public static volatile BillingDatabase INSTANCE;
    
    public static final PlayUtils MIGRATIONS = new PlayUtils(18);
    //endregion
    //endregion
}
