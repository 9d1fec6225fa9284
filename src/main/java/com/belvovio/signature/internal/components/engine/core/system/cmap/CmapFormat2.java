/*
 * Maps character codes to glyph ids through a high-byte table. parse reads 256 subheader keys, one
 * subheader per distinct key value, and the span of glyph id words those subheaders point into.
 * getGlyphId turns a char into one or two bytes, picks a subheader from the first byte's key,
 * checks the low byte against that subheader's code range, and reads and adjusts a glyph id from
 * the shared array. buildGlyphList asks getGlyphId about every char value and keeps the positive
 * results with their horizontal metrics. parse must run before either lookup method.
 */
package com.belvovio.signature.internal.components.engine.core.system.cmap;

import com.belvovio.signature.internal.font.CmapTable;
import com.belvovio.signature.internal.font.FontObject;
import com.belvovio.signature.internal.font.GlyphEntry;
import com.belvovio.signature.internal.font.GlyphMap;
import com.belvovio.signature.internal.font.HorizontalMetric;
import com.belvovio.signature.internal.font.HorizontalMetrics;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class CmapFormat2 extends CmapSubtable {
    /**
     * Holds one subheader per distinct key value, indexed in getGlyphId by key / 8.
     */
    private SubHeader[] subHeaders;
    /**
     * Stream position where glyphIdArray begins; indexes into that array are measured from here in
     * 16-bit words.
     */
    private long glyphIdBase;
    private int[] glyphIdArray;
    /**
     * Indexed by the first byte of a code; each value is eight times an index into subHeaders.
     */
    private int[] subHeaderKeys;

    public CmapFormat2(int platform, int encodingId, FontObject fontObject) {
        super(platform, encodingId, fontObject);
        this.subHeaderKeys = new int[256];
    }

    @Override
    public void parse(LittleEndianReader reader) {
        // Two 16-bit header fields are read and discarded.
        reader.readUInt16();
        reader.readUInt16();

        // Only the number of distinct keys is used, and it sets how many subheaders follow. For
        // example, keys 0, 8 and 16 spread over the 256 slots give three subheaders.
        FontIndex uniqueSubHeaderKeys = new FontIndex();
        for (int i = 0; i < 256; i += 1) {
            this.subHeaderKeys[i] = TypeUtils.castToInt32(Integer.valueOf(reader.readUInt16()), 8);
            uniqueSubHeaderKeys.addItem(Integer.valueOf(this.subHeaderKeys[i]), null);
        }

        this.subHeaders = (SubHeader[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.typeOf(SubHeader.class), uniqueSubHeaderKeys.size()));
        // Starts at the last stream position so that the first subheader's start offset replaces
        // it; the loop then keeps the smallest start.
        this.glyphIdBase = reader.getStream().getLength() - 1;

        long maxGlyphIdOffset = 0;
        for (int i = 0; i < this.subHeaders.length; i += 1) {
            this.subHeaders[i] = new SubHeader();
            this.subHeaders[i].firstCode = reader.readUInt16();
            this.subHeaders[i].entryCount = reader.readUInt16();
            this.subHeaders[i].idDelta = reader.readInt16();
            this.subHeaders[i].idRangeOffset = reader.readUInt16();

            // offset is the position just past this subheader's four fields, and idRangeOffset is
            // added to it to find the subheader's first glyph id word.
            this.subHeaders[i].offset = reader.getStream().getPosition();

            // startOffset and maxOffset bracket this subheader's entryCount words. For example,
            // offset 600, idRangeOffset 10 and entryCount 5 give the range 610 to 620.
            long startOffset = reader.getStream().getPosition() + (this.subHeaders[i].idRangeOffset & 65535);
            long maxOffset = reader.getStream().getPosition() + (this.subHeaders[i].idRangeOffset & 65535) + (((this.subHeaders[i].entryCount & 65535) * 2));
            if (startOffset < this.glyphIdBase) {
                this.glyphIdBase = startOffset;
            }
            if (maxOffset > maxGlyphIdOffset) {
                maxGlyphIdOffset = maxOffset;
            }
        }

        // The array holds every 16-bit word from the lowest start to the highest end over all
        // subheaders. For the single subheader above that is (620 - 610) / 2 = 5 words, read after
        // moving the stream to glyphIdBase.
        this.glyphIdArray = new int[(int) ((maxGlyphIdOffset - this.glyphIdBase) / 2)];
        reader.getStream().seek(this.glyphIdBase, 0);
        for (long index = 0; index < this.glyphIdArray.length; index += 1) {
            this.glyphIdArray[(int) index] = reader.readUInt16();
        }

        super.parse(reader);
    }

    @Override
    public int getGlyphId(char unicode) {
        // The default bytes come straight from the char's 16 bits. Only in the platform 3 /
        // encoding 4 case, where needsEncodingFallback is false, are they replaced by the bytes
        // from encodeChar.
        byte[] encodedUnicode = BitConverter2.shortToBytes((short) unicode);
        if (!this.needsEncodingFallback()) {
            encodedUnicode = this.encodeChar(unicode);
        }

        byte high = encodedUnicode[0];
        int subHeaderEntrty = 0;
        byte low = high;
        // A one-byte encoding always uses subheader 0, with that byte as the low byte. For two
        // bytes, a key of 0 also means subheader 0 and the first byte is looked up alone; any
        // other key selects subheader key / 8, and the second byte is looked up in it.
        if (encodedUnicode.length > 1) {
            subHeaderEntrty = subHeaderKeys[(high & 0xff)] / 8;
            if (subHeaderEntrty == 0) {
                low = high;
            }
            else {
                low = encodedUnicode[1];
            }
        }

        SubHeader subHeader = this.subHeaders[subHeaderEntrty].copy();
        // low must fall in [firstCode, firstCode + entryCount) of the chosen subheader; otherwise
        // the code has no glyph and 0 is returned.
        if (TypeUtils.castToUInt16(Integer.valueOf(subHeader.firstCode), 8) <= (low & 0xff) && (low & 0xff) < TypeUtils.castToInt32(Integer.valueOf(subHeader.firstCode), 8) + TypeUtils.castToInt32(Integer.valueOf(subHeader.entryCount), 8)) {
            // The word index is the subheader's start word relative to glyphIdBase, plus the
            // distance of low from firstCode. With start 610, glyphIdBase 610, firstCode 0x40 and
            // low 0x42, it reads glyphIdArray[2].
            int glyphId = glyphIdArray[(int) ((((subHeader.offset + (subHeader.idRangeOffset & 65535)) - this.glyphIdBase) / 2) + (((low & 0xff) - (subHeader.firstCode & 0xffff))))] & 0xffff;
            // A zero entry stays 0; any other entry gets idDelta added and is reduced modulo
            // 0x10000.
            if (glyphId != 0) {
                glyphId = (glyphId + subHeader.idDelta) % 0x10000;
            }
            return glyphId;
        }

        return 0;
    }

    @Override
    public GlyphMap buildGlyphList(HorizontalMetrics hmetrics) {
        GlyphMap glyphList = new GlyphMap(((CmapTable)this.getFont()).hasUnicodeCmap());
        // Every one of the 65536 char values is tried, and only positive glyph ids are kept.
        for (char code = 0; code <= 65535; code += 1) {
            int glyphIndex = getGlyphId(code);
            if (glyphIndex > 0) {
                HorizontalMetric metric = hmetrics.getMetric(glyphIndex);
                GlyphEntry glyph = new GlyphEntry(code, glyphIndex, TypeUtils.castToInt32(Integer.valueOf(metric.advanceWidth), 8), metric.leftSideBearing);
                glyphList.addGlyph(glyph);
                if (glyph.getGlyphIndex() == 0) {
                    glyphList.setDefaultGlyph(glyph);
                }
            }

            // char wraps around after 0xFFFF, so stop explicitly
            if (code >= 65535) {
                break;
            }
        }
        return glyphList;
    }

    /**
     * One subheader record as read from the stream, plus the stream position that its
     * idRangeOffset is added to.
     */
    private static class SubHeader extends TypedBase {
        public int firstCode;
        public int entryCount;
        public short idDelta;
        public int idRangeOffset;
        public long offset;

        public SubHeader() {
        }

        /**
         * Copies all five fields; copy, Clone and CloneTo all go through this method.
         */
        public void copyInto(SubHeader destSubHeader) {
            destSubHeader.firstCode = this.firstCode;
            destSubHeader.entryCount = this.entryCount;
            destSubHeader.idDelta = this.idDelta;
            destSubHeader.idRangeOffset = this.idRangeOffset;
            destSubHeader.offset = this.offset;
        }

        public SubHeader copy() {
            SubHeader value = new SubHeader();
            this.copyInto(value);
            return value;
        }

        private boolean equalsFields(SubHeader other) {
            return other.firstCode == this.firstCode &&
                    other.entryCount == this.entryCount &&
                    other.idDelta == this.idDelta &&
                    other.idRangeOffset == this.idRangeOffset &&
                    other.offset == this.offset;
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtil.referenceEquals(null, obj)) return false;
            if (ObjectUtil.referenceEquals(this, obj)) return true;
            if (!(obj instanceof SubHeader)) return false;
            return this.equalsFields((SubHeader)obj);
        }

        @Override
        public int hashCode() {
            // Mixes all five fields with bit operations. Records that equals accepts have
            // identical fields and so give the same hash.
            return this.entryCount | this.firstCode | (this.idDelta ^ this.idRangeOffset) & (int) this.offset;
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        @Override
        public void CloneTo(Object obj) {
            this.copyInto((SubHeader)obj);
        }
    }
}
