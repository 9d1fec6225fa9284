/*
 * Transfers an IntPairRecord as two consecutive unsigned 16-bit fields. read stores the first
 * field as the value and the second as the extra. write emits value and then extra in that same
 * order, so a record read and then written keeps each field in its position. Other record types
 * are rejected with an ArgumentException, and setSize is not used.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.records.IntPairRecord;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

public class IntPairHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase br, WmfReader reader, IntPair setSize) {
        IntPairRecord recordPoint = TypeHelper.tryCast(br, IntPairRecord.class);
        if (recordPoint != null) {
            // Order matters: swapping these two reads would exchange value and extra for every
            // record read.
            recordPoint.setValue(reader.readUInt16());
            recordPoint.setExtra(reader.readUInt16());
        } else {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(br).getName()}));
        }
    }

    @Override
    public void write(RecordBase br, WmfWriter writer) {
        IntPairRecord recordPoint = TypeHelper.tryCast(br, IntPairRecord.class);
        if (recordPoint != null) {
            // This order must stay in step with read; value is written first and extra second.
            writer.writeUInt16(recordPoint.getValue());
            writer.writeUInt16(recordPoint.getExtra());
        } else {
            // The message names the handler and the type of the record that could not be written.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(br).getName()}));
        }
    }
}
