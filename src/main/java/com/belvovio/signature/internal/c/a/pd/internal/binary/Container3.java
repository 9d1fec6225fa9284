/*
 * Parses a run of ClxtPrcData entries ended by a single PieceTable trailer, and writes them back
 * in the same order. read keeps creating entries while peekType reports that another one follows,
 * then reads the trailer and stops. write emits every entry and then the trailer. equals compares
 * the entry count and the trailer's offset and piece collections, but not the contents of the
 * entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import java.util.ArrayList;
import java.util.List;

public class Container3 extends AbstractMlVisitor {
    /**
     * Entries in stream order; the list is public and read appends to it without clearing it.
     */
    public final List<ClxtPrcData> entries = new ArrayList<>();
    /**
     * Public and replaceable; if set to null, write throws CssException before emitting anything.
     */
    public PieceTable trailer = new PieceTable();

    @Override
    protected void read(BinaryReader i) {
        while (true) {
            ClxtPrcData entry = new ClxtPrcData();
            // A fresh entry is built on each pass so that peekType can be asked; when it returns
            // false that entry is dropped and the remaining data is read as the trailer.
            if (!entry.peekType(i)) {
                this.trailer.readFrom(i);
                return;
            }

            entry.readFrom(i);
            this.entries.add(entry);
        }
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        if (this.trailer == null) {
            throw new CssException("'pcdt' structure is not valid");
        } else {
            for (ClxtPrcData entry : this.entries) {
                entry.writeTo(writer);
            }

            this.trailer.writeTo(writer);
        }
    }

    @Override
    public boolean equals(Object value) {
        // equals is false whenever asType gives null.
        Container3 other = TypeConverter.asType(value, Container3.class);
        if (other == null) {
            return false;
        } else if (this.entries.size() != other.entries.size()) {
            return false;
        } else if (this.trailer.getOffset() != other.trailer.getOffset()) {
            return false;
        } else if (this.trailer.getPieces().getKeys().size() != other.trailer.getPieces().getKeys().size()) {
            return false;
        } else if (this.trailer.getPieces().getCount() != other.trailer.getPieces().getCount()) {
            return false;
        } else if (this.trailer.getPieces().getEntries().size() != other.trailer.getPieces().getEntries().size()) {
            return false;
        } else {
            // Pieces are compared pairwise by index: the primary part's compressed flag and the
            // identity ObjectHelper gives for the secondary part must both match; each element
            // must be a FlaggedEntry, or the cast throws ClassCastException.
            for (int index = 0; index < this.trailer.getPieces().getEntries().size(); ++index) {
                FlaggedEntry ownEntry = (FlaggedEntry) this.trailer.getPieces().getEntries().get(index);
                FlaggedEntry otherEntry = (FlaggedEntry) other.trailer.getPieces().getEntries().get(index);
                if (ownEntry.getPrimaryPart().isCompressed() != otherEntry.getPrimaryPart().isCompressed()) {
                    return false;
                }

                if (ObjectHelper.getIdentity(ownEntry.getSecondaryPart()) != ObjectHelper.getIdentity(otherEntry.getSecondaryPart())) {
                    return false;
                }
            }

            return true;
        }
    }
}
