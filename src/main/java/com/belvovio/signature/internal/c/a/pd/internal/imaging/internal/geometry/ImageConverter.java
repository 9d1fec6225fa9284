/*
 * Renders a raster image, or a rectangular region of one, into a DataBlock whose buffer is a fresh
 * MemoryStream2. The float region is rounded to integers, the bitmap is encoded into a temporary
 * stream with the default colour space, and that stream is copied into the block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.color.ColorSpaceType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.BitmapToStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * Renders raster images into data blocks.
 */
public final class ImageConverter {
    private ImageConverter() {
    }

    public static DataBlock createRasterData(RasterImage3 rasterImage) {
        // Renders the whole image by passing its own bounds as the region.
        return renderImageRegion(rasterImage, RectangleF2.to_RectangleF(rasterImage.getBounds()));
    }

    public static DataBlock renderImageRegion(Image2 image, RectangleF2 menmrctaregion) {
        RasterImage3 rasterImage = TypeHelper.cast(image, RasterImage3.class);
        // Reached when the image is not a RasterImage3, so vector or other images are refused with
        // NotSupportedException.
        if (rasterImage == null) {
            throw new NotSupportedException("Support only raster images.");
        }

        Rectangle2 region = new Rectangle2(
                TypeHelper.roundToInt(menmrctaregion.getX()),
                TypeHelper.roundToInt(menmrctaregion.getY()),
                TypeHelper.roundToInt(menmrctaregion.getWidth()),
                TypeHelper.roundToInt(menmrctaregion.getHeight()));

        DataBlock block = new DataBlock();
        block.setBuffer(new MemoryStream2());

        MemoryStream2 imageStream = BitmapToStream.createStream(rasterImage, region, ColorSpaceType.getDefault());
        try {
            // Rewinds the freshly written stream so the copy starts from its first byte.
            imageStream.setPosition(0L);
            BitmapToStream.copyStream(imageStream, block.getBuffer(), 137224);
        } finally {
            // Disposes the temporary stream even when the copy throws.
            imageStream.dispose();
        }

        return block;
    }
}
