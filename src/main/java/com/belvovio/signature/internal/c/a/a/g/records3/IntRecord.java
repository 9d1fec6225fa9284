/*
 * Abstract base for records with an int value: getValue and setValue throw NotSupportedException2
 * unless a subclass overrides them. baseValue is a separate field with working accessors and is
 * not linked to getValue.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.lib.imaging.drawing.core.exceptions.NotSupportedException2;

public abstract class IntRecord extends BaseRecord {
    private int baseValue;

    protected IntRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    protected IntRecord(int typeId) {
        super(typeId);
    }

    public int getBaseValue() {
        return this.baseValue;
    }

    public void setBaseValue(int value) {
        this.baseValue = value;
    }

    public int getValue() {
        throw new NotSupportedException2();
    }

    public void setValue(int value) {
        throw new NotSupportedException2();
    }
}
