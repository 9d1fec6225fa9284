/*
 * Round-trips one record in a fixed order: a 16-bit header, a signed 32-bit index, a second 16-bit
 * header and a 32-bit value. Only the index is exposed. The three header fields start at zero,
 * change only through read, and are written back unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;

public class ExtendedRecord extends AbstractMlVisitor {
    private int header;
    private int index;
    private int header2;
    private long header3;

    public int getIndex() {
        return index;
    }

    public void setIndex(int arg) {
        index = arg;
    }

    public ExtendedRecord() {
        header = 0;
        header2 = 0;
        header3 = 0;
    }

    @Override
    protected void read(BinaryReader i) {
        header = ByteUtils.readUInt16(i);
        // The index is read as a signed value, while its neighbours go through the unsigned
        // ByteUtils helpers.
        setIndex(i.readInt32());
        header2 = ByteUtils.readUInt16(i);
        header3 = ByteUtils.readUInt32(i);
    }

    @Override
    protected void write(BinaryWriter2 o) {
        ByteUtils.writeUInt16(o, header);
        o.writeInt32(getIndex());
        ByteUtils.writeUInt16(o, header2);
        ByteUtils.writeUInt32(o, header3);
    }
}
