/*
 * Doubles one component plane across and down by copying each source sample into a 2x2 square.
 * Source rows use the same stride as the output, horizontalSamples*8*2, but only their first half
 * is read. Each pass writes two output rows, and the result replaces planes[0][component].
 */
package com.belvovio.signature.internal.upsampling;

import com.belvovio.signature.internal.imaging.raster.codecs.internal.jpeg2.SegmentList;
import com.belvovio.signature.internal.resampling.Upsampler;

/**
 * Upsampling that repeats each sample twice horizontally and vertically.
 */
public class NearestUpsampler implements Upsampler {

    private final int component;
    private final SegmentList info;

    public NearestUpsampler(SegmentList info, int component) {
        this.info = info;
        this.component = component;
    }

    @Override
    public void upsample(byte[][][] planes) {
        int allBlockRow = info.horizontalSamples * 8 * 2;
        int blocksInPlaneRows = planes[0][component].length / allBlockRow;
        byte[] newBlock = new byte[allBlockRow * blocksInPlaneRows];

        int oldBlockRow = 0;
        int newBlockRow = 0;
        while (newBlockRow < blocksInPlaneRows) {
            int shiftPattern = 1;
            int newPixelCol = 0;
            for (int pixelCol = 0; pixelCol < info.horizontalSamples * 8; pixelCol++) {
                byte oldPixel = planes[0][component][allBlockRow * oldBlockRow + pixelCol];
                // The sample at source column c goes to output columns 2c and 2c+1 of rows
                // newBlockRow and newBlockRow+1.
                newBlock[allBlockRow * newBlockRow + newPixelCol] = oldPixel;
                newBlock[allBlockRow * newBlockRow + newPixelCol + 1] = oldPixel;
                newBlock[allBlockRow * (newBlockRow + 1) + newPixelCol] = oldPixel;
                newBlock[allBlockRow * (newBlockRow + 1) + newPixelCol + 1] = oldPixel;
                newPixelCol += 2;

                shiftPattern ^= 3;
            }
            newBlockRow += 2;
            oldBlockRow++;
        }
        planes[0][component] = newBlock;
    }
}
