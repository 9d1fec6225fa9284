/*
 * Finds font files, tells a single font from a collection by the first four bytes, scans each
 * font's table directory for its first 'name' entry, and then attaches that table's bytes so it
 * can parse itself. loadSystemFonts and loadFontsFromDirectory pass whole files to parseFonts.
 * parseFonts picks parseSingleFont or parseCollection, both of which build records through
 * createTableRecord, and afterwards copies each record's bytes out of the full buffer and calls
 * parseContent. The reader keeps no instance state, so one reader can parse any number of buffers.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonttable;

import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.core.engine.graphics.internal.array.Environment;
import com.belvovio.signature.internal.core.engine.graphics.internal.array.ArrayHelper;
import com.belvovio.signature.internal.core.engine.graphics.internal.io.Directory;
import com.belvovio.signature.internal.core.engine.graphics.internal.io.File;
import com.belvovio.signature.internal.core.engine.graphics.internal.io.Path;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.core.engine.graphics.internal.hashing.TypeCheck;
import com.belvovio.signature.internal.core.engine.graphics.system.IDisposable;
import com.belvovio.signature.internal.core.engine.graphics.system.collections.Generic.List;

import java.util.Iterator;

// Reads the 'name' tables of TrueType/OpenType fonts and font collections.
public class FontCollectionReader {

    /**
     * Byte position of the two-byte table count in an sfnt header, right after the four-byte
     * version.
     */
    public static final int TABLE_DIRECTORY_OFFSET = 4;

    /**
     * Either of these first-word values sends parseFonts down the single-font path.
     */
    public static final long VERSION_1 = 0x00010000;
    public static final long CFF_SIGNATURE = 0x4F54544F;

    public static final int DIRECTORY_ENTRY_SIZE = 16; // tag;checkSum;offset;length
    public static final int TABLE_DIRECTORY_HEADER_SIZE = 12; // sfntVersion;numTables;searchRange;entrySelector;rangeShift

    public static final String TTC_TAG = "ttcf";
    /**
     * In a collection header the font count is the 32-bit value at byte 8, and the per-font
     * offsets, four bytes each, start at byte 12.
     */
    public static final int TTC_FONT_COUNT_OFFSET = 8;
    public static final int TTC_OFFSET_TABLE_START = 12;

    /**
     * createTableRecord builds a NameTable only when this map's indexOf returns 0 for the entry's
     * tag.
     */
    public static final StringIndexMap NAME_TAG = new StringIndexMap("name");

    /**
     * The resulting folder is searched exactly like any directory passed to
     * loadFontsFromDirectory, giving an empty array if it does not exist.
     */
    public FontFace[] loadSystemFonts() {
        final String systemRoot = Path.combine(Directory.getParent(Environment.getFolderPath(37)).getFullName(),
                "Fonts");
        return loadFontsFromDirectory(systemRoot);
    }

    /**
     * A missing directory yields an empty array. Every file is read whole and parsed whatever its
     * extension; a file without a known header adds no faces, and read errors are not caught here.
     */
    public FontFace[] loadFontsFromDirectory(final String directory) {
        List<FontFace> fonts = new List<FontFace>();

        if (Directory.exists(directory)) {
            FontCollectionReader loader = new FontCollectionReader();
            for (String file : Directory.getFiles(directory)) {
                fonts.addRange(ArrayHelper.asEnumerable(loader.parseFonts(File.readAllBytes(file))));
            }
        }

        return fonts.toArray(new FontFace[0]);
    }

    /**
     * Input of four bytes or fewer, or with an unknown first word, gives an empty array. Table
     * offsets in a directory count from the start of the whole buffer. That is why table bytes are
     * copied from data here, even for faces that parseCollection parsed from a slice.
     */
    public FontFace[] parseFonts(final byte[] data) {
        FontFace[] result = new FontFace[0];

        if (data != null
                &&
                data.length > 4) {
            long version = BitConverter2.readUnsignedInt(data, 0) & 0xFFFFFFFFL;

            if ((version == VERSION_1) || (version == CFF_SIGNATURE)) {
                result = new FontFace[]{
                        parseSingleFont(data)
                };
            } else {
                String tag = Encoding2.getAscii().getString(data, 0, 4);

                if (TTC_TAG.equals(tag)) {
                    result = parseCollection(data);
                }
            }
        }

        for (FontFace fntFace : result) {
            Iterator iterator = fntFace.tables.iterator();
            try {
                while (iterator.hasNext()) {
                    FontTableRecord rec = (FontTableRecord) iterator.next();
                    long recOffset = rec.getOffset() & 0xFFFFFFFFL;
                    long recLength = rec.getLength() & 0xFFFFFFFFL;
                    // A table is filled only when its offset and length are both above zero and
                    // the whole range fits: offset 100 with length 50 needs at least 150 bytes.
                    // Otherwise its data stays unset and parseContent is not called.
                    if (recOffset > 0 && recLength > 0 && recOffset + recLength <= data.length) {
                        rec.setData(new byte[(int) rec.getLength()]);
                        System.arraycopy(data,
                                (int) rec.getOffset(),
                                rec.getData(),
                                0, (int) rec.getLength());

                        rec.parseContent();
                    }
                }
            } finally {
                // Runs even when parseContent throws, so a disposable iterator is released in
                // every case.
                if (TypeCheck.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        return result;
    }

    /**
     * A header under 12 bytes gives a face with no tables. The loop stops once the next 16-byte
     * entry would pass the end: with 40 bytes, entry 0 ends at 28 and fits, while entry 1 would
     * end at 44 and stops the scan. Only the first 'name' entry is kept, so a face without one has
     * an empty table list.
     */
    private static FontFace parseSingleFont(byte[] data) {
        FontFace result = new FontFace();
        if (data.length < TABLE_DIRECTORY_HEADER_SIZE) {
            return result;
        }
        int count = BitConverter2.readUnsignedShort(data,
                TABLE_DIRECTORY_OFFSET) & 0xFFFF;
        // Reused for every entry. createTableRecord copies the tag bytes and reads the numbers at
        // once, so no record holds on to this buffer.
        byte[] recData = new byte[DIRECTORY_ENTRY_SIZE];
        for (int i = 0; i < count; i++) {
            if (TABLE_DIRECTORY_HEADER_SIZE + (long) (i + 1) * DIRECTORY_ENTRY_SIZE > data.length) {
                break;
            }
            System.arraycopy(data,
                    TABLE_DIRECTORY_HEADER_SIZE + i * DIRECTORY_ENTRY_SIZE,
                    recData,
                    0,
                    DIRECTORY_ENTRY_SIZE);
            FontTableRecord rec = createTableRecord(recData);

            // pick only the first 'name' table
            if ("name".equals(rec.getTag())) {
                result.tables.addItem(rec);
                break;
            }

        }

        return result;
    }

    /**
     * The font count is capped by how many four-byte offsets fit after byte 12; for example, a
     * 100-byte buffer allows (100 - 12) / 4 = 22. A face whose header or full directory would run
     * past the end is skipped, and the loop goes on to the next offset.
     */
    private static FontFace[] parseCollection(byte[] data) {
        if (data.length < TTC_OFFSET_TABLE_START) {
            return new FontFace[0];
        }
        long count = BitConverter2.readUnsignedInt(data, TTC_FONT_COUNT_OFFSET) & 0xFFFFFFFFL;
        long maxCount = (data.length - TTC_OFFSET_TABLE_START) / 4;
        if (count > maxCount) {
            count = maxCount;
        }
        List<FontFace> faces = new List<FontFace>();
        byte[] faceBytes;

        for (int i = 0; i < count; i++) {
            long offset = BitConverter2.readUnsignedInt(data, TTC_OFFSET_TABLE_START + i * 4) & 0xFFFFFFFFL;
            if (offset + TABLE_DIRECTORY_HEADER_SIZE > data.length) {
                continue;
            }

            int tableCount = BitConverter2.readUnsignedShort(data,
                    (int) offset + TABLE_DIRECTORY_OFFSET) & 0xFFFF;

            int entrySize = TABLE_DIRECTORY_HEADER_SIZE +
                    tableCount * DIRECTORY_ENTRY_SIZE;
            if (offset + entrySize > data.length) {
                continue;
            }
            // Holds only this face's header and directory, which is all that parseSingleFont
            // reads.
            faceBytes = new byte[entrySize];

            System.arraycopy(data,
                    (int) offset,
                    faceBytes,
                    0,
                    faceBytes.length);
            faces.addItem(parseSingleFont(faceBytes));
        }

        return faces.toArray(new FontFace[0]);
    }

    /**
     * Reads the tag from bytes 0 to 3, the offset from byte 8 and the length from byte 12, passing
     * over the four bytes at byte 4. A tag that is not matched as a name becomes a plain record
     * whose parseContent does nothing.
     */
    private static FontTableRecord createTableRecord(byte[] recordData) {
        byte[] tag = new byte[4];
        System.arraycopy(recordData, 0, tag, 0, tag.length);
        String tagName = Encoding2.getAscii().getString(tag,
                0,
                4);
        long offset = BitConverter2.readUnsignedInt(recordData,
                8);
        long length = BitConverter2.readUnsignedInt(recordData,
                12);

        FontTableRecord result;

        if (FontCollectionReader.NAME_TAG.indexOf(tagName) == 0) {
            result = new NameTable(tag, offset, length);
        } else {
            result = new FontTableRecord(tag, offset, length);
        }

        return result;

    }

}
