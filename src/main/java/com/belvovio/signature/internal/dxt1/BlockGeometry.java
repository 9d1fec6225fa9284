/*
 * Converts between block-relative pixel indices, image coordinates, array offsets and block counts
 * for the 4x4 grid that the compressor, decompressor and codec all share.
 */
package com.belvovio.signature.internal.dxt1;

import com.belvovio.signature.internal.drawing.text.Point2;

/**
 * Maps block-local pixel indices to image coordinates.
 *
 */
public final class BlockGeometry {
    public static Point2 pixelPosition(int blockX, int blockY, int pixelIndex) {
        return new Point2(blockX * 4 + pixelIndex % 4, blockY * 4 + pixelIndex / 4);
    }

    public static int linearIndex(Point2 pixel, int width) {
        return pixel.getY() * width + pixel.getX();
    }

    /**
     * Rounds up to whole blocks, so 10 pixels give (9 / 4) + 1 = 3 blocks.
     */
    public static int blockCount(int pixelCount) {
        return (pixelCount - 1) / 4 + 1;
    }
}
