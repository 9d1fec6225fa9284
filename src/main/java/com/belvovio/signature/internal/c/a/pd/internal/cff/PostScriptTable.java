/*
 * Reads, writes and subsets a table of italic and underline values, memory hints and, in format 2,
 * a per-glyph name index plus custom glyph names. The constructor and write handle the same fields
 * in the same order for formats 1, 2 and 3; subset zeroes the memory hints and, for format 2,
 * rebuilds the name data for a new glyph numbering before write emits it. Any other format throws
 * InvalidOperationException2, including VERSION_2_5, which has no case.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BigEndianWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.pool.SortedIntList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class PostScriptTable extends FontTable {
    public static final int VERSION_1 = 0x00010000;
    public static final int VERSION_2 = 0x00020000;
    public static final int VERSION_2_5 = 0x00025000;
    public static final int VERSION_3 = 0x00030000;

    /**
     * The number of PostScript glyph names. Also, the number of PostScript glyph names in the Standard Macintosh order.
     */
    private static final int STANDARD_GLYPH_COUNT = 258;

    public int format;
    public int italicAngle;
    public short underlinePosition;
    public short underlineThickness;
    public int isFixedPitch;
    public int minMemType42;
    public int maxMemType42;
    public int minMemType1;
    public int maxMemType1;
    public int glyphCount;
    /**
     * In format 2, one entry per glyph; values from 258 to 32767 select glyphNames entry value
     * minus 258, while other values are carried through unchanged.
     */
    public int[] glyphNameIndices;
    public GenericList<String> glyphNames;

    public PostScriptTable(BinaryStreamReader reader) {
        format = reader.readInt32();

        italicAngle = reader.readInt32();

        underlinePosition = reader.readInt16();

        underlineThickness = reader.readInt16();

        isFixedPitch = reader.readInt32();

        minMemType42 = reader.readInt32();
        maxMemType42 = reader.readInt32();
        minMemType1 = reader.readInt32();
        maxMemType1 = reader.readInt32();

        int customNameCount;
        // Formats 1 and 3 carry nothing after the fixed fields, so glyphNameIndices and glyphNames
        // stay null for them.
        switch (this.format) {
            case VERSION_1:
            case VERSION_3:
                break;

            case VERSION_2:
                this.glyphCount = reader.readUInt32() & 0xFFFF;
                glyphNameIndices = new int[glyphCount];

                int maxCustomNameIndex = 0;
                for (int i = 0; i < glyphNameIndices.length; i++) {
                    int index = reader.readUInt32();
                    glyphNameIndices[i] = index & 0xFFFF;
                    if ((index & 0xFFFF) <= 32767) {
                        maxCustomNameIndex = MathHelper.max(index & 0xFFFF, maxCustomNameIndex);
                    }
                }

                // A largest index of 260 gives 260 - 258 + 1 = 3 names; if every counted index is
                // below 258 the result is negative and clamped to zero, so no names are read.
                customNameCount = maxCustomNameIndex - STANDARD_GLYPH_COUNT + 1;
                if (customNameCount < 0) {
                    customNameCount = 0;
                }

                glyphNames = new GenericList<String>(customNameCount);
                for (int i = 0; i < customNameCount; i++) {
                    glyphNames.addItem(readGlyphName(reader));
                }

                break;

            default:
                throw new InvalidOperationException2("Unexpected PostScript table version.");
        }
    }

    private static String readGlyphName(BinaryStreamReader reader) {
        // The length prefix is read as unsigned, so a name has 0 to 255 bytes.
        int length = reader.readByte() & 0xFF;
        byte[] nameBytes = reader.readBytes(length);
        return EncodingHelper.getDefault().decode(nameBytes);
    }

    private static void writeGlyphName(String name, BigEndianWriter writer) {
        // A name over 255 characters throws before anything is written for it.
        if (name.length() > 255) {
            throw new InvalidOperationException2("The PostScript glyph name is too long.");
        }

        byte[] nameBytes = EncodingHelper.getDefault().encode(name);
        writer.writeByte(((byte) nameBytes.length));
        writer.writeBytes(nameBytes, 0, nameBytes.length);
    }

    @Override
    public void write(BigEndianWriter writer) {
        writer.writeInt(format);

        writer.writeInt(italicAngle);

        writer.writeShort(underlinePosition);

        writer.writeShort(underlineThickness);

        writer.writeInt(isFixedPitch);

        writer.writeInt(minMemType42);
        writer.writeInt(maxMemType42);
        writer.writeInt(minMemType1);
        writer.writeInt(maxMemType1);

        switch (format) {
            case VERSION_1:
            case VERSION_3:
                break;

            case VERSION_2:
                // Needs glyphNameIndices and glyphNames to be set, as they are after reading or
                // subsetting a format-2 table.
                writer.writeShort(glyphCount);

                for (int nameIndex : glyphNameIndices) {
                    writer.writeShort(nameIndex);
                }

                for (int i = 0; i < glyphNames.size(); i++) {
                    writeGlyphName(glyphNames.get_Item(i), writer);
                }

                break;

            default:
                throw new InvalidOperationException2("Unexpected PostScript table version.");
        }
    }

    public void subset(SortedIntList glyphToCharMap) {
        // The memory hints are zeroed even when the format is unaccepted and the call then throws.
        minMemType42 = 0;
        maxMemType42 = 0;
        minMemType1 = 0;
        maxMemType1 = 0;

        switch (format) {
            case VERSION_1:
            case VERSION_3:
                break;

            case VERSION_2:
                remapGlyphNames(glyphToCharMap);
                break;

            default:
                throw new InvalidOperationException2("Unexpected PostScript table version.");
        }
    }

    private void remapGlyphNames(SortedIntList glyphToCharMap) {
        // Every value in glyphToCharMap must be below the map size and every key a valid old glyph
        // index, or the array accesses throw.
        int[] newGlyphNameIndices = new int[glyphToCharMap.size()];
        GenericList<String> newCustomGlyphNames = new GenericList<String>();

        for (int i = 0; i < glyphToCharMap.size(); i++) {
            int from = glyphToCharMap.getKeyAt(i);
            int to = TypeConverter.convert(glyphToCharMap.getValueAt(i), int.class);
            // With entries 5 to 0 and 9 to 1, where old index 5 holds 300 and old index 9 holds
            // 12, the result is [258, 12] and the new name list holds only old entry 42.
            int nameIndex = glyphNameIndices[from];

            // Custom names are appended in map order, so new custom indices run 258, 259 and on
            // without gaps; two glyphs that shared one old name each get their own copy.
            if (nameIndex >= STANDARD_GLYPH_COUNT && nameIndex <= 32767) {
                newCustomGlyphNames.addItem(glyphNames.get_Item(nameIndex - STANDARD_GLYPH_COUNT));
                newGlyphNameIndices[to] = (STANDARD_GLYPH_COUNT + newCustomGlyphNames.size() - 1) & 0xFFFF;
            } else {
                newGlyphNameIndices[to] = nameIndex & 0xFFFF;
            }
        }

        this.glyphCount = glyphToCharMap.size() & 0xFFFF;
        this.glyphNameIndices = newGlyphNameIndices;
        this.glyphNames = newCustomGlyphNames;
    }
}
