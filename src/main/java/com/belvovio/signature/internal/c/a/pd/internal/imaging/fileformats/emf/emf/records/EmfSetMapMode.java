/*
 * A record with one int map mode that, unlike its siblings, extends EmfRecord directly; the field
 * starts at 1 under both constructors until setMapMode runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetMapMode extends EmfRecord {
    private int mapMode = 1;

    public EmfSetMapMode() {
        super(17);
    }

    public EmfSetMapMode(EmfRecord record) {
        super(record);
    }

    public final int getMapMode() {
        return this.mapMode;
    }

    public final void setMapMode(int value) {
        this.mapMode = value;
    }
}
