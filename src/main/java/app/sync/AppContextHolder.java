/*
 * Static state shared by the parts of the event log. EventLogger writes rows into database,
 * UploadTrigger reads uploader, and both post through the main-thread handler. init must run
 * before any logging: while database is null EventLogger drops events, and while uploader is null
 * UploadTrigger does nothing.
 */
package app.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * State of the event log: the application context (kept on the lock), the data_cache database,
 * the single uploader and the collected device info. init() makes it ready.
 */
public final class AppContextHolder {
    /**
     * The single instance also serves as the monitor for init and context(), so a read of the
     * context waits for an init that is still running.
     */
    public static final AppContextHolder lock = new AppContextHolder();
    /**
     * Bound to the main looper, so upload triggers run on the main thread whichever thread posted
     * them.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static volatile boolean ready;
    public static volatile SQLiteOpenHelper database;
    public static volatile CacheUploader uploader;
    public static volatile Map<?, ?> deviceInfo;
    /** Once device info is known, rows waiting in the table are offered to the uploader. */
    public static Listener deviceInfoListener = () -> handler.post(new UploadTrigger(0));

    private Context context;

    public interface Listener {
        void onReady();
    }

    public synchronized Context context() {
        return context;
    }

    public static Context getContext() {
        return lock.context();
    }

    public static void init(Context app) {
        synchronized (lock) {
            lock.context = app;
            // Creating the helper does not open the file; es_log.db is opened on the first
            // getWritableDatabase call.
            database = new Database(app);
            uploader = new CacheUploader();
            // ready is written last, so a thread that reads it as true also sees the database and
            // uploader assigned above.
            ready = true;
        }
    }

    private static final class Database extends SQLiteOpenHelper {
        Database(Context context) {
            super(context, "es_log.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE data_cache (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, try_times INTEGER)");
        }

        /**
         * Empty; with version fixed at 1, this method is never called.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
