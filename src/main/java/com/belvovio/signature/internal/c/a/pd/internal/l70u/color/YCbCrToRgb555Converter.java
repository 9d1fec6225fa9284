package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg2.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.TwoEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.MathUtil;

/**
 * Converts Y, Cb, Cr byte triplets to 16-bit pixels with 5 bits per channel, written low byte
 * first.
 */
public class YCbCrToRgb555Converter extends BitPackingConverter
{
    private static final int FIXED_POINT_SHIFT = 16;
    private static final int CHANNEL_MASK = 31; // (1 << 5) - 1

    private static final int ROUNDING_BIAS = 32768;
    private static final int CHANNEL_COUNT = 3; // number of 8-bit color channels
    private final TwoEraCalendar sharedTables = JpegDecoder.getClampTable();
    private int[] cbToBlue;
    private int[] cbToGreen;
    private int[] crToGreen;
    private int[] crToRed;

    /**
     * Initialises a new instance of the converter.
     */
    public YCbCrToRgb555Converter(int lineSize,
                                  int firstBitPosition,
                                  int numberOfBits,
                                  ColorModel3 colorSpaceSource,
                                  Rectangle2 dataSource,
                                  ColorModel3 colorSpaceDestination,
                                  int bitsPerPixel)
    {
        super(lineSize, firstBitPosition, numberOfBits, colorSpaceSource, dataSource.copy(), colorSpaceDestination, bitsPerPixel);

        initTables();
    }

    /**
     * Converts a block of rows.
     *
     * @param lines             Source image data buffer.
     * @param bufferOffset      Offset of the first source row.
     * @param bitNumber         Bit position of the first source sample.
     * @param pixelSize         Number of pixels per row.
     * @param linesUnit         Number of rows to process.
     * @param dest              Destination image data buffer.
     * @param pixelOffset       Offset of the first destination row.
     * @param destinationStride Horizontal stride of the destination buffer.
     */
    @Override
    protected void convertLine(byte[] lines,
                               int bufferOffset,
                               int bitNumber,
                               int pixelSize,
                               int linesUnit,
                               byte[] dest,
                               int pixelOffset, int destinationStride)
    {
        sharedTables.initialize();
        sharedTables.prepare();

        for (int i = 0; i < linesUnit; i++) {
            int srcLinePointer = bufferOffset + lineSize * i;
            int destLinePointer = (i * destinationStride + pixelOffset);
            int srcPointer = srcLinePointer;
            int destPointer = destLinePointer;
            for (int j = 0; j < pixelSize; j++, srcPointer += 3, destPointer += 2) {
                byte y = lines[srcPointer];
                byte cb = lines[srcPointer + 1];
                byte cr = lines[srcPointer + 2];

                byte r = YccToRgbConverter2.toRed(y, cb, cr);
                byte g = YccToRgbConverter2.toGreen(y, cb, cr);
                byte b = YccToRgbConverter2.toBlue(y, cb, cr);

                // 5 bits per channel: blue in the low bits, then green, then red
                int pixel555;

                // 8.2258... is 255 / 31, so 0..255 maps onto 0..31 with rounding. For example, 255
                // gives 31 and 128 gives 16.
                pixel555 = CHANNEL_MASK & (int)((b & 0xFF) / 8.225806451612904 + 0.5);
                pixel555 |= (CHANNEL_MASK & (int)((g & 0xFF) / 8.225806451612904 + 0.5)) << 5;
                // Red occupies bits 10 to 14; bit 15 is always left zero.
                pixel555 |= (CHANNEL_MASK & (int)((r & 0xFF) / 8.225806451612904 + 0.5)) << 10;
                // Low byte first: white, 0x7FFF, is written as 0xFF then 0x7F.
                dest[destPointer] = (byte)((pixel555 & 0xFF));
                dest[destPointer + 1] = (byte)((pixel555 & 0xFF00) >> 8);
            }
        }
    }

    private static int toFixedPoint(double d)
    {
        return (int) ((d * 65536) + 0.5);
    }

    private void initTables() {
        int i;
        int x;
        int crRtmp;
        int cbBtmp;
        int crGtmp;
        int cbGtmp;

        crToRed = new int[256];
        cbToBlue = new int[256];
        crToGreen = new int[256];
        cbToGreen = new int[256];

        // x runs from -128 upward alongside i, so table entry i holds the value for i - 128.
        for (i = 0, x = -128; i < 256; i++, x++) {
            // i is the table index, x is the same value viewed as a signed number
            crRtmp = toFixedPoint(1.402) * x + ROUNDING_BIAS;
            crToRed[i] = MathUtil.shiftRight(crRtmp, FIXED_POINT_SHIFT);

            cbBtmp = toFixedPoint(1.772) * x + ROUNDING_BIAS;
            cbToBlue[i] = MathUtil.shiftRight(cbBtmp, FIXED_POINT_SHIFT);

            // The green entries stay in 16.16 fixed point and are not shifted. Only the Cb one
            // carries ROUNDING_BIAS, so a sum of one entry from each holds the bias once.
            crGtmp = -toFixedPoint(0.71414) * x;
            crToGreen[i] = crGtmp;

            cbGtmp = -toFixedPoint(0.34414) * x + ROUNDING_BIAS;
            cbToGreen[i] = cbGtmp;
        }
    }
}
