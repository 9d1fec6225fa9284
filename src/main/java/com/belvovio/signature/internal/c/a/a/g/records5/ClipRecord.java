/*
 * Adds nothing to BaseBlock beyond a constructor that passes the copied header up.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class ClipRecord extends BaseBlock {

    public ClipRecord(BaseRecord2 baseRecord) {
        super(baseRecord);
    }
}
