/*
 * Abstract record base that can only be built from an existing BaseRecord, which goes straight to
 * the parent constructor.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public abstract class AbstractDataRecord extends BaseRecord {
    protected AbstractDataRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }
}
