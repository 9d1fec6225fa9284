package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.c.a.a.g.imaging2.FormatRegistry;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamWriter2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.WriterProvider;
import com.belvovio.signature.internal.tiff3.PsdOptions2;

public class PsdFormatFactory implements WriterProvider {
    /**
     * Initializes a new instance of the {@link PsdFormatFactory} class.
     */
    public PsdFormatFactory() {
        // Every new factory registers "psd" again with fresh default options.
        FormatRegistry.register("psd", new PsdOptions2());
    }

    /**
     * Gets the size.
     *
     * @return The size.
     */
    @Override
    public long getSize() {
        // A fixed size of 64 is reported.
        return 64L;
    }

    /**
     * Determines whether this instance can write the image by the specified options.
     *
     * @param image           The image.
     * @param exportOptions   The export options.
     * @return {@code true} if this instance can write the image by the specified options; otherwise, {@code false}.
     */
    @Override
    public boolean canWrite(Image2 image, ImageOptionsBase2 exportOptions) {
        // Both a PsdOptions2 instance and a non-null image are required. The image type is checked
        // later by the saver.
        return (exportOptions instanceof PsdOptions2) && (image != null);
    }

    /**
     * Gets the writer.
     *
     * @return The stream writer.
     */
    @Override
    public StreamWriter2 getWriter() {
        // A new saver is returned per call, because a saver keeps per-export state such as
        // psdImage and the saved flag.
        return new PsdSaver();
    }
}
