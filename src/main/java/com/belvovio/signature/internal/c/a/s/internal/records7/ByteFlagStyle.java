/*
 * Exposes one bit of the record's kind: getFlagBit passes the kind's low byte, boxed, to
 * TypeHelper.getBit with index 6.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ByteFlagStyle extends ByteBase {
    public ByteFlagStyle(RecordBase record) {
        super(record);
    }

    public final byte getFlagBit() {
        return TypeHelper.getBit(Byte.valueOf(getLowByte()), 6);
    }
}
