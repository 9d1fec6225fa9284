/*
 * Implements the index map with two integer lists, using their sizes as the column and row counts.
 */
package com.belvovio.signature.internal.bundled.imaging.engine.internal.detection;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.bundled.imaging.engine.internal.primitives.IntList;

public class ListIndexMap implements IndexMap {
    public IntList colIndices;
    public IntList rowIndices;
    
    @Override
    public int getColCount() {
        return colIndices.size();
    }
    
    @Override
    public int getRowCount() {
        return rowIndices.size();
    }
    
    @Override
    public IntPoint getPoint(int x, int y) {
        // x indexes rowIndices and y indexes colIndices, and the row value becomes the point's
        // first coordinate.
        return new IntPoint(((Integer) rowIndices.get(x)).intValue(), ((Integer) colIndices.get(y)).intValue());
    }
}
