/*
 * Contract for table objects: a type code and a slot index.
 */
package com.belvovio.signature.internal.c.a.s.internal.instructions;

public interface WmfObject2 {
    int getType();

    int getIndex();

    void setIndex(int index);
}
