/*
 * Derives its int value from a byte array: getValue decodes an int at offset 0 of the array given
 * to setData, and setValue is refused.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.lib.imaging.drawing.core.exceptions.NotSupportedException3;

public final class ByteValueRecord extends IntRecord {
    private byte[] data;

    public ByteValueRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    @Override
    public int getValue() {
        // The array is held by reference, so changing its bytes after setData changes what this
        // returns.
        return BitConverter2.readInt32(this.data, 0);
    }

    @Override
    public void setValue(int value) {
        throw new NotSupportedException3();
    }
}
