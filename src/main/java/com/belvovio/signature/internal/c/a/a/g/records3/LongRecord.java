/*
 * Abstract IntRecord that backs getValue and setValue with a plain int field, so they no longer
 * throw in subclasses; setLongValue stores a separate long.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public abstract class LongRecord extends IntRecord {
    private int intValue;
    private long longValue;

    protected LongRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    @Override
    public int getValue() {
        return this.intValue;
    }

    @Override
    public void setValue(int value) {
        this.intValue = value;
    }

    public void setLongValue(long value) {
        this.longValue = value;
    }
}
