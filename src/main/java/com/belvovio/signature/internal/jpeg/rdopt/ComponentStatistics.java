/*
 * Keeps sample statistics for one color component, with one PixelStatistics slot per position in a
 * block. addValue creates each slot lazily on its first sample, and getPixelStatistics reads slots
 * back, throwing for a slot never filled. computeRange turns the slots into per-position lower and
 * upper step bounds, so every slot must have received a sample before it runs.
 */
package com.belvovio.signature.internal.jpeg.rdopt;

import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.Modifier2;

public class ComponentStatistics {
    private final PixelStatistics[] pixelStats;
    private int componentIndex;

    public ComponentStatistics(int maxPixel, int compindex) {
        this.pixelStats = new PixelStatistics[maxPixel];
        this.componentIndex = compindex;
    }

    public int getComponentIndex() {
        return this.componentIndex;
    }

    public void addValue(double value, int pixelNum) {
        if (pixelNum > this.pixelStats.length) {
            throw new Modifier2("Pixel number exceeds block size");
        } else {
            // The first sample for a position creates its statistics, using the position as the
            // pixel index.
            if (this.pixelStats[pixelNum] == null) {
                this.pixelStats[pixelNum] = new PixelStatistics(pixelNum);
            }

            this.pixelStats[pixelNum].addSample(value);
        }
    }

    public PixelStatistics getPixelStatistics(int pixelNum) {
        if (pixelNum > this.pixelStats.length) {
            throw new Modifier2("Pixel number exceeds block size");
        } else if (this.pixelStats[pixelNum] != null) {
            return this.pixelStats[pixelNum];
        } else {
            throw new Modifier2("The statistics for pixel is not ready");
        }
    }

    /**
     * Returns two rows indexed by position. Row 0 is the lower bound, minBits, for every position.
     * Row 1 is the upper bound from computeLimit, raised to the lower bound when smaller. Example:
     * minBits 4 with a computed limit of 2 stores 4 in both rows.
     */
    public int[][] computeRange(int minBits, int maxBits, int levelOfQuantability) {
        int[][] range = new int[2][];
        range[0] = new int[this.pixelStats.length];
        range[1] = new int[this.pixelStats.length];

        for (int pixelQuantability = 0; pixelQuantability < this.pixelStats.length;
             ++pixelQuantability) {

            range[0][pixelQuantability] = this.pixelStats[pixelQuantability].passThrough(minBits);
            range[1][pixelQuantability] = this.pixelStats[pixelQuantability].computeLimit(maxBits,
                                                                                         levelOfQuantability);
            if (range[1][pixelQuantability] < range[0][pixelQuantability]) {
                range[1][pixelQuantability] = range[0][pixelQuantability];
            }
        }

        return range;
    }
}
