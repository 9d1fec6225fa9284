/*
 * Reads an IntArrayRecord laid out as a flags int32, a count, and then that many integers.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.IntArrayRecord;

public class ObjectRecordReader {

    public static IntArrayRecord readObjectRecord(DataReader reader) {
        IntArrayRecord record = new IntArrayRecord();
        record.setFlags(reader.readInt32());
        int count = reader.readInt32();
        // A negative count, or one above a quarter of the bytes left, throws before any
        // allocation. For example, 16 bytes left permits at most 4 values.
        if (count < 0 || count > remainingBytes(reader) / 4) {
            throw new ValidationException("Invalid value count");
        }
        record.setCount(count);
        record.setValues(ValueReader.readIntArray(record.getCount(), reader));
        return record;
    }

    /**
     * Seeks to the end to learn its offset, then restores the position. The difference is the
     * number of bytes still unread.
     */
    private static long remainingBytes(DataReader reader) {
        long position = reader.getBaseStream().getPosition();
        reader.getBaseStream().seek(0, 2);
        long end = reader.getBaseStream().getPosition();
        reader.getBaseStream().seek(position, 0);
        return end - position;
    }

}
