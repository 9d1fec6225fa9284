package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

/**
 * Called once decoding of the image has finished.
 */
public interface Completable {
    /**
     * Notify converter that image is decoded and should be flushed
     */
    void flush();
}
