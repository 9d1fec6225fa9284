/*
 * Transfers an IntRecord's value as one unsigned 16-bit field. read sets the value from
 * readUInt16, and write emits getValue through writeUInt16. A single readUInt16 call is paired
 * with a single writeUInt16 call, so the record covers one field in each direction. Other record
 * types cause an ArgumentException, and the setSize argument is ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.records.IntRecord;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

public class IntHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase br, WmfReader reader, IntPair setSize) {
        // A null from tryCast means br is not an IntRecord, which leads to the exception branch
        // without touching the reader.
        IntRecord recordPoint = TypeHelper.tryCast(br, IntRecord.class);
        if (recordPoint != null) {
            recordPoint.setValue(reader.readUInt16());
        } else {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(br).getName()}));
        }
    }

    @Override
    public void write(RecordBase br, WmfWriter writer) {
        IntRecord recordPoint = TypeHelper.tryCast(br, IntRecord.class);
        if (recordPoint != null) {
            // Only the value is written; IntRecord has no second field here.
            writer.writeUInt16(recordPoint.getValue());
        } else {
            // The exception text joins both type names around the fixed phrase.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(br).getName()}));
        }
    }
}
