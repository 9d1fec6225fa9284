/*
 * Record that stores a byte array and allows only zero as its attributes value.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.engine.core.drawing.graphics.exceptions.ArgumentOutOfRangeException2;

public final class RawData2 extends BaseRecord2 {
    public RawData2(BaseRecord2 o) {
        super(o);
    }

    private byte[] data;
    public void setData(byte[] value) { data = value; }

    @Override
    public short getAttributes() { return super.getAttributes(); }
    @Override
    public void setAttributes(short value) {
        // Any other value, such as 1 or -1, throws ArgumentOutOfRangeException2 and super is never
        // called.
        if (value != 0)
            throw new ArgumentOutOfRangeException2("value");

        super.setAttributes(value);
    }
}
