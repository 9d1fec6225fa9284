/*
 * Register wrapper that holds a byte array and forces its second word to stay zero.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

public class ByteArrayRecord extends Register {
    private byte[] bytes;

    public ByteArrayRecord(Register register) {
        super(register);
    }

    public final byte[] getBytes() {
        return bytes;
    }

    /**
     * Stores the caller's array reference as is; later changes to that array show through
     * getBytes.
     */
    public final void setBytes(byte[] value) {
        bytes = value;
    }

    @Override
    public short getSecond() {
        return super.getSecond();
    }

    @Override
    public void setSecond(short value) {
        // Any nonzero value throws before the base setter runs, so the stored second word is never
        // changed to a nonzero value here.
        if (value != 0)
            throw new ArgumentOutOfRangeException2("value");
        super.setSecond(value);
    }
}
