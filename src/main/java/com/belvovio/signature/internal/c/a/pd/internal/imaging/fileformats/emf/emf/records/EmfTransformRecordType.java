/*
 * Abstract base for record types that hold a transformation matrix; both constructors pass their
 * argument unchanged to the superclass.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Matrix;

/**
 * Represent an Emf record with transformation matrix
 */
public abstract class EmfTransformRecordType extends EmfRecord {
    /**
     * Stays null until setXform runs; the getter returns the stored reference, not a copy.
     */
    private Matrix xform;

    protected EmfTransformRecordType(EmfRecord defaultRecord) {
        super(defaultRecord);
    }

    protected EmfTransformRecordType(int type) {
        super(type);
    }

    public Matrix getXform() {
        return xform;
    }

    public void setXform(Matrix xform) {
        this.xform = xform;
    }
}
