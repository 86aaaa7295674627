/*
 * Opens a SQLite database whose single Purchase table holds one row per purchase, with executed
 * defaulting to 0.
 */
package app.billing2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * BillingDB. Table Purchase is read by position: 0 id, 1 user id, 2 order id, 3 product id, 4 purchase data,
 * 5 executed (0 until the purchase has been carried out).
 */
public final class BillingDatabaseHelper extends SQLiteOpenHelper {
    /**
     * kind is ignored; name and version decide which file opens and when onUpgrade runs.
     */
    public BillingDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, int kind) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Purchase (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, orderid TEXT, "
                + "productid TEXT, purchasedata TEXT, executed INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, losing all stored purchases, and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS Purchase");
        onCreate(db);
    }
}
