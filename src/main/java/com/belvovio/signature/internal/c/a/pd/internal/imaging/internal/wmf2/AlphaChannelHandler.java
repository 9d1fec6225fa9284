/*
 * Reads and writes a record whose whole payload is one unsigned 16-bit value. Both methods first
 * check that the record is an AlphaChannelRecord and throw ArgumentException naming the handler
 * and record types otherwise. Read then stores the value and hands it to the reader's
 * releaseHandle, while write emits the same single field, so both directions cover the same two
 * bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.model.AlphaChannelRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

public class AlphaChannelHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader stream, IntPair header) {
        AlphaChannelRecord obj = TypeHelper.tryCast(record, AlphaChannelRecord.class);
        if (obj == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getFullName(), " don't read object ", TypeNameProvider.getType(record).getFullName()}));
        }
        obj.setValue(stream.readUInt16());
        // releaseHandle gets its argument through the record's getter, so it sees exactly the 16
        // bits just stored by setValue on the line above.
        stream.releaseHandle(obj.getValue());
    }

    @Override
    public void write(RecordBase record, WmfWriter stream) {
        AlphaChannelRecord obj = TypeHelper.tryCast(record, AlphaChannelRecord.class);
        if (obj == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getFullName(), " don't write object ", TypeNameProvider.getType(record).getFullName()}));
        }
        stream.writeUInt16(obj.getValue());
    }
}
