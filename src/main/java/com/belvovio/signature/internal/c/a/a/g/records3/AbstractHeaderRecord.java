/*
 * Abstract record base whose subclasses pass up either an existing BaseRecord or an int type id;
 * it adds no state of its own.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public abstract class AbstractHeaderRecord extends BaseRecord {
    protected AbstractHeaderRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    protected AbstractHeaderRecord(int typeId) {
        super(typeId);
    }
}
