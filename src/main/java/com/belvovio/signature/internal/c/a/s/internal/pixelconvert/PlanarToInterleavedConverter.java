/*
 * Interleaves separate channel planes into consecutive pixels over a rectangular region; the
 * row-based convertRows does nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.drawing8.Rectangle2;

public class PlanarToInterleavedConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] sourceData, int srcIndex, int srcOffset, int srcStride, int srcDiff, byte[]
            dstData, int dstIndex, int dstStride) {
    }

    @Override
    protected void convertPlanarRegion(Rectangle2 region, byte[][] sourcePlane, int srcIndex, int srcOffset,
                                       int srcStride, int srcDiff, byte[] dstData, int dstIndex, int dstOffset,
                                       int dstStride) {
        int dstPos = 0;
        int pixelStep = this.sourceData.getChannelCount();
        // Output starts at dstData index 0 and is packed tightly, while each plane is indexed at y
        // * dstStride + x. A 2 by 1 region with 3 channels writes P0 P1 P2 P0 P1 P2.
        for (int y = region.getTop(); y < region.getBottom(); y++) {
            int offset = y * dstStride;

            for (int x = region.getLeft(); x < region.getRight(); x++) {
                for (int p = 0; p < pixelStep; p++) {
                    dstData[dstPos++] = sourcePlane[p][offset + x];
                }
            }
        }
    }
}
