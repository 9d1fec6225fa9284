/*
 * Gives plain get and set access to the value, kind and flags fields inherited from
 * BaseValueRecord. Each new instance starts at version 1.
 */
package com.belvovio.signature.internal.ppt.records;

public class ValueRecord extends BaseValueRecord {
    //region - constructors -
    public ValueRecord() {
        // Every instance made with this constructor has version 1 until changed.
        setVersion(1);
    }
    //endregion

    //region - properties -
    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
    //endregion
}
