/*
 * Mutable holder for one handle reference: a type code, an owner index and the handle. All three
 * start at 0. The writers here set the owner index from countSignificantBytes of the handle.
 */
package com.belvovio.signature.internal.cad.engine.core.runtime.objectdata;

public class HandleRef {
    private int typeCode;
    private int ownerIndex;
    private long handle;

    public HandleRef() {
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int value) {
        typeCode = value;
    }

    public int getOwnerIndex() {
        return ownerIndex;
    }

    public void setOwnerIndex(int value) {
        ownerIndex = value;
    }

    public long getHandle() {
        return handle;
    }

    public void setHandle(long value) {
        handle = value;
    }
}
