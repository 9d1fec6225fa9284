/*
 * Splits one 32-bit packed value into a 20-bit magic field, which must equal 0x000dbc01, and a
 * 12-bit tag.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class PackedIndex extends PropertyMember {
    private int tag = 2;
    private int magic = 0x000dbc01;

    public final int getMagic() {
        return magic;
    }

    private void setMagic(int value) {
        if (value != 0x000dbc01) {
            throw new ArgumentOutOfRangeException("value");
        }
        magic = value;
    }

    public final int getTag() {
        return tag;
    }

    private void setTag(int value) {
        tag = value;
    }

    // upper 20 bits hold the magic value, lower 12 bits the tag
    @Override
    public void unpack(Object rawTag) {
        // Example: 0xdbc01002 gives magic 0x000dbc01 and tag 2. The long mask keeps the sign bit
        // from being carried down by the shift. A wrong magic throws before setTag runs, so tag
        // keeps its old value.
        int packed = TypeHelper.castTo(rawTag, int.class).intValue();
        setMagic((int) ((packed & 0xfffff000L) >> 12));
        setTag(packed & 0xfff);
    }
}
