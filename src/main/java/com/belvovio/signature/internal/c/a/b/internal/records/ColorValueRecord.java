/*
 * Nibble record that exposes the inherited 4-bit field and holds its own RectangleF2 buffer,
 * created when the record is built.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.lib.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2;

public class ColorValueRecord extends AbstractNibbleBase {
    private RectangleF2 buffer = new RectangleF2();

    public ColorValueRecord(Register register) {
        super(register);
    }

    /**
     * Reads bits 8-11 through the base and passes the result through TypeHelper.castToByte.
     */
    public final byte getNibble() {
        return TypeHelper.castToByte(Byte.valueOf(getNibbleField()), 6);
    }

    /**
     * Values above 15 keep only their low four bits, because the base masks them.
     */
    public final void setNibble(byte value) {
        setNibbleField(value);
    }

    public final RectangleF2 getBuffer() {
        return buffer;
    }

    /**
     * The buffer field keeps the same instance; the argument's copyTo receives it, so a null
     * argument throws NullPointerException.
     */
    public final void setBuffer(RectangleF2 value) {
        value.copyTo(buffer);
    }

}
