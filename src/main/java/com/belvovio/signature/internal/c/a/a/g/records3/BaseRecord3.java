/*
 * Abstract record base built only from an existing BaseRecord, with no state of its own.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public abstract class BaseRecord3 extends BaseRecord {
    protected BaseRecord3(BaseRecord record) {
        super(record);
    }
}
