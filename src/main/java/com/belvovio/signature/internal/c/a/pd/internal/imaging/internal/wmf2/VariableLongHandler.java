/*
 * Reads a VariableLongRecord whose length depends on setSize. The value always comes from one
 * readUInt16 call, and a second readUInt16 fills the extra only when the size passed in is greater
 * than 4. write sends getValue through writeUInt16 as a single field. Any record that tryCast
 * cannot narrow to VariableLongRecord leads to an ArgumentException. The caller must supply the
 * size of the record currently being parsed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.records.VariableLongRecord;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

public class VariableLongHandler extends WmfRecordHandler {

    @Override
    public void read(RecordBase br, WmfReader reader, IntPair setSize) {
        VariableLongRecord recordPoint = TypeHelper.tryCast(br, VariableLongRecord.class);
        if (recordPoint != null) {
            // This read happens regardless of setSize, so a record always yields at least its
            // value.
            recordPoint.setValue(reader.readUInt16());
            // records longer than 4 carry a second value
            if (setSize.getSize() > 4L) {
                recordPoint.setExtra(reader.readUInt16());
            }
        } else {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(br).getName()}));
        }
    }

    @Override
    public void write(RecordBase br, WmfWriter writer) {
        VariableLongRecord recordPoint = TypeHelper.tryCast(br, VariableLongRecord.class);
        if (recordPoint != null) {
            // Only the value is emitted; this single call is the whole write path.
            writer.writeUInt16(recordPoint.getValue());
        } else {
            // Failure reports both the handler's type name and the record's type name.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(br).getName()}));
        }
    }
}
