package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

/**
 * Packs several table-mapped source bytes into one destination byte, with sourceToDestRatio source
 * bytes per output byte.
 */
public class PackedIndexConverter extends PaletteIndexedConverter {
    /**
     * This is a field, so a byte filled only in part at the end of the last row survives across
     * calls. It is cleared when a byte is completed or flushed, and before each next row.
     */
    private byte readData;

    @Override
    protected void convertRows(byte[] sourceData, int sourceIndex, int startX, int sourceWidth, int rowCount, byte[] destinationData, int destIndex, int destinationStride) {
        int rightSourceByteIndex = (startX + (sourceWidth * sourceBitsPerPixel) - 1) / 8;
        int numSourceBytes = rightSourceByteIndex - (startX / 8) + 1;
        int sourceToDestRatio = sourceBitsPerPixel / pixelSize;
        int bitsPerGroup = sourceToDestRatio * 8;
        // For example, 8-bit source to 4-bit destination gives ratio 2 and shift 4. The second
        // byte's table value lands in the low nibble.
        int shiftPerSample = 8 / sourceToDestRatio;
        int firstSampleIndex = (startX % bitsPerGroup) / 8;
        // This is true only when the region ends at the last byte of a full image row.
        boolean isLastSourceByte = rightSourceByteIndex == ((rect.getWidth() * sourceBitsPerPixel) - 1) / 8;
        for (int i = 0; i < rowCount; i++) {
            int sourceColumnIndex = sourceIndex + (lineSize * i);
            int destColumnIndex = destIndex + (i * destinationStride);
            int sampleIndex = firstSampleIndex;
            for (int j = 0; j < numSourceBytes; j++) {
                byte sourceByte = sourceData[sourceColumnIndex++];
                byte shifted = (byte) ((lookupTable[sourceByte & 255] & 255) >> (shiftPerSample * sampleIndex));
                readData = (byte) ((readData & 255) | (shifted & 255));
                if (++sampleIndex == sourceToDestRatio) {
                    sampleIndex = 0;
                    destinationData[destColumnIndex++] = readData;
                    readData = 0;
                }
            }
            // flush a partly filled byte at the end of the image row; otherwise it is not part of
            // the row's output and is dropped before the next row
            if (isLastSourceByte && sampleIndex > 0) {
                destinationData[destColumnIndex] = readData;
                readData = 0;
            } else if (i < rowCount - 1) {
                readData = 0;
            }
        }
    }
}
