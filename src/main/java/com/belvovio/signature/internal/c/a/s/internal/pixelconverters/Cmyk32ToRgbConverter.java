/*
 * Converts blocks of four-byte pixels into three-byte pixels through the inherited lookup table,
 * one row at a time.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.LookupBaseConverter;

class Cmyk32ToRgbConverter extends LookupBaseConverter {
    Cmyk32ToRgbConverter() {
    }

    @Override
    protected void convertBlock(byte[] srcBuffer, int srcStart, int srcBpp, int columns, int rows, byte[] dstBuffer, int cpos, int linesize) {
        for (int j = 0; j < rows; j++) {
            // Rows are read with the inherited lineSize stride but written with the linesize
            // parameter, so the source and destination strides can differ.
            int readPos = srcStart + (this.lineSize * j);
            int writePos = (j * linesize) + cpos;
            int ptr = readPos;
            for (int i = 0; i < columns; i++) {
                // Four source bytes per pixel; the first one does not take part in the lookup.
                byte c = srcBuffer[ptr++];
                byte m = srcBuffer[ptr++];
                byte y = srcBuffer[ptr++];
                byte k = srcBuffer[ptr++];
                // Each output byte sums three table entries, taken from the k, y and m bytes in
                // that order, and keeps bits 16 to 23 of the sum. For the TYPE_4BYTE_ABGR images
                // passed in by PackedByteToRgbConverter, c, m, y and k hold A, B, G and R.
                dstBuffer[writePos++] = (byte) ((this.lookupTable[(k & 0xff) + 0] + this.lookupTable[(y & 0xff) + 256] + this.lookupTable[(m & 0xff) + 512]) >> 16);
                dstBuffer[writePos++] = (byte) ((this.lookupTable[(k & 0xff) + 768] + this.lookupTable[(y & 0xff) + 1024] + this.lookupTable[(m & 0xff) + 1280]) >> 16);
                dstBuffer[writePos++] = (byte) ((this.lookupTable[(k & 0xff) + 1280] + this.lookupTable[(y & 0xff) + 1536] + this.lookupTable[(m & 0xff) + 1792]) >> 16);
            }
        }
    }
}
