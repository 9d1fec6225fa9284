package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.imaging.internal.structio.FlagReader;
import com.belvovio.signature.internal.imaging.internal.structio.IntPointCodec;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ImageStream;

/**
 * Paired Record Handler.
 */
public class PairedRecordHandler extends AtomHandler {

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
        // The incoming header is wrapped in a typed record, and slot 0 is replaced below so the
        // caller gets the populated object instead of the bare header.
        final ImageStream record = new ImageStream(headers[0]);
        // The wire order is point, then flags. write emits them in the same order, so changing one
        // side without the other breaks round trips.
        record.setPoint(IntPointCodec.readPoint(reader));
        record.setFlags(FlagReader.readFlag(reader));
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
        // The header must be the record produced by read, because its point and flags are written
        // back from it.
        final ImageStream record = TypeHelper.cast(header, ImageStream.class);
        IntPointCodec.writePoint(writer, record.getPoint());
        FlagReader.writeFlag(writer, record.getFlags());
    }

}
