/*
 * Block record that holds an AsciiText descriptor, a record length, a byte payload and a Geometry
 * table. Its second word may only be set to zero. The descriptor must pass StringValidator.isValid
 * on its text before it is taken in.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.c.a.b.internal.layout2.Geometry;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.lib.imaging.engine.internal.text.AsciiText;
import com.belvovio.signature.internal.lib.imaging.engine.internal.validation.StringValidator;

public class ExtendedRecord extends BaseBlock {
    private AsciiText descriptor = new AsciiText();
    private int recordLength;
    private byte[] payload;
    private Geometry table;

    public ExtendedRecord(Register register) {
        super(register);
    }

    @Override
    public short getSecond() {
        return super.getSecond();
    }

    @Override
    public void setSecond(short value) {
        // A nonzero value throws before super.setSecond runs, so the base word is left untouched.
        if (value != 0)
            throw new ArgumentOutOfRangeException2("value");
        super.setSecond(value);
    }

    public final AsciiText getDescriptor() {
        return descriptor;
    }

    public final void setDescriptor(AsciiText value) {
        // Validation runs on value.toString() before anything is written, so a rejected descriptor
        // leaves the current one in place; a null argument throws NullPointerException here.
        if (!StringValidator.isValid(value.toString()))
            throw new ArgumentOutOfRangeException2("value");
        // The descriptor field is never reassigned; the argument's copyTo receives the existing
        // instance.
        value.copyTo(descriptor);
    }

    public final int getRecordLength() {
        return recordLength;
    }

    public final void setRecordLength(int value) {
        recordLength = value;
    }

    public final byte[] getPayload() {
        return payload;
    }

    /**
     * Stores the array reference unchecked; recordLength is not compared against its length.
     */
    public final void setPayload(byte[] value) {
        payload = value;
    }

    public final Geometry getTable() {
        return table;
    }

    public final void setTable(Geometry value) {
        table = value;
    }
}
