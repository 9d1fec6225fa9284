/*
 * Moves a counted-string record between the stream and a CountedStringRecord: a 16-bit count, then
 * that many 16-bit points. read() sets the count before reading the points because the count sizes
 * the array. write() recomputes the count from the points it holds, so whatever getCount() returns
 * is not written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.wmf.CountedStringRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;

public class CountedStringRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair placableInch) {
        CountedStringRecord countedString = TypeHelper.<CountedStringRecord>cast(record, CountedStringRecord.class);
        if (countedString == null) {
            // A null cast result means the record is not a CountedStringRecord. Nothing has been
            // read from the stream at this point.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't read object ", TypeNameProvider.typeOf(record).getName()}));
        }

        countedString.setCount(reader.readInt16());
        // With a stored count of 5, five points are read. The count field and the array length
        // therefore agree right after read().
        countedString.setPoints(reader.readPoint16Array(countedString.getCount()));
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        CountedStringRecord countedString = TypeHelper.<CountedStringRecord>cast(record, CountedStringRecord.class);
        if (countedString == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't write object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // The count written is the points array length cast to short: 40000 points would wrap to a
        // negative value. Calling length on a null array throws NullPointerException before
        // anything is written.
        writer.writeInt16((short) countedString.getPoints().length);
        writer.writePoint16Array(countedString.getPoints());
    }
}
