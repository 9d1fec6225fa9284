/*
 * Reads a count and, only when it is positive, that many points.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.ValueArrayRecord;
import com.belvovio.signature.internal.io4.BinaryReader;

/*internal*/class TailReader {
    public static ValueArrayRecord readTail(BinaryReader r) {
        ValueArrayRecord record = new ValueArrayRecord();
        record.setCount(r.readInt32());

        // For a zero or negative count, no further bytes are read and the values are never set.
        if (record.getCount() > 0) {
            record.setValues(PointReader.readPointArray(record.getCount(), r));
        }

        return record;
    }
}
