/*
 * Abstract BaseRecord2 subtype with no members of its own; subclasses pass their source record
 * through its protected constructor.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public abstract class BaseEntry extends BaseRecord2 {
    protected BaseEntry(BaseRecord2 o) {
        super(o);
    }
}
