/*
 * Holds a Point2 position plus separate x and y integers for a drawing record; the integers are
 * not derived from the position or kept in step with it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;

public final class PointMark extends DrawRecordBase {
    private final Point2 position = new Point2();

    private int x;
    private int y;

    public PointMark(BlockHeader header) {
        super(header);
    }

    public Point2 getPosition() {
        return position;
    }

    public final void setPosition(Point2 value) {
        // Copies into the final position object, and a null argument throws NullPointerException.
        value.CloneTo(position);
    }

    public int getX() {
        return x;
    }

    public final void setX(int value) {
        x = value;
    }

    public int getY() {
        return y;
    }

    public final void setY(int value) {
        y = value;
    }
}
