package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.internal.disposal.ManagedDisposable;
import com.belvovio.signature.internal.c.a.i.internal.disposal.Releasable;

/**
 * Associates an image and its pinned state.
 *
 */
public class PinnedImage implements Releasable {
    private final Image image;
    private boolean pinned;
    /**
     * Created on the first pin and kept after unpinning, so pinning again reuses it.
     */
    private ManagedDisposable pinHandle;

    /**
     * Initializes a new instance of the PinnedImage class.
     * @param image The image.
     * @param isPinned True to pin the image.
     */
    public PinnedImage(Image image, boolean isPinned) {
        this.image = image;
        // pinned starts false, so passing false returns at once and creates no handle.
        setPinned(isPinned);
    }

    /**
     * Creates a new unpinned {@code PinnedImage} object.
     * @param image The image.
     * @return An initialized {@code PinnedImage} object.
     */
    public static PinnedImage createUnpinned(Image image) {
        return new PinnedImage(image, false);
    }

    /**
     * Creates a new pinned {@code PinnedImage} object.
     * @param image The image.
     * @return An initialized {@code PinnedImage} object.
     */
    public static PinnedImage createPinned(Image image) {
        return new PinnedImage(image, true);
    }

    /**
     * Gets a value indicating whether the image is pinned.
     *
     * @return {@code true} if the image is pinned; otherwise, {@code false}.
     */
    public boolean isPinned() {
        return pinned;
    }

    /**
     * Sets a value indicating whether the image is pinned.
     *
     * @param value {@code true} if the image is pinned; otherwise, {@code false}.
     */
    public void setPinned(boolean value) {
        // A repeated call with the same value does nothing, so the image is never added to the
        // handle twice.
        if (pinned == value) {
            return;
        }

        pinned = value;
        if (value) {
            if (pinHandle == null) {
                pinHandle = new ManagedDisposable();
            }
            // While pinned, the image is among the handle's disposables; unpinning removes it
            // again.
            pinHandle.addDisposable(image);
        }
        else if (pinHandle != null) {
            pinHandle.removeDisposable(image);
        }
    }

    /**
     * Gets the image.
     *
     * @return The image.
     */
    public Image getImage() {
        return image;
    }

    /*
    * Releases the pin handle if the image is pinned.
    */
    @Override
    public void release() {
        // Only a pinned image is disposed; after unpinning, release leaves the image alone.
        if (pinned && pinHandle != null) {
            pinHandle.disposeAll();
        }
    }
}
