/*
 * Bit record that reads its low byte through TypeHelper.castToByte.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ShortBitRecord extends AbstractBitBase {
    public ShortBitRecord(Register register) {
        super(register);
    }

    public final byte getNibble() {
        return TypeHelper.castToByte(Byte.valueOf(getLowByte()), 6);
    }

    /**
     * Writes the full byte with setLowByte and does not mask it to four bits.
     */
    public final void setNibble(byte value) {
        setLowByte(value);
    }
}
