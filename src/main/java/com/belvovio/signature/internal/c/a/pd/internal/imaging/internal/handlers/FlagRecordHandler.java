package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.ValueCodec;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.PackedValueRecord;

/**
 * Flag Record Handler.
 */
public class FlagRecordHandler extends AtomHandler {

    /**
     * Do read record data
     *
     * @param headers record header
     * @param reader  DataReader
     * @param context ReadContext
     * @return True - if successfully read else false
     */
    @Override
    public boolean read(BlockHeader[] headers, DataReader reader, ReadContext context) {
        final PackedValueRecord record = new PackedValueRecord(headers[0]);
        // The value is decoded with ValueCodec, and write encodes it with the same codec, so the
        // byte layout is whatever that pair defines.
        record.setValue(ValueCodec.readValue(reader));
        headers[0] = record;

        return true;
    }

    /**
     * Do write record data
     *
     * @param header record header
     * @param writer DataWriter
     * @param context WriteContext
     */
    @Override
    public void write(BlockHeader header, DataWriter writer, WriteContext context) {
        // The cast is to PackedValueRecord, which is the type read stores in slot 0. The two must
        // match or the cast fails.
        ValueCodec.writeValue(writer, TypeHelper.cast(header, PackedValueRecord.class).getValue());
    }

}
