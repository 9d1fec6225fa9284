/*
 * Reads and writes a PatternRecord body. read always takes a signed 16-bit value, and takes a
 * second, unsigned 16-bit value only when the given size is above four. write emits a single value
 * from getValue(). On each side the type check turns a mismatched record into an ArgumentException
 * that names both types.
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
import com.belvovio.signature.internal.c.a.pd.internal.records.PatternRecord;

public class PatternRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair size) {
        // For a record of another type, tryCast returns null instead of throwing, and the check
        // below reports it.
        PatternRecord objPattern = TypeHelper.tryCast(record, PatternRecord.class);
        if (objPattern == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(record).getName()}));

        // The size is not checked before this read, so even a size below four reads this value.
        objPattern.setShortValue(reader.readInt16());
        // records longer than four units carry an additional value
        if (size.getSize() > 4) {
            // Example: a size of 6 reads both values. A size of 3 or 4 reads only the first value,
            // and the int value is not set.
            objPattern.setIntValue(reader.readUInt16());
        }
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        // write takes no size, so each record produces the same single value whatever size it was
        // read with.
        PatternRecord brush = TypeHelper.tryCast(record, PatternRecord.class);
        if (brush == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(record).getName()}));

        // getValue() is written as a signed 16-bit value, matching the first value read.
        writer.write((short) brush.getValue());
    }
}
