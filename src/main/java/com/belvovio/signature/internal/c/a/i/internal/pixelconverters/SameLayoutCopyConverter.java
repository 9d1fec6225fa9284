package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

/**
 * Copies pixel data without transformation, at once or line by line.
 */
final class SameLayoutCopyConverter extends PixelConverter {

    private boolean isDirectCopy;

    @Override
    protected void afterInit() {
        // calculate the raw copy status - just copy all data if destination and source line sizes are the same
        this.isDirectCopy = this.destLineSize == this.srcLineSize;
    }

    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize) {
        // This is the byte span of one row, and lineFillBits counts bytes. With bitOffset 12,
        // width 5 and 4 bpp: bytes 1..3, so 3 bytes.
        int lastByte = (bitOffset + (width * this.srcBitsPerPixel) - 1) / 8;
        int firstByte = bitOffset / 8;

        // we can copy the entire data at once if the line sizes match, there is more than one line,
        // the area starts at the first byte and ends at the last byte of a full line
        boolean directCopy = this.isDirectCopy;

        // In this path, source rows advance by srcLineSize and output rows advance by lineSize.
        if (!directCopy || height <= 1 || firstByte != 0 || lastByte != this.firstSrcByte) {
            int lineFillBits = lastByte - firstByte + 1;
            int dataOffsetLocal = dataOffset;
            int outputDataOffsetLocal;
            for (int y = 0; y < height; y++) {
                outputDataOffsetLocal = y * lineSize + outputDataOffset;
                System.arraycopy(data, dataOffsetLocal, outputData, outputDataOffsetLocal, lineFillBits);
                dataOffsetLocal += this.srcLineSize;
            }
        } else {
            // A single copy fits because the strides match and every row is full.
            System.arraycopy(data, dataOffset, outputData, outputDataOffset, lineSize * height);
        }
    }
}
