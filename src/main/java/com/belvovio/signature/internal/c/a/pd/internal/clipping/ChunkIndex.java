package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.process.Trace;
import com.belvovio.signature.internal.c.a.pd.internal.binary.PlcTwelveByte;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ItemList2;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ExtendedRecord;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/// <summary>
/// Manages a list of pieces and their character offsets.
/// </summary>
public class ChunkIndex implements PieceSource {
    private List<Long> offsets = new ArrayList<Long>();
    private List<ItemList2> pieces = new ArrayList<ItemList2>();
    private boolean skippedFirst;
    private PieceTable owner;

    public ChunkIndex(PieceTable owner) {
        owner.getPieces().add(this);
        this.owner = owner;
    }

    public List<ItemList2> getPieces() {
        return this.pieces;
    }

    public List<Long> getOffsets() {
        return this.offsets;
    }

    @Override
    public boolean equals(Object other) {
        ChunkIndex otherTable = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(other, ChunkIndex.class);
        if (otherTable == null) {
            return false;
        }

        if (this.offsets.size() != otherTable.offsets.size() || this.pieces.size() != otherTable.pieces.size()) {
            return false;
        }

        for (int i = 0; i < this.offsets.size(); i++) {
            if (!this.offsets.get(i).equals(otherTable.offsets.get(i))) {
                return false;
            }
        }

        for (int i = 0; i < this.pieces.size(); i++) {
            if (!this.pieces.get(i).equals(otherTable.pieces.get(i))) {
                return false;
            }
        }

        return true;
    }

    /// <summary>
    /// Clears all the offsets and pieces, emptying the list.
    /// </summary>
    private void clear() {
        this.offsets.clear();
        this.pieces.clear();
    }

    public List<Long> getOffsetsList() {
        return this.offsets;
    }

    /// <summary>
    /// Returns the piece containing the specified character offset in the table.
    /// </summary>
    /// <param name="offset">Zero-based offset of a character to find.</param>
    /// <returns>The piece containing the character at the specified offset.</returns>
    public ItemList2 findPiece(long offset) {
        long index = Collections.binarySearch(this.offsets, offset);

        if (index < 0) {
            index = ~index - 1;
        }

        return pieces.get((int) index);
    }

    /// <summary>
    /// Sets the final offset of the piece table.
    /// </summary>
    /// <param name="offset">The offset to use as final.</param>
    public void setLastOffset(long offset) {
        this.offsets.set(this.offsets.size() - 1, offset);
    }

    /// <summary>
    /// Adds a piece at the specified offset.
    /// </summary>
    /// <param name="piece">The new piece to add.</param>
    /// <param name="offset">The offset of the piece to add.</param>
    public void addPiece(ItemList2 piece, long offset) {
        this.pieces.add(piece);
        if (!skippedFirst && this.offsets.size() == 2 && this.offsets.get(1) == 0x00000001) {
            this.offsets.remove(1);
            this.pieces.remove(0);
            skippedFirst = true;
        }

        this.offsets.add(offset);
    }

    public void logPieces() {
        int i = 0;
        for (ItemList2 piece : pieces) {
            String text = StringHelper.replace(StringHelper.replace(StringHelper
                    .replace(owner.getText((int) (long) offsets.get(i), (int) (offsets.get(i + 1) - offsets.get(i))),
                            "\r", "\\r"), "\u0007", "\\a"), "\u0001", "\\u0001");
            Trace.writeMessage(StringHelper
                    .format("text: {0}, range {1} - {2}", new Object[]{text, offsets.get(i), offsets.get(i + 1)}));
            i++;
        }
    }

    /// <summary>
    /// Write text information content of a table using a specified <paramref name="writer" />.
    /// </summary>
    /// <param name="writer">Writer to use.</param>
    public void write(PieceReader writer) {
        PlcTwelveByte tbl = new PlcTwelveByte(0);
        for (int i = 0; i < this.pieces.size(); i++) {
            tbl.getOffsets().add((this.offsets.get(i)));
            long p3 = writer.getWriter().getBaseStream().getPosition();
            this.pieces.get(i).write(writer.getWriter());
            ExtendedRecord pd = new ExtendedRecord();
            pd.setIndex((int) p3);
            tbl.getEntries().add(pd);
        }

        tbl.getOffsets().add(this.offsets.get(this.offsets.size() - 1));
        writer.writePlc(tbl);
    }

    /// <summary>
    /// Read table information and pieces using a specified <paramref name="reader" />.
    /// </summary>
    /// <param name="reader">Reader to use.</param>
    public void read(PieceReader reader) {
        this.clear();
        reader.getStream().getBaseStream().seek(reader.getHeader().offset, 0);
        PlcTwelveByte plc = new PlcTwelveByte(reader.getHeader().length);
        plc.read(reader.getStream());

        for (int i = 0; i < plc.getOffsets().size() - 1; i++) {
            reader.getMainStream().getBaseStream().setPosition(((ExtendedRecord) plc.getEntries().get(i)).getIndex());
            ItemList2 piece = new ItemList2();
            piece.read(reader.getMainStream());
            this.pieces.add(piece);
            this.offsets.add((plc.getOffsets().get(i)));
        }

        this.offsets.add(plc.getOffsets().get(plc.getOffsets().size() - 1));
    }
}
