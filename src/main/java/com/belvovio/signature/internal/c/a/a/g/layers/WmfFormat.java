package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.c.a.a.g.imaging2.FormatRegistry;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamWriter2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.WriterProvider;
import com.belvovio.signature.internal.tiff3.SimpleOptions;

/**
 * An image format descriptor for compressed Windows Meta Format image (.WMZ).
 * <p>
 * An image format descriptor for uncompressed Windows Meta Format image (.WMF).
 */
public class WmfFormat implements WriterProvider {
    @Override
    public long getSize() {
        return 0x8000; // 32Kb.
    }

    public WmfFormat() {
        // "wmf" and "wmz" share this codec; only the compressed flag in the registered options
        // differs.
        FormatRegistry.register("wmf", new SimpleOptions());

        SimpleOptions options = new SimpleOptions();
        options.setCompressed(true);
        FormatRegistry.register("wmz", options);
    }

    @Override
    public boolean canWrite(Image2 image, ImageOptionsBase2 optionsBase2) {
        // Only the option type decides; the image argument is not examined.
        return optionsBase2 instanceof SimpleOptions;
    }

    @Override
    public StreamWriter2 getWriter() {
        return new WmfCodec();
    }
}
