/*
 * Collects the points of a path, one type code per point, plus a closed flag. addPoint appends to
 * two parallel lists in step, so index i in getPoints matches index i in getPointTypes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;

/**
 * Stores a path definition and closed flag.
 */
public class PathData {
    private ObjectList points = new ObjectList();
    private ObjectList pointTypes = new ObjectList();
    private boolean closed;

    PathData() {
    }

    boolean isClosed() {
        return this.closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    int[] getPointTypes() {
        // Unboxes the stored Integer codes into a new array sized to the current count; an empty
        // path gives an empty array.
        int[] types = new int[this.pointTypes.size()];
        for (int i = 0; i < this.pointTypes.size(); i++) {
            types[i] = ((Integer) this.pointTypes.get_Item(i)).intValue();
        }
        return types;
    }

    FloatPoint[] getPoints() {
        return (FloatPoint[]) ((FloatPoint[]) this.points.toArray());
    }

    public void addPoint(FloatPoint floatPoint, int pointType) {
        this.points.addItem(floatPoint.copy());
        this.pointTypes.addItem(Integer.valueOf(pointType));
    }
}
