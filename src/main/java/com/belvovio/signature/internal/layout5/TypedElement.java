/*
 * Base class that stores an integer type code, set once at construction.
 */
package com.belvovio.signature.internal.layout5;

abstract class TypedElement {
    private int typeCode;

    protected TypedElement(int typeCode) {
        this.typeCode = typeCode;
    }

    final int getType() {
        return typeCode;
    }
}
