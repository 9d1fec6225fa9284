/*
 * Holds one Point for a state record, built either from an existing EmfRecord or bare with a fixed
 * type code; setOrigin copies into the final field, so getOrigin always returns that same
 * instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;

public final class EmfSetBrushOrgEx extends EmfStateRecordType {
    private final Point origin = new Point();

    public EmfSetBrushOrgEx(EmfRecord record) {
        super(record);
    }

    public EmfSetBrushOrgEx()
    {
        super(13);
    }

    public final Point getOrigin() {
        return this.origin;
    }

    public final void setOrigin(Point value) {
        value.CloneTo(this.origin);
    }
}
