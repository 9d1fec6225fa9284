/*
 * Copies bytes with no per-pixel conversion. Interleaved input is copied as one block. Planar
 * input is interleaved straight into the output rather than through the base class's merge buffer.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 * Copying of what is in the order of bytes.
 */
public class RawCopyConverter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int firstBit, int width, int height, byte[] outputData, int outputDataOffset, int destRowBytes) {
        // Source row spacing plays no part here; destRowBytes times height contiguous bytes are
        // copied from dataOffset.
        System.arraycopy(data, dataOffset, outputData, outputDataOffset, destRowBytes * height);
    }

    @Override
    protected void interleavePlanes(Rectangle2 bounds, byte[][] srcData, int dataOffset, int startingBitIndex, int width, int height, byte[] outputData, int outputDataOffset, int destRowBytes, int rowStride) {
        int dataOffsetTmp = outputDataOffset;
        int bytesPerPixel = this.sourceFormat.getChannelCount();
        // The loops stop before bottom and right, so for example top 2 and bottom 5 visit rows 2,
        // 3 and 4.
        int sHeight = bounds.getBottom();
        int sWidth = bounds.getRight();
        int sx1 = bounds.getLeft();

        // Rows are addressed by absolute coordinate times rowStride, and output pixels are packed
        // back to back with no row padding.
        for(int sy = bounds.getTop(); sy < sHeight; ++sy) {
            int offset = sy * rowStride;

            for(int sx = sx1; sx < sWidth; ++sx) {
                for(int band = 0; band < bytesPerPixel; ++band) {
                    // dataOffsetTmp starts at outputDataOffset and only grows.
                    outputData[dataOffsetTmp++] = srcData[band][offset + sx];
                }
            }
        }
    }
}
