/*
 * Loads an image Supplier from a stream through a SubStream view that starts at the given
 * position, or at 0. The finally block releases the view's shared source whether loading returns
 * or throws.
 */
package com.belvovio.signature.internal.c.a.s.internal.support;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.pathcallbacks.Supplier;

public class SourceLoader {
    public static Supplier loadImage(Stream2 stream, OptionsSource options) {
        return loadImage(stream, 0, options);
    }

    public static Supplier loadImage(Stream2 stream, long position, OptionsSource options) {
        SubStream segmentStream = new SubStream(stream, position, false);
        try {
            return Supplier.load(segmentStream, options);
        } finally {
            // release the underlying source stream
            ResourceReleaser.release(segmentStream);
        }
    }
}
