/*
 * Holds the mode value of a world-transform modification record as a plain, unchecked int. It is
 * built either from an existing EmfRecord or empty by passing the fixed code 36 to the transform
 * base type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfModifyWorldTransform extends EmfTransformRecordType
{
    private int modifyWorldTransformMode;

    public EmfModifyWorldTransform(EmfRecord baseRecord) { super(baseRecord); }

    public EmfModifyWorldTransform() { super(36); }

    public int getModifyWorldTransformMode() { return this.modifyWorldTransformMode; }

    public void setModifyWorldTransformMode(int value) { this.modifyWorldTransformMode = value; }
}
