/*
 * Parses and rebuilds a fixed table of 18 optional strings. read checks a three-word header, then
 * decodes each entry from a 16-bit character count and two bytes per character. write emits the
 * same header and the entries in order, with a count of zero for a null name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class AssocNameTable extends AbstractMlVisitor {
    /**
     * Sized 18 by default. read fills slots in place and write indexes 0 to 17, so a replacement
     * array must hold at least 18 elements.
     */
    private String[] names = new String[18];

    public String[] getNames() {
        return names;
    }

    public void setNames(String[] newnames) {
        names = newnames;
    }

    /**
     * Read array
     */
    @Override
    protected void read(BinaryReader reader) {
        int length;
        // The || short-circuits, so only the words up to the first mismatch are consumed before
        // the exception is thrown.
        if (ByteUtils.readUInt16(reader) != 0xffff || ByteUtils.readUInt16(reader) != 18
                || ByteUtils.readUInt16(reader) != 0) {
            throw new CssException("'SttbfAssoc' structure is not valid");
        }

        for (int i = 0; i < 18; i++) {
            length = ByteUtils.readUInt16(reader);
            // A zero count reads no bytes and leaves the slot as it was, which is null for a fresh
            // table.
            if (length != 0) {
                byte[] ips = reader.readBytes(length * 2);
                names[i] = EncodingHelper.getEncoding().decode(ips);
            }
        }
    }

    /**
     * Write array
     */
    @Override
    protected void write(BinaryWriter2 writer) {
        ByteUtils.writeUInt16(writer, 0xffff);

        ByteUtils.writeUInt16(writer, 18);
        ByteUtils.writeUInt16(writer, 0);

        for (int i = 0; i < 18; i++) {
            if (names[i] != null) {
                ByteUtils.writeUInt16(writer, names[i].length());
                writer.write(EncodingHelper.getEncoding().encode(names[i]));
            } else {
                ByteUtils.writeUInt16(writer, 0);
            }
        }
    }
}
