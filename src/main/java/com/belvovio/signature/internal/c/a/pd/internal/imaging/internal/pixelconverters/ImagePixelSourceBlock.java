/*
 * Produces opaque RGB colours from pixels read through a PixelSource. onRowStart resets the
 * source, and onSegment passes a segment to its load method. convertSegment then asks it for one
 * pixel at a time, using the offset it reports back as the start of the next pixel.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelsources.PixelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;

/**
 *
 *          The image block that uses PixelSource
 * @see ImageMetaBlock
 */
public class ImagePixelSourceBlock extends ImageMetaBlock {
    private final PixelSource pixelSource;

    public ImagePixelSourceBlock(int bpp, int imageWidth, int imageHeight, Rectangle2 scanArea, PixelSource pixelSource) {
        super(bpp, imageWidth, imageHeight, scanArea.Clone());
        this.pixelSource = pixelSource;
    }

    @Override
    protected void convertSegment(Object output, int[] targetPixel, BitReader data, int offset, int bitOffset,
                                        int pixelCount) {
        int[] result = TypeHelper.cast(output, int[].class);
        for (int i = 0; i < pixelCount; ++i) {
            // readPixel reports the offset after the pixel through this one-element array.
            int[] offsetHolder = {offset};
            byte[] values = this.pixelSource.readPixel(data, offsetHolder);
            offset = offsetHolder[0];

            // The first three returned bytes become red, green and blue, and alpha is always 255.
            result[targetPixel[0]++] = 255 << 24 | (0xFF & (int) values[0]) << 16
                    | (0xFF & (int) values[1]) << 8
                    | (0xFF & (int) values[2]);
        }
    }

    @Override
    protected void onRowStart() {
        this.pixelSource.reset();
    }

    @Override
    protected void onSegment(BitReader data, int offset, int bitOffset, int pixelCount) {
        this.pixelSource.load(data, offset, bitOffset, pixelCount);
    }
}
