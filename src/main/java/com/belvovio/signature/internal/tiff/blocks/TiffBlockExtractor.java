package com.belvovio.signature.internal.tiff.blocks;

import com.belvovio.signature.internal.thirdparty.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.tiff5.TiffFrame3;

public final class TiffBlockExtractor
{
    /**
     * Extracts blocks from TIFF image.
     *
     * @param source The source image.
     * @return The TIFF image blocks extracted from image.
     */
    public static ResourceBlock[] extractBlocks(RasterImage3 source)
    {
        if (source == null)
            throw new ArgumentNullException2("source");

        // Only TIFF frames carry blocks. Any other raster image gets an empty array rather than
        // null, so the result can go straight to a writer.
        if (TypeUtils.isInstanceOf(source, TiffFrame3.class))
            return TiffFrameConverter.convertFrame((TiffFrame3) source);

        return new ResourceBlock[0];
    }
}
