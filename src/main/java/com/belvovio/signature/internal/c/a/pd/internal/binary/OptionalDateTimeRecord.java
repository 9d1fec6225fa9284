/*
 * Wraps a DateTimeRecord that is read or written only when present is true. The caller must set
 * present before reading, because readCore cannot tell from the data whether the value is there.
 * setValue keeps present in step with whether a value is given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class OptionalDateTimeRecord extends AbstractMlVisitor {

    private boolean present;

    public boolean isPresent() {
        return this.present;
    }

    public void setPresent(boolean value) {
        this.present = value;
    }

    public OptionalDateTimeRecord() {
        this.present = false;
        this._value = null;
    }

    private DateTimeRecord _value;

    public DateTimeRecord getValue() {
        return this._value;
    }

    /**
     * Passing null clears present, so later reads and writes skip the value.
     */
    public void setValue(DateTimeRecord value) {
        this.present = value != null;
        this._value = value;
    }

    @Override
    protected void readCore(BinaryReader reader) {
        if (!this.present) {
            return;
        }
        // Each read replaces any earlier value with a new DateTimeRecord.
        this.setValue(new DateTimeRecord());
        this.getValue().read(reader);
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        if (!this.present) {
            return;
        }
        this.getValue().write(writer);
    }
}
