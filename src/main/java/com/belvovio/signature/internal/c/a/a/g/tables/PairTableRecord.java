package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

/// Font table of per-glyph metric entries, followed by single values
/// for the glyphs that have no full entry.
public class PairTableRecord extends FontTable {
    /// Horizontal metrics entries.
    private EntryList entries;
    /// Values for the glyphs beyond the entries.
    private short[] values;

    /// Creates new pair table record for a new font.
    public PairTableRecord(FontTables parent, TrueTypeFont font) {
        super(parent, font);
    }

    /// Creates new pair table record from existing font.
    public PairTableRecord(RenderContext2 parent, long type, long position, long size) {
        super(parent, type, position, size);
    }

    /// Gets metric entries.
    public final EntryList getEntries() {
        // Calls load() before returning; entries is assigned only in readBody.
        load();
        return entries;
    }

    /// Gets values for the glyphs beyond the entries.
    public final short[] getValues() {
        // Calls load() before returning; values is assigned only in readBody.
        load();
        return values;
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

            // One entry per metric: an unsigned 16-bit key, then a signed 16-bit value, 4 bytes
            // each.
            int count = getFont().getHhea().getMetricCount() & 0xFFFF;
            this.entries = new EntryList(count);
            for (int i = 0; i < count; i++) {
                this.entries.addEntry(new IndexedEntry(reader.readUInt16(), reader.readInt16()));
            }
            // Remaining glyphs without a full entry
            count = (getFont().getMaxp().getGlyphCount() & 0xFFFF) - (getFont().getHhea().getMetricCount() & 0xFFFF);
            // For 300 glyphs and 250 metrics, 50 single values follow the entries. If the metric
            // count exceeds the glyph count, values is not assigned here.
            if (count >= 0) {
                this.values = new short[count];
                for (int i2 = 0; i2 < count; i2++) {
                    this.values[i2] = reader.readShort();
                }
            }
        } else {
            // A table for a new font starts with empty entries and values, not null, so write can
            // iterate both.
            this.entries = new EntryList();
            this.values = new short[0];
        }
    }

    @Override
    public void write(byte[][] data, long[] offsets, long[] lengths) {
        if (this.isFromFont()) {
            MemoryStream2 stream = new MemoryStream2();
            try {
                BinaryWriter writer = new BinaryWriter(stream, true);
                try {

                    // Entries first, then values: the same order readBody reads, so the output has
                    // the layout read expects.
                    for (int i = 0; i < this.entries.size(); i++) {
                        IndexedEntry entry = this.entries.getEntry(i).copy();
                        writer.writeUShort(entry.key);
                        writer.writeShort(entry.value);
                    }

                    for (short val : this.values) {
                        writer.writeInt16(val);
                    }

                    finish(writer, stream, data, offsets, lengths);
                } finally {
                    if (writer != null) {
                        writer.dispose();
                    }
                }
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        } else {
            super.write(data, offsets, lengths);
        }
    }

    /// List of metric entries; entries are copied when added.
    public static class EntryList {
        private ItemList2<IndexedEntry> items;

        /// Initializes list instance with the specified capacity.
        EntryList(int capacity) {
            this.items = new ItemList2<IndexedEntry>(capacity);
        }

        /// Initializes list instance.
        EntryList() {
            this.items = new ItemList2<IndexedEntry>();
        }

        /// Gets list length.
        public final int size() {
            return items.size();
        }

        /// Gets entry by index.
        public final IndexedEntry getEntry(int index) {
            return items.get_Item(index);
        }

        /// Adds a copy of the entry.
        public final void addEntry(IndexedEntry item) {
            this.items.addItem(item.copy());
        }
    }

    /// Metric entry of one glyph.
    public static class IndexedEntry extends TypedBase implements Cloneable {

        /**
         * Holds an unsigned 16-bit value, so an int keeps it without sign.
         */
        public int key;

        /**
         * Holds a signed 16-bit value.
         */
        public short value;

        /// Creates new entry class instance.
        public IndexedEntry() {
        }

        /// Creates new entry class instance.
        public IndexedEntry(int x, short y) {
            this.value = y;
            this.key = x;
        }

        public void copyTo(IndexedEntry target) {
            target.key = key;
            target.value = value;
        }

        /// Returns a copy of this IndexedEntry object.
        public PairTableRecord.IndexedEntry copy() {
            PairTableRecord.IndexedEntry entry = new PairTableRecord.IndexedEntry();
            this.copyTo(entry);
            return entry;
        }

        @Override
        public Object clone() {
            // Returns a fresh copy through copy(); Object.clone is never called.
            return copy();
        }

        /// Determines whether entry is identical with the current entry.
        private boolean sameAs(PairTableRecord.IndexedEntry other) {
            return other.key == this.key && other.value == this.value;
        }

        @Override
        public boolean equals(Object other) {
            // Two entries are equal when key and value match; no other state is compared.
            if (other == this) {
                return true;
            }
            if (!(other instanceof PairTableRecord.IndexedEntry)) {
                return false;
            }
            return sameAs((PairTableRecord.IndexedEntry) other);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object arg1) {
            // arg1 must be an IndexedEntry; any other type throws ClassCastException.
            copyTo((IndexedEntry) arg1);
        }
    }
}
