/*
 * Holds a TrueType cmap format 4 subtable as parallel per-segment arrays plus a shared glyph id
 * array, all sized by segCount. readFrom fills them from a reader and writeTo emits them in the
 * same layout, while setSegments instead rebuilds them from an ordered code-to-glyph map. getGlyph
 * and buildCharMap map codes to glyph indices from that shared state, so one of the two filling
 * paths must run before any lookup.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontProgram1;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontProgram2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphLocation;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphLocationTable;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.OrderedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class CmapFormat4
        extends BaseEncoding {
    /**
     * Length of every per-segment array below.
     */
    private int segCount;
    private int[] endCodes;
    private int[] startCodes;
    private int[] idDeltas;
    private int[] glyphIdArray;
    private int[] idRangeOffsets;
    private int language;
    public int searchRange;
    public int entrySelector;
    public int rangeShift;
    private OrderedDictionary<Integer, Integer> mappings = new OrderedDictionary<>();

    public CmapFormat4(FontProgram2 source) {
        super(3, 1, source);
    }

    public CmapFormat4(int platform, int encoding, FontProgram2 source) {
        super(platform, encoding, source);
    }

    public int getSegCount() {
        return this.segCount;
    }

    public int[] getEndCodes() {
        return this.endCodes;
    }

    public int[] getStartCodes() {
        return this.startCodes;
    }

    @Override
    public void readFrom(BinaryReader reader) {
        int length = reader.readInt32() & 65535;
        this.language = reader.readInt32() & 65535;
        // The stored field is twice the segment count, so it is halved; e.g. 10 gives 5 segments.
        this.segCount = (reader.readInt32() & 65535) / 2 & 65535;
        this.searchRange = reader.readInt32() & 65535;
        this.entrySelector = reader.readInt32() & 65535;
        this.rangeShift = reader.readInt32() & 65535;
        this.endCodes = new int[this.segCount];
        for (int i = 0; i < this.endCodes.length; ++i) {
            this.endCodes[i] = reader.readInt32() & 65535;
        }
        // reserved padding value
        reader.readInt32();
        this.startCodes = new int[this.segCount];
        this.idDeltas = new int[this.segCount];
        this.idRangeOffsets = new int[this.segCount];
        for (int i = 0; i < this.startCodes.length; ++i) {
            this.startCodes[i] = reader.readInt32() & 65535;
        }
        for (int i = 0; i < this.idDeltas.length; ++i) {
            this.idDeltas[i] = reader.readInt32() & 65535;
        }
        for (int i = 0; i < this.idRangeOffsets.length; ++i) {
            this.idRangeOffsets[i] = reader.readInt32() & 65535;
        }
        // The fixed part is 16 bytes and each segment adds 8 across the four arrays, so the
        // remaining length holds 2-byte glyph ids; e.g. length 48 with 2 segments gives (48 - 32)
        // / 2 = 8 entries, and a length too small for the segments gives an empty array.
        int glyphCount = Math.max(0, ((length & 65535) - (8 * this.segCount + 16)) / 2);
        this.glyphIdArray = new int[glyphCount];
        for (int i = 0; i < glyphCount; ++i) {
            this.glyphIdArray[i] = reader.readInt32() & 65535;
        }
        super.readFrom(reader);
    }

    @Override
    public void addMapping(int charcode, int value) {
        if (!this.mappings.containsKey(charcode)) {
            this.mappings.addItem(Integer.valueOf(charcode), Integer.valueOf(value));
        }
    }

    @Override
    public GlyphMap buildCharMap(GlyphLocationTable locations) {
        GlyphMap map = new GlyphMap(((FontProgram1)this.getSource()).getCharMapSource());
        for (int seg = 0; seg < this.segCount; ++seg) {
            // Every code in the segment is added, even those that map to glyph 0, and code 65535
            // is forced to glyph 0 without a lookup.
            for (int index = this.startCodes[seg]; index <= this.endCodes[seg]; ++index) {
                int glyphIndex = index < 65535 ? this.getGlyphForSegment(index, seg) : 0;
                GlyphLocation loc = locations.getLocation(glyphIndex).copy();
                Glyph newGlyph = new Glyph((char)index, glyphIndex, loc.offset & 65535, loc.flags);
                map.addGlyph(newGlyph);
                // When several codes map to glyph 0, the last one visited becomes the default
                // glyph.
                if (newGlyph.getGlyphIndex() != 0) continue;
                map.setDefaultGlyph(newGlyph);
            }
        }
        return map;
    }

    @Override
    public void writeTo(BinaryWriter writer) {
        writer.writeShort(4);
        // Same length formula that readFrom inverts: 16 fixed bytes, 8 per segment, 2 per glyph
        // id.
        writer.writeShort(16 + this.getSegCount() * 8 + ArrayHelper.fromJava(this.glyphIdArray).getLength() * 2);
        writer.writeShort(this.language);
        writer.writeShort(this.getSegCount() * 2);
        writer.writeShort(this.searchRange);
        writer.writeShort(this.entrySelector);
        writer.writeShort(this.rangeShift);
        CmapFormat4.writeArray(this.endCodes, writer);
        // Reserved pad between end and start codes, matching the value skipped in readFrom.
        writer.writeShort(0);
        CmapFormat4.writeArray(this.startCodes, writer);
        CmapFormat4.writeArray(this.idDeltas, writer);
        CmapFormat4.writeArray(this.idRangeOffsets, writer);
        CmapFormat4.writeArray(this.glyphIdArray, writer);
    }

    private static void writeArray(int[] values, BinaryWriter writer) {
        int[] items = values;
        int count = items.length;
        int position = 0;
        while (position < count) {
            int i = items[position];
            writer.writeShort(i);
            ++position;
        }
    }

    @Override
    public int getGlyph(char code) {
        for (int i = 0; i < this.segCount; ++i) {
            // Segments must be sorted ascending: one ending below the code is skipped, and the
            // first one starting above it means the code sits in a gap, so the scan stops and
            // returns 0.
            if (code > this.endCodes[i]) continue;
            if (this.startCodes[i] > code) break;
            if (this.idRangeOffsets[i] <= 0) {
                // Deltas are stored as unsigned 16-bit values, so the modulo wraps them; e.g.
                // delta 65533 and code 65 give (65533 + 65) % 65536 = 62.
                return (this.idDeltas[i] + (int)code) % 65536;
            }
            // idRangeOffset is a byte offset from this segment's own slot in idRangeOffsets, and
            // segCount - i slots remain before glyphIdArray begins; e.g. segCount 2, segment 0,
            // offset 4, code one past start gives 4 / 2 + 1 - 2 = 1.
            int idRangeIndex = this.idRangeOffsets[i] / 2 + (code - this.startCodes[i]) - (this.segCount - i);
            // An out-of-range index moves on to the next segment rather than returning 0.
            if (idRangeIndex < 0 || idRangeIndex >= this.glyphIdArray.length) continue;
            return this.glyphIdArray[idRangeIndex] == 0 ? 0 : (this.glyphIdArray[idRangeIndex] + this.idDeltas[i]) % 65536;
        }
        return 0;
    }

    private int getGlyphForSegment(int code, int seg) {
        // Mirrors getGlyph for a segment already known to hold the code, but an out-of-range index
        // returns 0 directly.
        if (this.idRangeOffsets[seg] > 0) {
            int idRangeIndex = this.idRangeOffsets[seg] / 2 + (code - this.startCodes[seg]) - (this.segCount - seg);
            return idRangeIndex >= 0 && idRangeIndex < this.glyphIdArray.length && this.glyphIdArray[idRangeIndex] != 0 ? (this.glyphIdArray[idRangeIndex] + this.idDeltas[seg]) % 65536 : 0;
        }
        // Addition binds before &, so this is (delta + code) & 65535.
        return this.idDeltas[seg] + code & 65535;
    }

    public void setSegments(OrderedDictionary<Integer, Integer> segMap) {
        boolean isLastCharCode;
        int index = segMap.size() - 1;
        // The map must end with code 65535 mapped to glyph 0; otherwise an exception is thrown
        // before any field changes.
        isLastCharCode = ((Integer) segMap.getKeys().get_Item(index)).intValue() == 65535;
        if (!isLastCharCode) {
            throw new InvalidOperationException2("Last character is supposed to be the 0xffff (the missing character).");
        }
        isLastCharCode = ((Integer) segMap.getValues().get_Item(index)).intValue() == 0;
        if (!isLastCharCode) {
            throw new InvalidOperationException2("Glyph index for the missing character is expected to be zero.");
        }
        this.segCount = segMap.size() & 65535;
        // searchRange is twice the largest power of two not above segCount, entrySelector is log2
        // of half of it, and rangeShift is the rest; e.g. segCount 5 gives 2 << 2 = 8,
        // entrySelector 2, rangeShift 10 - 8 = 2.
        this.searchRange = 2 << (int) MathHelper.floor(MathHelper.log(this.segCount) / MathHelper.log(2.0));
        this.entrySelector = (int)(MathHelper.log(this.searchRange / 2.0) / MathHelper.log(2.0));
        this.rangeShift = 2 * this.segCount - this.searchRange;
        this.endCodes = new int[this.segCount];
        this.startCodes = new int[this.segCount];
        this.idDeltas = new int[this.segCount];
        this.idRangeOffsets = new int[this.segCount];
        this.glyphIdArray = new int[0];
        // Each entry becomes a one-code segment with range offset 0 and delta glyph minus code, so
        // getGlyph's delta path returns the glyph itself; e.g. code 65 to glyph 3 stores -62. Keys
        // must be ascending for getGlyph's early stop.
        int i = 0;
        while (i < segMap.size()) {
            int charCode = (Integer) segMap.getKeys().get_Item(i);
            int glyphIndex = (Integer) segMap.getValues().get_Item(i);
            this.endCodes[i] = charCode;
            this.startCodes[i] = charCode;
            this.idDeltas[i] = glyphIndex - charCode;
            ++i;
        }
    }
}
