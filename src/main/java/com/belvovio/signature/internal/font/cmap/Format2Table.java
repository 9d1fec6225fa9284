/*
 * Implements a two-level byte lookup. A 256-entry key table chooses a sub-header by the first byte
 * of a character's code, and that sub-header's range and delta turn the second byte into a glyph.
 * read loads the keys, sizes the sub-header array from subHeaderIndexes, and reads each sub-header
 * while recording where its glyph slice lies. It then loads one shared glyphIndexArray spanning
 * all slices. getGlyph encodes the char, takes a copy of the chosen sub-header and indexes the
 * shared array relative to minGlyphOffset. The static block registers a SubHeader factory with
 * TypeUtils so SystemArray.createInstance can build the array.
 */
package com.belvovio.signature.internal.font.cmap;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.a.g.tables.CmapTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.Producer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;

public class Format2Table extends CmapSubtable {
    static {
        TypeUtils.registerFactory(SubHeader.class, new Producer() {
            public SubHeader create() {
                return new SubHeader();
            }

            @Override
            public Object produce() {
                return create();
            }
        });
    }

    public Format2Table(int platformId, int encodingId, CmapTable source) {
        super(platformId, encodingId, source);
    }

    @Override
    public void read(BinaryReader reader) {
        reader.readUInt16();
        reader.readUInt16();
        FontIndex subHeaderIndexes = new FontIndex();
        // The number of sub-headers read is the size of subHeaderIndexes after all 256 keys are
        // added, so it follows how FontIndex treats repeated keys.
        for (int i = 0; i < subHeaderKeys.length; i++) {
            subHeaderKeys[i] = reader.readUInt16() & 65535;
            subHeaderIndexes.add(Integer.valueOf(subHeaderKeys[i]), (Object) null);
        }
        subHeaders = (SubHeader[]) SystemArray.unbox(SystemArray.createInstance(TypeUtils.typeOf(SubHeader.class), subHeaderIndexes.size()));
        // Starts at the stream's last byte so the first real slice start found replaces it.
        minGlyphOffset = reader.getLength() - 1;
        long lastGlyphIndexOffset = 0;
        for (int i = 0; i < subHeaders.length; i++) {
            subHeaders[i] = new SubHeader();
            subHeaders[i].firstCode = reader.readUInt16();
            subHeaders[i].entryCount = reader.readUInt16();
            subHeaders[i].idDelta = reader.readInt16();
            subHeaders[i].idRangeOffset = reader.readUInt16();
            // The position right after idRangeOffset is the base that idRangeOffset counts from.
            subHeaders[i].glyphOffset = reader.getPosition();
            // offset1 is where this sub-header's slice begins and offset2 where it ends. Example:
            // position 530, idRangeOffset 20 and entryCount 3 give a slice from 550 to 556.
            long offset1 = reader.getPosition() + (subHeaders[i].idRangeOffset & 65535)
                    + 0;
            long offset2 = reader.getPosition() + (subHeaders[i].idRangeOffset & 65535)
                    + (subHeaders[i].entryCount & 65535) * 2;
            if (offset1 < minGlyphOffset)
                minGlyphOffset = offset1;
            if (offset2 > lastGlyphIndexOffset)
                lastGlyphIndexOffset = offset2;
        }
        // Spans from the lowest slice start to the highest slice end in 2-byte entries; 550 to 556
        // gives 3 entries.
        glyphIndexArray = new int[(int) ((lastGlyphIndexOffset - minGlyphOffset)
                / 2)];
        // Seeks to the first slice so entry 0 of glyphIndexArray is the value at minGlyphOffset,
        // the base getGlyph subtracts.
        reader.setPosition(minGlyphOffset);
        for (long j = 0; j < glyphIndexArray.length; j += 1)
            glyphIndexArray[(int) (j)] = reader.readUInt16();
        super.read(reader);
    }

    @Override
    public int getGlyph(char ch) {
        // The default key is the char's two bytes; for platform 3 encoding 4 the Big5 bytes
        // replace them.
        byte[] buffer = BitConverter2.shortToBytes((short) ch);
        if (!isNotBig5())
            buffer = encodeChar(ch);
        byte firstByte = buffer[0];
        byte lastByte = firstByte;
        int subHeaderKey = 0;
        // A one-byte key always uses sub-header 0 with that byte. For two bytes, a key of 0 looks
        // up the first byte in sub-header 0; otherwise key / 8 picks the sub-header and the second
        // byte is looked up.
        if (buffer.length > 1) {
            subHeaderKey = subHeaderKeys[firstByte & 255] / 8;
            if (subHeaderKey == 0)
                lastByte = firstByte;
            else
                lastByte = buffer[1];
        }
        // copy() gives a separate SubHeader, so the stored one is never changed by a lookup.
        SubHeader subHeader = subHeaders[subHeaderKey].copy();
        if ((subHeader.firstCode & 65535) <= (lastByte & 255)
                && (lastByte & 255) < (subHeader.firstCode & 65535)
                + (subHeader.entryCount & 65535)) {
            // Example: glyphOffset 530, idRangeOffset 20, minGlyphOffset 550, firstCode 0x40 and
            // lastByte 0x42 give index (530 + 20 - 550) / 2 + 2 = 2.
            int glyphIndex = glyphIndexArray[(int) (((subHeader.glyphOffset
                    + (subHeader.idRangeOffset & 65535) - minGlyphOffset) / 2)
                    + (lastByte & 255) - (subHeader.firstCode & 65535))] & 65535;
            // A zero entry stays 0 as the missing glyph; any other gets idDelta added, modulo
            // 65536.
            if (glyphIndex != 0)
                glyphIndex = (glyphIndex + subHeader.idDelta) % 65536;
            return glyphIndex;
        } else
            return 0;
    }

    private SubHeader[] subHeaders;
    private int[] subHeaderKeys = new int[256];
    private int[] glyphIndexArray;
    private long minGlyphOffset;

    /**
     * copy, clone, Clone and CloneTo all go through copyFieldsTo, so a new field must be added
     * there and in fieldsEqual.
     */
    private static class SubHeader extends TypedBase
            implements Cloneable {
        public void copyFieldsTo(SubHeader target) {
            target.firstCode = firstCode;
            target.entryCount = entryCount;
            target.idDelta = idDelta;
            target.idRangeOffset = idRangeOffset;
            target.glyphOffset = glyphOffset;
        }

        public SubHeader copy() {
            SubHeader clone = new SubHeader();
            copyFieldsTo(clone);
            return clone;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean fieldsEqual(SubHeader target) {
            return target.firstCode == firstCode
                    && target.entryCount == entryCount
                    && target.idDelta == idDelta
                    && target.idRangeOffset == idRangeOffset
                    && target.glyphOffset == glyphOffset;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (!(obj instanceof SubHeader))
                return false;
            return fieldsEqual((SubHeader) obj);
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
        public void CloneTo(Object target) {
            copyFieldsTo((SubHeader) target);
        }

        public int firstCode;
        public int entryCount;
        public short idDelta;
        public int idRangeOffset;
        /**
         * A reader position recorded during read, not a value stored in the subtable.
         */
        public long glyphOffset;
    }

}
