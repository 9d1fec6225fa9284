/*
 * Reads a header record (version, reserved, checksum and flags fields, then a length-prefixed
 * embedded metafile) into a MetafileHeader built from the record in r[0]. The result replaces
 * r[0], and true is always returned.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.metafile.MetafileHeader;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;

public class BitmapDataRecordReader {
    public final boolean readRecord(CommentIdentifiers[] r, Stream2 stream) {
        BinaryReader r1=new BinaryReader(stream);
        MetafileHeader metafileHeader=new MetafileHeader(r[0]);
        metafileHeader.setVersion(r1.readUInt16()&0xFFFF);
        metafileHeader.setReserved(r1.readInt16());
        metafileHeader.setChecksum((r1.readUInt32()));
        metafileHeader.setFlags(r1.readInt32());
        metafileHeader.setWinMetafileSize( (r1.readUInt32()));
        byte[] bytes = r1.readBytes((int) (metafileHeader.getWinMetafileSize()));
        // The embedded bytes are parsed on their own in-memory stream, so the outer stream is left
        // positioned just past them.
        Metafile metafile = Metafile.load(new MemoryStream2(bytes));
        metafileHeader.setWinMetafile(metafile);
        r[0] = (CommentIdentifiers) metafileHeader;
        return true;
    }
}
