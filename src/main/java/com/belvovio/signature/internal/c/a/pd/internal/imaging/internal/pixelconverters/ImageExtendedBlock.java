/*
 * Converts pixels to colours by handing byte reading to a PixelSource and using the first byte it
 * returns as a palette index. The block keeps no decoding state of its own. onRowStart resets the
 * source, onSegment passes a segment to its load method, and convertSegment reads one pixel at a
 * time through it, carrying forward the offset it advances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelsources.PixelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;

/**
 * Represents image block that uses "pixel source" and lookup table. The first
 * byte of each pixel is used as the lookup table index.
 *
 * @see ImageMetaBlock
 */
public class ImageExtendedBlock extends ImageMetaBlock {
    private final int[] palette;
    private final PixelSource pixelSource;

    public ImageExtendedBlock(int bitsPerPixel, int imageWidth, int imageHeight, int[] palette, Rectangle2 scanArea, PixelSource pixelSource) {
        super(bitsPerPixel, imageWidth, imageHeight, scanArea.Clone());
        this.palette = palette;
        this.pixelSource = pixelSource;
    }

    @Override
    protected void convertSegment(Object output, int[] targetPixel, BitReader data, int offset, int bitOffset, int pixelCount) {
        int[] result = TypeHelper.cast(output, int[].class);
        // One-element holder through which readPixel reports the offset after the pixel it read;
        // it is reused for every pixel.
        int[] internalOffset = { offset };
        for (int i = 0; i < pixelCount; i++) {
            internalOffset[0] = offset;
            byte[] values = this.pixelSource.readPixel(data, internalOffset);
            offset = internalOffset[0];
            // Only the first returned byte is used, masked to 0..255, so the palette needs an
            // entry for every index the data holds.
            result[targetPixel[0]++] = this.palette[values[0] & 0xFF];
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
