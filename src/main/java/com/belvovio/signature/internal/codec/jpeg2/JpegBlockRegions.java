/*
 * Splits a region into horizontal bands of 8 * componentCount rows and returns the part of the
 * region in one band. For example, with one component and a region from y 5 to bottom 20 spanning
 * bands 0 to 2, band 0 gives y 5 h 3, band 1 gives y 8 h 8, and band 2 gives y 16 h 4.
 */
package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.drawing8.Rectangle2;

public class JpegBlockRegions {

    /**
     * The region's y divided by the band height gives the first band index; the first and last
     * bands are clipped to the region.
     */
    public static Rectangle2 getBlockRegion(int blockIndex, int lastBlockIndex, int componentCount, Rectangle2 region) {
        int blockHeight = 8 * componentCount;

        int startBlock = region.getY() / blockHeight;
        int y = blockIndex == startBlock ? region.getY() : blockIndex * blockHeight;
        int h = blockHeight;

        if (blockIndex == lastBlockIndex) {
            h = blockIndex == startBlock ? region.getBottom() - region.getY() : region.getBottom() - blockIndex * blockHeight;
        } else if (blockIndex == startBlock) {
            h = (blockIndex + 1) * blockHeight - region.getY();
        }

        return new Rectangle2(region.getX(), y, region.getWidth(), h);
    }
}
