/*
 * Round-trips an IntValueRecord as a single 32-bit integer. read stores readInt32() as the value,
 * and write emits it with writeInt32, so both sides use the same width. The size argument to read
 * is not consulted.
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
import com.belvovio.signature.internal.c.a.pd.internal.records.IntValueRecord;

public class ByteRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair size) {
        // tryCast returns null for any other record type, and the exception below then reports
        // both type names.
        IntValueRecord byteObj = TypeHelper.tryCast(record, IntValueRecord.class);
        if (byteObj == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(record).getName()}));

        // The value is read whether or not the size is large enough. Unlike the 16-bit handlers,
        // there is no optional second value.
        byteObj.setValue(reader.readInt32());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        IntValueRecord byteObj = TypeHelper.tryCast(record, IntValueRecord.class);
        if (byteObj == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(record).getName()}));

        // writeInt32 uses the same 32-bit width as the readInt32 call in read, so the written body
        // has the layout read expects.
        writer.writeInt32(byteObj.getValue());
    }
}
