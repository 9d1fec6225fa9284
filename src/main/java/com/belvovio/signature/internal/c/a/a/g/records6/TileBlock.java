package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;

/**
 * One tile entry. count is not tied to points.length, and size has a setter only.
 */
public class TileBlock extends CloneableObject {
    private int row;
    private int column;
    private int count;
    private Point2[] points;
    private int size;

    /**
     * @return the row
     */
    public int getRow() {
        return this.row;
    }

    /**
     * @param value the row to set
     */
    public void setRow(int value) {
        this.row = value;
    }

    /**
     * @return the column
     */
    public int getColumn() {
        return this.column;
    }

    /**
     * @param value the column to set
     */
    public void setColumn(int value) {
        this.column = value;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return this.count;
    }

    /**
     * @param value the count to set
     */
    public void setCount(int value) {
        this.count = value;
    }

    /**
     * @return the points
     */
    public Point2[] getPoints() {
        // The points array is returned as stored, and it is null until setPoints is called.
        return this.points;
    }

    /**
     * @param value the points to set
     */
    public void setPoints(Point2[] value) {
        this.points = value;
    }

    /**
     * @param value the size to set
     */
    public void setSize(int value) {
        this.size = value;
    }
}
