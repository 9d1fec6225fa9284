/*
 * Path record holding a bounds rectangle, an array of QuadIntInfo points and a two-dimensional
 * byte array of path data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.QuadIntInfo;

public final class PathRecord extends PathRecordBase {

    private final Rectangle2 bounds;
    private QuadIntInfo[] points;
    private byte[][] pathData;

    public PathRecord(BlockHeader header) {
        super(header);
        bounds = new Rectangle2();
    }

    public Rectangle2 getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle2 value) {
        // The final bounds is never replaced: CloneTo is called on the argument with it, so a null
        // argument throws NullPointerException.
        value.CloneTo(bounds);
    }

    public QuadIntInfo[] getPoints() {
        return points;
    }

    public void setPoints(QuadIntInfo[] value) {
        // Stored by reference, as is pathData.
        points = value;
    }

    public byte[][] getPathData() {
        return pathData;
    }

    public void setPathData(byte[][] value) {
        pathData = value;
    }
}
