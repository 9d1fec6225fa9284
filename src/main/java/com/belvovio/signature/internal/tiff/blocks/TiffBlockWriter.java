/*
 * Stores resource blocks on a destination image when it is a PsdImage, after null checks on both
 * arguments. Any other image type is left unchanged, without an error.
 */
package com.belvovio.signature.internal.tiff.blocks;

import com.belvovio.signature.internal.thirdparty.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;

public final class TiffBlockWriter
{
    /**
     * Writes the specified blocks.
     *
     * @param resourceBlocks The TIFF image blocks.
     * @param destination The destination image.
     */
    public static void writeBlocks(ResourceBlock[] resourceBlocks, RasterImage3 destination)
    {
        if (resourceBlocks == null)
            throw new ArgumentNullException2("resourceBlocks");

        if (destination == null)
            throw new ArgumentNullException2("destination");

        // An empty array is still passed on, not skipped.
        if (TypeUtils.isInstanceOf(destination, PsdImage.class))
            ((PsdImage) destination).setResources(resourceBlocks);
    }
}
