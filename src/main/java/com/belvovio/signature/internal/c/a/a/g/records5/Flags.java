/*
 * Stream record whose constructor sets the flag word to 0x4002 and whose attributes may only be
 * zero.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.engine.core.drawing.graphics.exceptions.ArgumentOutOfRangeException2;

public final class Flags extends BaseStream {
    public Flags(BaseRecord2 o) {
        super(o);
        setFlags((short)0x4002);
    }

    @Override
    public short getAttributes() { return super.getAttributes(); }
    /**
     * Any nonzero value throws ArgumentOutOfRangeException2 before reaching super, so only zero is
     * ever passed on.
     */
    @Override
    public void setAttributes(short value) {
        if (value != 0)
            throw new ArgumentOutOfRangeException2("value");

        super.setAttributes(value);
    }
}
