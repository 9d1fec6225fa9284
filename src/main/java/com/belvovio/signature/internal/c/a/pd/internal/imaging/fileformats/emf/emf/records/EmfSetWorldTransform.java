/*
 * A transform record that adds no fields, built from an existing EmfRecord or with a fixed type
 * code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetWorldTransform extends EmfTransformRecordType {
    public EmfSetWorldTransform(EmfRecord record) {
        super(record);
    }

    public EmfSetWorldTransform()
    {
        super(35);
    }
}
