package com.belvovio.signature.internal.imaging.engine.core.formats.codecs;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;

/**
 * Abstracts an image codec.
 */
public interface ImageCodec extends Disposable {
    /**
     * Gets a value indicating whether this object is enabled.
     *
     * @return true if enabled; otherwise, false
     */
    boolean isEnabled();

    /**
     * Encodes the specified buffer.
     *
     * @param region   The target region to encode.
     * @param count The rectangle.
     */
    void encode(int[] region, Rectangle2 count);
}
