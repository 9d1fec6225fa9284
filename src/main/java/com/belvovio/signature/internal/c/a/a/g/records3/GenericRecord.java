/*
 * Wraps an existing BaseRecord and adds no fields beyond those of BaseRecord2.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class GenericRecord extends BaseRecord2 {
    public GenericRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }
}
