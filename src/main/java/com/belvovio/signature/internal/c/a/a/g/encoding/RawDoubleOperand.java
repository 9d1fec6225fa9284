package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;

/**
 * 64 - bit raw double value
 */
public class RawDoubleOperand extends DoubleOperand {
    /**
     * Ctor
     */
    public RawDoubleOperand(BitArray2 data, long offset) {
        // writeDouble is overridden below without the 1-bit flag, so zero is written in full like
        // any other value.
        super(data, offset);
    }

    /**
     * Writes double value to underlying bit buffer. Overrides value serialization
     * to provide data encoding without any meta
     *
     * @param datum Value
     */
    @Override
    public void writeDouble(double datum) {
        (new RealWriter(this.getTarget())).writeReal(datum);
    }
}
