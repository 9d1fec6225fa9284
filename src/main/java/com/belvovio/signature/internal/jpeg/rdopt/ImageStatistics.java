/*
 * Collects per-component sample statistics for a whole image. It also holds the block and sample
 * counts that the rate and distortion builders read later. addSamples creates each component
 * lazily with bucketCount positions, and getComponent returns null for a component that never
 * received samples.
 */
package com.belvovio.signature.internal.jpeg.rdopt;

import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.Modifier2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class ImageStatistics {
    private final int componentCount;
    private final ComponentStatistics[] components;
    private int blockCount;
    private int sampleCount;
    private int bucketCount;

    public ImageStatistics(int bucketCount, int componentCount)
    {
        this.components = new ComponentStatistics[componentCount];
        this.bucketCount = bucketCount;
        this.componentCount = componentCount;
    }

    public int getBlockCount() {
        return this.blockCount;
    }

    /**
     * buildRates checks every regrouped histogram total against this value, so it must equal the
     * number of addSamples calls per component.
     */
    public void setBlockCount(int value) {
        this.blockCount = value;
    }

    public int getSampleCount() {
        return this.sampleCount;
    }

    public void setSampleCount(int value) {
        this.sampleCount = value;
    }

    public int getBucketCount() {
        return this.bucketCount;
    }

    public ComponentStatistics getComponent(int compNum) {
        if (compNum >= this.components.length) {
            throw new Modifier2(StringUtils.format("Component index {0} exceeeds range", new Object[]{Integer.valueOf(compNum)}));
        } else {
            return this.components[compNum];
        }
    }

    /**
     * Reads the first bucketCount entries of data, one per block position, so data must be at
     * least that long and compNum below componentCount.
     */
    public void addSamples(int compNum, double[] data) {
        if (this.components[compNum] == null) {
            this.components[compNum] = new ComponentStatistics(this.bucketCount, compNum);
        }

        for (int idx = 0; idx < this.bucketCount; ++idx) {
            this.components[compNum].addValue(data[idx], idx);
        }
    }
}
