package com.belvovio.signature.domain.interfaces;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.options.sign.SignOptions;

/**
 * One processing step applied to a rendered signature image.
 */
public interface ImageEffect {
    /**
     * Applies the effect to the image in {@code stream} as the options ask.
     *
     * @param options signature options that say how the effect applies.
     * @param stream  the current image.
     * @return a new stream with the processed image, or null when the effect made no change (the
     * caller then keeps the stream it passed in).
     */
    Stream apply(SignOptions options, Stream stream);
}
