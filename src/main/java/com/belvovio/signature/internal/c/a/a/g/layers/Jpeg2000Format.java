/*
 * Registers the JPEG 2000 file extensions with a default TagOptions instance and creates a new
 * Jpeg2000Exporter on each getWriter call. canWrite accepts any non-null image as long as the
 * options are TagOptions.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FormatRegistry;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamWriter2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.WriterProvider;
import com.belvovio.signature.internal.tiff3.TagOptions;

public class Jpeg2000Format implements WriterProvider {
    /**
     * {@inheritDoc}
     */
    @Override
    public long getSize() {
        return 512L;
    }

    public Jpeg2000Format() {
        // This registration runs on every construction, not once per class.
        FormatRegistry.register("jp2,j2k,jp2000,jpeg2000", new TagOptions());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canWrite(Image2 image, ImageOptionsBase2 options) {
        // Null options fail the instanceof test, so they are refused as well.
        return image != null && (options instanceof TagOptions);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public StreamWriter2 getWriter() {
        return new Jpeg2000Exporter();
    }
}
