package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.ColorReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.OffsetRecord;

/**
 * Offset Record Handler.
 */
public class OffsetRecordHandler extends AtomHandler {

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
        final OffsetRecord record = new OffsetRecord(headers[0]);
        // The only field is a color decoded by ColorReader. write passes it back to
        // ColorReader.writeColor, so the byte layout is defined entirely by that pair.
        record.setColor(ColorReader.readColor(reader));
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
        // The header must be the OffsetRecord created by read.
        ColorReader.writeColor(writer, TypeHelper.cast(header, OffsetRecord.class).getColor());
    }

}
