/*
 * Runs on the handler's thread. Any kind other than 0, or an uploader that is still null before
 * init, makes it a no-op.
 */
package app.sync;

/**
 * Posted on AppContextHolder.handler. Kind 0 asks the uploader to send the rows waiting in
 * data_cache.
 */
public final class UploadTrigger implements Runnable {
    public final int kind;

    public UploadTrigger(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // Read once into a local, so the null check and the call use the same instance.
        CacheUploader uploader = AppContextHolder.uploader;
        if (kind == 0 && uploader != null) {
            uploader.uploadPending();
        }
    }
}
