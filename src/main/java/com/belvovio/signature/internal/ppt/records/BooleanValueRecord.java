/*
 * Holds one boolean in the first byte of the record data and parses it lazily into a cache on the
 * first read.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

public class BooleanValueRecord extends ByteDataAtom {
    public BooleanValueRecord() {
        setSize(0);
    }

    public BooleanValueRecord(boolean val) {
        setSize(0);
        setData(new byte[1]);
        getData()[0] = (byte) (val ? 1 : 0);
    }

    /**
     * Stays empty until the first getValue call fills it through parseValue, so later reads skip
     * the byte.
     */
    private Nullable<Boolean> cachedValue = new Nullable<Boolean>();

    public final boolean getValue() {
        if (!cachedValue.getHasValue())
            parseValue();

        return cachedValue.getValue().booleanValue();
    }

    @Override
    protected void parseValue() {
        // Any nonzero byte reads as true, so 0x02 gives true, and at least one data byte is
        // needed.
        cachedValue = new Nullable<Boolean>(Boolean.valueOf((getData()[0] & 0xFF) != 0));
    }
}
