package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * Table of code/index entries followed by a plain array of 16-bit values. Both sizes come from the
 * font's hhea and maxp tables, not from this table.
 */
public class MappingTable extends FontTableEntry {
    private EntryList entries;
    private short[] values;

    public MappingTable(FontTables table, TrueTypeFont source) {
        super(table, source);
    }

    public MappingTable(TreeNode block, long offset, long length, long checksum) {
        super(block, offset, length, checksum);
    }

    /**
     * load() runs before returning. The returned list is the field itself, not a copy.
     */
    public final EntryList getEntries() {
        load();
        return entries;
    }

    public final short[] getValues() {
        load();
        return values;
    }

    @Override
    public void readPayload(BigEndianReader reader) {
        super.readPayload(reader);
    }

    @Override
    public void readContents(BigEndianReader reader) {
        super.readContents(reader);

        if (!isInMemory()) {
            reader.seek(getLength() & 0xffffffffL);

            // The entry count is numberOfHMetrics, read as unsigned 16-bit. Each entry takes 4
            // bytes: an unsigned code, then a signed index.
            int count1 = getSource().getHheaTable().getNumberOfHMetrics() & 0xffff;
            entries = new EntryList(count1);

            for (int i = 0; i < count1; ++i) {
                int code = reader.readUInt16();
                short index = reader.readInt16();
                entries.add(new MappingTable.Entry(code, index));
            }

            // One value for each glyph beyond the entries
            int count2 = (getSource().getMaxpTable().getNumGlyphs() & 0xffff) - (getSource().getHheaTable().getNumberOfHMetrics() & 0xffff);
            // When maxp reports fewer glyphs than hhea has metrics, the difference is negative and
            // values keeps whatever it held before, which is null on a first read. Example: 10
            // glyphs and 8 metrics give 2 values.
            if (count2 >= 0) {
                values = new short[count2];
                for (int i = 0; i < count2; ++i) {
                    values[i] = reader.readShort();
                }
            }
        } else {
            // In-memory tables start empty rather than null, so readChecksummed can iterate both.
            entries = new MappingTable.EntryList();
            values = new short[0];
        }
    }

    @Override
    public void readChecksummed(byte[][] blockData, long[] blockOffset, long[] blockLength) {
        if (isInMemory()) {
            MemoryStream2 stream = null;
            try {
                stream = new MemoryStream2();
                BinaryWriter2 writer = null;
                try {
                    writer = new BinaryWriter2(stream, true);

                    // Writes the same layout readContents parses: 4 bytes per entry, then 2 per
                    // value. Example: 3 entries and 5 values give 22 bytes before readPadded.
                    for (int i = 0; i < entries.getCount(); i++) {
                        MappingTable.Entry entry = entries.getEntry(i).copy();
                        writer.writeUInt16(entry.getCode());
                        writer.writeInt16(entry.getIndex());
                    }

                    for (short v : values) {
                        writer.writeShort(v);
                    }

                    readPadded(writer, stream, blockData, blockOffset, blockLength);
                } finally {
                    if (writer != null)
                        writer.dispose();
                }
            } finally {
                if (stream != null)
                    stream.dispose();
            }
        } else {
            super.readChecksummed(blockData, blockOffset, blockLength);
        }
    }

    /**
     An entry of the table: a code and an index.
     */
    public static class Entry extends CloneableBase {

        /**
         * code holds an unsigned 16-bit value in an int. The setters are private, so after
         * construction an entry changes only when copyTo writes onto it.
         */
        private int code;
        private short index;


        /**
         * Used by copy(), which then fills the fields through copyTo.
         */
        public Entry() {
        }

        /**
         Creates a new instance of the {@link MappingTable.Entry} class.

         @param code
         *            The code of the entry.
         @param index
         *            The index of the entry.
         */
        public Entry(int code, short index) {
            setIndex(index);
            setCode(code);
        }

        /**
         Gets the code of the entry.

         @return code
         */
        public final int getCode() {
            return code;
        }

        /**
         Sets the code of the entry.

         @param value
         */
        private void setCode(int value) {
            code = value;
        }

        /**
         Gets the index of the entry.

         @return index
         */
        public final short getIndex() {
            return index;
        }

        /**
         Sets the index of the entry.

         @param value
         */
        private void setIndex(short value) {
            index = value;
        }

        /**
         Copies this {@link MappingTable.Entry} to the target {@link MappingTable.Entry}.

         @param entry The target {@link MappingTable.Entry}.
         */
        public void copyTo(MappingTable.Entry entry) {
            entry.setCode(getCode());
            entry.setIndex(getIndex());
        }

        /**
         Creates a deep copy of this {@link MappingTable.Entry}.

         @returns The cloned {@link MappingTable.Entry}.
         */
        public MappingTable.Entry copy() {
            MappingTable.Entry entry = new MappingTable.Entry();
            copyTo(entry);
            return entry;
        }

        /**
         Clones this instance.

         @return A clone of this instance.
         */
        @Override
        public Object clone() {
            return copy();
        }

        /**
         Indicates whether this instance and another entry have the same code and index.

         @param other Another entry to compare to.
         */
        private boolean isEqualTo(MappingTable.Entry other) {
            return (other.getCode() == this.getCode()) && (other.getIndex() == this.getIndex());
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtils.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectUtils.referenceEquals(this, obj)) {
                return true;
            }

            if (!(obj instanceof MappingTable.Entry))
                return false;

            return isEqualTo((MappingTable.Entry) obj);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object obj) {
            // Throws ClassCastException when obj is not an Entry.
            copyTo((MappingTable.Entry) obj);
        }
    }

    public static class EntryList {
        private List<MappingTable.Entry> entryList;

        public EntryList(int capacity) {
            entryList = new List<MappingTable.Entry>(capacity);
        }

        public EntryList() {
            entryList = new List<MappingTable.Entry>();
        }

        public final int getCount() {
            return entryList.size();
        }

        /**
         * Returns the stored instance, not a copy.
         */
        public final MappingTable.Entry getEntry(int index) {
            return entryList.get_Item(index);
        }

        /**
         * Stores a copy, so the caller's instance and the list never share an entry.
         */
        public final void add(MappingTable.Entry entry) {
            entryList.addItem(entry.copy());
        }
    }
}
