/*
 * Reads a VariableIntRecord whose field count depends on the record size given in setSize. read
 * always takes one unsigned 16-bit value and takes a second one as the extra only when getSize
 * exceeds 4. write emits one unsigned 16-bit field, taken from getValue. Other record types raise
 * an ArgumentException in both directions. Because read consults setSize, callers must pass the
 * size of the record being parsed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.records.VariableIntRecord;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

public class VariableIntHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase br, WmfReader reader, IntPair setSize) {
        VariableIntRecord recordPoint = TypeHelper.tryCast(br, VariableIntRecord.class);
        if (recordPoint != null) {
            // The first field is read unconditionally, so even the smallest record consumes one
            // 16-bit value.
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
        VariableIntRecord recordPoint = TypeHelper.tryCast(br, VariableIntRecord.class);
        if (recordPoint != null) {
            // This call writes exactly one field, taken from getValue.
            writer.writeUInt16(recordPoint.getValue());
        } else {
            // The message joins the handler's type name, the fixed text and br's type name.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(br).getName()}));
        }
    }
}
