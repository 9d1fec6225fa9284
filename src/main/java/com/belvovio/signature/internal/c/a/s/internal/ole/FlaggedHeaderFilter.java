/*
 * Decodes a TextStyle record: four int32 header fields, getLength() shorts as codes, optional text
 * built from those codes, a point array of runs and an optional trailing rectangle. Bits of the
 * column index and the flags value choose the optional parts, so the read order must stay as
 * written.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.readers.ArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PointReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RecordReader;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records7.TextStyle;

public class FlaggedHeaderFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        TextStyle elem = new TextStyle(message_data[0]);
        BinaryReader bin = new BinaryReader(stream);

        elem.setLineIndex(bin.readInt32());
        elem.setColumnIndex(bin.readInt32());
        elem.setFlags(bin.readInt32());
        elem.setLength(bin.readInt32());

        // Rejects a negative length, or one above the incoming record's getOffset(), before the
        // short array is read; with getOffset() 20, a length of 21 throws
        // IllegalArgumentException.
        checkCount(elem.getLength(), message_data[0]);
        elem.setCodes(ArrayReader.readShortArray(elem.getLength(), bin));

        if ((elem.getColumnIndex() & 1) == 1)
            elem.setText(ArrayReader.shortsToString(elem.getCodes()));

        // with bit 4 set only a single run is stored
        int length = 1;
        if ((elem.getColumnIndex() & 4) != 4)
            length = elem.getLength();
        elem.setRuns(PointReader.readPointArray(length, bin));

        // Only a flags value of exactly 1 adds the trailing rectangle; a value of 3, for example,
        // does not, because the whole value is compared rather than one bit.
        if (elem.getFlags() == 1)
            elem.setFont(RecordReader.readRect(bin));

        message_data[0] = elem;
        return true;
    }

    private static int checkCount(int count, RecordBase record) {
        if (count < 0 || count > record.getOffset())
            throw new IllegalArgumentException("Invalid element count: " + count);
        return count;
    }
}
