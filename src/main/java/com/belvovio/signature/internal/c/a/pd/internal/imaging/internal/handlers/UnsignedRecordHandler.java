package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.UnsignedRecord;

/**
 * Unsigned Record Handler.
 */
public class UnsignedRecordHandler extends AtomHandler {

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
        // The value is read with the signed readInt. This handler does no range check or sign
        // conversion, and write hands the stored value straight to writeInt.
        UnsignedRecord record = new UnsignedRecord(headers[0]);
        record.setValue(reader.readInt());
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
        writer.writeInt(TypeHelper.cast(header, UnsignedRecord.class).getValue());
    }

}
