/*
 * Handles escape records, whose body is a 16-bit escape function code followed by a sub-record
 * whose layout depends on that code. Reading stores the code, asks WmfSubRecordRegistry for the
 * matching WmfSubRecordHandler, and stores the object it reads. Writing looks the handler up by
 * the stored code, writes the code, and lets that handler write the sub-record. Both directions
 * rely on the registry mapping a code to the same handler.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.escape.WmfSubRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.escape.WmfSubRecordRegistry;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dib.EscapeRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfEscapeHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair parms) {
        EscapeRecord escapeRecord = TypeHelper.cast(record, EscapeRecord.class);
        if (escapeRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't read object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // The code must be stored before the lookup below, because the handler is chosen by it.
        escapeRecord.setEscapeFunction(reader.readInt16());
        WmfSubRecordRegistry.getHandler(escapeRecord.getEscapeFunction());
        escapeRecord.setRecord(WmfSubRecordRegistry.getHandler(escapeRecord.getEscapeFunction()).read(reader, parms));
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        EscapeRecord escapeRecord = TypeHelper.cast(record, EscapeRecord.class);
        if (escapeRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't write object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // The handler is fetched before the code is written, so if the lookup throws, nothing is
        // written for this record.
        WmfSubRecordHandler handler = WmfSubRecordRegistry.getHandler(escapeRecord.getEscapeFunction());
        writer.writeInt16((short) escapeRecord.getEscapeFunction());

        // The object passed here is the one that read stored, so its type must suit the handler
        // registered for this code.
        handler.write(escapeRecord.getRecord(), writer);
    }
}
