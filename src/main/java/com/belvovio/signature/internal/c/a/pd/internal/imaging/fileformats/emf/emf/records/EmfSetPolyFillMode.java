/*
 * A state record with one int fill mode, built from an existing EmfRecord or bare with a fixed
 * type code; the mode is stored without validation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetPolyFillMode extends EmfStateRecordType {
    private int polygonFillMode;

    public EmfSetPolyFillMode(EmfRecord record) {
        super(record);
    }

    public EmfSetPolyFillMode()
    {
        super(19);
    }

    public final int getPolygonFillMode() {
        return this.polygonFillMode;
    }

    public final void setPolygonFillMode(int value) {
        this.polygonFillMode = value;
    }
}
