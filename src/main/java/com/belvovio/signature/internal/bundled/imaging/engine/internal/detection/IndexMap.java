/*
 * Gives the column and row counts of a grid and the point at a grid position.
 */
package com.belvovio.signature.internal.bundled.imaging.engine.internal.detection;

import com.belvovio.signature.internal.drawing4.IntPoint;

public interface IndexMap {
    public int getColCount();
    
    public int getRowCount();
    
    public IntPoint getPoint(int x, int y);
}
