/*
 * Holds a count, an int index array and a jagged array of Point2 tables, the shape that
 * ArrayIo.totalLength and writeRowLengths walk. No check ties the count to either array's length.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.Point2;

public class PolyPolygonObject extends MetaObject2 {

    private int count;
    private int[] indices;
    private Point2[][] tables;

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }

    public int[] getIndices() {
        return indices;
    }

    public void setIndices(int[] value) {
        indices = value;
    }

    public Point2[][] getTables() {
        return tables;
    }

    public void setTables(Point2[][] value) {
        tables = value;
    }
}
