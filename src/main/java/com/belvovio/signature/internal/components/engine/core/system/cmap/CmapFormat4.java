/*
 * Maps character codes to glyph ids through segments. parse reads the segment count, parallel
 * arrays of end codes, start codes, deltas and range offsets, and then the glyph id words that
 * fill the rest of the declared length. getGlyphId scans the segments in order until one holds the
 * code, then either adds the segment's delta to the code or reads the glyph id word its range
 * offset points to. buildGlyphList walks every code of every segment, including codes that map to
 * glyph 0, and pairs each with its horizontal metrics. Entry i of each array belongs to segment i.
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
import com.belvovio.signature.internal.imaging.codec.collections.ObjectCache;

public class CmapFormat4 extends CmapSubtable {
    private ObjectCache glyphCache = new ObjectCache();
    private int[] glyphIdArray;
    private int language;
    private int[] endCodes;
    private int[] startCodes;
    private int segCount;
    private int[] idDelta;
    private int[] idRangeOffset;
    int searchRange;
    int entrySelector;
    int rangeShift;
    public int getSegmentCount() {
        return this.segCount;
    }

    /**
     * These getters and getStartCodes return the parsed arrays themselves, so changes a caller
     * makes alter later lookups.
     */
    public int[] getEndCodes() {
        return this.endCodes;
    }

    public int[] getStartCodes() {
        return this.startCodes;
    }

    public CmapFormat4(int platform, int encodingId, FontObject fontObject) {
        super(platform, encodingId, fontObject);
    }

    @Override
    public void parse(LittleEndianReader reader) {
        int length = reader.readUInt16();
        this.language = TypeUtils.castToInt32(Integer.valueOf(reader.readUInt16()), 8);

        // The stored field is twice the segment count, so halving it gives segCount; for example,
        // 0x0010 yields 8 segments.
        this.segCount =
                TypeUtils.castToInt32(Integer.valueOf(TypeUtils.castToUInt16(Integer.valueOf(TypeUtils.castToInt32(Integer.valueOf(reader.readUInt16()), 8) / 2), 9)), 8);
        this.searchRange = TypeUtils.castToInt32(Integer.valueOf(reader.readUInt16()), 8);
        this.entrySelector = TypeUtils.castToInt32(Integer.valueOf(reader.readUInt16()), 8);
        this.rangeShift = TypeUtils.castToInt32(Integer.valueOf(reader.readUInt16()), 8);
        this.endCodes = new int[this.segCount];
        for (int i = 0; i < this.endCodes.length; i += 1) {
            this.endCodes[i] = TypeUtils.castToInt32(Integer.valueOf(reader.readUInt16()), 8);
        }

        // A 16-bit pad word sits between the end codes and the start codes and is skipped.
        reader.readUInt16();

        this.startCodes = new int[this.segCount];
        this.idDelta = new int[this.segCount];
        this.idRangeOffset = new int[this.segCount];
        for (int i = 0; i < this.startCodes.length; i += 1) {
            this.startCodes[i] = TypeUtils.castToInt32(Integer.valueOf(reader.readUInt16()), 8);
        }

        for (int i = 0; i < this.idDelta.length; i += 1) {
            // Deltas are read unsigned, so a delta of -3 is held as 65533. The modulo 65536 in
            // getGlyphId makes the sum wrap as a 16-bit value.
            this.idDelta[i] = TypeUtils.castToInt32(Integer.valueOf(reader.readUInt16()), 8);
        }

        for (int i = 0; i < this.idRangeOffset.length; i += 1) {
            this.idRangeOffset[i] = TypeUtils.castToInt32(Integer.valueOf(reader.readUInt16()), 8);
        }

        // What remains of the length after the 16 fixed bytes and the four segment arrays (8 bytes
        // per segment) is glyph id words. For example, length 56 with 4 segments leaves (56 - 48)
        // / 2 = 4 words. A smaller length gives an empty array instead of a negative size.
        int glyphIdCount = Math.max(0, (TypeUtils.castToInt32(Integer.valueOf(length), 8) - (8 * this.segCount + 8 * 2)) / 2);
        this.glyphIdArray = new int[glyphIdCount];
        for (int i = 0; i < glyphIdCount; i += 1) {
            this.glyphIdArray[i] = TypeUtils.castToInt32(Integer.valueOf(reader.readUInt16()), 8);
        }
        super.parse(reader);
    }

    @Override
    public GlyphMap buildGlyphList(HorizontalMetrics hmetrics) {
        GlyphMap glyphList = new GlyphMap(((CmapTable)this.getFont()).hasUnicodeCmap());
        for (int i = 0; i < this.segCount; i += 1) {
            // j is an int so the loop can reach an end code of 65535 without wrapping. Code 65535
            // is not looked up and gets glyph 0, and every code in the range is added even when
            // its glyph is 0.
            for (int j = this.startCodes[i]; j <= this.endCodes[i]; j += 1) {
                int glyphIndex = 0;
                if (j < 65535) {
                    glyphIndex = this.getGlyphId((char)j);
                }
                HorizontalMetric metric = hmetrics.getMetric(glyphIndex);
                GlyphEntry glyph = new GlyphEntry((char)j, glyphIndex, TypeUtils.castToInt32(Integer.valueOf(metric.advanceWidth), 8), metric.leftSideBearing);

                glyphList.addGlyph(glyph);
                if (glyph.getGlyphIndex() == 0) {
                    glyphList.setDefaultGlyph(glyph);
                }
            }
        }
        return glyphList;
    }

    @Override
    public int getGlyphId(char unicode) {
        for (int i = 0; i < this.segCount; i += 1) {
            // A code inside segment i is resolved here. A code that is at or below this segment's
            // end but before its start hits the else branch, which returns 0 without scanning
            // further.
            if (unicode <= this.endCodes[i] && this.startCodes[i] <= unicode) {
                if (this.idRangeOffset[i] <= 0) {
                    // A range offset of 0 means the glyph is the code plus the delta, wrapped to
                    // 16 bits; for example, 65 plus a delta stored as 65533 gives 62.
                    return (idDelta[i] + unicode) % 65536;
                }
                else {
                    // glyphIdArray starts right after the idRangeOffset array
                    int index = (this.idRangeOffset[i] / 2) + (unicode - this.startCodes[i]) - (this.segCount - i);
                    // An index past the array's end falls through, and the scan moves on to the
                    // next segment.
                    if (index < this.glyphIdArray.length)
                        return this.glyphIdArray[index] == 0 ? 0 : (this.glyphIdArray[index] + this.idDelta[i]) % 65536;
                }
            }
            else if (unicode <= this.endCodes[i]) {
                return 0;
            }
        }
        return 0;
    }
}
