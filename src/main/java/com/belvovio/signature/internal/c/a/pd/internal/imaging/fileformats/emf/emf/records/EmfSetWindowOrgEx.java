/*
 * A state record with one Point, built from an existing EmfRecord or bare with a fixed type code;
 * setOrigin copies into the final field, so getOrigin always returns the same instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;

public final class EmfSetWindowOrgEx extends EmfStateRecordType {
    private final Point origin = new Point();

    public EmfSetWindowOrgEx(EmfRecord record) {
        super(record);
    }

    public EmfSetWindowOrgEx()
    {
        super(10);
    }

    public final Point getOrigin() {
        return this.origin;
    }

    public final void setOrigin(Point value) {
        value.CloneTo(this.origin);
    }
}
