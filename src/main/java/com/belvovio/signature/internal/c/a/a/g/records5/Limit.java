/*
 * Entry record exposing the low byte value and holding one limit capped at 0x003F.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.engine.core.drawing.graphics.exceptions.ArgumentOutOfRangeException2;

public final class Limit extends BaseEntry {
    public Limit(BaseRecord2 o) {
        super(o);
    }
    public byte getCode() { return getLowByteValue(); }

    private int limit;
    public int getLimit() { return limit; }
    /**
     * Only values above 63 throw; 63 itself is accepted and negative values also pass this check.
     */
    public void setLimit(int value) {
        if (value > 0x003F)
            throw new ArgumentOutOfRangeException2("value");
        limit = value;
    }
}
