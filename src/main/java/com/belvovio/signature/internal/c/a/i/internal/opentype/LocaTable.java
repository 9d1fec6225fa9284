package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.vendor.core.engine.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * Glyph location ('loca') table: the offset of each glyph's outline data, plus one extra entry so
 * the length of glyph i is offset[i+1] minus offset[i].
 */
public class LocaTable extends TableRecord2 {

    /**
     * Tag name
     */
    static final String TAG_NAME = "loca";

    /**
     * Tag of table ("loca" str)
     */
    static final String TAG = TAG_NAME;

    private LocaOffsets offsets;


    /**
     * Initialize new instance
     */
    LocaTable(final OpenTypeFont hostInstance, final TrueTypeFont fontsource) {
        super(hostInstance, fontsource);
    }


    /**
     * Initialize new instance and mark its offset, length and checksum
     */
    LocaTable(final FontSource3 file, final long offset, final long length, final long checksum) {
        super(file, offset, length, checksum);
    }


    public static String getTableTag() {
        return TAG;
    }


    /**
     * Get the glyphs offsets collection
     */
    LocaOffsets getOffsets() {
        this.load();
        return this.offsets;
    }


    /**
     * Read the table
     * 
     * @param reader
     *            File entry reader
     */
    @Override
    void read(final FontDataReader reader) {
        // using load method
        super.read(reader);
    }


    @Override
    void readData(final FontDataReader reader) {
        super.readData(reader);

        // nothing to read: start with a single-capacity offset list
        if (this.isTopLevel()) {
            // A top-level table has no stored data and starts empty.
            this.offsets = new LocaOffsets(1);
            return;
        }

        // read the loca table data from the provided entry
        reader.seek((this.getOffset()) & (0x00000000ffffffffL));

        int value;
        // check whether loca offsets are stored as short or int values
        int glyphCount = this.getOwner().getMaxp().getGlyphCount() & 0xFFFF;
        // Depends on 'maxp' and 'head' being loaded: glyphCount plus one entries follow, in the
        // width chosen by indexToLocFormat.
        short indexToLocFormat = this.getOwner().getHead().getIndexToLocFormat();

        this.offsets = new LocaOffsets(glyphCount + 1);
        // loca offsets are defined in ushort
        if (indexToLocFormat == 0) {
            for (int ii = 0; ii < glyphCount + 1; ii++) {
                value = reader.readUShort();
                value = value & 0x0000FFFF;
                // The short form stores half the offset; for example, a stored 150 means byte
                // offset 300.
                this.offsets.addOffset((long) value * 2);
            }
        }
        // loca offsets are defined in uint
        else {
            for (int ii = 0; ii < glyphCount + 1; ii++) {
                // The long form stores the byte offset directly as an unsigned 32-bit value.
                this.offsets.addOffset(reader.readUInt32());
            }
        }
    }


    @Override
    void write(byte[][] tablesData, long[] offsets, long[] lengths) {
        if (!this.isTopLevel()) {
            super.write(tablesData, offsets, lengths);
        }

        MemoryStream dataStream = new MemoryStream();
        FontDataWriter2 headerWriter = new FontDataWriter2(dataStream, true);
        try {
            // check whether loca table is based on short or int values
            for (int i = 0; i < this.getOffsets().getCount(); i++) {
                // The format is read from 'head' for each entry. A value other than 0 or 1 writes
                // nothing for that entry.
                switch (this.getOwner().getHead().getIndexToLocFormat()) {
                    // short offsets, stored halved
                    case 0:
                        // The offset is halved and truncated to 16 bits, so it must be even and at
                        // most 131070 to round-trip.
                        headerWriter.writeShort((short) ((this.getOffsets().getOffset(i) & (0x00000000ffffffffL)) / 2));
                        break;
                    // int offsets
                    case 1:
                        headerWriter.writeInt32((int) (this.getOffsets().getOffset(i) & (0x00000000ffffffffL)));
                        break;
                }
            }

            this.writeData(headerWriter, dataStream, tablesData, offsets, lengths);
        } finally {
            headerWriter.dispose();
        }
    }


    public static class LocaOffsets {

        private List<Long> offsets;

        LocaOffsets(final int expected) {
            this.offsets = new List<Long>(expected);
        }


        public int getCount() {
            return this.offsets.size();
        }


        /**
         * Get the glyph offset at the given index
         */
        public long getOffset(final int index) {
            return this.offsets.get_Item(index);
        }


        void setOffset(final int index, final long offset) {
            this.offsets.set_Item(index, offset);
        }


        void addOffset(final long offset) {
            this.offsets.addItem(offset);
        }


        void addOffsetAsInt(final int offset) {
            this.offsets.addItem((long) offset);
        }


        List<Long> getOffsetList() {
            return this.offsets;
        }
    }
}
