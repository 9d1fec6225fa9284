/*
 * Round-trips a ShortValueRecord as exactly one signed 16-bit value. read stores readInt16(), and
 * write casts the value back to short before writing. The size argument is not consulted.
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
import com.belvovio.signature.internal.c.a.pd.internal.records.ShortValueRecord;

public class ShortRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair size) {
        // tryCast returns null for any other record type, and the exception then names both this
        // handler and the record's type.
        ShortValueRecord short_ = TypeHelper.tryCast(record, ShortValueRecord.class);
        if (short_ == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(record).getName()}));

        // There is no size check: one signed 16-bit value is read whatever size is passed.
        short_.setValue(reader.readInt16());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        ShortValueRecord short_ = TypeHelper.tryCast(record, ShortValueRecord.class);
        if (short_ == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(record).getName()}));

        // The cast to short selects the 16-bit write overload and keeps the low 16 bits. A value
        // of 40000 would be written as -25536.
        writer.write((short) short_.getValue());
    }
}
