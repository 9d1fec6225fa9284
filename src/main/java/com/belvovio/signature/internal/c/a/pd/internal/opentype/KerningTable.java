/*
 * Loads kerning pairs from the kern table into a TrueTypeFontMetrics, and copies pairs from
 * another kern table. readKernTable steps through each subtable by its stored length and reads
 * pairs only from subtables whose coverage high byte is 0. It adds each left glyph, right glyph
 * and value as an entry. getKernPairs calls ensureLoaded before returning, so callers see the read
 * pairs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class KerningTable extends FontTable2 {
    private TrueTypeFontMetrics kernPairs;

    KerningTable(LookupContext context, long offset, long size, long checksum) {
        super(context, offset, size, checksum);
    }

    KerningTable(FontTables tables, TrueTypeFontProgram font) {
        super(tables, font);
        // This constructor starts with empty metrics; the other leaves kernPairs null until
        // readKernTable runs.
        kernPairs = new TrueTypeFontMetrics(getFontTables().getName());
    }

    static final String TAG = "kern", TAG_ALIAS = "kern";

    static public String getTag() {
        return "kern";
    }

    public TrueTypeFontMetrics getKernPairs() {
        ensureLoaded();
        return kernPairs;
    }

    @Override
    void read(FontDataReader reader) {
        super.read(reader);
    }

    @Override
    void readKernTable(FontDataReader reader) {
        super.readKernTable(reader);

        // Replaced on every read, so reading the table again does not duplicate pairs.
        kernPairs = new TrueTypeFontMetrics(getFontTables().getName());

        reader.seek(getTableOffset() & 0xFFFFFFFFL);

        reader.readUInt16();

        int nTables = reader.readUInt16();
        // The first subtable follows the 4-byte header holding the version and the subtable count.
        long subtableOffset = (getTableOffset() & 0xFFFFFFFFL) + 4;
        for (int i = 0; i < (nTables & 0xFFFF); i++) {
            reader.seek(subtableOffset);
            reader.readUInt16();
            // Adding each subtable's length gives the start of the next one, which the seek at the
            // top of the loop relies on: a subtable at 104 with length 20 leads to 124.
            subtableOffset += reader.readUInt16() & 0xFFFF;
            int coverage = reader.readUInt16() & 0xFFFF;

            // The high byte of coverage selects the format: 0x0001 gives 0 and is read, 0x0201
            // gives 2 and is passed over.
            int kernType = (coverage & 0xFF00) >> 8;

            if (kernType == 0) {
                int nKerningPairs = reader.readUInt16();
                reader.readUInt16(); // searchRange
                reader.readUInt16(); // entrySelector
                reader.readUInt16(); // rangeShift

                // Each pair takes 6 bytes: left glyph, right glyph and a signed value.
                for (int pairIndex = 0; pairIndex < (nKerningPairs & 0xFFFF); pairIndex++) {
                    int left = reader.readUInt16();
                    int right = reader.readUInt16();
                    short value = reader.readShort();
                    // Glyph ids are masked to their unsigned 16-bit range before being stored.
                    kernPairs.addKerning(new LongObject(left & 0xFFFF), new LongObject(right & 0xFFFF), value);
                }
            }
        }
    }

    @Override
    void copyFrom(FontTable2 table) {
        // A null source leaves this table unchanged, while a table of another type throws.
        if (table == null)
            return;
        KerningTable other = TypeConverter.<KerningTable>castTo(table, KerningTable.class);
        if (other == null)
            throw new FontFormatException3("Incorrect table  passed to copy in 'kern table");
        KernPairIndex thisKernPairs = kernPairs.kernPairIndex;
        KernPairIndex otherKernPairs = other.getKernPairs().kernPairIndex;
        // Clears this table's pairs, then gives each left glyph a new row dictionary; the
        // KerningPair objects are shared with the source, not copied.
        thisKernPairs.clear();
        for (int leftGlyph : otherKernPairs.getKeys()) {
            Dictionary2<Integer, KerningPair> sourceRow = otherKernPairs.get(leftGlyph);
            Dictionary2<Integer, KerningPair> rowCopy = new Dictionary2<Integer, KerningPair>();
            for (int rightGlyph : sourceRow.getKeys())
                rowCopy.addItem(rightGlyph, sourceRow.get_Item(rightGlyph));
            thisKernPairs.addItem(leftGlyph, rowCopy);
        }
    }

}
