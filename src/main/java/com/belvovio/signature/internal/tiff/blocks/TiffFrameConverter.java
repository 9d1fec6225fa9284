/*
 * Turns each child of a TIFF frame into a resource block, keeping the children's order. Each child
 * header is converted to an image resource, and its data, id and name are wrapped in a byte-array
 * record.
 */
package com.belvovio.signature.internal.tiff.blocks;

import com.belvovio.signature.internal.thirdparty.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.imageresources.ImageResource;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.pathresources.HeaderInfo;
import com.belvovio.signature.internal.imaging.codec.utils.ResourceConverter;
import com.belvovio.signature.internal.metadata.records.ByteArrayRecord;
import com.belvovio.signature.internal.tiff5.TiffFrame3;

public final class TiffFrameConverter
{
    public static ResourceBlock[] convertFrame(TiffFrame3 tiffFrame)
    {
        if (tiffFrame == null)
            throw new ArgumentNullException2("tiffFrame");

        // Creates one block per child; every child must be a HeaderInfo, or the cast throws a
        // ClassCastException.
        final ResourceBlock[] blocks = new ResourceBlock[tiffFrame.getChildList().size()];
        for (int i = 0; i < blocks.length; i++)
            blocks[i] = convertImage((HeaderInfo) tiffFrame.getChildList().get(i));

        return blocks;
    }

    private static ResourceBlock convertImage(HeaderInfo tiffImage)
    {
        return convertImageData(ResourceConverter.toImageResource(tiffImage));
    }

    private static ResourceBlock convertImageData(ImageResource imageResource)
    {
        // Only the data, id and name carry over into the block.
        final ByteArrayRecord block = new ByteArrayRecord(imageResource.getData());
        block.setId(imageResource.getId());
        block.setName(imageResource.getName());
        return block;
    }
}
