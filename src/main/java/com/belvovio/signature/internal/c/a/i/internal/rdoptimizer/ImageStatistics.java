/*
 * Holds the sample statistics for a whole image, with one ComponentStatistics per component, each
 * covering blockSize pixel positions. The addSamples overloads create a component's statistics on
 * its first call and add one value per position. sampleCount and sampleLimit are plain settings
 * read later; isComplete uses sampleCount to decide whether every position of every component has
 * seen exactly that many samples.
 */
package com.belvovio.signature.internal.c.a.i.internal.rdoptimizer;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.array.StringFormatter;

public class ImageStatistics {
    private final int componentCount;
    private final ComponentStatistics[] components;
    private final int blockSize;
    /**
     * isComplete compares each position's total against this, and it stays 0 until setSampleCount
     * is called.
     */
    private int sampleCount;
    private int sampleLimit;

    public ImageStatistics(int blockSize, int componentCount) {
        this.components = new ComponentStatistics[componentCount];
        this.blockSize = blockSize;
        this.componentCount = componentCount;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(int value) {
        this.sampleCount = value;
    }

    public int getSampleLimit() {
        return sampleLimit;
    }

    public void setSampleLimit(int value) {
        this.sampleLimit = value;
    }

    public int getBlockSize() {
        return blockSize;
    }

    /**
     * Returns null for a component that has not yet received any samples.
     */
    public ComponentStatistics component(int i) {
        if (i >= components.length) {
            throw new IndexOutOfRangeException(StringFormatter.format("Component index {0} exceeds range",
                    new Object[]{Integer.valueOf(i)}));
        }
        return components[i];
    }

    public void addSamples(int i, int[] value) {
        if (components[i] == null) {
            components[i] = new ComponentStatistics(blockSize, i);
        }
        // Reads only the first blockSize entries of value, so a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int pixel = 0; pixel < blockSize; pixel++) {
            components[i].addValue(value[pixel], pixel);
        }
    }

    public void addSamples(int i, double[] value) {
        if (components[i] == null) {
            components[i] = new ComponentStatistics(blockSize, i);
        }
        for (int pixel = 0; pixel < blockSize; pixel++) {
            components[i].addValue(value[pixel], pixel);
        }
    }

    public void addSamples(int i, double[][] rows) {
        if (components[i] == null) {
            components[i] = new ComponentStatistics(blockSize, i);
        }
        // Walks the rows column by column, numbering pixels in that order.
        for (int column = 0, pixel = 0; column < rows[0].length; column++) {
            // With 8 rows of 8, rows[1][0] becomes pixel 1 and rows[0][1] becomes pixel 8, that is
            // pixel = column * rows.length + row.
            for (double[] row : rows) {
                components[i].addValue(row[column], pixel);
                pixel++;
            }
        }
    }

    public boolean isComplete() {
        for (int i = 0; i < componentCount; i++) {
            if (components[i] == null || !components[i].hasCountTotal(sampleCount)) {
                return false;
            }
        }
        return true;
    }
}
