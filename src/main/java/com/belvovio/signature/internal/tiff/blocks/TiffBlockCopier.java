package com.belvovio.signature.internal.tiff.blocks;

import com.belvovio.signature.internal.thirdparty.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;

public final class TiffBlockCopier
{
    /**
     * Copies the blocks from source image to destination image.
     *
     * @param source The source image to copy blocks from.
     * @param destination The destination image to copy blocks to.
     */
    public static void copyBlocks(RasterImage3 source, RasterImage3 destination)
    {
        if (source == null)
            throw new ArgumentNullException2("source");

        if (destination == null)
            throw new ArgumentNullException2("destination");

        // Blocks move only from a TIFF frame source to a PSD destination; every other pairing is a
        // no-op. extractBlocks never returns null, so writeBlocks never rejects the array.
        TiffBlockWriter.writeBlocks(TiffBlockExtractor.extractBlocks(source), destination);
    }
}
