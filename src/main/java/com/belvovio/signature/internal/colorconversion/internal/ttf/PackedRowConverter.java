/*
 * Repacks rows of packed pixels by passing each source byte through packedTable and ORing several
 * results into one destination byte. srcBitOffset and width decide which source bytes a row spans;
 * packBuffer gathers results between writes and is emptied at every row end.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class PackedRowConverter extends IndexedPixelPacker {

    private byte packBuffer;

    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcBitOffset, int width, int height, byte[] dst, int destOffset, int destLineSize) {
        // rowBytesCount counts the source bytes the row's bits touch; srcBitOffset 4, width 3 and
        // 4 bits per pixel give lastByteIndex 15 / 8 = 1, so two bytes.
        int lastByteIndex = (srcBitOffset + width * srcBitsPerPixel - 1) / 8;
        int rowBytesCount = lastByteIndex - srcBitOffset / 8 + 1;
        // srcBitsPerPixel must be at least destBitsPerPixel, otherwise itemsPerByte is 0 and 8 /
        // itemsPerByte throws ArithmeticException.
        int itemsPerByte = srcBitsPerPixel / destBitsPerPixel;

        int bitsPerByte = itemsPerByte * 8;

        int shift = 8 / itemsPerByte;

        int startShift = srcBitOffset % bitsPerByte / 8;

        for (int y = 0; y < height; ++y) {
            int row = srcOffset + sourceRowStride * y;
            int dstIndex = destOffset + y * destLineSize;
            int currentShift = startShift;

            for (int x = 0; x < rowBytesCount; ++x) {
                byte value = src[row++];
                // With 8-bit source and 4-bit destination, itemsPerByte is 2 and shift 4: the
                // first byte's table value goes in unshifted and the second is shifted right 4
                // before both are ORed.
                byte shiftedValue = (byte) ((packedTable[(value & 0xFF)] & 0xFF) >> shift * currentShift);

                packBuffer = (byte) (packBuffer & 255 | shiftedValue & 255);

                ++currentShift;

                if (currentShift == itemsPerByte) {
                    currentShift = 0;
                    dst[dstIndex++] = packBuffer;
                    packBuffer = 0;
                }
            }

            // the row ends inside a byte that was not written yet
            if (currentShift > 0) {
                dst[dstIndex] = packBuffer;
                packBuffer = 0;
            }
        }
    }
}
