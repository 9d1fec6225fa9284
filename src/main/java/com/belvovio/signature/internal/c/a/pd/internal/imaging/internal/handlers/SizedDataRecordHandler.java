/*
 * Reads an EncodedStream record and does not write one. The body is a mode integer, a filter read
 * by ExtendedRecordReader, an offset, a length, and then length bytes of data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.imaging.internal.structio.ExtendedRecordReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.EncodedStream;

/**
 * Sized data record handler.
 */
public class SizedDataRecordHandler extends AtomHandler {
    /**
     * Reads a sized data record.
     */
    @Override
    public boolean read(BlockHeader[] state, DataReader reader, ReadContext ctx) {
        EncodedStream result = new EncodedStream(state[0]);
        result.setMode(reader.readInt());
        // The filter is decoded between the mode and the offset, so the offset and length
        // positions depend on how many bytes ExtendedRecordReader consumes.
        result.setFilter(ExtendedRecordReader.read(reader));
        result.setOffset(reader.readInt());
        result.setLength(reader.readInt());
        // A length of zero or less reads no bytes and leaves the data unset.
        if (result.getLength() > 0) {
            result.setData(reader.readBytes(result.getLength()));
        }
        state[0] = result;
        return true;
    }

    /**
     * Writing this type of record is not supported.
     */
    @Override
    public void write(BlockHeader state, DataWriter writer, WriteContext context) {
        // No bytes are written. Status 2 reports that to the caller, the same value
        // CommentRecordHandler2 uses when it skips emitting a record.
        context.status = 2;
    }
}
