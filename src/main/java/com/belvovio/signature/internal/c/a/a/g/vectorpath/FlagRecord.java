/*
 * Path record holding one boolean, read from the short at offset 2 and written back as 1 or 0 in
 * byte 3, with type 8 in byte 1.
 */
package com.belvovio.signature.internal.c.a.a.g.vectorpath;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class FlagRecord extends PathEntry {
    private boolean flag;

    public FlagRecord() {
        // A zeroed 26-byte buffer is both stored and used as the source of the initial flag.
        this.data = new byte[26];
        setFlag(ValueConverter.shortToBoolean(Short.valueOf(ByteConverter.readShort(this.data, 2))));
    }

    public FlagRecord(boolean flag) {
        this.setFlag(flag);
    }

    public FlagRecord(byte[] data) {
        // The flag is parsed before the input array is stored; getData rebuilds its output from
        // the flag alone.
        this.setFlag(ValueConverter.shortToBoolean(Short.valueOf(ByteConverter.readShort(data, 2))));
        this.data = data;
    }

    public final boolean getFlag() {
        return this.flag;
    }

    public final void setFlag(boolean value) {
        this.flag = value;
    }

    @Override
    public byte[] getData() {
        byte[] result = new byte[this.getSize()];
        result[1] = (byte) 8;
        result[3] = this.getFlag() ? (byte) 1 : (byte) 0;

        return result;
    }
}
