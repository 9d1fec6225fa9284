/*
 * Fills a RawDataRecord with the bytes of a record body, taking the length from the record size
 * passed to read. The third parameter is named IntPair, like its type, so IntPair.getSize() inside
 * read is a call on that argument.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.records.RawDataRecord;

public class RawDataRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair IntPair) {
        // tryCast returns null for any other record type, which then leads to an ArgumentException
        // naming both types.
        RawDataRecord raw = TypeHelper.tryCast(record, RawDataRecord.class);
        if (raw == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(record).getName()}));

        // the data takes the record size less three units
        long difference = IntPair.getSize() - 3;
        // Example: a size of 10 reads 7 bytes. A size of 3 or less reads nothing and leaves the
        // record's data as it was.
        if (difference > 0) {
            // difference is held as a long and narrowed to int only for readBytes, after the
            // positive check.
            raw.setData(reader.readBytes((int) difference));
        }
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        // A record of another type is rejected here with the same message pattern that read uses.
        RawDataRecord raw = TypeHelper.tryCast(record, RawDataRecord.class);
        if (raw == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(record).getName()}));
    }
}
