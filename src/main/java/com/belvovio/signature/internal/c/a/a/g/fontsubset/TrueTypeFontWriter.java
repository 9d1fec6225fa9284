/*
 * Serialises a TrueTypeFont to sfnt bytes. save turns each table into a TableEntry through
 * createTable and keeps those that the font lists as loaded and that have a source table. It
 * writes the offset table, then the directory records, then the table bytes in the same order.
 * Finally it patches head's checksum adjustment over the finished bytes and hands them to
 * encoding.
 */
package com.belvovio.signature.internal.c.a.a.g.fontsubset;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.core.engine.common.graphics.collections.MapEntry;
import com.belvovio.signature.internal.imaging.codec.collections.ObjectCache;
import com.belvovio.signature.internal.c.a.a.g.tables.FontTable;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.rendering.FontWriter;

import java.util.Comparator;
import java.util.Iterator;

public class TrueTypeFontWriter extends FontWriter {
    /**
     * <p> The log2 table.</p>
     */
    static final int[] log2Table = new int[]{0, 0, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4};

    /**
     * <p> Writes font.</p>
     */
    @Override
    public void save() {
        TrueTypeFont fontSrc = (TrueTypeFont) font;
        MemoryStream2 stm = new MemoryStream2();
        BinaryWriter writer = new BinaryWriter(stm, false);
        try {
            FontIndex tables = new FontIndex();
            ItemList recordList = new ItemList();

            // Create table entries
            if (fontSrc.getTables().getCvt() != null && fontSrc.getTables().getCvt().data != null
                    && fontSrc.getTables().getCvt().data.length > 0) {
                // cvt, fpgm and prep get an entry only when they hold bytes.
                tables.add("cvt", createTable("cvt", fontSrc.getTables().getCvt()));
            }

            if (fontSrc.getTables().getFpgm() != null && fontSrc.getTables().getFpgm().data != null
                    && fontSrc.getTables().getFpgm().data.length > 0) {
                tables.add("fpgm", createTable("fpgm", fontSrc.getTables().getFpgm()));
            }

            // The remaining tables always get an entry; when the font lacks one, the entry stays
            // with present false and is dropped below.
            tables.add("glyf", createTable("glyf", fontSrc.getTables().getGlyf()));
            tables.add("head", createTable("head", fontSrc.getTables().getHead()));
            tables.add("hhea", createTable("hhea", fontSrc.getTables().getHhea()));
            tables.add("hmtx", createTable("hmtx", fontSrc.getTables().getHmtx()));
            tables.add("loca", createTable("loca", fontSrc.getTables().getLoca()));
            tables.add("maxp", createTable("maxp", fontSrc.getTables().getMaxp()));

            if (fontSrc.getTables().getPrep() != null && fontSrc.getTables().getPrep().data != null
                    && fontSrc.getTables().getPrep().data.length > 0) {
                tables.add("prep", createTable("prep", fontSrc.getTables().getPrep()));
            }

            tables.add("name", createTable("name", fontSrc.getTables().getName()));
            tables.add("cmap", createTable("cmap", fontSrc.getTables().getCmap()));
            tables.add("post", createTable("post", fontSrc.getTables().getPost()));
            tables.add("OS/2", createTable("OS/2", fontSrc.getTables().getOs2()));

            // Keeps only names found both in the font's loaded-table list and among the entries
            // created above. The cache built with TableNameComparator sets the order, and the
            // directory records and the table data both follow it.
            ObjectCache orderedList = new ObjectCache(new TableNameComparator());
            Iterator<String> loadedNames = fontSrc.getTables().loadedTables.getIterator();
            try {
                while (loadedNames.hasNext()) {
                    final String name = loadedNames.next();
                    Iterator<String> tableNames = tables.getKeys().getIterator();
                    try {
                        while (tableNames.hasNext()) {
                            final String tn = tableNames.next();
                            if (StringUtils.areEqual(tn, name)) {
                                orderedList.add(tn, tn);
                            }
                        }
                    } finally {
                        if (TypeUtils.is(tableNames, Disposable.class)) {
                            ((Disposable) tableNames).dispose();
                        }
                    }
                }
            } finally {
                if (TypeUtils.is(loadedNames, Disposable.class)) {
                    ((Disposable) loadedNames).dispose();
                }
            }

            Iterator orderedEntries = orderedList.getEntryIterator();
            try {
                while (orderedEntries.hasNext()) {
                    TableEntry recordSrc = (TableEntry) tables.get(((MapEntry) orderedEntries.next()).getKey());
                    // Entries whose source table was null are left out of the file.
                    if (recordSrc.present) {
                        recordList.addItem(recordSrc);
                    }
                }
            } finally {
                if (TypeUtils.is(orderedEntries, Disposable.class)) {
                    ((Disposable) orderedEntries).dispose();
                }
            }

            // Write directory
            long offset = 12 + 16 * recordList.size() & 4294967295L;
            // Table data starts right after the 12-byte offset table and one 16-byte record per
            // table, e.g. 12 + 16*13 = 220 for 13 tables; the version written here is 0x00010000.
            writer.writeLongAsUInt32((long) (1 << 16));

            // table count
            writer.writeUShort(recordList.size() & 0xffff);

            // log2 of max2 power of 2 <= table count
            int log2 = log2Table[recordList.size()];
            // max2 power of 2 <= table count
            int Js = 1 << (log2 & 0xffff);

            // search range
            writer.writeUShort((Js * 16) & 0xffff);

            // log2Table[n] is the largest exponent whose power of two is not above n, for n from 1
            // to 20, and index 0 gives 0; save creates at most 13 entries. Example with 13 tables:
            // exponent 3, Js 8, search range 128, entry selector 3, range shift (13-8)*16 = 80.
            writer.writeUShort(log2);

            // the rest of table records
            writer.writeUShort(((recordList.size() - Js) * 16) & 0xffff);

            Iterator<TableEntry> directoryEntries = recordList.getIterator();
            try {
                while (directoryEntries.hasNext()) {
                    TableEntry table = directoryEntries.next();
                    // Lowercase os/2 is written as OS/2, and three-letter tags such as cvt are
                    // padded with a space to four bytes.
                    final String name =
                            "os/2".equals(table.tag) ? "OS/2" : table.tag;
                    writer.writeString(name.length() == 4 ? name : StringUtils.concat(new String[]{name, " "}));
                    writer.writeLongAsUInt32(table.checksum);
                    writer.writeLongAsUInt32(offset);
                    writer.writeLongAsUInt32(table.originalLength);
                    // The record stores originalLength, but the next offset advances by the stored
                    // data length, because the data arrays are written back to back below; e.g.
                    // from 220, a 56-byte table puts the next one at 276. Offsets wrap at 32 bits.
                    offset = (offset & 4294967295L) + (table.data.length & 4294967295L) & 4294967295L;
                }
            } finally {
                if (TypeUtils.is(directoryEntries, Disposable.class)) {
                    ((Disposable) directoryEntries).dispose();
                }
            }

            // Stays 0 when no head table is written, which skips the checksum patch; head never
            // starts at 0 because the directory comes first.
            long headOffset = 0L;

            Iterator<TableEntry> dataEntries = recordList.getIterator();
            try {
                while (dataEntries.hasNext()) {
                    TableEntry table = dataEntries.next();
                    if ("head".equals(table.tag)) {
                        // Absolute position of head's checksum adjustment field: head's start in
                        // the output plus the field's offset inside the table.
                        headOffset = writer.getPosition() + fontSrc.getTables().getHead().checksumAdjustmentOffset;
                    }

                    writer.writeBytes(table.data);
                }
            } finally {
                if (TypeUtils.is(dataEntries, Disposable.class)) {
                    ((Disposable) dataEntries).dispose();
                }
            }

            stm.close();
            byte[] font = stm.toArray();

            // calculate checksum adjustment
            if (headOffset != 0L) {
                // The field must be zero while the whole-file checksum is computed.
                for (int i = 0; i < 4; i++) {
                    font[(int) (headOffset + i)] = (byte) 0x0;
                }

                // The adjustment is a fixed constant minus the unsigned 32-bit checksum of the
                // whole file, wrapped to 32 bits, and it is written over the zeroed field.
                long headChecksum = 2981146554L -
                        (FontTable.checksum(font) & 4294967295L) & 4294967295L;

                MemoryStream2 ms2 = new MemoryStream2(font);
                try {
                    ms2.setPosition(headOffset);
                    BinaryWriter writer2 = new BinaryWriter(ms2, false);
                    try {
                        writer2.writeUInt32(headChecksum);
                    } finally {
                        if (writer2 != null) {
                            writer2.dispose();
                        }
                    }

                    ms2.close();
                } finally {
                    if (ms2 != null) {
                        ms2.dispose();
                    }
                }
            }

            // Hands the complete bytes to encoding, the output the base FontWriter holds.
            encoding.write(font, 0, font.length);
        } finally {
            if (writer != null) {
                writer.dispose();
            }
        }
    }

    /**
     * Builds the entry for one tag; a null table gives an entry with present false and no data.
     * The one-element arrays act as out parameters: src.write fills the data, original length and
     * checksum, which are then copied back.
     */
    private static TableEntry createTable(String tag, FontTable src) {
        TableEntry table = new TableEntry();
        table.tag = tag;
        if (src != null) {
            table.present = true;
            byte[][] dataHolder = new byte[][]{table.data};
            long[] originalLengthHolder = new long[]{table.originalLength};
            long[] checksumHolder = new long[]{table.checksum};
            src.write(dataHolder, originalLengthHolder, checksumHolder);
            table.data = dataHolder[0];
            table.originalLength = originalLengthHolder[0];
            table.checksum = checksumHolder[0];
        }

        return table;
    }

    /**
     * <p> Auxiliary class to generate and write truetype table</p>
     */
    private static class TableEntry {
        /**
         * <p> Table name.</p>
         */
        public String tag;

        /**
         * <p> True if table present.</p>
         */
        public boolean present = false;

        /**
         * <p> Table data.</p>
         */
        public byte[] data;

        /**
         * <p> Table checksum.</p>
         */
        public long checksum = 0L;

        /**
         * <p> Table original length.</p>
         */
        public long originalLength = 0L;

        /**
         * <p> Constructor</p>
         */
        public TableEntry() {
            data = null;
            tag = null;
        }
    }

    /**
     * <p> Comparator for table names.</p>
     */
    private static class TableNameComparator
            implements
            Comparator
    {
        /**
         * Orders table names with StringUtils.compare; both keys must be Strings.
         */
        @Override
        public final int compare(Object o, Object o1) {
            return StringUtils.compare((String) o, (String) o1);
        }
    }
}
