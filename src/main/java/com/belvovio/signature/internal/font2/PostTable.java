/*
 * Reads, writes and subsets a font table made of a fixed header and, for version 0x00020000 only,
 * a tail of per-glyph name indexes and extra glyph names. The constructor parses from a
 * FontDataReader, writeTo emits the same fields in the same order, and subset zeroes four memory
 * fields and, for version 2, rewrites the name data to follow a GlyphIndexMap. Versions 0x00010000
 * and 0x00030000 have no tail, and any other version makes all three throw
 * InvalidOperationException.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.paths.BinaryWriter;
import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.paths.GlyphIndexMap;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class PostTable extends FontTable {
    public int version;
    public int italicAngle;
    public short underlinePosition;
    public short underlineThickness;
    public int isFixedPitch;
    public int minMemType42;
    public int maxMemType42;
    public int minMemType1;
    public int maxMemType1;
    public int glyphCount;
    public int[] glyphNameIndexes;
    public List<String> glyphNames;
    
    public PostTable(FontDataReader reader) {
        version = reader.readInt32();
        italicAngle = reader.readInt32();
        underlinePosition = reader.readInt16();
        underlineThickness = reader.readInt16();
        isFixedPitch = reader.readInt32();
        minMemType42 = reader.readInt32();
        maxMemType42 = reader.readInt32();
        minMemType1 = reader.readInt32();
        maxMemType1 = reader.readInt32();
        // The header fields above are read in the order that writeTo writes them, and the two must
        // stay in step.
        switch (version) {
            case 0x00010000:
                return;
            case 0x00020000:
                glyphCount = reader.readUInt16() & 0xFFFF;
                glyphNameIndexes = new int[glyphCount];
                int maxNameIndex = 0;
                for (int i = 0; i < glyphNameIndexes.length; i++) {
                    int index = reader.readUInt16();
                    glyphNameIndexes[i] = (index & 0xFFFF);
                    // Only indexes up to 32767 count toward the largest index; indexes from 258
                    // upward select entries of glyphNames.
                    if ((index & 0xFFFF) <= 32767) {
                        maxNameIndex = MathUtil.max(index & 0xFFFF, maxNameIndex);
                    }
                }
                // The number of extra names comes from the largest index, not from a stored count:
                // a largest index of 260 reads three names, and one of 100 gives -157, which is
                // clamped to zero.
                int extraNameCount = maxNameIndex - 258 + 1;
                if (extraNameCount < 0)
                    extraNameCount = 0;
                glyphNames = new List<String>(extraNameCount);
                for (int i = 0; i < extraNameCount; i++) {
                    glyphNames.addItem(readPascalString(reader));
                }
                return;
            case 0x00030000:
                return;
            default:
                throw new InvalidOperationException("Unexpected PostScript table version.");
        }
    }
    
    /**
     * For version 2 it expects glyphNameIndexes and glyphNames to be set, as the constructor or
     * subset leaves them.
     */
    @Override
    public void writeTo(BinaryWriter writer) {
        writer.writeInt(version);
        writer.writeInt(italicAngle);
        writer.writeShort(underlinePosition);
        writer.writeShort(underlineThickness);
        writer.writeInt(isFixedPitch);
        writer.writeInt(minMemType42);
        writer.writeInt(maxMemType42);
        writer.writeInt(minMemType1);
        writer.writeInt(maxMemType1);
        switch (version) {
            case 0x00010000:
                return;
            case 0x00020000:
                writer.writeShort(glyphCount);
                for (int glyphNameIndexe : glyphNameIndexes) writer.writeShort(glyphNameIndexe);
                for (int i = 0; i < glyphNames.size(); i++) {
                    writePascalString(glyphNames.get_Item(i), writer);
                }
                return;
            case 0x00030000:
                return;
            default:
                throw new InvalidOperationException("Unexpected PostScript table version.");
        }
    }
    
    public final void subset(GlyphIndexMap indexMap) {
        minMemType42 = 0;
        maxMemType42 = 0;
        minMemType1 = 0;
        maxMemType1 = 0;
        switch (version) {
            case 0x00010000:
                return;
            case 0x00020000:
                remapGlyphIndexes(indexMap);
                return;
            case 0x00030000:
                return;
            default:
                throw new InvalidOperationException("Unexpected PostScript table version.");
        }
    }
    
    /**
     * Builds compact name data for the kept glyphs: each old glyph's index moves to its new
     * position, and an index from 258 to 32767 has its extra name appended to newNames and is
     * renumbered to 258 plus that name's position in the list. If the third appended name came
     * from old index 300, the glyph's new index is 260. A name used by two kept glyphs is appended
     * twice, and other indexes are copied as they are.
     */
    private void remapGlyphIndexes(GlyphIndexMap indexMap) {
        int[] newNameIndexes = new int[indexMap.getCount()];
        List<String> newNames = new List<String>();
        for (int i = 0; i < indexMap.getCount(); i++) {
            int oldIndex = indexMap.getOldIndex(i);
            int newIndex = TypeHelper.convert(indexMap.getNewIndex(i), int.class);
            int nameIndex = glyphNameIndexes[oldIndex];
            if (nameIndex >= 258 && nameIndex <= 32767) {
                int extraNameIndex = nameIndex - 258;
                newNames.addItem(glyphNames.get_Item(extraNameIndex));
                nameIndex = newNames.size() - 1 + 258 & 0xFFFF;
            } else
                nameIndex &= 0xFFFF;
            newNameIndexes[newIndex] = nameIndex;
        }
        // The count is cut to 16 bits to fit the field that writeTo emits as a short.
        glyphCount = indexMap.getCount() & 0xFFFF;
        glyphNameIndexes = newNameIndexes;
        glyphNames = newNames;
    }
    
    /**
     * Reads a one-byte length and then that many bytes, decoded with the default Encoding2.
     */
    private static String readPascalString(FontDataReader reader) {
        int nameLength = reader.readByte() & 0xFF;
        byte[] bytes = reader.readBytes(nameLength);
        return Encoding2.getDefault().getString(bytes);
    }
    
    /**
     * Rejects names longer than 255 characters, because the length is written as a single byte
     * ahead of the encoded bytes.
     */
    private static void writePascalString(String name, BinaryWriter writer) {
        if (name.length() > 255)
            throw new InvalidOperationException("The PostScript glyph name is too long.");
        byte[] bytes = Encoding2.getDefault().getBytes(name);
        writer.writeByte((byte) bytes.length);
        writer.writeBytes(bytes, 0, bytes.length);
    }
}
