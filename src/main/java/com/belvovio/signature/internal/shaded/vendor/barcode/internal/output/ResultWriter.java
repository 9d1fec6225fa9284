package com.belvovio.signature.internal.shaded.vendor.barcode.internal.output;

import com.belvovio.signature.internal.c.a.b.internal.codec4.RasterCodec;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.ImageFormat2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

/**
 * The writer for saving the result.
 */
public class ResultWriter {
    /**
     * The image being saved. The two factors are stored next to it unchanged.
     */
    private final RasterImage2 scanner;
    private final float widthFactor;
    private final float heightFactor;

    /**
     * Initiate new result writer.
     *
     * @param scanner      The image.
     * @param widthFactor  The width factor.
     * @param heightFactor The height factor.
     */
    public ResultWriter(RasterImage2 scanner, float widthFactor, float heightFactor) {
        this.scanner = scanner;
        this.widthFactor = widthFactor;
        this.heightFactor = heightFactor;
    }

    /**
     * Write the result to the stream.
     *
     * @param stream    The target stream.
     * @param rotatable Whether the image is saved through the raster codec.
     */
    public void write(AsyncStream stream, boolean rotatable) {
        // True saves through the raster codec. False saves through the image in the default
        // format.
        if (rotatable) {
            RasterCodec.save(scanner, stream);
        } else {
            scanner.save(stream, ImageFormat2.getDefaultFormat());
        }
    }
}
