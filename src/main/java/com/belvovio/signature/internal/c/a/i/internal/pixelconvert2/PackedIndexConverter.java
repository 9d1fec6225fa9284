package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.vendor.imaging.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.vendor.imaging.core.internal.palette.IndexSelectCallback;
import com.belvovio.signature.internal.vendor.imaging.core.internal.palette.RenderCallback;

/**
 * Converts pixel data from packed pixel indices.
 * The pixel data represents pixels that has indices to some palette and stored in a sequence of bits.
 *
 */
public class PackedIndexConverter extends PixelConverter {
    //~Constants

    /**
     * Size of lookup table to perform conversion for 8bit per component indexed pixel formats.
     */
    private final static int tableSize = 256;
    //~Fields

    protected final byte[] packedLookup;
    private final int groupBits;
    private int groupCount;
    //~Constructors

    /**
     * Creates new instance of  {@link PackedIndexConverter}  class.
     *
     * @param width Source area width.
     * @param height Source area height.
     * @param stride Source stride.
     * @param sourceGetPalette Color palette of the source image.
     * @param sourcePixelFormat Soure pixel format.
     * @param roi Region of interest.
     * @param dstStride Destination stride.
     * @param getDestinationPalette Color palette of the destination image.
     * @param destinationPixelFormat Destination pixel format.
     * @param paletteMode Mode that indicates how transformation should by performed.
     * @param selectIndex Callback used in the custom converter mode.
     * @param selectedIndex Index used when a converted index is out of the destination palette range.
     */
    public PackedIndexConverter(int width, int height, int stride, RenderCallback sourceGetPalette,
                                PixelFormat2 sourcePixelFormat, Rectangle2 roi, int dstStride,
                                RenderCallback getDestinationPalette, PixelFormat2 destinationPixelFormat, int paletteMode,
                                IndexSelectCallback selectIndex, int selectedIndex) {
        // Translates packed indices between bit depths. The table holds groupCount sections of 256
        // bytes, each giving one output byte per source byte value.
        super(width, height, stride, sourcePixelFormat, roi.deepClone(), destinationPixelFormat, dstStride);

        if (sourceGetPalette == null) {
            throw new ArgumentNullException("sourcePalette");
        }

        if (getDestinationPalette == null) {
            throw new ArgumentNullException("destinationPalette");
        }

        // For 4 bpp into 8 bpp: pixelsInByte is 2 and pixelsInNewByte is 1, so groupCount is 2 and
        // groupBits is 4.
        int sourcePaletteSize = (int) MathUtils.pow(2.0, srcBitsPerPixel); // 2^bpp
        int maxSourceColorIndex = sourcePaletteSize - 1;
        int pixelsInByte = 8 / srcBitsPerPixel;

        int destinationPaletteSize = (int) MathUtils.pow(2.0, dstBitsPerPixel); // 2^dstBpp

        int maxNewColorIndex = destinationPaletteSize - 1;
        int pixelsInNewByte = 8 / dstBitsPerPixel;

        // When the output has more pixels per byte than the source (8 into 4 bpp), the division
        // gives 0. Each source byte then yields one output byte holding only pixelsInByte pixels
        // in its high bits; the remaining bits stay zero.
        groupCount = pixelsInByte / pixelsInNewByte;
        if (groupCount == 0) {
            groupCount = 1;
            pixelsInNewByte = pixelsInByte;
        }
        groupBits = 8 / groupCount;

        // At 4 into 8 bpp the table is 512 bytes. Section 0 gives the first pixel, section 1 the
        // second.
        packedLookup = new byte[tableSize * groupCount];

        int[] sourcePalette = null;
        byte[] sourceTransformation = null;
        // Only PaletteConversion needs the source colors. Every other non-zero mode builds an
        // index transform, matching the switch below, where unknown modes fall through to
        // CustomConverter.
        if (paletteMode == /*PaletteConversion*/1) {
            // prepare frequently used colors
            sourcePalette = resolvePalette(sourceGetPalette, srcBitsPerPixel).toArgb32Array();
        } else if (paletteMode != /*PaletteIgnore*/0) {
            // prepare transformation table
            sourceTransformation = buildIndexTransform(selectIndex, sourcePixelFormat, destinationPixelFormat,
                    sourcePaletteSize, destinationPaletteSize);
        }

        int groupIndex;
        for (int index = 0; index < tableSize; index++) {
            int groupPos = 0;
            groupIndex = 8 - srcBitsPerPixel;
            for (int g = 0; g < pixelsInByte; g += pixelsInNewByte) {
                byte byteGroup = 0;
                int newByteIndex = 8 - dstBitsPerPixel;
                for (int i = 0; i < pixelsInNewByte; i++) {
                    int newColorIndex;
                    switch (paletteMode) {
                        case /*PaletteConversion*/1:
                            int sourceColor = (index >> groupIndex) & maxSourceColorIndex;
                            int argb = sourcePalette[sourceColor];
                            // Uses the nearest destination color. An index above maxNewColorIndex
                            // is replaced by selectedIndex.
                            newColorIndex = getDestinationPalette.getNearestColorIndex(argb);
                            if (newColorIndex > maxNewColorIndex) {
                                newColorIndex = selectedIndex;
                            }
                            break;
                        case /*PaletteIgnore*/0:{
                            // The raw index is kept unless the output bits cannot hold it. At 8
                            // into 4 bpp, index 200 becomes selectedIndex.
                            newColorIndex = (index >> groupIndex) & maxSourceColorIndex;
                            if (newColorIndex > maxNewColorIndex) {
                                newColorIndex = selectedIndex;
                            }
                            break;
                        }
                        default:
                        case /*CustomConverter*/2:{
                            // The transform byte is read as unsigned 0..255.
                            newColorIndex = (sourceTransformation[((int) ((index >> groupIndex) & maxSourceColorIndex)) & 0xff]) & 0xff;
                            break;
                        }
                    }

                    // The first pixel goes to the high bits. The mask drops anything beyond the
                    // byte.
                    byteGroup = (byte) (byteGroup | ((newColorIndex << newByteIndex) & 0xFF));

                    groupIndex -= srcBitsPerPixel;
                    newByteIndex -= dstBitsPerPixel;
                }

                // Each output byte lands in the next 256-byte section.
                packedLookup[index + groupPos] = byteGroup;
                groupPos += tableSize;
            }
        }
    }

    //~Methods

    @Override
    protected void convertPixels(byte[] srcBytes, int srcIndex, int srcX, int width, int height, byte[] dstBytes, int dstIndex,
                                   int dstStride) {
        // srcX counts bits; lineBytes is the number of source bytes the row spans.
        int pixelLines = width * srcBitsPerPixel;
        int lineBytes = (srcX + pixelLines - 1) / 8 - srcX / 8 + 1;

        // The output byte range scales the bit range by groupCount. At 4 into 8 bpp with srcX 4
        // and width 3, bytes 1 to 4 are covered, so dstLineBytes is 3.
        int dstLineBegin = srcX * groupCount / 8;
        int dstLineEnd = ((pixelLines + srcX) * groupCount - 1) / 8 + 1;
        int dstLineBytes = dstLineEnd - dstLineBegin;

        // A start in mid-byte skips the leading sections. In the example, 4 / 4 % 2 = 1, so the
        // first source byte yields only section 1.
        int offset = srcX / groupBits % groupCount;
        for (int y = 0; y < height; y++) {
            int linePos = srcIndex + srcStride * y;
            int dstLinePos = dstIndex + y * dstStride;
            int groupPos = offset * tableSize;

            int dstBytePos = 0;

            int groupIndex = offset;
            for (int j = 0; j < lineBytes; j++) {
                int i = (int) srcBytes[linePos++];
                // Number of output bytes this source byte produces: the sections left after the
                // start offset for the first byte, and all of them after it.
                int pixelsInSourceByte = MathUtils.min(groupCount, groupCount - groupIndex);
                groupIndex = 0;

                // Clamps to the row end. In the example, byte 0 gives 1 and byte 1 gives min(2, 2)
                // = 2.
                int pixelsInDstByte = MathUtils.min(pixelsInSourceByte, dstLineBytes - dstBytePos);
                for (int k = 0; k < pixelsInDstByte; k++) {
                    dstBytes[dstLinePos + (dstBytePos++)] = packedLookup[groupPos + (((int) i) & 0xff)];
                    groupPos += tableSize;
                }

                // Later source bytes start again from section 0.
                groupPos = 0;
            }
        }
    }
}
