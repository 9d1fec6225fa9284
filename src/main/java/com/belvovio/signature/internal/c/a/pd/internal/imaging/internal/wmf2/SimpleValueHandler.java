/*
 * Reads and writes a SimpleValueRecord whose payload is a single value: read takes it with
 * readPoint16 and write emits it with writeInt16. Either method throws ArgumentException naming
 * the handler and the record's type when tryCast yields null because the record is not a
 * SimpleValueRecord. It extends WmfRecordHandler directly and calls no base read first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.model.SimpleValueRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

public class SimpleValueHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader stream, IntPair header) {
        final SimpleValueRecord obj = TypeHelper.tryCast(record, SimpleValueRecord.class);
        if (obj == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getFullName(), " don't read object ", TypeNameProvider.getType(record).getFullName()}));
        }
        // The value is the first thing taken from the stream here, with no other fields ahead of
        // it.
        obj.setValue(stream.readPoint16());
    }

    @Override
    public void write(RecordBase record, WmfWriter stream) {
        final SimpleValueRecord obj = TypeHelper.tryCast(record, SimpleValueRecord.class);
        if (obj == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getFullName(), " don't write object ", TypeNameProvider.getType(record).getFullName()}));
        }
        stream.writeInt16(obj.getValue());
    }
}
