/*
 * Holds an SQLiteOpenHelper and its database in public fields; both stay null until a caller
 * assigns them, because the constructor sets neither.
 */
package storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The open BillingDB: its helper and database.
 */
public final class BillingStore {
    public SQLiteOpenHelper helper;
    public SQLiteDatabase database;

    public BillingStore(int kind) {
    }
}
