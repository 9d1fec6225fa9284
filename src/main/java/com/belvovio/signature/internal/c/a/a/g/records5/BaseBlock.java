/*
 * Abstract BaseRecord2 subtype that adds no members; its protected constructor only hands the
 * source record to super.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public abstract class BaseBlock extends BaseRecord2 {
    protected BaseBlock(BaseRecord2 o) {
        super(o);
    }
}
