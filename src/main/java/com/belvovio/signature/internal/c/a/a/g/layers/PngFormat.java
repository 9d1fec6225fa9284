/*
 * Registers the png extension with a default PngHeader as its options and creates a new
 * PngExporter on every getWriter call.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.c.a.a.g.imaging2.FormatRegistry;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamWriter2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.WriterProvider;
import com.belvovio.signature.internal.tiff3.PngHeader;

public class PngFormat implements WriterProvider {
    /**
     * {@inheritDoc}
     */
    @Override
    public long getSize() {
        return 16L;
    }

    public PngFormat() {
        // Each construction registers the extension again.
        FormatRegistry.register("png", new PngHeader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canWrite(Image2 image, ImageOptionsBase2 options) {
        // PngHeader is the only accepted options type, so null options or a null image make the
        // answer false.
        return (options instanceof PngHeader) && image != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public StreamWriter2 getWriter() {
        return new PngExporter();
    }
}
