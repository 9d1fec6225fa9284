/*
 * Maps character codes to glyph indexes using the segmented format 4 cmap layout. readTable loads
 * the parallel per-segment arrays from a stream, readFromWordArray builds them from code/glyph
 * pairs instead, and writeTable writes them back in the same field order. getGlyphIndex scans the
 * segments in order and answers through either idDelta arithmetic or the glyph id array.
 * createCharMap walks every code of every segment to build a GlyphMap with metrics from hmtx. The
 * four segment arrays are indexed by segment and all have segCount as their length.
 */
package com.belvovio.signature.internal.c.a.b.internal.cmap;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.core.render.base.internal.collections4.LookupTable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamReader2;
import com.belvovio.signature.internal.core.render.base.internal.fontio.StreamWriter2;
import com.belvovio.signature.internal.core.render.base.internal.fontio.WordArray;
import com.belvovio.signature.internal.c.a.b.internal.font.CmapTable;
import com.belvovio.signature.internal.c.a.b.internal.font.GlyphMap;
import com.belvovio.signature.internal.c.a.b.internal.font.Glyph;
import com.belvovio.signature.internal.c.a.b.internal.font.HmtxTable;
import com.belvovio.signature.internal.c.a.b.internal.font.HorizontalMetric;
import com.belvovio.signature.internal.c.a.b.internal.font.TableWriter;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class CmapFormat4
        extends CmapSubtable {
    /**
     * Keyed by glyph index; setEntry keeps only the first Unicode value given for each glyph.
     */
    private LookupTable entries = new LookupTable();
    private int segCount;
    private int[] endCodes;
    private int[] startCodes;
    private int[] idDeltas;
    private int[] idRangeOffsets;
    private int[] glyphIdArray;
    private int language;
    /**
     * The three binary-search header fields are public and are written back unchanged by
     * writeTable.
     */
    public int searchRange;
    public int entrySelector;
    public int rangeShift;

    public CmapFormat4(TableWriter fontSource) {
        super(3, 1, fontSource);
    }

    public CmapFormat4(int platformId, int encodingId, TableWriter fontSource) {
        super(platformId, encodingId, fontSource);
    }

    /**
     * Returns the segment count, not a count of glyphs.
     */
    public final int getGlyphCount() {
        return this.segCount;
    }

    public final int[] getEndCodes() {
        return this.endCodes;
    }

    public final int[] getStartCodes() {
        return this.startCodes;
    }

    @Override
    public void readTable(StreamReader2 reader) {
        int length = reader.readUnsignedInt();
        this.language = reader.readUnsignedInt() & 0xFFFF;
        // The stream stores twice the segment count, so a stored 8 becomes 4 segments.
        this.segCount = (reader.readUnsignedInt() & 0xFFFF) / 2 & 0xFFFF;
        this.searchRange = reader.readUnsignedInt() & 0xFFFF;
        this.entrySelector = reader.readUnsignedInt() & 0xFFFF;
        this.rangeShift = reader.readUnsignedInt() & 0xFFFF;
        this.endCodes = new int[this.segCount];
        for (int i = 0; i < this.endCodes.length; ++i) {
            this.endCodes[i] = reader.readUnsignedInt() & 0xFFFF;
        }
        // Skips the reserved pad word that sits between the end codes and the start codes.
        reader.readUnsignedInt();
        this.startCodes = new int[this.segCount];
        this.idDeltas = new int[this.segCount];
        this.idRangeOffsets = new int[this.segCount];
        for (int i2 = 0; i2 < this.startCodes.length; ++i2) {
            this.startCodes[i2] = reader.readUnsignedInt() & 0xFFFF;
        }
        for (int i3 = 0; i3 < this.idDeltas.length; ++i3) {
            this.idDeltas[i3] = reader.readUnsignedInt() & 0xFFFF;
        }
        for (int i4 = 0; i4 < this.idRangeOffsets.length; ++i4) {
            this.idRangeOffsets[i4] = reader.readUnsignedInt() & 0xFFFF;
        }
        // Subtracting the 16 header and pad bytes and the four two-byte-per-segment arrays from
        // the table length in bytes leaves the glyph id array, and halving gives its word count.
        // For length 64 and 4 segments, (64 - 48) / 2 = 8 entries; a shorter length gives an empty
        // array.
        int glyphIdArrayLength = Math.max(0, ((length & 0xFFFF) - (this.segCount * 8 + 16)) / 2);
        this.glyphIdArray = new int[glyphIdArrayLength];
        for (int i5 = 0; i5 < glyphIdArrayLength; ++i5) {
            this.glyphIdArray[i5] = reader.readUnsignedInt() & 0xFFFF;
        }
        super.readTable(reader);
    }

    @Override
    public void setEntry(int glyphIndex, int unicodeValue) {
        // A second mapping for a glyph index already present is ignored.
        if (!this.entries.containsKey(glyphIndex)) {
            this.entries.add(glyphIndex, unicodeValue);
        }
    }

    @Override
    public GlyphMap createCharMap(HmtxTable hmtx) {
        GlyphMap glyphMap = new GlyphMap(((CmapTable)this.getFontSource()).hasSymbolSubtable());
        for (int i = 0; i < this.segCount; ++i) {
            int charCode = this.startCodes[i];
            // Both bounds are inclusive, so a segment from 0x20 to 0x22 yields three glyphs.
            while (charCode <= this.endCodes[i]) {
                int glyphIndex;
                // Code 0xFFFF is given glyph 0 directly instead of being looked up.
                if (charCode < 65535) {
                    glyphIndex = this.getGlyphIndex((char)charCode);
                } else {
                    glyphIndex = 0;
                }
                // Unlike format 0, codes that resolve to glyph 0 are still added, and each of them
                // is also passed to setDefaultGlyph.
                HorizontalMetric metric = hmtx.getMetric(glyphIndex).copy();
                Glyph g = new Glyph((char)charCode, glyphIndex, metric.advanceWidth & 0xFFFF, metric.leftSideBearing);
                glyphMap.addGlyph(g);
                if (g.getIndex() == 0) {
                    glyphMap.setDefaultGlyph(g);
                }
                ++charCode;
            }
        }
        return glyphMap;
    }

    @Override
    public void writeTable(StreamWriter2 writer) {
        writer.writeUInt16(4);
        // The length is 16 header and pad bytes, plus 8 bytes per segment, plus 2 per glyph id
        // entry, so 3 segments with no glyph ids give 40. It must stay in step with the length
        // arithmetic in readTable.
        writer.writeUInt16(16 + this.getGlyphCount() * 8 + this.glyphIdArray.length * 2);
        writer.writeUInt16(this.language);
        writer.writeUInt16(this.getGlyphCount() * 2);
        writer.writeUInt16(this.searchRange);
        writer.writeUInt16(this.entrySelector);
        writer.writeUInt16(this.rangeShift);
        CmapFormat4.writeArray(this.endCodes, writer);
        // Reserved pad word, matching the word that readTable skips.
        writer.writeUInt16(0);
        CmapFormat4.writeArray(this.startCodes, writer);
        CmapFormat4.writeArray(this.idDeltas, writer);
        CmapFormat4.writeArray(this.idRangeOffsets, writer);
        CmapFormat4.writeArray(this.glyphIdArray, writer);
    }

    private static void writeArray(int[] array, StreamWriter2 writer) {
        for (int number : array) {
            writer.writeUInt16(number);
        }
    }

    @Override
    public int getGlyphIndex(char charCode) {
        // Segments are expected in ascending code order, and the early return below relies on
        // that.
        for (int i = 0; i < this.segCount; ++i) {
            if (charCode <= this.endCodes[i] && this.startCodes[i] <= charCode) {
                if (this.idRangeOffsets[i] > 0) {
                    // idRangeOffset is a byte offset counted from the segment's own idRangeOffsets
                    // entry. Halving turns it into a word offset, and subtracting segCount - i
                    // moves the base to the start of glyphIdArray, which follows the remaining
                    // entries. For segCount 4, i = 1, offset 8 and a code 2 past the start: 4 + 2
                    // - 3 = 3.
                    int rangeIndex = this.idRangeOffsets[i] / 2 + (charCode - this.startCodes[i]) - (this.segCount - i);
                    // An index outside the array moves on to the next segment instead of failing.
                    if (rangeIndex < 0 || rangeIndex >= this.glyphIdArray.length) continue;
                    // A zero entry means the missing glyph and skips the delta; any other entry
                    // gets the delta added modulo 65536.
                    return this.glyphIdArray[rangeIndex] == 0 ? 0 : (this.glyphIdArray[rangeIndex] + this.idDeltas[i]) % 65536;
                }
                // Deltas are stored as unsigned 16-bit values, so the modulo makes them act as
                // signed: code 0x41 with delta 65535 gives (65 + 65535) % 65536 = 64.
                return (charCode + this.idDeltas[i]) % 65536;
            }
            // A code below this segment's start cannot fall in any later, higher segment, so the
            // search stops with 0.
            if (charCode > this.endCodes[i]) continue;
            return 0;
        }
        return 0;
    }

    public final void readFromWordArray(WordArray wordArray) {
        int last = wordArray.size() - 1;
        // The input must end with code 0xFFFF mapped to glyph 0.
        if (wordArray.getUnsignedWord(last) != 65535) {
            throw new InvalidOperationException2("Last character is supposed to be the 0xffff (the missing character).");
        }
        int lastIndex = TypeHelper.<Integer>castTo(wordArray.getItem(last), Integer.TYPE);
        if (lastIndex != 0) {
            throw new InvalidOperationException2("Glyph index for the missing character is expected to be zero.");
        }
        // Each pair becomes one single-code segment, so segCount equals the number of pairs.
        this.segCount = wordArray.size() & 0xFFFF;
        // searchRange is 2 shifted left by the floored base-2 log of segCount after clampExponent,
        // entrySelector is the base-2 log of half of that, and rangeShift is what remains of 2 *
        // segCount. For 5 pairs, with the exponent 2 left as it is, this gives searchRange 8,
        // entrySelector 2 and rangeShift 2.
        this.searchRange = 2 << TypeHelper.clampExponent(MathUtil.floor(MathUtil.logarithm(this.segCount) / MathUtil.logarithm(2.0)), 14);
        this.entrySelector = TypeHelper.clampExponent(MathUtil.logarithm((double)this.searchRange / 2.0) / MathUtil.logarithm(2.0), 14);
        this.rangeShift = 2 * this.segCount - this.searchRange;
        this.endCodes = new int[this.segCount];
        this.startCodes = new int[this.segCount];
        this.idDeltas = new int[this.segCount];
        this.idRangeOffsets = new int[this.segCount];
        // With an empty glyph id array and every idRangeOffset left at zero, lookups always take
        // the idDelta path.
        this.glyphIdArray = new int[0];
        for (int i = 0; i < wordArray.size(); ++i) {
            int unicodeValue = wordArray.getUnsignedWord(i);
            int glyphIndex = TypeHelper.<Integer>castTo(wordArray.getItem(i), Integer.TYPE);
            this.endCodes[i] = unicodeValue;
            this.startCodes[i] = unicodeValue;
            // The delta may be negative here, and in getGlyphIndex the code plus the delta gives
            // back glyphIndex exactly: code 65 with glyph 3 stores -62.
            this.idDeltas[i] = glyphIndex - unicodeValue;
        }
    }
}
