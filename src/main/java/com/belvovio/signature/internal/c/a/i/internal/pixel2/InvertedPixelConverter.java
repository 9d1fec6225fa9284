/*
 * Converts CMYK pixels obtained from a SampleSource into packed ints: with a stream the four
 * samples are packed as read, otherwise they are converted to opaque RGB. The source reads one
 * pixel at a time and reports its new read position through a one-element array, so the stride
 * between pixels is decided by the source rather than by this class. Row starts and skipped spans
 * are forwarded to the source's reset and skip.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.SampleSource;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class InvertedPixelConverter extends AbstractScanlineConverter {
    /**
     * Supplies each pixel's samples; the first four bytes of every read are used.
     */
    private final SampleSource source;
    /**
     * Stays null with the first constructor, which therefore always takes the RGB conversion path.
     */
    private MemoryStream stream = null;

    public InvertedPixelConverter(int bpp, int widthB, int scanAlign, Rectangle sampleRect, SampleSource source) {
        super(bpp, widthB, scanAlign, sampleRect.Clone());
        this.source = source;
    }

    public InvertedPixelConverter(MemoryStream stream, int bpp, int widthB, int scanAlign, Rectangle sampleRect, SampleSource source) {
        super(bpp, widthB, scanAlign, sampleRect.Clone());
        this.source = source;
        this.stream = stream;
    }

    @Override
    protected void convertRow(Object dst, int[] dstOffset, ByteAccessor rowSrc, int sampleIndex, int samplesPerPixel,
                              int x) {
        int[] dstData = TypeHelper.cast(dst, int[].class);
        if (this.stream != null) {
            for (int i = 0; i < x; ++i) {
                // The one-element array lets read return the samples and also move the position,
                // which is copied back into sampleIndex for the next pixel.
                int[] p = new int[]{sampleIndex};
                byte[] samples = this.source.read(rowSrc, p);
                sampleIndex = p[0];
                int rgb = (samples[0] & 255) << 24
                        | (samples[1] & 255) << 16
                        | (samples[2] & 255) << 8
                        | (samples[3] & 255);
                dstData[dstOffset[0]++] = rgb;
            }
        } else {
            // CMYK converted to opaque RGB
            for (int i = 0; i < x; ++i) {
                int[] p = new int[]{sampleIndex};
                byte[] samples = this.source.read(rowSrc, p);
                sampleIndex = p[0];
                byte r = samples[0];
                byte g = samples[1];
                byte b = samples[2];
                byte k = samples[3];
                // Alpha is fixed at 255 and each channel is (255 - ink) * (255 - K) / 255, e.g. C
                // = 0, K = 0 gives 255 and C = 255 gives 0.
                int rgb = 255 << 24
                        | (255 - (r & 255)) * (255 - (k & 255)) / 255 << 16
                        | (255 - (g & 255)) * (255 - (k & 255)) / 255 << 8
                        | (255 - (b & 255)) * (255 - (k & 255)) / 255;
                dstData[dstOffset[0]++] = rgb;
            }
        }
    }

    @Override
    protected void onRowStart() {
        // Lets the source clear its per-row state before a new row is read.
        this.source.reset();
    }

    @Override
    protected void skipSamples(ByteAccessor rowSrc, int sampleIndex, int samplesPerPixel, int x) {
        this.source.skip(rowSrc, sampleIndex, samplesPerPixel, x);
    }
}
