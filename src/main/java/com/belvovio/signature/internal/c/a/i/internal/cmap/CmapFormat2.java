/*
 * Maps character codes to glyph indices for a cmap subtable made of 256 first-byte keys, a list of
 * subheaders and one shared glyph index array, then builds a glyph collection from that mapping.
 * read must run first: it fills subHeaderKeys, subHeaders and glyphIndexArray, and it fixes
 * glyphIndexBase, the stream offset where glyphIndexArray starts. getGlyphIndex splits a character
 * into bytes (Big5 bytes for platform 3, encoding 4), picks a subheader from the first byte, and
 * reads the shared array relative to glyphIndexBase. buildCharMap calls getGlyphIndex for every
 * 16-bit code and pairs each hit with its horizontal metric.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmap;

import com.belvovio.signature.internal.c.a.i.internal.font2.CharacterMapEntry;
import com.belvovio.signature.internal.c.a.i.internal.font2.CmapTable;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontTable;
import com.belvovio.signature.internal.c.a.i.internal.font2.GlyphCollection;
import com.belvovio.signature.internal.c.a.i.internal.font2.HorizontalMetric;
import com.belvovio.signature.internal.c.a.i.internal.font2.HorizontalMetricsTable;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.ObjectCreator;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.array.BitConverter;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.support.io.BinaryReader;

public class CmapFormat2 extends CmapSubtable {


    /**
     * There is one key per possible first byte; getGlyphIndex divides a key by 8 to get a
     * subheader index, so key 0 selects subHeaders[0].
     */
    private final int[] subHeaderKeys = new int[256];
    private SubHeader[] subHeaders;
    private int[] glyphIndexArray;
    /**
     * This is the smallest stream offset at which any subheader's slice starts; lookups subtract
     * it to turn byte offsets into glyphIndexArray positions.
     */
    private long glyphIndexBase;

    public CmapFormat2(int platformId, int encodingId, FontTable fontTable) {
        super(platformId, encodingId, fontTable);
    }

    @Override
    public void read(BinaryReader reader) {
        // skip two header fields
        reader.readUInt16();
        reader.readUInt16();

        // Keys go into the map only so that its size after the loop sets how many subheaders are
        // read.
        HashTable map = new HashTable();
        for (int i = 0; i < 256; i++) {
            subHeaderKeys[i] = reader.readUInt16();
            map.add(subHeaderKeys[i], null);
        }

        subHeaders = (SubHeader[]) ((SubHeader[]) BaseArray.wrapArray(BaseArray.createInstance(TypeHelper.getType(SubHeader.class), map.size())));

        // Starting at the last byte of the stream means any offset inside the stream is lower, so
        // the loop keeps the lowest start offset.
        glyphIndexBase = reader.getBaseStream().getLength() - 1;
        long highestGlyphIndex = 0;
        for (int i = 0; i < subHeaders.length; i++) {
            subHeaders[i] = new SubHeader();
            subHeaders[i].firstCode = reader.readUInt16();
            subHeaders[i].entryCount = reader.readUInt16();
            subHeaders[i].idDelta = reader.readInt16();
            subHeaders[i].idRangeOffset = reader.readUInt16();
            subHeaders[i].rangeOffsetPosition = reader.getBaseStream().getPosition();

            // offset and end are the byte positions where this subheader's slice begins and ends,
            // at two bytes per entry; for example, position 520, idRangeOffset 80 and entryCount
            // 10 give 600 and 620.
            long offset = reader.getBaseStream().getPosition() + (subHeaders[i].idRangeOffset & 0xFFFF);
            long end = reader.getBaseStream().getPosition() +
                    (subHeaders[i].idRangeOffset & 0xFFFF) + (subHeaders[i].entryCount & 0xFFFF) * 2;

            if (offset < glyphIndexBase)
                glyphIndexBase = offset;

            // highestGlyphIndex keeps the largest end byte position over all subheaders.
            if (end > highestGlyphIndex)
                highestGlyphIndex = end;
        }

        // The array holds one value per 16-bit word between the lowest start and the highest end;
        // for example, base 600 and highest end 1000 give 200 entries, which are read after
        // seeking back to the base.
        glyphIndexArray = new int[(int) ((highestGlyphIndex - glyphIndexBase) / 2)];
        reader.getBaseStream().seek(glyphIndexBase, 0);
        for (long i = 0; i < glyphIndexArray.length; i++) {
            glyphIndexArray[(int) i] = reader.readUInt16();
        }

        super.read(reader);
    }

    @Override
    public int getGlyphIndex(char charCode) {
        // The character is split into bytes by default; only platform 3, encoding 4 replaces them
        // with Big5 bytes.
        byte[] mbs = BitConverter.getBytes((short) charCode);
        if (!isNotBig5()) {
            mbs = encodeChar(charCode);
        }

        // The first byte picks the subheader key; with a single byte, subheader 0 is used and that
        // byte itself is looked up.
        int subHeaderCode = mbs[0] & 0xFF;
        int index = subHeaderCode;
        int subHeader = 0;

        if (mbs.length > 1) {
            subHeader = subHeaderKeys[subHeaderCode] / 8;
            // Key 0 means the first byte is looked up as itself in subheader 0 and the second byte
            // is ignored; any other key makes the second byte the index within the chosen
            // subheader.
            if (subHeader == 0) {
                index = subHeaderCode;
            } else {
                index = mbs[1] & 0xFF;
            }
        }

        SubHeader sh = subHeaders[subHeader];

        // Indexes outside [firstCode, firstCode + entryCount) map to glyph 0, and the sum is
        // masked to 16 bits before the comparison.
        if (index < sh.firstCode || index >= (sh.firstCode + sh.entryCount & 0xFFFF))
            return 0;

        // The position is the slice start relative to glyphIndexBase in 16-bit units, plus the
        // index's distance from firstCode; rangeOffsetPosition 520, idRangeOffset 80, base 600,
        // firstCode 0x40 and index 0x41 give 0 + 1.
        int glyphIndex = glyphIndexArray[(int) ((sh.rangeOffsetPosition + (sh.idRangeOffset & 0xFFFF) - glyphIndexBase) / 2 + ((index & 0xFF) - (sh.firstCode & 0xFFFF)))] & 0xFFFF;
        // Zero means no glyph and is returned as is; any other value gets idDelta added modulo
        // 65536, so 10 with idDelta 5 gives 15.
        if (glyphIndex != 0)
            glyphIndex = (glyphIndex + sh.idDelta) % 65536;

        return glyphIndex;
    }

    @Override
    public GlyphCollection buildCharMap(HorizontalMetricsTable metricsTable) {
        GlyphCollection charMap = new GlyphCollection(((CmapTable) getFontTable()).hasWindowsUnicode());

        // walks every 16-bit code, stopping after 0xFFFF
            for (char c = (char) (byte) 0; true; c = (char) (c + 1)) {
            int glyphIndex = getGlyphIndex(c);

            if (glyphIndex > 0) {
                HorizontalMetric hMetric = metricsTable.getMetric(glyphIndex);
                CharacterMapEntry mapEntry = new CharacterMapEntry(c, glyphIndex, hMetric.getAdvanceWidth(), hMetric.getLeftSideBearing());

                charMap.addGlyph(mapEntry);
                // The entry for character code 0 also becomes the collection's default glyph.
                if (mapEntry.getCharCode() == 0)
                    charMap.setDefaultGlyph(mapEntry);
            }
            // Incrementing a char past 65535 wraps it to 0, so this check is the loop's only exit.
            if (c == 65535)
                break;
        }
        return charMap;
    }

    /**
     * Holds one subheader's fields plus the stream position after them; equals compares all five
     * fields, and copy or Clone make a separate instance with the same values.
     */
    private static class SubHeader extends CloneableBase {

        private int firstCode;
        private int entryCount;
        private short idDelta;
        private int idRangeOffset;
        private long rangeOffsetPosition;

        public SubHeader() {
        }

        public void copyTo(SubHeader target) {
            target.firstCode = this.firstCode;
            target.entryCount = this.entryCount;
            target.idDelta = this.idDelta;
            target.idRangeOffset = this.idRangeOffset;
            target.rangeOffsetPosition = this.rangeOffsetPosition;
        }

        public SubHeader copy() {
            SubHeader clone = new SubHeader();
            copyTo(clone);
            return clone;
        }

        private boolean isSameAs(SubHeader other) {
            return other.firstCode == this.firstCode
                    && other.entryCount == this.entryCount
                    && other.idDelta == this.idDelta
                    && other.idRangeOffset == this.idRangeOffset
                    && other.rangeOffsetPosition == this.rangeOffsetPosition;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SubHeader)) {
                return false;
            }
            return this.isSameAs((SubHeader) obj);
        }

        @Override
        public int hashCode() {
            return this.entryCount
                    | this.firstCode
                    | (this.idDelta ^ this.idRangeOffset) & (int) this.rangeOffsetPosition;
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object container) {
            copyTo((SubHeader) container);
        }
    }

    static {
        // Registers a factory so that TypeHelper can create SubHeader instances by type.
        TypeHelper.registerCreator(SubHeader.class, new ObjectCreator() {
            public SubHeader create() {
                return new SubHeader();
            }

            @Override
            public Object createObject() {
                return create();
            }
        });
    }
}
