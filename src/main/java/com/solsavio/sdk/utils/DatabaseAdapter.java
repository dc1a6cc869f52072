/*
 * Stores pay orders in a SQLite table keyed by order id, created on first open at version 1.
 * Writes either add a fresh row with state and time 0, or set one column through a shared update
 * helper. Reads share one query helper, which rebuilds each row as a GrUserPayParams wrapping a
 * GrPayParams of id and price, plus the state and time.
 */
package com.solsavio.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserPayParams;

import java.util.ArrayList;

/**
 * The local table of pay orders: id, price, state (2 is finished) and first check time.
 */
public class DatabaseAdapter {

    private final SQLiteOpenHelper helper;

    public DatabaseAdapter(Context context) {
        helper = new SQLiteOpenHelper(context, "solsavio_orders.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE orders (order_id TEXT PRIMARY KEY, price INTEGER, state INTEGER, time INTEGER)");
            }

            // Empty: a database already at version 1 is left as it is.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void add(GrPayParams params) {
        ContentValues values = new ContentValues();
        values.put("order_id", params.getOrderID());
        values.put("price", params.getPrice());
        values.put("state", 0);
        values.put("time", 0L);
        // CONFLICT_REPLACE means that adding a known order id again resets its price, state and
        // time.
        helper.getWritableDatabase().insertWithOnConflict("orders", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<GrUserPayParams> findAll() {
        return query(null, null);
    }

    public GrUserPayParams findById(String orderId) {
        // String.valueOf turns a null id into the text "null", so no null is ever bound.
        ArrayList<GrUserPayParams> list = query("order_id=?", new String[]{String.valueOf(orderId)});
        // order_id is the primary key, so at most one row matches.
        return list.isEmpty() ? null : list.get(0);
    }

    public void remove(String orderId) {
        helper.getWritableDatabase().delete("orders", "order_id=?", new String[]{String.valueOf(orderId)});
    }

    public void updateState(String orderId, int state) {
        update(orderId, "state", state);
    }

    public void updateTime(String orderId, long time) {
        update(orderId, "time", time);
    }

    /**
     * An int state widens to long here; the INTEGER column gives it back through getInt.
     */
    private void update(String orderId, String column, long value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        helper.getWritableDatabase().update("orders", values, "order_id=?", new String[]{String.valueOf(orderId)});
    }

    private ArrayList<GrUserPayParams> query(String where, String[] args) {
        ArrayList<GrUserPayParams> list = new ArrayList<>();
        // A null projection returns the columns in table order (order_id, price, state, time),
        // which the index reads below depend on; try-with-resources closes the cursor.
        try (Cursor c = helper.getReadableDatabase().query("orders", null, where, args, null, null, null)) {
            while (c.moveToNext()) {
                GrPayParams params = new GrPayParams().setOrderID(c.getString(0)).setPrice(c.getInt(1));
                list.add(new GrUserPayParams(params, c.getInt(2), c.getLong(3)));
            }
        }
        return list;
    }
}
