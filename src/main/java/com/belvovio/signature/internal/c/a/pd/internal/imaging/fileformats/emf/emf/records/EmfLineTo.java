/*
 * Holds the single target point of a line record, extending EmfRecord directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;

public final class EmfLineTo extends EmfRecord
{
    private final Point point = new Point();

    public EmfLineTo(EmfRecord baseRecord) { super(baseRecord); }

    /**
     * Builds an empty record by passing the fixed code 54 to EmfRecord's int constructor. The
     * point starts as a freshly made Point.
     */
    public EmfLineTo() { super(54); }

    public Point getPoint() { return point; }

    public void setPoint(Point value) { value.CloneTo(this.point); }
}
