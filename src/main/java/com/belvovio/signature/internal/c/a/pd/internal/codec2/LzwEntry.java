/*
 * One entry of the LZW decoder's string table, handled as a value: copy, clone, Clone and CloneTo
 * all make field-for-field copies, and equality and hashing use all four fields. In the decoder,
 * symbol is the first byte of the entry's string and value its last byte. depth counts the bytes
 * before the last one, and length is the backward step from the entry's table index to its prefix;
 * a step that lands below zero ends the walk.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class LzwEntry  extends com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject {

    public byte symbol;
    public byte value;
    public int length;
    public int depth;

    public void copyTo(LzwEntry entry) {
        entry.symbol = this.symbol;

        entry.value = this.value;
        entry.length = this.length;
        entry.depth = this.depth;
    }

    public LzwEntry copy() {
        LzwEntry entry = new LzwEntry();

        this.copyTo(entry);

        return entry;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean matches(LzwEntry that) {
        return that.symbol == this.symbol &&
                that.value == this.value &&
                that.length == this.length &&
                that.depth == this.depth;
    }

    @Override
    public boolean equals(Object o) {
        assert (o != null);
        if (ObjectHelper.referenceEquals(null, o)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, o)) {
            return true;
        }

        if (!(o instanceof LzwEntry)) {
            return false;
        }

        return this.matches((LzwEntry) o);
    }

    public static boolean equal(LzwEntry a, LzwEntry b) {
        return a.equals(b);
    }

    @Override
    public int hashCode() {
        // Example: symbol 1, value 2, length 3 and depth 4 give ((1*31+2)*31+3)*31+4 = 31810.
        int hash = this.symbol;
        hash = 31 * hash + this.value;
        hash = 31 * hash + this.length;
        hash = 31 * hash + this.depth;

        return hash;
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object arg0) {
        this.copyTo(((LzwEntry) arg0));
    }
}
