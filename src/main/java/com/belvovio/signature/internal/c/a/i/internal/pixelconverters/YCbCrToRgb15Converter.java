/*
 * Converts three-byte Y, Cb, Cr pixels to 16-bit 5-5-5 values written low byte first. The
 * constructor builds a per-instance lookup table from the luma weights, packing seven 256-entry
 * sections into one int array at fixed offsets. convertLine sums the section entries for each
 * channel, shifts out the 16 fraction bits, clamps to 0..255 and then reduces each channel to five
 * bits. It uses its own table rather than the static ones inherited from YCbCrTableBase2.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

public class YCbCrToRgb15Converter extends YCbCrTableBase2 {

    public static final int BITS_PER_COMPONENT = 8;
    public static final int TABLE_SIZE = 1 << BITS_PER_COMPONENT;  //256
    public static final double RED_WEIGHT = 0.299;
    public static final double GREEN_WEIGHT = 0.587;
    public static final double BLUE_WEIGHT = 0.114;
    public static final int FIXED_SHIFT = 16;
    /**
     * Start indices of the sections in lookupTable: three Y sections, then Cr-to-red, Cb-to-green,
     * Cr-to-green and Cb-to-blue, each TABLE_SIZE long.
     */
    public static final int OFFSET_Y_TO_R = 0;
    public static final int OFFSET_Y_TO_G = OFFSET_Y_TO_R + TABLE_SIZE;
    public static final int OFFSET_Y_TO_B = OFFSET_Y_TO_G + TABLE_SIZE;
    public static final int OFFSET_CR_TO_R = OFFSET_Y_TO_B + TABLE_SIZE;
    public static final int OFFSET_CB_TO_G = OFFSET_CR_TO_R + TABLE_SIZE;
    public static final int OFFSET_CR_TO_G = OFFSET_CB_TO_G + TABLE_SIZE;
    public static final int OFFSET_CB_TO_B = OFFSET_CR_TO_G + TABLE_SIZE;
    /**
     * Total number of entries, 7 * 256 = 1792.
     */
    public static final int TABLE_LENGTH = OFFSET_CB_TO_B + TABLE_SIZE;

    /**
     * The chroma midpoint, 128, is subtracted so chroma bytes become signed offsets.
     */
    public static final int CHROMA_CENTER = 1 << (BITS_PER_COMPONENT - 1);
    /**
     * 1.0 in 16.16 fixed point, which is 65536.
     */
    public static final int FIXED_ONE = 1 << FIXED_SHIFT;

    /**
     * buildLookupTable reads these, so the constructor assigns them before building the table.
     */
    protected double lumaRed;
    protected double lumaGreen;
    protected double lumaBlue;
    protected int[] lookupTable;

    public static final int MASK_5BIT = 0x1f;
    public static final int CHANNEL_COUNT = 3;

    public YCbCrToRgb15Converter() {
        this.lumaRed = RED_WEIGHT;
        this.lumaGreen = GREEN_WEIGHT;
        this.lumaBlue = BLUE_WEIGHT;
        buildLookupTable();
    }

    private void buildLookupTable() {
        // With the default weights these come to 1.402, about 0.34414, about 0.71414 and 1.772.
        // The Cb-to-green section uses chromaBlueFactor and the Cr-to-green section uses
        // chromaGreenFactor.
        double chromaRedFactor = 2 - 2 * this.lumaRed;
        double chromaBlueFactor = this.lumaBlue * (2 - 2 * this.lumaBlue) / this.lumaGreen;
        double chromaGreenFactor = this.lumaRed * (2 - 2 * this.lumaRed) / this.lumaGreen;
        double chromaBlueLumaFactor = 2 - 2 * this.lumaBlue;

        this.lookupTable = new int[TABLE_LENGTH];

        for (int i = 0; i < TABLE_SIZE; i++) {
            // The three Y sections are identical and hold just Y in fixed point.
            this.lookupTable[OFFSET_Y_TO_R + i] = FIXED_ONE * i;
            this.lookupTable[OFFSET_Y_TO_G + i] = FIXED_ONE * i;
            this.lookupTable[OFFSET_Y_TO_B + i] = FIXED_ONE * i;
            // Chroma sections are signed: Cr 0 gives a red offset of about -1.402 * 128 in fixed
            // point, while Cr 128 gives 0.
            this.lookupTable[OFFSET_CR_TO_R + i] = toFixedPoint(chromaRedFactor) * (i - CHROMA_CENTER);
            this.lookupTable[OFFSET_CB_TO_G + i] = -toFixedPoint(chromaBlueFactor) * (i - CHROMA_CENTER);
            this.lookupTable[OFFSET_CR_TO_G + i] = -toFixedPoint(chromaGreenFactor) * (i - CHROMA_CENTER);
            this.lookupTable[OFFSET_CB_TO_B + i] = toFixedPoint(chromaBlueLumaFactor) * (i - CHROMA_CENTER);
        }
    }

    @Override
    protected void convertLine(byte[] source, int sourceIndex, int sourceBitCount, int width, int lines, byte[] destination, int destinationIndex, int destinationLineLength) {
        for (int lineIdx = 0; lineIdx < lines; lineIdx++) {
            int srcLineStart = sourceIndex + this.srcLineSize * lineIdx;
            int dstLineStart = destinationIndex + lineIdx * destinationLineLength;

            for (int pixelIdx = 0; pixelIdx < width; pixelIdx++) {
                int srcOffset = srcLineStart + pixelIdx * CHANNEL_COUNT;

                int yValue = source[srcOffset++] & 0xff;
                int cbValue = source[srcOffset++] & 0xff;
                int crValue = source[srcOffset] & 0xff;

                // No rounding half is added, so the shift floors. Example: Y 100, Cb 128, Cr 128
                // gives 100 * 65536 with zero offsets, so each channel is 100.
                int redComponent = (this.lookupTable[OFFSET_Y_TO_R + yValue] + this.lookupTable[OFFSET_CR_TO_R + crValue]) >> FIXED_SHIFT;
                int greenComponent = (this.lookupTable[OFFSET_Y_TO_G + yValue] + this.lookupTable[OFFSET_CB_TO_G + cbValue] + this.lookupTable[OFFSET_CR_TO_G + crValue]) >> FIXED_SHIFT;
                int blueComponent = (this.lookupTable[OFFSET_Y_TO_B + yValue] + this.lookupTable[OFFSET_CB_TO_B + cbValue]) >> FIXED_SHIFT;

                // Chroma offsets can push channels outside 0..255, so each channel is clamped
                // before reduction.
                if (redComponent < 0)
                    redComponent = 0;
                else if (redComponent > 255)
                    redComponent = 255;

                if (greenComponent < 0)
                    greenComponent = 0;
                else if (greenComponent > 255)
                    greenComponent = 255;

                if (blueComponent < 0)
                    blueComponent = 0;
                else if (blueComponent > 255)
                    blueComponent = 255;

                // Each clamped channel is divided by 255/31 and rounded by adding 0.5 and
                // truncating: 100 gives 12.66, which truncates to 12.
                int packedRgb15 =
                        (MASK_5BIT & (int) (redComponent / (255 / 31.0) + 0.5)) << 10
                                | (MASK_5BIT & (int) (greenComponent / (255 / 31.0) + 0.5)) << 5
                                | (MASK_5BIT & (int) (blueComponent / (255 / 31.0) + 0.5));
                // Writes the low byte first; bit 15 is left at 0.
                destination[dstLineStart++] = (byte) (packedRgb15 & 0xff);
                destination[dstLineStart++] = (byte) ((packedRgb15 & 0xff00) >> 8);
            }
        }
    }
}
