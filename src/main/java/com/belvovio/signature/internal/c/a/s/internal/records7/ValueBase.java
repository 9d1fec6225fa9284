/*
 * Abstract record base with no members of its own beyond the constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public abstract class ValueBase extends RecordBase {
    
    protected ValueBase(RecordBase store) {
        super(store);
    }
}
