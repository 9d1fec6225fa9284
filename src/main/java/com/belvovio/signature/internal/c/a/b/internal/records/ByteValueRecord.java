/*
 * Record that exposes one byte value held in the low byte of its register. Reads go through
 * TypeHelper.castToByte, and writes store the byte directly.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ByteValueRecord extends AbstractBitBase {
    public ByteValueRecord(Register record) {
        super(record);
    }

    public final byte getValue() {
        return TypeHelper.castToByte(getLowByte(), 0x6);
    }

    public final void setValue(byte value) {
        setLowByte(value);
    }
}
