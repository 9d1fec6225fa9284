/*
 * Nibble record that exposes the 4-bit field in bits 8-11 and a code stored in the register's low
 * byte value.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class NibbleRecord extends AbstractNibbleBase {
    public NibbleRecord(Register register) {
        super(register);
    }

    /**
     * Values pass through TypeHelper.castToByte; writes keep only the low four bits.
     */
    public final byte getNibble() {
        return TypeHelper.castToByte(Byte.valueOf(getNibbleField()), 6);
    }

    public final void setNibble(byte value) {
        setNibbleField(value);
    }

    /**
     * The code and the nibble use different parts of the register, so setting one does not change
     * the other.
     */
    public final byte getCode() {
        return getLowByteValue();
    }

    public final void setCode(byte value) {
        setLowByteValue(value);
    }
}
