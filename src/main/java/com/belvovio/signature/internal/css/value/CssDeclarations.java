/*
 * Stores one optional value and one flag word per property position, with positions named by a
 * CssContext table. toString walks every position and prints each set value as a name: value;
 * line.
 */
package com.belvovio.signature.internal.css.value;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public final class CssDeclarations {

    private Element2[] values;
    private short[] flags;
    private CssContext names;

    public CssDeclarations(CssContext nameTable) {
        names = nameTable;
        // The arrays get one slot more than the table's count, so valid positions run from 0 to
        // count() inclusive. Any other index throws ArrayIndexOutOfBoundsException.
        int arity = nameTable.count() + 1;
        values = new Element2[arity];
        flags = new short[arity];
    }

    public Element2 valueAt(int pos) {
        return values[pos];
    }

    public void setValue(int pos, Element2 aValue) {
        values[pos] = aValue;
    }

    // Bit 1 of a flag marks the declaration as !important.
    public boolean isImportant(int pos) {
        return ((flags[pos] & 1) != 0);
    }

    public void setImportant(int pos, boolean isImportant) {
        if (isImportant) {
            flags[pos] |= 1;
        } else {
            flags[pos] &= ~1;
        }
    }

    /**
     * Sets or clears the bit with value 2, leaving the important bit untouched.
     */
    public void setFlag(int at, boolean set) {
        if (set) {
            flags[at] |= 2;
        } else {
            flags[at] &= ~2;
        }
    }

    @Override
    public String toString() {
        CharBuffer sb = new CharBuffer();
        // Null slots are skipped, so an empty set yields an empty string. A slot holding red and
        // marked important prints "color: red !important;" and a newline, with the name taken from
        // names.getName(pos).
        for (int pos = 0; pos < values.length; ++pos) {
            Element2 value = values[pos];
            if (value != null) {
                sb.append(names.getName(pos));
                sb.append(": ");
                sb.appendObject(value);

                if (isImportant(pos)) {
                    sb.append(" !important");
                }
                sb.append(";\n");
            }
        }
        return sb.toString();
    }
}
