/*
 * Reads and writes a StyleCountRecord as one 16-bit style count. read changes a stored zero to one
 * before saving it. write emits the stored count unchanged.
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
import com.belvovio.signature.internal.c.a.pd.internal.records.StyleCountRecord;

public class StyleRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair size) {
        // A record of another type gives null here and is rejected before the count is read.
        StyleCountRecord byteObj = TypeHelper.tryCast(record, StyleCountRecord.class);
        if (byteObj == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(record).getName()}));

        // readInt16's result is narrowed to short, so only its low 16 bits are kept. A negative
        // count passes through unchanged, because only zero is replaced.
        short styleCount = (short) reader.readInt16();
        // a stored zero is treated as one
        byteObj.setStyleCount((short) ((styleCount != 0) ? styleCount : 1));
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        // The type check is repeated because write may be called on a record that read never
        // handled.
        StyleCountRecord byteObj = TypeHelper.tryCast(record, StyleCountRecord.class);
        if (byteObj == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(record).getName()}));

        // The count goes out as stored. A count read as 0 was saved as 1, so it is written back as
        // 1.
        writer.write(byteObj.getStyleCount());
    }
}
