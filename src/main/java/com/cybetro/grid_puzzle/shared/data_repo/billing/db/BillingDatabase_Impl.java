package com.cybetro.grid_puzzle.shared.data_repo.billing.db;

import C0.b_2;
import C0.d_2;

import db.schema.SchemaCallback;

import app.purchase.BillingDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import w2.p_2;

import data.room.m_2;

@SuppressWarnings("unchecked")
public final class BillingDatabase_Impl extends BillingDatabase {
    public volatile BillingDao _billingDao;

    @Override
    public final d_2 e(y0.d_2 config) {
        p_2 _openCallback = new p_2(config, new db.schema.SchemaCallback(this), "e30bf23bea29f6b7576437932ea48688", "c26d4878df32dc3cc2b6a954b7846c67");
        C0.b_2 _sqliteConfig = new C0.b_2(config.a, config.b, _openCallback, false);
        return config.c.b(_sqliteConfig);
    }

    @Override
    public final m_2 d() {
        return new m_2(this, new HashMap<>(0), new HashMap<>(0), "sku");
    }

    @Override
    public final List g(LinkedHashMap autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public final Set i() {
        return new HashSet<>();
    }

    @Override
    public final Map j() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(BillingDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final BillingDao getBillingDao() {
        // Double-checked locking. The volatile read skips the lock once the DAO exists. The second
        // check inside the lock stops racing threads from each creating a DAO, so every caller
        // gets the same instance.
        if (_billingDao != null) {
            return _billingDao;
        } else {
            synchronized(this) {
                if(_billingDao == null) {
                    _billingDao = new BillingDao(this, 0);
                }
                return _billingDao;
            }
        }
    }
}
