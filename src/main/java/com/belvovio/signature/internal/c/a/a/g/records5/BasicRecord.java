/*
 * Abstract base that only passes a copied header up to BaseRecord2, adding no state.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public abstract class BasicRecord extends BaseRecord2 {

    protected BasicRecord(BaseRecord2 baseRecord) {
        super(baseRecord);
    }
}
