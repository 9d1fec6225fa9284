/*
 * Record type 84, a ShapeRecord whose isRelative hook always answers false.
 */
package com.belvovio.signature.internal.drawing.records;

public final class NonBoundedRecord extends ShapeRecord {
    @Override
    protected final boolean isRelative() {
        return false;
    }

    @Override
    public final int getRecordType() {
        return 84;
    }
}
