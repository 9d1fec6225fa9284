package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;

/**
 * 1-bit prefix encoded Double value
 */
public class DoubleOperand extends AbstractBitWriter {
    /**
     * Ctor
     *
     * @param data
     * @param offset
     */
    public DoubleOperand(BitArray2 data, long offset) {
        super(data, offset);
    }

    /**
     * Writes double value to the underlying buffer
     *
     * @param datum
     */
    public void writeDouble(double datum) {
        // A lone 1 bit encodes zero. Negative zero compares equal to 0 and takes this path too.
        // NaN does not, so it gets 0 plus the full real.
        if (datum != 0) {
            this.getTarget().writeBit(false);
            (new RealWriter(this.getTarget())).writeReal(datum);
        } else {
            this.getTarget().writeBit(true);
        }
    }
}
