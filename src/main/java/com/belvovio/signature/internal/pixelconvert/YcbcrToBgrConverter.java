/*
 * Converts Y,Cb,Cr samples to 3-byte B,G,R pixels, using the inherited chroma tables and the clamp
 * table that onInitialize obtains. convertLine takes interleaved triples, and interleavePlanes
 * reads a rectangle from three separate planes. Both write their output one pixel after another
 * from dest index 0.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public class YcbcrToBgrConverter extends YcbcrToRgbBase {
    @Override
    protected void convertLine(byte[] data, int srcSampleOffset, int srcColOffset, int width, int height, byte[] dest, int destOffset, int destLineSize) {
        int dstOffset = 0;
        int pixelTableOffset = pixelTable.getBaseOffset();
        byte[] table = pixelTable.getTable();
        // The static tables are copied to locals for the loop.
        int[] crToR = CrToR;
        int[] cbToG = CbToG;
        int[] crToG = CrToG;
        int[] cbToB = CbToB;
        // Walks the whole data array three bytes at a time, apart from width, height and the
        // offsets.
        for (int srcOffset = 0; srcOffset < data.length; srcOffset += 3) {
            byte y = data[srcOffset];
            int cb = data[srcOffset + 1] & 0xff;
            int cr = data[srcOffset + 2] & 0xff;

            // Base offset plus the unsigned y; the chroma terms added next may be negative and
            // shift the index within the table.
            int offset = pixelTableOffset + (y & 0xff);

            byte r = table[offset + crToR[cr]];
            // >> binds after +, so the summed 16.16 green terms are shifted together.
            byte g = table[offset + (cbToG[cb] + crToG[cr] >> 16)];
            byte b = table[offset + cbToB[cb]];

            // Blue goes first because the output order is B,G,R.
            dest[dstOffset++] = b;
            dest[dstOffset++] = g;
            dest[dstOffset++] = r;

        }
    }

    @Override
    protected void interleavePlanes(Rectangle2 boundingRectangle, byte[][] data, int srcSampleOffset, int srcColOffset, int width, int height, byte[] dest, int destOffsetValue, int destLineSize, int planeStride) {
        int destPtr = 0;
        // Samples between the rectangle's right edge and the next row's left edge.
        int skipExtra = planeStride - boundingRectangle.getWidth();
        int left = boundingRectangle.getLeft();
        // The first sample is the left column plus the top row times the stride, past
        // srcSampleOffset.
        int srcOffset = srcSampleOffset + left + boundingRectangle.getTop() * planeStride;

        int pixelTableOffset = pixelTable.getBaseOffset();
        byte[] table = pixelTable.getTable();
        int[] crToR = CrToR;
        int[] cbToG = CbToG;
        int[] crToG = CrToG;
        int[] cbToB = CbToB;

        byte[] planeY = data[0];
        byte[] planeCb = data[1];
        byte[] planeCr = data[2];

        int drawingRight = boundingRectangle.getRight();

        // Rows are counted by the height argument, while columns come from the rectangle.
        for (int i = 0; i < height; i++) {
            for (int j = left; j < drawingRight; j++) {
                byte y = planeY[srcOffset];
                int cb = planeCb[srcOffset] & 0xff;
                int cr = planeCr[srcOffset] & 0xff;

                int offset = pixelTableOffset + (y & 0xff);

                byte r = table[offset + crToR[cr]];
                byte g = table[offset + (cbToG[cb] + crToG[cr] >> 16)];
                byte b = table[offset + cbToB[cb]];

                dest[destPtr++] = b;
                dest[destPtr++] = g;
                dest[destPtr++] = r;

                srcOffset++;
            }

            // Moves to the rectangle's left column on the next row.
            srcOffset += skipExtra;
        }
    }
}
