/*
 * Writes a spool comment body without any record header. When the unsigned data size exceeds 8, it
 * emits the start and end offsets and then advances the stream past the data size minus 8 bytes.
 * Otherwise it writes nothing. It returns true in both cases.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RangeElement;

public class CommentRecordWriter {

    public final boolean write(CommentRecord3 record, BinaryWriter writer) {
        RangeElement _record = ( RangeElement ) ( record) ;
        {
            // Unsigned comparison; a data size of 20 writes the two offsets and then skips 12,
            // while a size of 8 or less leaves the stream untouched.
            if ((_record.getDataSize() & 4294967295L) > 8) {
                writer.write(_record.getStartOffset() & 4294967295L);
                writer.write(_record.getEndOffset() & 4294967295L);

                writeSpoolRecord(_record, writer);
            }

        }

        return true;
    }

    private void writeSpoolRecord(RangeElement record, BinaryWriter writer) {

        // The spool data itself is not written; its bytes are skipped.
        Debug2.writeLine("Writing EmfCommentEmfSpool record is not implemented");

        writer.getBaseStream().seek(((record.getDataSize() & 4294967295L) - 8L) & 4294967295L, 1);
    }

}
