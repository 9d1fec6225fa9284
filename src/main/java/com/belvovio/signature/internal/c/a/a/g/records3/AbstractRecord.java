/*
 * Abstract record layer whose two constructors hand either a record to copy or a code up to
 * BaseRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public abstract class AbstractRecord extends BaseRecord {

    public AbstractRecord(BaseRecord record) {
        super(record);
    }

    public AbstractRecord(int value) {
        super(value);
    }
}
