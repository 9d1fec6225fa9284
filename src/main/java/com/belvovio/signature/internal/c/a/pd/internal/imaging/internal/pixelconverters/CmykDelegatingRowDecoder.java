/*
 * Converts a segment of CMYK pixels into packed 32-bit ints, leaving the fetching of pixel bytes
 * from the stream to a wrapped PixelSource. Each readPixel call returns an array whose first four
 * bytes are used. It moves the read position forward through a one-element array, which
 * convertSegment copies back into columnPosition. onRowStart and onSegment are forwarded so that
 * any state the source holds stays in step with the decoder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelsources.PixelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class CmykDelegatingRowDecoder extends ImageMetaBlock {
    
    private final PixelSource pixelSource;
    /**
     * Stays null when the first constructor is used, which selects the opaque ARGB path.
     */
    private MemoryStream2 iccProfile = null;

    /**
     * Initializes a new instance of the CmykDelegatingRowDecoder class.
     * 
     * @param bitsPerPixel
     *            Bits per pixel.
     * @param bitmapWidth
     *            Total length of the bitmap row.
     * @param bitmapHeight
     *            Total height of the bitmap.
     * @param bounds
     *            Bounds of the bitmap to read from the stream.
     * @param pixelSource
     *            The pixel source to wrap.
     */
    public CmykDelegatingRowDecoder(int bitsPerPixel, int bitmapWidth, int bitmapHeight, Rectangle bounds,
            PixelSource pixelSource) {
        super(bitsPerPixel, bitmapWidth, bitmapHeight, bounds.Clone());
        this.pixelSource = pixelSource;
    }

    public CmykDelegatingRowDecoder(MemoryStream2 iccProfile, int bitsPerPixel, int bitmapWidth, int bitmapHeight,
            Rectangle bounds, PixelSource pixelSource) {
        super(bitsPerPixel, bitmapWidth, bitmapHeight, bounds.Clone());
        this.pixelSource = pixelSource;
        this.iccProfile = iccProfile;
    }

    @Override
    protected void convertSegment(Object sourceBuffer, int[] offsets, BitReader bitReader, int columnPosition,
            int currentBit, int scanBounds) {

        final int[] localDestBuffer = TypeHelper.cast(sourceBuffer, int[].class);

        // With a profile, color[0] to color[3] are packed unchanged, first byte highest, with no
        // alpha channel added.
        if (iccProfile != null) {
            for (int i = 0; i < scanBounds; i++) {
                // the pixel source advances the position it is given
                int[] position = { columnPosition };
                // Reading the position back after the call is what moves to the next pixel; there
                // is no fixed stride here, so the pixel size is up to the source.
                byte[] color = this.pixelSource.readPixel(bitReader, position);
                columnPosition = position[0];

                int rgba = ((color[0] & 0xFF) << 24) | ((color[1] & 0xFF) << 16) | ((color[2] & 0xFF) << 8)
                        | ((color[3] & 0xFF) << 0);
                localDestBuffer[offsets[0]++] = rgba;
            }
        } else {
            byte cyan;
            byte magenta;
            byte yellow;
            byte black;
            byte[] color;

            for (int i = 0; i < scanBounds; i++) {
                int[] position = { columnPosition };
                color = this.pixelSource.readPixel(bitReader, position);
                columnPosition = position[0];

                cyan = color[0];
                magenta = color[1];
                yellow = color[2];
                black = color[3];

                // Division binds tighter than the shift, so each channel is (255 - c) * (255 - k)
                // / 255 before it is shifted into place; c = 0, k = 128 gives 255 * 127 / 255 =
                // 127. Alpha is fixed at 0xFF, so every result is opaque.
                int rgba = (0xFF << 24) | (((0xFF - (cyan & 0xFF)) * (0xFF - (black & 0xFF))) / 0xFF << 16)
                        | (((0xFF - (magenta & 0xFF)) * (0xFF - (black & 0xFF))) / 0xFF << 8)
                        | (((0xFF - (yellow & 0xFF)) * (0xFF - (black & 0xFF))) / 0xFF);

                localDestBuffer[offsets[0]++] = rgba;
            }
        }
    }

    @Override
    protected void onRowStart() {
        this.pixelSource.onRowStart();
    }

    @Override
    protected void onSegment(BitReader bitReader, int columnPosition, int currentBit, int scanBounds) {
        this.pixelSource.onSegment(bitReader, columnPosition, currentBit, scanBounds);
    }
}
