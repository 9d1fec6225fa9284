/*
 * Decodes a LineStyle record: an int32 index, an int32 width used as an element count, then that
 * many elements whose kind depends on isSolid(). The elements are wrapped with SystemArray.wrap
 * and stored through setBrush, and the typed record replaces message_data[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PointArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PointReader;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.LineStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class LineFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        LineStyle elem = new LineStyle(message_data[0]);
        BinaryReader bin = new BinaryReader(stream);

        elem.setIndex(bin.readInt32());
        elem.setWidth(bin.readInt32());
        // The width also serves as the element count, so it is checked before reading: a negative
        // value or one above the original record's getOffset() throws, for example width 12 with
        // getOffset() 10.
        checkCount(elem.getWidth(), message_data[0]);

        if (elem.isSolid())
            elem.setBrush(SystemArray.wrap((Object) PointArrayReader.readArray(elem.getWidth(), bin)));
        else
            elem.setBrush(SystemArray.wrap((Object) PointReader.readPointArray(elem.getWidth(), bin)));

        message_data[0] = elem;
        return true;
    }

    private static int checkCount(int count, RecordBase record) {
        if (count < 0 || count > record.getOffset())
            throw new IllegalArgumentException("Invalid element count: " + count);
        return count;
    }
}
