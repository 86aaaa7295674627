/*
 * Reports a load through one method, so success and failure arrive through the same call.
 */
package imaging;

import android.graphics.Bitmap;

/**
 * Receives a decoded image, or null when it could not be decoded.
 */
public interface ImageCallback {
    void onImageLoaded(Bitmap bitmap);
}
