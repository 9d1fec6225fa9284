/*
 * Reads and writes comment records whose first two ints are a size and an identifier. matchAll
 * dispatches on the identifier to one of four helpers, each of which replaces records[0] and
 * returns whether it produced a record. process uses counter.count as an outcome: 2 means nothing
 * is written here, and 0 means the buffered payload is written with a size, an index and zero
 * padding to a four-byte boundary.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records3.ArrayRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.IntRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class GdiCommentRecordHandler extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] records, DataReader reader, EmfRenderContext renderContext) {
        // Both ints are consumed before dispatch, so each helper starts reading just after the
        // identifier.
        int currentPosition = reader.readInt();
        int importantIndex = reader.readInt();
        boolean result = false;
        switch (importantIndex) {
            case 1128875079:
                result = RecordReaderHelper.readCommentRecord(records, reader, currentPosition, importantIndex);
                break;
            case 0:
                result = ClipRecordHelper.skipClipRecord(records, reader, currentPosition, importantIndex);
                break;
            case 726027589:
                result = ImageRecordHelper.readImageRecord(records, reader, currentPosition, importantIndex, renderContext);
                break;
            default:
                result = UnknownRecordHelper.readUnknownRecord(records, reader, currentPosition, importantIndex);
                break;
        }
        return result;
    }


    @Override
    public void process(BaseRecord data, BinaryWriter writer, EmfCounter counter) {
        IntRecord record = TypeUtils.cast(data, IntRecord.class);
        int index = 0;
        // The payload is buffered in memory first because its length must be written before it.
        MemoryStream2 stream = new MemoryStream2();
        BinaryWriter core = new BinaryWriter(stream);
        try {
            switch (record.getValue()) {
                case 1128875079:
                    counter.count = 2;
                    break;
                // counter.count is left as the caller set it, so this empty payload is written
                // only if the count was already 0.
                case 0:
                    break;
                case 726027589:
                    ImageRecordHelper.writeImageRecord(data, core, counter);
                    // The index written after the size is the ArrayRecord value, which
                    // readImageRecord sets from the identifier.
                    index = TypeUtils.cast(data, ArrayRecord.class).getValue();
                    counter.count = 0;
                    break;
                default:
                    counter.count = 2;
                    break;
            }
        } finally {
            core.dispose();
        }
        if (counter.count == 0) {
            byte[] bts = stream.toArray();
            // pad the payload to a multiple of four bytes
            int count5 = bts.length % 4;
            if (count5 != 0)
                count5 = 4 - count5;
            // Example: 10 payload bytes need 2 padding bytes, so the size written is 10 + 2 + 4 =
            // 16, followed by the index, the 10 bytes and 2 zero bytes.
            writer.writeInt(bts.length + count5 + 4);
            writer.writeInt(index);
            writer.writeBytes(bts, 0, bts.length);
            if (count5 != 0) {
                byte[] buffer = new byte[count5];
                writer.writeBytes(buffer);
            }
        }
    }
}
