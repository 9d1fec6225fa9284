/*
 * Matches any stream from which ImageLoader can load an image, whatever its kind; RasterFormat
 * uses it to cover all of its raster types at once.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.cad.lib.core.impl.images.ImageLoader;

public class ContainerDetector implements ItemMatcher {
    static {
        TypeRegistry.register(123, 17, 652442, -3);
    }

    public ContainerDetector() {
    }

    @Override
    public final boolean matches(StreamSlice stream, SignatureOptions options) {
        // A null image and a RuntimeException from the loader both count as no match.
        try {
            return (new ImageLoader(stream.getBaseStream())).loadImage() != null;
        } catch (RuntimeException eg) {
            return false;
        }
    }

}
