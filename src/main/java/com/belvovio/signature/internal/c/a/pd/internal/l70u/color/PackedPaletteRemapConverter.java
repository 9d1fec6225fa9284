/*
 * Packs remapped indices into output bytes when the source index is at least as wide as the
 * destination, using the parent's first 256-byte block, where each input byte maps to its pixels'
 * new bits packed at the top of a byte. Several input bytes are shifted into slots and ORed into
 * the carry field until an output byte is full. Carry persists across lines and calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ShapeContext;

/**
 * Bit packing converter which remaps source using given palette.
 */
public class PackedPaletteRemapConverter extends IndexedPaletteConverter {

    /**
     * Partially assembled output byte.
     */
    private byte carry;

    /**
     * Initializes a new instance of the {@link PackedPaletteRemapConverter} class.
     *
     * @param srcPalette Source palette.
     * @param dstPalette Destination palette.
     */
    public PackedPaletteRemapConverter(int inputStride,
                                       int outputStride,
                                       int bytesLineSize,
                                       ColorPalette2 srcPalette,
                                       ColorModel3 input,
                                       Rectangle2 boundsInBits,
                                       int streamOffset,
                                       ColorPalette2 dstPalette,
                                       ColorModel3 output,
                                       int mode,
                                       ShapeContext shapeContext,
                                       int deviantIndex) {

        super(inputStride, outputStride, bytesLineSize, srcPalette, input, boundsInBits.copy(), streamOffset, dstPalette, output, mode, shapeContext, deviantIndex);

    }

    @Override
    protected void convertLine(byte[] src, int offset, int left, int width, int lines, byte[] dst,
                               int dstOffset, int stride) {
        int right = left + (width * sourceComponents - 1);
        int bytesPerLine = (right / 8) - (left / 8) + 1;
        // With 4-bit source and 1-bit destination the ratio is 4: four input bytes fill one output
        // byte, each adding diff = 2 bits, and bitMod is the 32 source bits behind one output
        // byte.
        int bitMod = (sourceComponents / targetComponents) * 8;
        int diff = 8 / (sourceComponents / targetComponents);

        // startBit and valueIndex give the slot of the first input byte inside its output byte;
        // for left 8 in the example it is slot 1.
        int startBit = left % bitMod;
        int valueIndex = startBit / 8;
        boolean lastByteDivides = (right / 8) == (((bitLayout.getRight() * sourceComponents) - 1) / 8);

        for (int line = 0; line < lines; line++) {
            int inputOffset = (offset + lineSize * line);
            int outputOffset = (line * stride) + dstOffset;
            int idx = valueIndex;

            for (int dataIndex = 0; dataIndex < bytesPerLine; dataIndex++) {
                byte data = src[inputOffset++];
                // Shifting right by diff * idx moves the entry's bits from the top of the byte
                // down into slot idx.
                byte value = (byte) ((lookup[data & 0x00FF] & 0x00FF) >> (diff * idx));

                carry = (byte) ((carry & 0x00FF) | (value & 0x00FF));

                if (++idx == (sourceComponents / targetComponents)) {
                    idx = 0;
                    dst[outputOffset++] = carry;
                    carry = 0;
                }
            }

            // The partly filled byte is written only when this span ends in the same byte as
            // bitLayout.getRight() * sourceComponents bits; otherwise its bits stay in carry and
            // are merged into the next byte assembled.
            if (lastByteDivides && idx > 0) {
                dst[outputOffset] = carry;
                carry = 0;
            }
        }
    }
}
