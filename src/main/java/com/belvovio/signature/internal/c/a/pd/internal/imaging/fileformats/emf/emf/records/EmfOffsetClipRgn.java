/*
 * Holds the offset point of a clipping-region shift in a final Point, and setOffset goes through
 * CloneTo. The empty constructor passes the fixed code 26 to EmfClippingRecordType's int
 * constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;

public final class EmfOffsetClipRgn extends EmfClippingRecordType
{
    private final Point offset = new Point();

    public EmfOffsetClipRgn(EmfRecord baseRecord) { super(baseRecord); }

    public EmfOffsetClipRgn() { super(26); }

    public Point getOffset() { return offset; }

    public void setOffset(Point value) { value.CloneTo(this.offset); }
}
