/*
 * Reads three ints (length, text length and data length) into a ByteChunkRecord, then reads the
 * text and data bytes together as one raw block. process writes nothing and only sets the session
 * counter to 2.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ByteChunkRecord;

public class SizedDataHandler extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] targets, DataReader reader, EmfRenderContext session) {
        ByteChunkRecord target = new ByteChunkRecord(targets[0]);
        target.setLength(reader.readInt());
        target.setTextLength(reader.readInt());
        target.setDataLength(reader.readInt());
        // Both lengths are summed and read as one block, e.g. 6 and 10 read 16 bytes. When the sum
        // is zero or negative, no bytes are read and the raw bytes are left unset.
        int dataLength = target.getTextLength() + target.getDataLength();
        if (dataLength > 0) {
            target.setRawBytes(reader.readBytes(dataLength));
        }
        targets[0] = target;
        return true;
    }

    @Override
    public void process(BaseRecord source, BinaryWriter writer, EmfCounter session) {
        session.count = 2;
    }
}
