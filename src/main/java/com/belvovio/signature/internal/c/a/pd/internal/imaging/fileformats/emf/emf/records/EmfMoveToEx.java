/*
 * Holds the single point of a move record in a final Point field, and setOffset passes that
 * instance to CloneTo instead of replacing it. The no-argument constructor passes the fixed code
 * 27 to EmfRecord.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;

public final class EmfMoveToEx extends EmfRecord
{
    private final Point offset = new Point();

    public EmfMoveToEx(EmfRecord baseRecord) { super(baseRecord); }

    public EmfMoveToEx() { super(27); }

    public Point getOffset() { return offset; }

    public void setOffset(Point value) { value.CloneTo(this.offset); }
}
