/*
 * Converts three-byte pixels, read blue, green, red, into Y, Cb and Cr bytes using 16.16
 * fixed-point products built once in the constructor. Each output channel then costs three table
 * lookups, two additions and one shift.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Converts BGR rows to YCbCr with fixed-point lookup tables.
 */
public class RgbToYCbCrRow extends PixelConverter {
    private static final int fix = 16;
    private static final int crRedBase = 256 * 5;
    private static final int crBlueBase = 256 * 7;
    private static final int cbBlueBase = 256 * 5;
    /**
     * Half a unit in 16.16 form, 32768; adding it before the shift by fix rounds to nearest
     * instead of truncating.
     */
    private static final int fix22 = 1 << (fix - 1);
    /**
     * This is 128 in 16.16 form, added to Cb so that gray input lands on 128. Inside convertRow it
     * is hidden by the parameter of the same name.
     */
    private static final int colorOffset = 128 << fix;
    private static final int cbGreenBase = 256 * 4;
    private static final int crGreenBase = 256 * 6;
    private static final int yGreenBase = 256;
    private static final int yBlueBase = 256 * 2;
    private static final int tableMax = 256 * 8;
    private static final int yRedBase = 0;
    private static final int cbRedBase = 256 * 3;

    /**
     * Eight 256-entry segments selected by the Base offsets, each holding one coefficient times
     * every channel value from 0 to 255.
     */
    private final int[] coefficients = new int[tableMax];

    public RgbToYCbCrRow(int bpp, int left, int top,
            ColorSpaceType pixelFormat, Rectangle2 scratch, ColorSpaceType destinationPixelFormat,
            int destinationBpp) {
        super(bpp, left, top, pixelFormat, scratch.copy(),
                destinationPixelFormat, destinationBpp);
        // The rounding terms and the 128 offset are folded into the blue entries, so the per-pixel
        // sum needs no extra additions.
        for (int i = 0; i <= 255; i++) {
            coefficients[yRedBase + i] = toFixed(0.299) * i;
            coefficients[yGreenBase + i] = toFixed(0.587) * i;
            coefficients[yBlueBase + i] = toFixed(0.114) * i + fix22;
            coefficients[cbRedBase + i] = -toFixed(0.16874) * i;
            coefficients[cbGreenBase + i] = -toFixed(0.33126) * i;
            coefficients[cbBlueBase + i] = toFixed(0.5) * i + colorOffset + fix22 - 1;
            coefficients[crGreenBase + i] = -toFixed(0.41869) * i;
            coefficients[crBlueBase + i] = -toFixed(0.08131) * i;
        }
    }

    @Override
    protected void convertRow(byte[] rawData, int dataOffset, int startX,
            int width, int height, byte[] colors, int colorOffset,
            int colorStride) {
        int x = 0, y = 0;
        int j = 0;
        int rowStart = 0;
        int totalSize = 0;

        for (y = 0; y < height; y++) {
            // Row y is read from sourceLineSize * y, and output pixels go back to back from index
            // 0 of colors, three bytes each, with totalSize running across all rows.
            rowStart = sourceLineSize * y;

            for (x = 0; x < width; x++) {
                byte b = rawData[rowStart++];
                byte g = rawData[rowStart++];
                byte r = rawData[rowStart++];

                // The Y coefficients become 19595, 38470 and 7471, which add to exactly 65536, so
                // white gives 255 * 65536 + 32768 and shifting right by 16 yields 255.
                colors[totalSize++] = (byte) 
                                   (
                                     (
                                       coefficients[yRedBase + (r & 0xFF)] + 
                                         coefficients[yGreenBase + (g & 0xFF)] + 
                                            coefficients[yBlueBase + (b & 0xFF)]
                                     )
                                     >> fix
                                   );

                // The red and green Cb entries (11059 and 21709 per unit) cancel the blue one
                // (32768), so any gray pixel sums to 8421375, which shifts down to 128.
                colors[totalSize++] = (byte) 
                        ((
                            (
                              coefficients[cbRedBase + (r & 0xFF)] + 
                                coefficients[cbGreenBase + (g & 0xFF)] + 
                                  coefficients[cbBlueBase + (b & 0xFF)]
                            )
                            >> fix));

                colors[totalSize++] = (byte) 
                        (((
                          coefficients[crRedBase + (r & 0xFF)] + 
                            coefficients[crGreenBase + (g & 0xFF)] + 
                              coefficients[crBlueBase + (b & 0xFF)]
                          )
                          >> fix));
            }
        }
    }

    /**
     * Scales d by 65536 and rounds it to nearest; for example, 0.5 becomes 32768. Negative
     * coefficients are negated only after this rounding.
     */
    private static int toFixed(double d) {
        return (int) (d * (1 << fix) + 0.5);
    }
}
