/*
 * Rewrites packed palette indices through a 256-entry byte table built once in the constructor, so
 * each line is converted by replacing every input byte with its table entry. Every entry holds the
 * remapped indices of all pixels packed in that byte value, at the same bit positions. With
 * decoderType 2 the new indices come from mapIndexed; otherwise each source palette color is
 * looked up in the destination palette. The input color model is passed as both source and target,
 * so index width and byte layout stay unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Lookup table converter.
 */
public final class IndexRemapConverter extends BitPackingConverter {

    private final static int TABLE_SIZE = 256;

    /**
     * Lookup table.
     */
    private final byte[] lookup;

    /**
     * Initializes a new instance of the {@link IndexRemapConverter} class.
     *
     * @param srcPalette         Source palette.
     * @param destinationPalette Destination palette.
     **/
    public IndexRemapConverter(int inputStride,
                               int outputStride,
                               int bytesLineSize,
                               ColorPalette2 srcPalette,
                               ColorModel3 input,
                               Rectangle2 boundsInBits,
                               int streamOffset,
                               ColorPalette2 destinationPalette,
                               int decoderType,
                               ShapeContext shapeColorSpace,
                               int fallbackColorValue) {
        super(inputStride, outputStride, bytesLineSize, input, boundsInBits.copy(), input, streamOffset);

        if (srcPalette == null) {
            throw new ArgumentNullException2("sourcePalette");
        }

        if (destinationPalette == null) {
            throw new ArgumentNullException2("destinationPalette");
        }

        this.lookup = new byte[TABLE_SIZE];

        // sourceComponents acts here as bits per index: with 2 bits, srcScale is 4, four indices
        // share a byte and the mask is 3. It must divide 8 for the loops to cover whole bytes, and
        // 0 makes 8 / sourceComponents throw.
        int srcScale = (int) MathHelper.pow(2.0, sourceComponents);
        int colorCount = 8 / sourceComponents;
        int srcMask = srcScale - 1;

        if (decoderType == 2) {
            byte[] indexRemap = mapIndexed(shapeColorSpace, input, input, srcScale, srcScale);

            for (int i = 0; i < TABLE_SIZE; i++) {
                byte current = 0x00;
                // Fields are read from the most significant bits down: with 4-bit indices and i =
                // 0x3A, index 3 is taken at shift 4 and index 0xA at shift 0, and each remapped
                // index is written back at the same shift.
                int byteLineData = (8 - sourceComponents);
                for (int j = 0; j < colorCount; j++) {
                    byte index = indexRemap[(i >> byteLineData) & srcMask];
                    current = (byte) ((current & 0x00FF) | (((index & 0x00FF) << byteLineData) & 0x00FF));
                    byteLineData -= sourceComponents;
                }
                this.lookup[i] = current;
            }
        } else {
            int[] palette = this.growBuffer(srcPalette, sourceComponents).getPalette();
            for (int i = 0; i < TABLE_SIZE; i++) {
                byte current = 0x00;
                int byteLineData = (8 - sourceComponents);
                for (int j = 0; j < colorCount; j++) {
                    int index = (i >> byteLineData) & srcMask;
                    int color = palette[index];
                    int c = destinationPalette.findIndex(color);
                    // A destination index above srcMask would not fit in one field and would spill
                    // into its neighbour, so it is replaced by fallbackColorValue.
                    if (c > srcMask) {
                        c = fallbackColorValue;
                    }

                    current = (byte) ((current & 0x00FF) | ((c << byteLineData) & 0x00FF));
                    byteLineData -= sourceComponents;
                }
                this.lookup[i] = current;
            }
        }
    }

    @Override
    protected void convertLine(byte[] src, int offset, int left, int width, int lines, byte[] dst,
                               int dstOffset, int stride) {
        // usefulBytesIn counts the bytes spanned by bits left to left + width * sourceComponents -
        // 1; with left 4, width 3 and 4-bit indices that is (15 / 8) - 0 + 1 = 2. Whole bytes are
        // replaced, so pixels sharing those bytes outside the range are remapped too.
        int usefulBytesIn = ((left + width * sourceComponents - 1) / 8) - left / 8 + 1;
        for (int line = 0; line < lines; line++) {
            int lineOffset = (offset + lineSize * line);
            int outputLineOffset = (line * stride) + dstOffset;

            for (int dataIndex = 0; dataIndex < usefulBytesIn; dataIndex++) {
                dst[outputLineOffset + dataIndex] = lookup[src[lineOffset + dataIndex] & 0x00FF];
            }
        }
    }
}
