/*
 * Reads and writes a record made of the type byte 2, an unsigned 32-bit value kept as offset, and
 * a FlaggedTable. read checks the type byte and throws CssException on a mismatch. It then builds
 * a new FlaggedTable from the offset before letting that table read, so the table's construction
 * depends on the value read just ahead of it. write emits the same three parts in the same order
 * and requires pieces to be non-null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

public class PieceTable extends AbstractMlVisitor {
    private long offset;
    private FlaggedTable pieces = new FlaggedTable();

    public long getOffset() {
        return offset;
    }

    public void setOffset(long value) {
        offset = value;
    }

    public FlaggedTable getPieces() {
        return pieces;
    }

    public void setPieces(FlaggedTable value) {
        pieces = value;
    }

    private static final byte TYPE_PCD = 2;

    @Override
    protected void read(BinaryReader reader) {
        if (TYPE_PCD != reader.readByte()) {
            throw new CssException("'clxt' structure is not valid");
        }

        setOffset(ByteUtils.readUInt32(reader));

        // Replaces any pieces set earlier; the previous table object is not reused.
        setPieces(new FlaggedTable(getOffset()));
        getPieces().readFrom(reader);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        if (getPieces() == null) {
            throw new CssException("'PlcPcd' structure is not valid");
        }

        writer.write(TYPE_PCD);
        ByteUtils.writeUInt32(writer, getOffset());
        getPieces().writeTo(writer);
    }
}
