/*
 * Encodes pixel tiles as PNG data through a PngStripWriter, created on the first decodeInts call
 * with that call's RowSink, the image size and options. Each later call passes its pixels and
 * rectangle to the same writer, and onRelease disposes it before the base release.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.TiffRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RowSink;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

/**
 * PNG image.
 */
public class PngRasterImage extends TiffRasterImage {
    private final int width;
    private final int height;
    private PngStripWriter writer;

    /**
     * Initializes a new instance of the {@link PngRasterImage} class.
     *
     * @param options The TIFF imaging options.
     * @param width   The image width.
     * @param height  The image height.
     */
    public PngRasterImage(TiffOptions2 options, int width, int height) {
        super(options, width, height);

        // Width and height are kept for building the writer later, on the first decodeInts call.
        this.width = width;
        this.height = height;
    }

    @Override
    public void decodeInts(int[] pixels, Rectangle2 rect, RowSink rowSink) {
        if (this.writer == null) {
            this.writer = new PngStripWriter(this.width, this.height, rowSink, this.getImageOptions(), this.getMemoryManager());
        }

        this.writer.writeTile(pixels, rect);
    }

    @Override
    public void decodeBytes(byte[] src, Rectangle2 bounds, RowSink dst, RawDataSettings2 settings) {
        // Byte input is not supported; only decodeInts produces output.
        throw new NotImplementedException();
    }

    @Override
    protected void onRelease() {
        // The writer is disposed and cleared before the base release, so a repeated release skips
        // it.
        if (this.writer != null) {
            this.writer.dispose();
            this.writer = null;
        }

        super.onRelease();
    }
}
