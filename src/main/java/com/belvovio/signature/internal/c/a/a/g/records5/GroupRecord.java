/*
 * Adds nothing to MaskedRecord beyond a constructor that passes the copied header up.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class GroupRecord extends MaskedRecord {
    public GroupRecord( BaseRecord2 baseRecord) {
        super(baseRecord);
    }
}
