/*
 * Reads a RecordPayload's data as an array of 32-bit values. The array length is the record size
 * minus 3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.RecordPayload;

public class RecordPayloadHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair wmfRecord) {
        // Throws an ArgumentException naming both types unless the record is a RecordPayload.
        RecordPayload value = TypeHelper.tryCast(record, RecordPayload.class);
        if (value == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(record).getName()}));
        }
        // For example, a size of 10 passes 7 on to the reader. A size of 3 or less reads nothing
        // and leaves the data unset.
        long size = wmfRecord.getSize() - 3L;
        if (size > 0L) {
            value.setData(reader.readInt32ArrayByLength(size));
        }
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
    }
}
