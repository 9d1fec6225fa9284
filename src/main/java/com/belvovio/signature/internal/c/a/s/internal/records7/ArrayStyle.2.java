/*
 * Style record that answers three text-style flags from bits of the inherited kind and carries a
 * count and an array of values, both set by the caller.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class ArrayStyle extends StyleBase {
    private int count;
    private SystemArray values;

    public ArrayStyle(RecordBase record) {
        super(record);
    }

    /**
     * Bit 14 is mask 0x4000; a kind of 0x6800 sets italic, strike (bit 13) and underline (bit 11)
     * at once.
     */
    public final boolean isItalic() {
        return this.isFlagSet(14);
    }

    public final boolean isUnderline() {
        return this.isFlagSet(11);
    }

    public final boolean isStrike() {
        return this.isFlagSet(13);
    }

    /**
     * Overrides RecordBase.getCount, so it reads this class's own field, which starts at 0 rather
     * than holding the count copied from the parent record.
     */
    public final int getCount() {
        return this.count;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    public final SystemArray getValues() {
        return this.values;
    }

    public final void setValues(SystemArray value) {
        this.values = value;
    }
}
