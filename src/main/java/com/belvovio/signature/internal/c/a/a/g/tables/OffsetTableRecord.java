/*
 * Holds each glyph's byte offset as an unsigned 32-bit value. When isFromFont is false, readBody
 * parses glyph count plus one offsets from the font data, in a width chosen by the header's
 * index-to-location format. When it is true, readBody starts an empty list. write encodes the list
 * in that same format, and getOffsets calls load before returning the list.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

/// Implements the offset table record (byte offset for each glyph).
public class OffsetTableRecord extends FontTable {
    /// Glyph offset entries.
    private LongList offsets;

    /// Creates new offset table record for a new font.
    public OffsetTableRecord(FontTables parent, TrueTypeFont font) {
        super(parent, font);
    }

    /// Creates new offset table record from existing font.
    public OffsetTableRecord(RenderContext2 parent, long type, long position, long size) {
        super(parent, type, position, size);
    }

    /// Gets offset entries.
    public LongList getOffsets() {
        load();
        return offsets;
    }

    @Override
    public void read(BinaryReader reader) {
        super.read(reader);
    }

    /// Reads table body.
    @Override
    void readBody(BinaryReader reader) {
        super.readBody(reader);

        if (!isFromFont()) {
            reader.setPosition(getOffset() & 0xFFFFFFFFL);

            // One offset more than the number of glyphs is read, so glyph i spans from offset i up
            // to offset i+1.
            int count = getFont().getMaxp().getGlyphCount() & 0xFFFF;
            short version = getFont().getHead().getIndexToLocFormat();
            offsets = new LongList(count + 1);
            int i;
            if (version == 0) {
                // short format stores half of the offset
                for (i = 0; i < count + 1; i++) {
                    // Format 0 stores half the offset: a stored 336 becomes 672.
                    this.offsets.addValue((long) ((reader.readUInt16() & 0xFFFF) * 2) & 0xFFFFFFFFL);
                }
            } else {
                for (i = 0; i < count + 1; i++) {
                    // Any nonzero format is read as full 32-bit offsets.
                    this.offsets.addValue(reader.readUInt32());
                }
            }
        } else {
            // The capacity-one list starts empty, so write emits no offsets until entries are
            // added.
            offsets = new LongList(1);
        }
    }

    @Override
    public void write(byte[][] data, long[] offsets, long[] lengths) {
        if (!isFromFont()) {
            super.write(data, offsets, lengths);
        }

        MemoryStream2 stream = new MemoryStream2();
        BinaryWriter writer = new BinaryWriter(stream, true);
        try {
            // getOffsets is re-evaluated on each pass, which calls load each time.
            for (int i = 0; i < getOffsets().size(); i++) {
                switch (getFont().getHead().getIndexToLocFormat()) {
                    case 0:
                        // Halves back for format 0: 672 is written as 336. An odd offset loses its
                        // low bit, and values above 131070 do not fit.
                        writer.writeShort((short) ((getOffsets().getValue(i) & 0xFFFFFFFFL) / 2));
                        break;
                    case 1:
                        // The cast keeps the low 32 bits, which is all getValue can hold after
                        // masking.
                        writer.writeInt((int) getOffsets().getValue(i));
                        break;
                    // Formats other than 0 and 1 write nothing for the entry.
                    default:
                        break;
                }
            }
            finish(writer, stream, data, offsets, lengths);
        } finally {
            if (writer != null) {
                writer.dispose();
            }
        }
    }

    /// List of unsigned 32-bit offsets.
    public static class LongList {

        /**
         * Values are boxed Longs; getValue masks them when they are read out.
         */
        private ItemList2<Long> items;

        /// Initializes list with specified capacity.
        LongList(int capacity) {
            this.items = new ItemList2<Long>(capacity);
        }

        /// Gets values list length.
        public final int size() {
            return this.items.size();
        }

        /// Gets value.
        public final long getValue(int index) {
            // Masking returns any stored negative value as unsigned 32-bit, so -1 reads as
            // 4294967295.
            return this.items.get_Item(index).longValue() & 0xFFFFFFFFL;
        }

        /// Adds value long integer number.
        public final void addValue(long item) {
            this.items.addItem(item);
        }

        /// Adds unsigned integer number.
        public final void addUnsigned(int item) {
            // Widens to unsigned before storing, so an int -1 is kept as 4294967295.
            this.items.addItem(item & 0xFFFFFFFFL);
        }
    }
}
