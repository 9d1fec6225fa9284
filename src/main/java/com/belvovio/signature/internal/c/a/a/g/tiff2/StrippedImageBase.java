package com.belvovio.signature.internal.c.a.a.g.tiff2;

import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderOutputException;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.streams.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.options.TiffIfd;

/**
 * Abstract class for common strip reader methods.
 */
public abstract class StrippedImageBase extends PredictorTable {
    /**
     * Initializes a new instance of the {@link StrippedImageBase} class.
     *
     * @param dataOptions The data options.
     * @param width       The width.
     * @param height      The height.
     */
    protected StrippedImageBase(TiffIfd dataOptions, int width, int height) {
        super(dataOptions, width, height);

        // Offsets and byte counts pair up by index, one pair per strip.
        long[] tileOffsets = dataOptions.getStripOffsets();
        long[] tileByteCounts = dataOptions.getStripByteCounts();

        // Both arrays must exist and have equal length before any strip is read, or construction
        // fails. Only presence and length are checked here, not the values.
        if (tileOffsets == null || tileByteCounts == null) {
            throw new EncoderOutputException("Cannot read image data. The strip offset counts " +
                                             "or strip byte counts were undefined.");
        }
        if (tileOffsets.length != tileByteCounts.length) {
            throw new EncoderOutputException("Cannot read image data. The strip offset counts " +
                                             "and strip byte counts array lengths are not equal.");
        }
    }

    /**
     * Reads the TIFF strip image data into a decoder targeted at the given region rectangle.
     *
     * @param stream       A random accessible stream containing the encoded image data.
     * @param sourceStream The source region required from the input stream, in pixels.
     * @param decoder      A decoder that's expecting pixels from the requested input rectangle.
     */
    public abstract void readRegion(SeekableStream stream, ColorModel3 sourceStream, ScanDecoder decoder);
}
