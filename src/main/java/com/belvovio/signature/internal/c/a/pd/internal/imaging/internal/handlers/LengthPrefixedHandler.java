/*
 * Handles a record carrying an optional payload, located by a length and an offset relative to the
 * record start, followed by an integer trailer. Read checks the length against the block size,
 * seeks to the payload only when the length is positive, then realigns to a 4-byte boundary before
 * reading the trailer. Write handles only blocks without a payload.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.imaging.internal.structio.ArrayIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.recordio.RawDataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.LengthPrefixedBlock;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;

public class LengthPrefixedHandler extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] blockRef, DataReader reader, ReadContext ctx) {
        // Start of the record, including its 8-byte header.
        long recordStart = reader.getStream().getPosition() - 8;
        LengthPrefixedBlock block = new LengthPrefixedBlock(blockRef[0]);
        int length = reader.readInt();
        int offset = reader.readInt();
        // A length larger than the block size cannot fit in the record, so reading stops with an
        // exception; for example, size 40 with length 64 throws.
        if (length > block.getSize()) {
            throw new IllegalStateException("Invalid data length.");
        }
        // A length of zero or less skips the seek, leaving the payload unset and the stream where
        // it was.
        if (length > 0) {
            // The payload offset is relative to the record start.
            reader.getStream().seek(recordStart + offset, 0);
            block.setPayload(RawDataReader.read(reader, length));
        }
        // Payload lengths need not be multiples of 4, so the stream is aligned before the trailer
        // int; a 5-byte payload that started aligned leaves 3 bytes to skip.
        ArrayIo.alignReader(reader, 4);
        block.setTrailer(reader.readInt());
        blockRef[0] = block;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext ctx) {
        LengthPrefixedBlock pad = TypeHelper.cast(block, LengthPrefixedBlock.class);
        // A non-null payload makes write throw NotImplementedException; otherwise the block is
        // written as a zero length and a zero offset, followed by getLength().
        if (pad.getPayload() != null) {
            throw new NotImplementedException();
        }
        writer.writeInt(0);
        writer.writeInt(0);
        writer.writeInt(pad.getLength());
    }
}
