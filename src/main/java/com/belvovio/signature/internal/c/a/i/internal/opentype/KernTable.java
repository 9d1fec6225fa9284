/*
 * Loads kerning pairs from a font's kern table into a KerningPairCollection built over the
 * directory's glyphs. readData walks the subtable headers and keeps pairs only from format-0
 * subtables; other formats are passed over by jumping to the next subtable. The getter calls
 * load() first, so pairs are read lazily. copyFrom replaces this table's pairs with a copy of
 * another kern table's.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.core.engine.system.collections.Generic.Dictionary;

import java.util.Iterator;

class KernTable extends TableRecord2 {

    /**
     * Created at once by the in-memory constructor, but only by readData for tables read from a
     * file.
     */
    private KerningPairCollection kerningPairs;

    /**
     * Tag name
     */
    static final String TAG_NAME = "kern";

    /**
     * Tag of table ("kern" str)
     */
    static final String TAG = TAG_NAME;


    KernTable(FontSource3 file, long offset, long length, long checksum) {
        super(file, offset, length, checksum);
    }


    KernTable(OpenTypeFont hostInstance, TrueTypeFont fontsource) {
        super(hostInstance, fontsource);
        this.kerningPairs = new KerningPairCollection(this.getDirectory().getGlyphs());
    }


    public static String getTableTag() {
        return TAG;
    }


    public KerningPairCollection getKerningPairs() {
        this.load();
        return this.kerningPairs;
    }


    @Override
    void read(FontDataReader reader) {
        super.read(reader);
        // using other methods
    }


    @Override
    void readData(FontDataReader reader) {
        super.readData(reader);

        // A fresh collection on each read, so loading twice does not duplicate pairs.
        this.kerningPairs = new KerningPairCollection(this.getDirectory().getGlyphs());
        // read table data
        reader.seek(this.getOffset() & (0x00000000ffffffffL));

        int version = reader.readUShort();
        // Version is read only to reach the subtable count.
        int tableCount = reader.readUShort();

        // The first subtable header starts 4 bytes in, after the version and count.
        long subtableOffset = (this.getOffset() & (0x00000000ffffffffL)) + 4;
        for (int t = 0; t < (tableCount & 0xFFFF); t++) {
            reader.seek(subtableOffset);
            int subtableVersion = reader.readUShort();
            int subtableLength = reader.readUShort();
            // Advancing by the declared length before reading the body makes the next seek land on
            // the next subtable however much of this one is parsed; e.g. table offset 100 and a
            // first length of 20 put the second header at 124.
            subtableOffset += subtableLength & 0xFFFF;
            int coverage = reader.readUShort();
            // Format is the high byte of coverage: 0x0001 gives 0 and is parsed, 0x0201 gives 2
            // and is skipped.
            int format = ((coverage & 0xFFFF) & 0xFF00) >> 8;

            if (format == 0) {
                int pairCount = reader.readUShort();
                int searchRange = reader.readUShort();
                int entrySelector = reader.readUShort();
                // The search fields are read only to reach the pair records.
                int rangeShift = reader.readUShort();

                for (int i = 0; i < (pairCount & 0xFFFF); i++) {
                    int v1Index = reader.readUShort();
                    int v2Index = reader.readUShort();
                    short value = reader.readInt16();
                    // Each record is the left glyph, the right glyph and a signed adjustment.
                    this.kerningPairs.addPair(new LongValue(v1Index & 0xFFFF), new LongValue(v2Index & 0xFFFF), value);
                }
            }
        }
    }


    @Override
    void copyFrom(final TableRecord2 obj) {
        if (obj == null) {
            return;
        }

        final KernTable table = TypeHelper.tryCast(obj, KernTable.class);
        if (table == null) {
            throw new NullArgumentException("Incorrect table  passed to copy in 'kern table");
        }

        // Uses this table's field directly, so kerningPairs must already exist, from the in-memory
        // constructor or a prior load; the source is loaded through its getter.
        final NestedDictionary target = this.kerningPairs.pairs;
        final NestedDictionary source = table.getKerningPairs().pairs;

        // Existing pairs are dropped before copying.
        target.clear();
        Iterator keyIterator = source.getKeys().iterator();
        while (keyIterator.hasNext()) {
            int k1 = (Integer) keyIterator.next();
            Dictionary k1_pairs = source.getEntries(k1);

            // A new inner dictionary per left glyph keeps the two tables from sharing inner map
            // objects.
            Dictionary k1_newPairs = new Dictionary();
            Iterator pairIterator = k1_pairs.getKeys().iterator();
            while (pairIterator.hasNext()) {
                int k2 = (Integer) pairIterator.next();
                k1_newPairs.addItem(k2, k1_pairs.get_Item(k2));
            }

            target.addItem(k1, k1_newPairs);
        }
    }
}
