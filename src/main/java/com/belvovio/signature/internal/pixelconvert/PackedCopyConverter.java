/*
 * Copies packed pixel bytes unchanged. onInitialize records whether source and destination rows
 * are the same length. convertLine uses that flag to copy the whole block in one arraycopy, or
 * else copies the covered bytes row by row.
 */
package com.belvovio.signature.internal.pixelconvert;

/**
 * Packed copy of the buffer data.
 */
final class PackedCopyConverter extends AbstractColorConverter {
    private boolean sameLineSize;

    @Override
    protected void onInitialize() {
        this.sameLineSize = this.destLineSize == this.srcLineSize;
    }

    @Override
    protected void convertLine(byte[] data, int dataOffset, int startingBitIndex, int width, int height, byte[] outputData, int outputDataOffset, int destRowBytes) {
        int srcLineBytesEnd = (startingBitIndex + width * this.srcBitsPerPixel - 1) / 8;
        int srcLineBytesStart = startingBitIndex / 8;
        // The single copy is used only when rows are equal length, there are several rows, and the
        // span runs from byte 0 to lastSrcByte.
        boolean fullCopy = this.sameLineSize && height > 1 && srcLineBytesStart == 0 && srcLineBytesEnd == this.lastSrcByte;
        if (fullCopy) {
            System.arraycopy(data, dataOffset, outputData, outputDataOffset, destRowBytes * height);
        } else {
            // For example, startingBitIndex 4 and width 3 at 4 bits per pixel give start 0 and end
            // (4+12-1)/8 = 1, so 2 bytes per row.
            int srcLineBytes = srcLineBytesEnd - srcLineBytesStart + 1;

            for(int sy = 0; sy < height; ++sy) {
                System.arraycopy(data, dataOffset, outputData, sy * destRowBytes + outputDataOffset, srcLineBytes);
                dataOffset += this.srcLineSize;
            }
        }

    }
}
