/*
 * A state record with one Size, built from an existing EmfRecord or bare with a fixed type code;
 * setExtent copies into the final field, so getExtent always returns the same instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Size;

public final class EmfSetWindowExtEx extends EmfStateRecordType {
    private final Size extent = new Size();

    public EmfSetWindowExtEx(EmfRecord record) {
        super(record);
    }

    public EmfSetWindowExtEx()
    {
        super(9);
    }

    public final Size getExtent() {
        return this.extent;
    }

    public final void setExtent(Size value) {
        value.CloneTo(this.extent);
    }
}
