package com.belvovio.signature.internal.patchmatch;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.utilities.GenericSet;

/**
 * PatchSynthesizer tests the column set against destination pixel indices and draws source
 * candidates from the row indices. Each index array has a matching set used for fast membership
 * tests.
 */
public class Neighborhood {
    /**
     * The row set
     */
    private GenericSet<Integer> rowSet;

    /**
     * The col set
     */
    private GenericSet<Integer> colSet;

    /**
     * The row indices
     */
    private int[] rowIndices;

    /**
     * The col indices
     */
    private int[] colIndices;

    /**
     * The region
     */
    private IntRect region = new IntRect();

    /**
     * Gets the row set.
     *
     * @return The row set.
     */
    public final GenericSet<Integer> getRowSet() {
        return rowSet;
    }

/**
 * Sets the row set.
 *
 * @param value The row set
 */
    public final void setRowSet(GenericSet<Integer> value) {
        rowSet = value;
    }

    /**
     * Gets the column set.
     *
     * @return The column set.
     */
    public final GenericSet<Integer> getColSet() {
        return colSet;
    }

/**
 * Sets the column set.
 *
 * @param value The column set
 */
    public final void setColSet(GenericSet<Integer> value) {
        colSet = value;
    }

/**
 * Gets the row indices.
 *
 * @return The row indices.
 */
    public final int[] getRowIndices() {
        return rowIndices;
    }

/**
 * Sets the row indices.
 *
 * @param value The row indices.
 */
    public final void setRowIndices(int[] value) {
        rowIndices = value;
    }

/**
 * Gets the column indices.
 *
 * @return The column indices.
 */
    public final int[] getColIndices() {
        return colIndices;
    }

/**
 * Sets the column indices.
 *
 * @param value The column indices.
 */
    public final void setColIndices(int[] value) {
        colIndices = value;
    }

/**
 * Gets the area of neighborhood.
 *
 * @return The area.
 */
    public final IntRect getRegion() {
        // The region is copied on read and on write, so callers never hold the stored IntRect
        // itself.
        return region.copy();
    }

/**
 * Sets the area of neighborhood.
 *
 * @param value The area.
 */
    public final void setRegion(IntRect value) {
        region = value.copy();
    }

/**
 * Copy current instance to new Neighborhood instance
 *
 * @return A copy of the current instance.
 */
    public final Neighborhood copy() {
        // The index arrays are shared with the clone. Its sets are rebuilt from those arrays, so
        // they follow the array contents, not whatever this instance's sets held.
        Neighborhood clone = new Neighborhood();
        clone.setColIndices(getColIndices());
        clone.setColSet(new GenericSet<Integer>(BaseArray.addFixed(BaseArray.wrapArray(getColIndices()))));
        clone.setRowIndices(getRowIndices());
        clone.setRowSet(new GenericSet<Integer>(BaseArray.addFixed(BaseArray.wrapArray(getRowIndices()))));
        clone.setRegion(getRegion());
        return clone;
    }
}
