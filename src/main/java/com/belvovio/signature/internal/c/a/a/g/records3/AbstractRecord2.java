/*
 * Abstract record base whose subclasses pass up either an existing BaseRecord or an int type id;
 * it adds no state of its own.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public abstract class AbstractRecord2 extends BaseRecord {
    protected AbstractRecord2(BaseRecord baseRecord) {
        super(baseRecord);
    }

    protected AbstractRecord2(int typeId) {
        super(typeId);
    }
}
