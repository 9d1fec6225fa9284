/*
 * Writes a TrueType font file from up to thirteen tables taken from a TrueTypeFont's font file. A
 * table is written only if the font file lists its name and the table object is not null. The kept
 * tables are sorted by ordinal tag order, and the writer emits the offset table header, then one
 * 16-byte record per table, then the table data in the same order. After that the whole file is
 * checksummed so the head table's checksum adjustment can be patched in place, and the resulting
 * bytes are copied to the output stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class TrueTypeSubsetWriter extends FontSaver {
    /**
     * Floor of log2 of the index for indexes 0 to 20; for example, index 9 gives 3. At most 13
     * tables are written, so every lookup falls inside the table.
     */
    public static final int[] LOG2_TABLE = new int[]{0, 0, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4};

    /**
     * Output is built in memory first, because the checksum adjustment can only be computed once
     * every byte is known.
     */
    @Override
    public void save() {
        TrueTypeFont trueTypeFont = (TrueTypeFont) this.font;
        MemoryStream2 output = new MemoryStream2();
        BinaryWriter2 writer = new BinaryWriter2(output, false);

        try {
            // Keys are the tags written into the file. createTableEntry marks a table as not
            // included when the font file returns null for it.
            Dictionary tables = new Dictionary();
            List entries = new List();
            tables.addItem("cvt", createTableEntry("cvt", trueTypeFont.getFontFile().getCvt()));
            tables.addItem("fpgm", createTableEntry("fpgm", trueTypeFont.getFontFile().getFpgm()));
            tables.addItem("glyf", createTableEntry("glyf", trueTypeFont.getFontFile().getGlyf()));
            tables.addItem("head", createTableEntry("head", trueTypeFont.getFontFile().getHead()));
            tables.addItem("hhea", createTableEntry("hhea", trueTypeFont.getFontFile().getHhea()));
            tables.addItem("hmtx", createTableEntry("hmtx", trueTypeFont.getFontFile().getHmtx()));
            tables.addItem("loca", createTableEntry("loca", trueTypeFont.getFontFile().getLoca()));
            tables.addItem("maxp", createTableEntry("maxp", trueTypeFont.getFontFile().getMaxp()));
            tables.addItem("prep", createTableEntry("prep", trueTypeFont.getFontFile().getPrep()));
            tables.addItem("name", createTableEntry("name", trueTypeFont.getFontFile().getName()));
            tables.addItem("cmap", createTableEntry("cmap", trueTypeFont.getFontFile().getCmap()));
            tables.addItem("post", createTableEntry("post", trueTypeFont.getFontFile().getPost()));
            tables.addItem("OS/2", createTableEntry("OS/2", trueTypeFont.getFontFile().getOs2()));
            // The ordinal comparer sorts by character code, so "OS/2" comes before "cmap" because
            // uppercase letters precede lowercase ones.
            SortedList sortedNames = new SortedList(StringComparer.getOrdinal());
            Iterator nameIterator = trueTypeFont.getFontFile().tableNames.iterator();

            try {
                while (nameIterator.hasNext()) {
                    String tableName = (String) nameIterator.next();
                    Iterator keyIterator = tables.getKeys().iterator();

                    try {
                        while (keyIterator.hasNext()) {
                            String key = (String) keyIterator.next();
                            // Only tags present both in the font file's table names and in the
                            // dictionary go into the sorted list, which also prevents a tag from
                            // being written twice.
                            if (StringHelper.equals(key, tableName)) {
                                sortedNames.addItem(key, key);
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstance(keyIterator, IDisposable.class)) {
                            ((IDisposable) keyIterator).dispose();
                        }

                    }
                }
            } finally {
                if (TypeHelper.isInstance(nameIterator, IDisposable.class)) {
                    ((IDisposable) nameIterator).dispose();
                }

            }

            Iterator sortedIterator = sortedNames.iterator();

            try {
                while (sortedIterator.hasNext()) {
                    TrueTypeSubsetWriter.TableEntry entry = (TrueTypeSubsetWriter.TableEntry) tables.get_Item(((KeyValuePair) sortedIterator.next()).getKey());
                    // A listed table whose object was null is still left out here.
                    if (entry.included) {
                        entries.addItem(entry);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(sortedIterator, IDisposable.class)) {
                    ((IDisposable) sortedIterator).dispose();
                }

            }

            // Table data starts after the offset table and the table records
            long dataOffset = 16L * (long) entries.size() + 12L & 4294967295L;
            // The sfnt version 65536, which is 1.0 in 16.16 fixed point, is followed by the table
            // count.
            writer.writeUInt32Unsigned(65536L);
            writer.writeUInt16(entries.size() & '\uffff');
            // With 9 tables, entrySelector is 3, searchRange is 8 × 16 = 128 and rangeShift is (9
            // − 8) × 16 = 16.
            int entrySelector = LOG2_TABLE[entries.size()];
            writer.writeUInt16((1 << (entrySelector & '\uffff')) * 16 & '\uffff');
            writer.writeUInt16(entrySelector);
            writer.writeUInt16((entries.size() - (1 << (entrySelector & '\uffff'))) * 16 & '\uffff');
            Iterator recordIterator = entries.iterator();

            try {
                while (recordIterator.hasNext()) {
                    TrueTypeSubsetWriter.TableEntry entry = (TrueTypeSubsetWriter.TableEntry) recordIterator.next();
                    String tag;
                    if ("os/2".equals(entry.tag)) {
                        tag = "OS/2";
                    } else {
                        tag = entry.tag;
                    }

                    // Tags must fill four bytes, so "cvt" is written as "cvt ".
                    writer.writeString(tag.length() == 4 ? tag : StringHelper.concat(new String[]{tag, " "}));
                    writer.writeUInt32Unsigned(entry.checksum);
                    writer.writeUInt32Unsigned(dataOffset);
                    writer.writeUInt32Unsigned(entry.length);
                    // The offset advances by the size of the data array, because that array is
                    // what the data loop below writes, in the same order.
                    dataOffset = (dataOffset & 4294967295L) + ((long) entry.data.length & 4294967295L) & 4294967295L;
                }
            } finally {
                if (TypeHelper.isInstance(recordIterator, IDisposable.class)) {
                    ((IDisposable) recordIterator).dispose();
                }

            }

            // Zero means no head table was written. Zero cannot be a real field position, because
            // table data always starts after the 12-byte header.
            long adjustmentPosition = 0L;
            Iterator dataIterator = entries.iterator();

            try {
                while (dataIterator.hasNext()) {
                    TrueTypeSubsetWriter.TableEntry entry = (TrueTypeSubsetWriter.TableEntry) dataIterator.next();
                    if ("head".equals(entry.tag)) {
                        // The adjustment field's position is where the head data begins in the
                        // output plus 8, the field's offset within the head table.
                        adjustmentPosition = writer.getPosition() + 8L;
                    }

                    writer.writeBytes(entry.data);
                }
            } finally {
                if (TypeHelper.isInstance(dataIterator, IDisposable.class)) {
                    ((IDisposable) dataIterator).dispose();
                }

            }

            output.close();
            byte[] bytes = output.toArray();
            // Fill in the head table's checksum adjustment over the whole file
            if (adjustmentPosition != 0L) {
                for (int i = 0; i < 4; ++i) {
                    // The adjustment field must be zero while the file checksum is computed.
                    bytes[(int) (adjustmentPosition + (long) i)] = 0;
                }

                // The adjustment is the fixed constant from the TrueType checksum rule minus the
                // whole-file checksum, masked to 32 bits.
                long adjustment = 2981146554L - (FontTableEntry.computeChecksum(bytes) & 4294967295L) & 4294967295L;
                MemoryStream2 patchStream = new MemoryStream2(bytes);

                try {
                    patchStream.setPosition(adjustmentPosition);
                    BinaryWriter2 patchWriter = new BinaryWriter2(patchStream, false);

                    try {
                        patchWriter.writeUInt32(adjustment);
                    } finally {
                        if (patchWriter != null) {
                            patchWriter.dispose();
                        }
                    }

                    patchStream.close();
                } finally {
                    if (patchStream != null) {
                        patchStream.dispose();
                    }
                }
            }

            // The patched bytes are written to the saver's stream in a single call.
            this.stream.write(bytes, 0, bytes.length);
        } finally {
            if (writer != null) {
                writer.dispose();
            }
        }

    }

    /**
     * Returns an entry that is not included, with null data and zero length and checksum, when the
     * table is null. Otherwise readChecksummed fills in data, length and checksum through
     * one-element arrays.
     */
    private static TrueTypeSubsetWriter.TableEntry createTableEntry(String tag, FontTableEntry table) {
        TrueTypeSubsetWriter.TableEntry entry = new TrueTypeSubsetWriter.TableEntry();
        entry.tag = tag;
        if (table != null) {
            entry.included = true;
            byte[][] dataOut = new byte[][]{entry.data};
            long[] lengthOut = new long[]{entry.length};
            long[] checksumOut = new long[]{entry.checksum};
            table.readChecksummed(dataOut, lengthOut, checksumOut);
            entry.data = dataOut[0];
            entry.length = lengthOut[0];
            entry.checksum = checksumOut[0];
        }

        return entry;
    }

    private static class TableEntry {
        public String tag;
        public boolean included;
        public byte[] data;
        public long checksum;
        public long length;

        public TableEntry() {
            this.included = false;
            this.checksum = 0L;
            this.length = 0L;
            this.data = null;
            this.tag = null;
        }
    }
}
