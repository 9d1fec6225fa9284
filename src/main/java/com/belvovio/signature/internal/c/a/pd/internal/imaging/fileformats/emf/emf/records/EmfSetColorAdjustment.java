/*
 * Wraps an existing EmfRecord as a state record and adds one EmfColorAdjustment, which stays null
 * until setColorAdjustment stores it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfColorAdjustment;

public final class EmfSetColorAdjustment extends EmfStateRecordType {
    private EmfColorAdjustment colorAdjustment;

    public EmfSetColorAdjustment(EmfRecord record) {
        super(record);
    }

    public final EmfColorAdjustment getColorAdjustment() {
        return this.colorAdjustment;
    }

    /**
     * The reference is stored as given, with no copy and no null check.
     */
    public final void setColorAdjustment(EmfColorAdjustment value) {
        this.colorAdjustment = value;
    }
}
