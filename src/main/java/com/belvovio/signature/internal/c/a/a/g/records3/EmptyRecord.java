/*
 * LongRecord with no members of its own, built only from an existing BaseRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class EmptyRecord extends LongRecord {
    public EmptyRecord(BaseRecord record) {
        super(record);
    }
}
