package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class BgraChannelSwapConverter extends ColorConverter {

    /**
     * Performs BGRA to RGBA conversion by swapping blue and red channels.
     *
     * @param srcData       the source byte array containing BGRA pixel data
     * @param srcOffset     the offset in the source array to begin reading
     * @param srcLineSize   not used; source rows advance by the converter's source line size
     * @param pixelWidth    the width of each row
     * @param rowCount      the number of rows to process
     * @param dstData       the destination byte array for storing converted RGBA data
     * @param dstOffset     the offset in the destination array to begin writing
     * @param destRowStride the stride of destination rows
     */
    @Override
    protected void convertRows(byte[] srcData, int srcOffset, int srcLineSize, int pixelWidth, int rowCount,
                               byte[] dstData, int dstOffset, int destRowStride) {

        for (int currentRow = 0; currentRow < rowCount; currentRow++) {
            // Source rows start from the field srcLineSize, and destination rows from
            // destRowStride. Bytes past each row's 4 * pixelWidth are left untouched.
            int readPos = srcOffset + this.srcLineSize * currentRow;
            int writePos = dstOffset + destRowStride * currentRow;
            int tempReadPos = readPos;

            for (int pixelIndex = 0; pixelIndex < pixelWidth; pixelIndex++) {
                byte blue = srcData[tempReadPos++];
                byte green = srcData[tempReadPos++];
                byte red = srcData[tempReadPos++];
                byte alpha = srcData[tempReadPos++];


                // Only blue and red trade places; green and alpha keep their positions. For
                // example, 10, 20, 30, 40 becomes 30, 20, 10, 40.
                dstData[writePos++] = red;
                dstData[writePos++] = green;
                dstData[writePos++] = blue;
                dstData[writePos++] = alpha;
            }
        }
    }
}
