/*
 * Each ReportingCore builds one Controller, which owns one Metadata and through it one
 * KeyValueStore, so custom keys live as long as the core.
 */
package crashreport;

import android.content.Context;

import keyvalue.KeyValueStore;

/**
 * The crash reporter: its controller holds the app context and the report metadata, whose
 * customKeys are attached to reports.
 */
public final class ReportingCore {
    public final Controller controller;

    public ReportingCore(Context context) {
        controller = new Controller(context);
    }

    public static final class Controller {
        public final Context context;
        public final Metadata metadataHolder = new Metadata();

        /**
         * Package-private, so only ReportingCore creates controllers.
         */
        Controller(Context context) {
            this.context = context;
        }
    }

    public static final class Metadata {
        public final KeyValueStore customKeys = new KeyValueStore();
    }
}
