/*
 * Turns the clipping-path resources of a TIFF frame into image resource blocks. toPaths gets the
 * frame's path list, converts each entry into ResourceBlockData with PathResourceConverter, and
 * wraps that data in a PathInfoBlock carrying the block's id and name. The output array keeps the
 * list's order and length.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffpaths;

import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.pathresources.PathResource;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pathblocks.PathInfoBlock;
import com.belvovio.signature.internal.imaging.internal.tiffutils.PathResourceConverter;
import com.belvovio.signature.internal.c.a.i.internal.resourceblocks.ResourceBlockData;
import com.belvovio.signature.internal.c.a.i.internal.resources.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class TiffPathConverter {
    private TiffPathConverter() {
    }

    /**
     * A null frame throws ArgumentNullException, and a frame whose list is empty yields an empty
     * array.
     */
    public static ImageResourceBlock[] toPaths(TiffFrame tiffFrame) {
        if (tiffFrame == null) {
            throw new ArgumentNullException("tiffFrame");
        }

        // The list returned by initializeRaster supplies the path resources converted below.
        List<PathResource> pathInfo = tiffFrame.initializeRaster();
        final ImageResourceBlock[] result = new ImageResourceBlock[pathInfo.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = toPath(pathInfo.get(i));
        }
        return result;
    }

    private static ImageResourceBlock toPath(PathResource resource) {
        final ResourceBlockData block = PathResourceConverter.toBlock(resource);
        return toPath(block);
    }

    /**
     * Only the data, id and name are carried from the block into the PathInfoBlock.
     */
    private static ImageResourceBlock toPath(ResourceBlockData block) {
        PathInfoBlock result = new PathInfoBlock(block.getData());
        result.setId(block.getId());
        result.setName(block.getName());
        return result;
    }
}
