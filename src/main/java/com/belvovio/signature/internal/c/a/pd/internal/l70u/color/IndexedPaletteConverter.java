/*
 * Remaps packed palette indices from one bit width to another through a precomputed table, then
 * converts each line by looking up every input byte. The table holds outputsPerByte blocks of 256
 * bytes: entry i + k * 256 is the k-th output byte produced from the pixels packed in input byte
 * i. New indices come from matching source palette colors against the destination palette
 * (paletteSource 1), from the source indices themselves (0), or from mapIndexed (any other value).
 * The lookup field is protected so subclasses can read it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Bit packing converter which remaps source using given palette.
 */
public class IndexedPaletteConverter extends BitPackingConverter {

    private final static int TABLE_SIZE = 256;

    /**
     * Lookup table.
     */
    protected final byte[] lookup;

    /**
     * Number of output bytes per input byte.
     */
    private int outputsPerByte;

    /**
     * Eight divided by {@link #outputsPerByte}.
     */
    private final int valueBits;

    /**
     * Initializes a new instance of the {@link IndexedPaletteConverter} class.
     *
     * @param sourcePalette      Source palette.
     * @param destinationPalette Destination palette.
     */
    public IndexedPaletteConverter(int inputStride,
                                   int outputStride,
                                   int bytesLineSize,
                                   ColorPalette2 sourcePalette,
                                   ColorModel3 input,
                                   Rectangle2 boundsInBits,
                                   int streamOffset,
                                   ColorPalette2 destinationPalette,
                                   ColorModel3 output,
                                   int paletteSource,
                                   ShapeContext shapeColorSpace,
                                   int defaultMappingIndex
                                   ) {
        super(inputStride, outputStride, bytesLineSize, input, boundsInBits.copy(), output, streamOffset);

        if (sourcePalette == null) {
            throw new ArgumentNullException2("sourcePalette");
        }

        if (destinationPalette == null) {
            throw new ArgumentNullException2("destinationPalette");
        }

        int srcScale = (int) MathHelper.pow(2.0, sourceComponents);
        int pixelsPerSourceByte = 8 / sourceComponents;
        int srcMask = srcScale - 1;

        int dstScale = (int) MathHelper.pow(2.0, targetComponents);
        int dstMask = dstScale - 1;
        int pixelsPerDestinationByte = 8 / targetComponents;

        // When the destination index is wider, one input byte fills several output bytes: 1-bit
        // source to 4-bit destination gives 8 / 2 = 4 output bytes of two pixels each, so
        // dstOffsets is 2. When it is narrower the division gives 0, so a single output byte takes
        // all pixelsPerSourceByte pixels, packed into its high bits.
        this.outputsPerByte = pixelsPerSourceByte / pixelsPerDestinationByte;
        int dstOffsets = pixelsPerDestinationByte;
        if (this.outputsPerByte == 0) {
            outputsPerByte = 1;
            dstOffsets = pixelsPerSourceByte;
        }

        // valueBits is the number of source bits behind one output byte: 8 / 4 = 2 in the 1-bit to
        // 4-bit case, that is two pixels per output byte.
        this.valueBits = 8 / outputsPerByte;

        this.lookup = new byte[TABLE_SIZE * this.outputsPerByte];
        if (paletteSource == 1) {
            int[] pixels = this.growBuffer(sourcePalette, sourceComponents).getPalette();
            for (int i = 0; i < TABLE_SIZE; i++) {
                // srcLineData keeps walking down input byte i across all of its output bytes,
                // while dstLineData restarts at the top of each output byte; dataOffset moves to
                // the next 256-byte block after each output byte is stored.
                int srcLineData = 8 - sourceComponents;
                int linePosition = 0;
                int dataOffset = 0;
                while (linePosition < pixelsPerSourceByte) {
                    byte linePixels = 0x00;
                    int dstLineData = 8 - targetComponents;
                    for (int j = 0; j < dstOffsets; j++) {
                        int index = (i >> srcLineData) & srcMask;
                        int color = pixels[index];
                        int c = destinationPalette.findIndex(color);
                        // A matched destination index that does not fit in targetComponents bits
                        // is replaced by defaultMappingIndex.
                        if (c > dstMask) {
                            c = defaultMappingIndex;
                        }
                        linePixels = (byte) ((linePixels & 0x00FF) | ((c << dstLineData) & 0x00FF));
                        srcLineData -= sourceComponents;
                        dstLineData -= targetComponents;
                    }
                    lookup[i + dataOffset] = linePixels;
                    linePosition += dstOffsets;
                    dataOffset += TABLE_SIZE;
                }
            }
        } else if (paletteSource == 0)
        {
            for (int i = 0; i < TABLE_SIZE; i++) {
                int srcLineData = 8 - sourceComponents;
                int linePosition = 0;
                int dataOffset = 0;
                while (linePosition < pixelsPerSourceByte) {
                    byte linePixels = 0x00;
                    int dstLineData = 8 - targetComponents;
                    for (int j = 0; j < dstOffsets; j++) {
                        int index = (i >> srcLineData) & srcMask;
                        // In this mode the source index is kept as the destination index, and is
                        // likewise replaced by defaultMappingIndex when it exceeds dstMask.
                        if (index > dstMask) {
                            index = defaultMappingIndex;
                        }
                        linePixels = (byte) ((linePixels & 0x00FF) | ((index << dstLineData) & 0x00FF));
                        srcLineData -= sourceComponents;
                        dstLineData -= targetComponents;
                    }
                    lookup[i + dataOffset] = linePixels;
                    linePosition += dstOffsets;
                    dataOffset += TABLE_SIZE;
                }
            }
        } else {
            // The result is read by source index up to srcMask, so mapIndexed must return at least
            // srcScale entries.
            byte[] indexRemap = mapIndexed(shapeColorSpace, input, output, srcScale, dstScale);

            for (int i = 0; i < TABLE_SIZE; i++) {
                int srcLineData = 8 - sourceComponents;
                int linePosition = 0;
                int dataOffset = 0;
                while (linePosition < pixelsPerSourceByte) {
                    byte linePixels = 0x00;
                    int dstLineData = 8 - targetComponents;
                    for (int j = 0; j < dstOffsets; j++) {
                        byte index = indexRemap[(i >> srcLineData) & srcMask];
                        linePixels = (byte) ((linePixels & 0x00FF) | (((index & 0x00FF) << dstLineData) & 0x00FF));
                        srcLineData -= sourceComponents;
                        dstLineData -= targetComponents;
                    }
                    lookup[i + dataOffset] = linePixels;
                    linePosition += dstOffsets;
                    dataOffset += TABLE_SIZE;
                }
            }
        }
    }

    @Override
    protected void convertLine(byte[] src, int offset, int left, int width, int lines, byte[] dst,
                               int dstOffset, int stride) {
        // usefulBytesIn is how many input bytes each line reads; usefulInBytes is how many output
        // bytes it writes, taken from the scaled bit positions of the first and last pixel;
        // pixelShift is the block in which the first input byte starts. With 1-bit to 4-bit, left
        // 2 and width 5: one input byte, startPixel 1, endPixel 27, 3 output bytes and pixelShift
        // 1.
        int usefulBits = width * sourceComponents;
        int usefulBytesIn = ((left + usefulBits - 1) / 8) - left / 8 + 1;

        int startPixel = (left * outputsPerByte) / 8;
        int endPixel = ((left + usefulBits) * outputsPerByte) - 1;
        int usefulInBytes = (endPixel / 8) - startPixel + 1;
        int pixelShift = ((left / valueBits) % outputsPerByte);

        for (int line = 0; line < lines; line++) {
            int lineOffset = (offset + lineSize * line);
            int outputLineOffset = (line * stride) + dstOffset;

            int dataIndex = 0;
            int idx = pixelShift;

            int start = idx * 256;
            for (int i = 0; i < usefulBytesIn; i++) {
                byte data = src[lineOffset++];
                // copy is limited both by the blocks left in the current input byte and by the
                // output bytes still owed; in the example above the first byte emits blocks 1 to
                // 3. From the second input byte on, start and idx are reset to block 0.
                int copy = MathHelper.min(MathHelper.min(outputsPerByte, outputsPerByte - idx), usefulInBytes - dataIndex);
                for (int j = 0; j < copy; j++) {
                    byte value = lookup[start + (data & 0x00FF)];
                    dst[outputLineOffset + dataIndex++] = value;
                    start += 256;
                }
                start = 0;
                idx = 0;
            }
        }
    }
}
