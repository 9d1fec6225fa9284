package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.imaging.internal.structio.IntPointCodec;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.FloatRecord;

/**
 * Float Handler.
 */
public class FloatRecordHandler extends AtomHandler {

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
        final FloatRecord record = new FloatRecord(headers[0]);
        // The value is read with IntPointCodec rather than readFloat. write uses writePoint, so
        // keep both sides on that codec or round trips break.
        record.setValue(IntPointCodec.readPoint(reader));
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
        // The header must be the FloatRecord produced by read.
        IntPointCodec.writePoint(writer, TypeHelper.cast(header, FloatRecord.class).getValue());
    }

}
