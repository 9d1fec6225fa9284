/*
 * Writes a font record's body without any record header: the handle through QuadWriter, the size
 * as unsigned 32 bits, then the name encoded with the default Encoding2.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.metafile.FontRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;

public class FontRecordWriter {
    public final boolean write(CommentIdentifiers id, BinaryWriter writer) {
        FontRecord font = (FontRecord) id;
        new QuadWriter().write(writer, font.getHandle());
        writer.writeUInt32(font.getSize() & 0xffffffffL);
        // Only the encoded bytes follow; this method adds no length prefix or terminator for the
        // name.
        byte[] nameBytes = Encoding2.getDefault().encode(font.getName());
        writer.writeBytes(nameBytes);
        return true;
    }
}
