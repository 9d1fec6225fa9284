/*
 * Passes a copied header to BasicRecord without adding fields or behavior.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class TextRecord extends BasicRecord {
    public TextRecord(BaseRecord2 baseRecord) {
        super(baseRecord);
    }
}
