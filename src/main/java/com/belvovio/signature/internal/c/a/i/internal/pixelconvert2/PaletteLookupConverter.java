package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.vendor.imaging.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.imaging.cache.CachedPalette;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.vendor.imaging.core.internal.palette.IndexSelectCallback;
import com.belvovio.signature.internal.vendor.imaging.core.internal.palette.RenderCallback;

/**
 * Converts indexed pixel data into the same pixel format using a palette lookup table.
 *
 */
public final /*sealed*/ class PaletteLookupConverter extends PixelConverter {
    //~Constants

    /**
     * Size of lookup table to perform conversion for 8bit per component indexed pixel formats.
     */
    private final static int tableSize = 256;

    //~Fields

    private final byte[] lookup;

    //~Constructors

    /**
     * Creates new instance of  {@link PaletteLookupConverter}  class.
     *
     * @param sourcePalette Source palette.
     * @param destinationPalette Destination palette.
     * @param paletteMode Mode that indicates how transformation should be performed.
     * @param customConverter Callback used in the custom converter mode.
     * @param selectedIndex Index used when a converted index is out of the palette range.
     */
    public PaletteLookupConverter(int roiWidth, int roiHeight, int roiStride, RenderCallback sourcePalette,
                                  PixelFormat2 roiPixelFormat, Rectangle2 roi, int dstStride,
                                  RenderCallback destinationPalette, int paletteMode, IndexSelectCallback customConverter,
                                  int selectedIndex) {
        // Output format equals input format; only the palette indices change.
        super(roiWidth, roiHeight, roiStride, roiPixelFormat, roi.deepClone(), roiPixelFormat, dstStride);


        if (sourcePalette == null) {
            throw new ArgumentNullException("sourcePalette");
        }

        if (destinationPalette == null) {
            throw new ArgumentNullException("destinationPalette");
        }

        // initialize lookup table for palette transformation
        lookup = new byte[tableSize];

        // At 4 bpp, paletteSize is 16, maxNewColorIndex is 15 and pixelsInByte is 2.
        int paletteSize = (int) MathUtils.pow(2.0, srcBitsPerPixel); // 2^bpp
        byte[] sourceTransformation = null;
        int pixelsInByte = 8 / srcBitsPerPixel;
        int maxNewColorIndex = paletteSize - 1;
        if (paletteMode == /*CustomConverter*/2) {
            // prepare transformation table
            sourceTransformation = buildIndexTransform(customConverter, roiPixelFormat, roiPixelFormat, paletteSize, paletteSize);
            for (int index = 0; index < tableSize; index++) {
                // The first pixel sits in the high bits. At 4 bpp, table entry 0xA3 becomes t[0xA]
                // << 4 | t[0x3], where t is the transform.
                int groupIndex = 8 - srcBitsPerPixel; byte byteGroup = 0; for (int i = 0; i < pixelsInByte; i++) {
                    int sourceColor = (index >> groupIndex) & maxNewColorIndex; byteGroup &= 0xFF;
                    byteGroup = (byte) (byteGroup | (((sourceTransformation[sourceColor] & 0xFF) << groupIndex) & 0xFF)); groupIndex -= srcBitsPerPixel;
                }
                lookup[index] = byteGroup;
            }
        } else {
            // prepare frequently used colors
            int[] sourceToArgb = resolvePalette(sourcePalette, srcBitsPerPixel).toArgb32Array();
            // Every mode except CustomConverter, PaletteIgnore included, maps each source color to
            // the index that destToArgb.indexOf reports for its ARGB value.
            CachedPalette destToArgb = new CachedPalette(destinationPalette);for (int index = 0; index < tableSize; index++) {
                int groupIndex = 8 - srcBitsPerPixel; byte byteGroup = 0; for (int i = 0; i < pixelsInByte; i++) {
                    int sourceColor = (index >> groupIndex) & maxNewColorIndex; int argb = sourceToArgb[sourceColor];

                    int newColorIndex = destToArgb.indexOf(argb);
                    // A missing index, or one too large for srcBitsPerPixel bits, is replaced by selectedIndex.
                    if (newColorIndex < 0 || newColorIndex > maxNewColorIndex) {
                        newColorIndex = selectedIndex;
                    }byteGroup &= 0xFF;byteGroup = (byte) (byteGroup | ((newColorIndex << groupIndex) & 0xFF)); groupIndex -= srcBitsPerPixel;
                }
                lookup[index] = byteGroup;
            }
        }
    }

    @Override
    protected void convertPixels(byte[] srcBytes, int srcIndex, int srcX, int width, int height, byte[] dstBytes, int dstIndex,
                                   int dstStride) {
        // Whole bytes are translated, so pixels sharing an edge byte with the region are remapped
        // as well. With srcX 4, width 3 and 4 bpp, lineBytes is 2.
        int pixelLines = width * srcBitsPerPixel;
        int lineBytes = (srcX + pixelLines - 1) / 8 - srcX / 8 + 1;
        for (int i = 0; i < height; i++) {
            int linePos = srcIndex + srcStride * i;
            int dstLinePos = i * dstStride + dstIndex;
            for (int j = 0; j < lineBytes; j++) {
                dstBytes[dstLinePos + j] = lookup[((int) srcBytes[linePos + j]) & 0xff];
            }
        }
    }

}
