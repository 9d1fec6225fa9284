/*
 * Writes the header and a font id, then the font style through ExtendedInfoWriter. It finally
 * seeks to a fixed end, so the body always spans the size the record declares, however many bytes
 * the style writer produced.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.TextStyle;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization.internal.writers.ExtendedInfoWriter;

public class GdiCommentRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);
        TextStyle _record =  (TextStyle ) record;
        {
            writer.write(_record.getFontId() & 4294967295L);
            int _dataSize = _record.getSize() - 12;
            long _position = writer.getBaseStream().getPosition();
            ExtendedInfoWriter infoWriter = new ExtendedInfoWriter();
            infoWriter.write(writer, _record.getFontStyle());
            // Seeks with origin 0 to the position after the font id plus the size minus 12; for a
            // size of 40 the stream ends 28 bytes after the font id.
            writer.getBaseStream().seek(_position + _dataSize, 0);
        }

        return true;
    }

}
