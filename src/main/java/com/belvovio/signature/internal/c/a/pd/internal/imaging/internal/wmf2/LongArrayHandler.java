/*
 * Serializes a LongArrayRecord as one 16-bit point, in the same way as the other point-based
 * handlers in this package. read stores readPoint16 followed by Clone as the value, and write
 * passes getValue followed by Clone to writePoint16. Any record that is not a LongArrayRecord
 * triggers an ArgumentException. read never reads setSize, so exactly one point is consumed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.records.LongArrayRecord;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

public class LongArrayHandler extends WmfRecordHandler {

    @Override
    public void read(RecordBase br, WmfReader reader, IntPair setSize) {
        // When tryCast returns null, br is another record type and the exception branch runs
        // instead of a read.
        LongArrayRecord recordPoint = TypeHelper.tryCast(br, LongArrayRecord.class);
        if (recordPoint != null) {
            recordPoint.setValue(reader.readPoint16().Clone());
        } else {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(br).getName()}));
        }
    }

    @Override
    public void write(RecordBase br, WmfWriter writer) {
        LongArrayRecord recordPoint = TypeHelper.tryCast(br, LongArrayRecord.class);
        if (recordPoint != null) {
            // Clone is applied to the stored point before writing, matching read.
            writer.writePoint16(recordPoint.getValue().Clone());
        } else {
            // The text is the handler's type name, the fixed phrase and the record's type name
            // joined together.
            throw new ArgumentException(
                    StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(br).getName()}));
        }
    }
}
