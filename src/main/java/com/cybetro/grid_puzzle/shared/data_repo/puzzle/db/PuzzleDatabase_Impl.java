package com.cybetro.grid_puzzle.shared.data_repo.puzzle.db;

import C0.b_2;
import C0.d_2;

import db.schema.SchemaCallback;

import app.puzzle.db.PuzzleDao;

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
public final class PuzzleDatabase_Impl extends PuzzleDatabase {
    public volatile PuzzleDao _puzzleDao;

    @Override
    public final d_2 e(y0.d_2 config) {
        p_2 _openCallback = new p_2(config, new db.schema.SchemaCallback(this), "3f71561f1e8e800631c5c2dc8b2a42bc", "0c213bc68c748c71e18c1c5dd9dfc0d3");
        C0.b_2 _sqliteConfig = new C0.b_2(config.a, config.b, _openCallback, false);
        return config.c.b(_sqliteConfig);
    }

    @Override
    public final m_2 d() {
        return new m_2(this, new HashMap<>(0), new HashMap<>(0), "puzzle");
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
        _typeConvertersMap.put(PuzzleDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final PuzzleDao getPuzzleDao() {
        // Double-checked locking. The volatile read skips the lock once the DAO exists. The second
        // check inside the lock stops racing threads from each creating a DAO, so every caller
        // gets the same instance.
        if (_puzzleDao != null) {
            return _puzzleDao;
        } else {
            synchronized(this) {
                if(_puzzleDao == null) {
                    _puzzleDao = new PuzzleDao(this);
                }
                return _puzzleDao;
            }
        }
    }
}
