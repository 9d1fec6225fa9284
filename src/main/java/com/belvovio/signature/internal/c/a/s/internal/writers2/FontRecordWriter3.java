/*
 * Writes a MetafileHeader payload with no record header: version, reserved, checksum, flags and
 * embedded size, then the embedded metafile.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.metafile.MetafileHeader;

public class FontRecordWriter3 {
    public final boolean write(CommentIdentifiers comment, BinaryWriter writer) {
        MetafileHeader header = (MetafileHeader) comment;
        writer.writeUnsigned(header.getVersion() & 65535);
        writer.writeUnsigned(header.getReserved());
        writer.writeUnsigned(header.getChecksum() & 4294967295L);
        writer.writeInt(header.getFlags());
        writer.writeUnsigned(header.getWinMetafileSize() & 4294967295L);

        // The size field comes from getWinMetafileSize, and the metafile is written straight to
        // the writer's underlying stream.
        header.getWinMetafile().write(writer.getStream());
        return true;
    }
}
