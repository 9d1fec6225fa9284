/*
 * Abstract strip decoder that checks, when it is built, that the options describe strips
 * consistently, and leaves decoding an area into an ImageSink to subclasses.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff3;

import com.belvovio.signature.internal.c.a.i.internal.tifferrors.ErrorCodeException;
import com.belvovio.signature.internal.c.a.i.internal.frames.ImageSink;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;
import com.belvovio.signature.internal.tiffio.BinaryStream;

public abstract class TiffStripImage extends PredictorCodec
{
    protected TiffStripImage(TiffOptions2 dataOptions, int dataWidth, int dataHeight)
    {
        super(dataOptions, dataWidth, dataHeight);
        long[] stripOffsets = dataOptions.getStripOffsets();
        long[] stripByteCounts = dataOptions.getStripByteCounts();

        // Both arrays are required, so a frame lacking either is refused before any decoding,
        // though only after the base constructor has already run.
        if (stripOffsets == null || stripByteCounts == null)
        {
            throw new ErrorCodeException("Cannot read image data. The strip offset counts or strip byte counts were undefined.");
        }
        // Each strip needs one offset and one byte count, so arrays of different lengths are
        // rejected; for example, 4 offsets with 3 counts throws.
        if (stripOffsets.length != stripByteCounts.length)
        {
            throw new ErrorCodeException("Cannot read image data. The strip offset counts and strip byte counts array lengths are not equal.");
        }
    }

    /**
     * Implemented by subclasses to decode the area given by bounds from the stream into imageData.
     */
    public abstract void decode(
            BinaryStream dataStream,
            Rectangle2 bounds,
            ImageSink imageData);
}
