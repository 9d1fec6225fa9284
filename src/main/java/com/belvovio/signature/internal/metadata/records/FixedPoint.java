/*
 * Splits a 16.16 value into separate integer and fraction fields, built either from a packed long
 * or from a double, and rebuilds a double from them.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.shaded.imaging.core.impl.system.OverflowException2;

// A 16.16 fixed-point number.
public class FixedPoint
{
    private int integerPart;
    private int fractionPart;
    
    public FixedPoint(final long fixedPoint) {
        this.integerPart = (int)(fixedPoint >> 16);
        this.fractionPart = (int)(fixedPoint & 0xFFFFL);
    }
    
    public FixedPoint(final double value) {
        // Only values in [0, 65536) are accepted, so the integer part fits in 16 bits; anything
        // else raises OverflowException2.
        if (value >= 65536.0) {
            throw new OverflowException2();
        }
        if (value < 0.0) {
            throw new OverflowException2();
        }
        this.integerPart = TypeUtils.toInt(value);
        // The remainder is scaled by 65536, and 0.5 is added before TypeUtils.toInt converts it.
        this.fractionPart = TypeUtils.toInt((value - this.integerPart) * 65536.0 + 0.5);
    }
    
    public int getIntegerPart() {
        return this.integerPart;
    }
    
    public int getFractionPart() {
        return this.fractionPart;
    }
    
    public double toDouble() {
        return this.integerPart + this.fractionPart / 65536.0;
    }
}
