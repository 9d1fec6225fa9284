/*
 * Keeps its flag word at zero for any later setFlags call, while getFlags simply returns Record's
 * value.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.engine.drawing.metafile.emf.exceptions.ArgumentOutOfRangeException2;

public class ZeroFlagRecord extends PlainBase {
    public ZeroFlagRecord(Record source) {
        super(source);
    }

    @Override
    public short getFlags() {
        return super.getFlags();
    }

    @Override
    public void setFlags(short value) {
        // Any nonzero value, negative ones included, throws before the field changes; flags copied
        // by the constructor skip this check.
        if (value != 0)
            throw new ArgumentOutOfRangeException2("value");
        super.setFlags(value);
    }

}
