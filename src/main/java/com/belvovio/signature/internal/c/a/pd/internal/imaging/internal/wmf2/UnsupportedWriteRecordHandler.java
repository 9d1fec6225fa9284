/*
 * Supports reading only. read gives a ComponentRef record the handle returned by
 * reader.allocateHandle, and write throws NotImplementedException for every record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ComponentRef;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

public class UnsupportedWriteRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair remainingRecordSize) {
        // Records of any other type are rejected with ArgumentException, as in the other handlers.
        ComponentRef info = TypeHelper.as(record, ComponentRef.class);
        if (info != null) {
            // No bytes of the record body are read here; the stored handle is whatever
            // allocateHandle returns.
            info.setHandle(reader.allocateHandle());
        } else {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't read object ", TypeNameProvider.of(record).getTypeName()}));
        }
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        // Thrown without checking the record's type, so any write path that reaches this handler
        // fails.
        throw new NotImplementedException();
    }
}
