/*
 * Reads and writes a header record: a 32-bit total size, a 16-bit field that must equal 0x44 (68),
 * 62 reserved bytes, then the nested ObjectInfo. write puts a placeholder in the size field and
 * fills it in once the body length is known.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class HeaderRecord extends AbstractMlVisitor {
    private ObjectInfo header = new ObjectInfo();

    public ObjectInfo getHeader() {
        return header;
    }

    @Override
    protected void read(BinaryReader reader) {
        // The stored size is read and discarded; read does not compare it with the bytes it then
        // consumes.
        reader.readInt32();
        // Any other value throws CssException before the reserved bytes or the header are read.
        if ((reader.readUInt16() & 0xFFFF) != 0x44) {
            throw new CssException("cbHeader MUST be 0x44.");
        }

        // reserved
        reader.skip(62);
        header.readFrom(reader);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        // The stream's position must be readable and settable, because the size is filled in after
        // the body is written.
        long posMark = writer.getBaseStream().getPosition();

        writer.writeInt32(0);
        writer.writeUInt16(0x44);

        //reserved
        byte[] reserved = new byte[62];
        for (int i = 0; i < 62; i++) {
            reserved[i] = 0;
        }

        writer.writeBytes(reserved);

        header.writeTo(writer);

        //go back and write the record size
        long endPosMark = writer.getBaseStream().getPosition();
        writer.getBaseStream().setPosition(posMark);
        // The size counts from the start of the size field itself: if the header writes N bytes,
        // this stores 4 + 2 + 62 + N = 68 + N.
        writer.writeInt32((int)(endPosMark - posMark));

        // The position goes back to the end so that later writes follow this record and do not
        // overwrite it.
        writer.getBaseStream().setPosition(endPosMark);
    }
}
