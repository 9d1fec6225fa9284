/*
 * Converts Y, Cb, Cr samples to three output bytes per pixel in blue, green, red order. It uses
 * the static chroma tables from YCbCrTableBase2 and a byte table taken from the instance's
 * JpegBlockState. convertLine reads interleaved three-byte pixels. convertPlanarLine reads three
 * separate planes over the columns of a rectangle: source[0] for Y, source[1] for Cb and source[2]
 * for Cr. Both look up each channel in that byte table at getSize() + Y + chroma offset.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.Rectangle;

/**
 * YCbCr -> Rgb24 converter
 * The implementation uses lookup tables and fixed point math.
 */
public class YCbCrToRgb24Converter extends YCbCrTableBase2 {

    @Override
    protected void convertLine(byte[] source, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] destination, int destinationStartIndex, int destinationLineLength) {
        // Converts width * height pixels from sourceStartIndex, three bytes per pixel. Source rows
        // are srcLineSize apart and destination rows destinationLineLength apart.
        byte red, green, blue;
        int y, cb, cr;
        // This offset is added to every lookup so negative chroma offsets stay inside the byte
        // table. With Y 0 and Cb 0 the blue index is about getSize() - 227, and with Y 255 and Cb
        // 255 about getSize() + 480, so getBytes() must cover that span.
        int baseOffset = this.blockState.getSize();

        // Each channel byte is read straight from this array, whose contents come from the current
        // JpegBlockState.
        byte[] clipTable = this.blockState.getBytes();
        int[] crToR = YCbCrTableBase2.crToRedTable;
        int[] crTGTable = YCbCrTableBase2.crToGreenTable;
        int[] cBToGTable = YCbCrTableBase2.cbToGreenTable;
        int[] cbToB = YCbCrTableBase2.cbToBlueTable;

        for (int line = 0; line < height; line++) {
            int sourceIndex = sourceStartIndex + line * this.srcLineSize;
            int destIndex = destinationStartIndex + line * destinationLineLength;
            for (int column = 0; column < width; column++) {

                y = source[sourceIndex++] & 0xff; //not negative
                cb = source[sourceIndex++] & 0xff; //not negative
                cr = source[sourceIndex++] & 0xff; //not negative

                int yOffset = baseOffset + y;

                red = clipTable[yOffset + crToR[cr]];
                // Green sums the two fixed-point green entries, which already carry the rounding
                // half, and shifts once; the arithmetic shift floors negative sums.
                green = clipTable[yOffset + ((crTGTable[cr] + cBToGTable[cb]) >> YCbCrTableBase2.FIXED_POINT_SHIFT)];
                blue = clipTable[yOffset + cbToB[cb]];

                // Bytes are written blue first, then green, then red.
                destination[destIndex++] = blue;
                destination[destIndex++] = green;
                destination[destIndex++] = red;
            }
        }
    }

    @Override
    protected void convertPlanarLine(Rectangle rectangle, byte[][] source, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] destination, int destinationStartIndex, int destinationBitsPerPixel, int destinationLineLength) {
        int destIndex = 0;
        byte red, green, blue;
        int y, cb, cr;

        // The number of columns to skip after each row so the next row starts again at the
        // rectangle's left edge.
        int restWidth = destinationLineLength - rectangle.getWidth();

        int left = rectangle.getLeft();
        // Plane rows are destinationLineLength apart, so this index points at the rectangle's
        // top-left sample.
        int sourceIndex = sourceStartIndex + left + rectangle.getTop() * destinationLineLength;
        int baseOffset = this.blockState.getSize();

        byte[] clipTable = this.blockState.getBytes();
        int[] crToR = YCbCrTableBase2.crToRedTable;
        int[] crTGTable = YCbCrTableBase2.crToGreenTable;
        int[] cBToGTable = YCbCrTableBase2.cbToGreenTable;
        int[] cbToB = YCbCrTableBase2.cbToBlueTable;
        byte[] source0 = source[0];
        byte[] source1 = source[1];
        byte[] source2 = source[2];
        // Columns run from left up to, but not including, getRight().
        int srcWidth = rectangle.getRight();
        for (int lineIndex = 0; lineIndex < height; lineIndex++) {

            for (int srcIndex = left; srcIndex < srcWidth; srcIndex++) {

                y = source0[sourceIndex] & 0xff; //not negative
                cb = source1[sourceIndex] & 0xff; //not negative
                cr = source2[sourceIndex] & 0xff; //not negative

                int yOffset = baseOffset + y;

                red = clipTable[yOffset + crToR[cr]];
                green = clipTable[yOffset + ((crTGTable[cr] + cBToGTable[cb]) >> YCbCrTableBase2.FIXED_POINT_SHIFT)];
                blue = clipTable[yOffset + cbToB[cb]];

                // Output pixels are packed three bytes each with no per-row padding.
                destination[destIndex++] = blue;
                destination[destIndex++] = green;
                destination[destIndex++] = red;

                sourceIndex++;
            }

            sourceIndex += restWidth;
        }
    }
}
