/*
 * One method, which takes the width first and then the height.
 */
package imaging;

/**
 * Receives the size of an image without the image itself.
 */
public interface ImageListener {
    void onImageSize(int width, int height);
}
