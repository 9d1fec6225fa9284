package com.belvovio.signature.internal.c.a.b.internal.blockstats;

import com.belvovio.signature.internal.imaging.jpeg.codec.internal.errors.IndexRangeException;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.system.StringUtil;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.system.SystemArray;

/**
 * Stores pixel statistics for all DCT image components (blocks)
 */
class BlockStatistics2 {

    // The array of components (blocks)
    private final BlockStatistics[] components;
    /**
     * row is compared with each pixel's total sample count, and column is passed on when
     * distortions are stored. Both are set by the builder before tables are built.
     */
    private int row;
    private int column;
    private int blockSize;
    private final int componentCount;

    /**
     * dimensions is the number of components. Each component container is created on first use,
     * not here.
     */
    public BlockStatistics2(int blockSize, int dimensions) {
        this.componentCount = dimensions;
        components = new BlockStatistics[this.componentCount];
        setBlockSize(blockSize);
    }

    public final int getRow() {
        return row;
    }

    public final void setRow(int value) {
        row = value;
    }

    public final int getColumn() {
        return column;
    }

    public final void setColumn(int value) {
        column = value;
    }

    /**
     * Returns the size of a square DCT matrix
     * 
     * @return The size of a square DCT matrix
     */
    public final int getBlockSize() {
        return blockSize;
    }

    private void setBlockSize(int value) {
        blockSize = value;
    }

    public final BlockStatistics getComponent(int index) {
        // Only the upper bound is checked. A slot that was never added returns null.
        if (index >= components.length) {
            throw new IndexRangeException(StringUtil.format("Component index {0} exceeeds range", new Object[]{Integer.valueOf(index)})); 
        }
        return components[index];
    }

    /**
     * Adds a component to the set of gathered components
     * 
     * @param index Index from the dot
     * @param intArray Non-quantized DCT samples
     */
    public final void addIntStatistics(int index, int[] intArray) {
        // Initialize the container if needed
        if (components[index] == null) {
            // The component index is passed to the new container along with the block size.
            components[index] = new BlockStatistics(getBlockSize(), index);
        }
        
        // Add samples to the container using bins
        for (int i = 0; i < getBlockSize(); i++) {
            components[index].addSample(intArray[i], i);
        }
    }

    /**
     * Adds a component to the set of gathered components
     * 
     * @param index Index from the dot
     * @param doArray Non-quantized DCT samples
     */
    public final void addDoubleStatistics(int index, double[] doArray) {
        // Initialize the container if needed
        if (components[index] == null) {
            components[index] = new BlockStatistics(getBlockSize(), index);
        }
        
        // Add samples to the container using bins
        for (int i = 0; i < getBlockSize(); i++) {
            // This is the same as the int variant, with double samples.
            components[index].addSample(doArray[i], i);
        }
    }

    /**
     * Adds a component to the set of gathered components
     * 
     * @param index Index from the dot
     * @param doArray Non-quantized DCT samples
     */
    public final void addDoubleMatrixStatistics(int index, double[][] doArray) {
        // Initialize the container if needed
        if (components[index] == null) {
            components[index] = new BlockStatistics(getBlockSize(), index);
        }

        // Add samples to the container using bins
        for (int column = 0, elementIndex = 0; column < SystemArray.wrap(doArray, 2).getLength(1); column++) {
            for (int row = 0; row < SystemArray.wrap(doArray, 2).getLength(0); row++, elementIndex++) {
                components[index].addSample(doArray[row][column], elementIndex);
            }
        }
    }

    /**
     * Checks whether all the statistics are added to the container
     * 
     * @return True if statistics is filled up
     */
    public final boolean isComplete() {
        // A component slot that was never filled is not complete. The current row value is the
        // count each one is checked against.
        for (int component = 0; component < componentCount; component++) {
            if (components[component] == null || !components[component].isUniformSum(getRow())) {
                return false;
            }
        }

        return true;
    }

}
