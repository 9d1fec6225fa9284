/*
 * Base for subtables loaded at an offset relative to a parent table. loadTable rejects a zero
 * relative offset, stores the sum as an unsigned 32-bit offset, then calls read.
 * validateSequenceIndices rejects any pair whose first value points past the input glyph count.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.compat.runtime.shared.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.StringHelper;

import java.util.Iterator;

public abstract class LookupSubtable extends OffsetTable {
    public LookupSubtable() {
        super(0L);
    }

    public final void loadTable(long parentOffset, long tableOffset, BigEndianReader reader) {
        if (tableOffset == 0L) {
            throw new FontFormatException2("Trying to load table with zero offset");
        }

        offset = (parentOffset + tableOffset) & 0xFFFFFFFFL;
        read(reader);
    }

    public static void validateSequenceIndices(List<IntPair> pairs, int length) {
        Iterator<IntPair> iterator = pairs.iterator();
        try {
            while (iterator.hasNext()) {
                // Compares the first value as unsigned 16 bits against length - 1, so with length
                // 0 every pair fails.
                if ((iterator.next().getFirst() & 0xFFFF) > (length - 1)) {
                    throw new FontFormatException2(
                            StringHelper.join(new String[]{"Incorrect sequence index in rule table", " exceeds input glyph count"}));
                }
            }
        } finally {
            // Disposes the iterator on every exit path, thrown or not, when it implements
            // IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
