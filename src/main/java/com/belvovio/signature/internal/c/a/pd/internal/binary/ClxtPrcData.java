/*
 * Reads and writes a record made of the type byte 1 followed by a PrcDataList. read throws
 * CssException on any other leading byte and then lets the current data object consume the rest of
 * the record. write checks that data is set before it emits the byte and the list. peekType lets a
 * caller test the next byte for this type without consuming it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

public class ClxtPrcData extends AbstractMlVisitor {

    private static final byte TYPE_PRC = 1;
    /**
     * Starts as an empty list. read fills this existing object, so reading into a reused instance
     * adds to the entries it already holds.
     */
    private PrcDataList data = new PrcDataList();

    public PrcDataList getData() {
        return data;
    }

    public void setData(PrcDataList value) {
        data = value;
    }

    @Override
    protected void read(BinaryReader reader) {
        if (TYPE_PRC != reader.readByte()) {
            throw new CssException("'clxt' structure is not valid");
        }

        getData().readFrom(reader);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        if (getData() == null) {
            throw new CssException("'PrcData' structure is not valid");
        }

        writer.write(TYPE_PRC);
        getData().writeTo(writer);
    }

    // reads the type byte and always steps back over it
    public boolean peekType(BinaryReader reader) {
        boolean matches = TYPE_PRC == reader.readByte();
        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() - 1);
        return matches;
    }
}
