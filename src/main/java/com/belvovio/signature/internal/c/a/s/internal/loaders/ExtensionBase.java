/*
 * Wraps the comment record in a RangeElement. When the record holds more than 8 bytes, it reads
 * the start and end offsets and then skips past the remaining data; otherwise it leaves the stream
 * alone. The result always replaces records[0], and this reader is an instance method.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.core.DebugOutput;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RangeElement;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class ExtensionBase {
    public final boolean read(CommentRecord3[] records, Stream2 stream) {
        BinaryReader reader = new BinaryReader(stream);
        RangeElement record = new RangeElement(records[0]);
        if ((record.getSize() & 4294967295L) > 8L) {
            record.setStartOffset(reader.readUInt32() & 4294967295L);
            record.setEndOffset(reader.readUInt32() & 4294967295L);
            DebugOutput.writeDebug("Reading EmfCommentEmfSpool record is not implemented");
            // Skip the rest of the record
            stream.seek((record.getSize() & 4294967295L) - 8L & 4294967295L, 1);
        }

        records[0] = record;
        return true;
    }
}
