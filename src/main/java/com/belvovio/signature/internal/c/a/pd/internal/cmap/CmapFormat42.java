/*
 * Holds a format 4 segment subtable as parallel arrays of end codes, start codes, deltas and range
 * offsets, plus a trailing glyph id array. read fills these arrays by parsing a stream, and load
 * fills them by building one-code segments from a list. getGlyphIndex scans the arrays to map a
 * char to a glyph id, and buildCharMap runs every code of every segment through it to fill a glyph
 * cache. writeTo serializes the same arrays back in table order, with the length recomputed from
 * their sizes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap;

import com.belvovio.signature.internal.c.a.pd.internal.cff.CmapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cff.FontTable;
import com.belvovio.signature.internal.c.a.pd.internal.cff.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.cff.GlyphCache;
import com.belvovio.signature.internal.c.a.pd.internal.cff.HorizontalMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.cff.IndexPair;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BigEndianWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.pool.SortedIntList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IntegerDictionary;

/**
 * Segment mapping to delta values.
 * This is the Microsoft standard OpenType CMAP format.
 */
public class CmapFormat42 extends CmapSubtable
{

    /**
     * Search hint fields, kept as read or as computed by load, and written back unchanged by
     * writeTo.
     */
    public int searchRange;

    public int entrySelector;

    public int rangeShift;

    /**
     * Number of segments; read halves the stored doubled count, and writeTo doubles it again.
     */
    private int segCount;

    private int[] endCodes;

    private int[] startCodes;

    private int[] idDeltas;

    /**
     * Glyph ids addressed through idRangeOffsets; load leaves this array empty.
     */
    private int[] glyphIdArray;

    private int[] idRangeOffsets;

    private int language;

    /**
     * Codes registered through init; the first glyph index given for a code is kept.
     */
    private IntegerDictionary<Integer, Integer> codeMap = new IntegerDictionary<Integer, Integer>();

    /**
     * Initializes a new CmapFormat42.
     */
    public CmapFormat42(FontTable source)
    {
        this(3, 1, source);
    }

    public CmapFormat42(int platformId, int encodingId, FontTable source)
    {
        super(platformId, encodingId, source);
    }

    private static void writeArray(int[] data, BigEndianWriter w)
    {
        for (int i : data)
        {
            w.writeShort(i);
        }
    }

    public int getSegCount()
    {
        return this.segCount;
    }

    public int[] getEndCodes()
    {
        return this.endCodes;
    }

    public int[] getStartCodes()
    {
        return startCodes;
    }

    /**
     * Reads and parses a CMAP format 4 table.
     *
     * @param reader A reader.
     */
    @Override
    public void read(BinaryStreamReader reader)
    {
        // read starts at the length field, which writeTo writes right after the format number. The
        // length is used below to size glyphIdArray.
        int altOffset = reader.readUInt32();
        this.language = reader.readUInt32() & 0xFFFF;
        // The stored value is twice the segment count, so it is halved.
        this.segCount = ((reader.readUInt32() & 0xFFFF) / 2) & 0xFFFF;
        this.searchRange = reader.readUInt32() & 0xFFFF;
        this.entrySelector = reader.readUInt32() & 0xFFFF;
        this.rangeShift = reader.readUInt32() & 0xFFFF;

        endCodes = new int[this.segCount];
        for (int i = 0; i < endCodes.length; i++)
        {
            endCodes[i] = reader.readUInt32() & 0xFFFF;
        }

        // A reserved field sits between the end codes and the start codes, matching the 0 that
        // writeTo writes there.
        reader.readUInt32(); // Reserved pad.

        this.startCodes = new int[this.segCount];
        this.idDeltas = new int[this.segCount];
        this.idRangeOffsets = new int[this.segCount];

        for (int i = 0; i < this.startCodes.length; i++)
        {
            this.startCodes[i] = (reader.readUInt32() & 0xFFFF);
        }
        for (int i = 0; i < this.idDeltas.length; i++)
        {
            this.idDeltas[i] = reader.readUInt32() & 0xFFFF;
        }
        for (int i = 0; i < this.idRangeOffsets.length; i++)
        {
            this.idRangeOffsets[i] = reader.readUInt32() & 0xFFFF;
        }

        // Read the reminder of the table.
        // Warning! This array will contain GlyphIds, not chars codes.
        int count = Math.max(0, ((altOffset & 0xFFFF) - (8 * this.segCount + 16)) / 2);
        // Whatever follows the 16 header bytes and the four segCount-long arrays (8 bytes per
        // segment) is glyph ids. For example, a length of 56 with 4 segments leaves (56 - 48) / 2
        // = 4 ids, and a length that is too short gives none.
        this.glyphIdArray = new int[count];
        for (int i = 0; i < count; i++)
        {
            this.glyphIdArray[i] = reader.readUInt32() & 0xFFFF;
        }

        // Read next table if any.
        super.read(reader);
    }

    @Override
    public void init(int code, int glyphIndex)
    {
        // Duplicate codes are ignored, so the first glyph index registered wins.
        if (!this.codeMap.containsKey(code))
        {
            this.codeMap.addItem(code, glyphIndex);
        }
    }

    @Override
    public GlyphCache buildCharMap(HorizontalMetrics metrics)
    {
        GlyphCache map = new GlyphCache(((CmapTable) getSource()).hasWindowsSymbolTable());

        for (int i = 0; i < this.segCount; i++)
        {
            // Every code in every segment is added, including codes that map to glyph 0; code
            // 0xFFFF gets glyph 0 without a lookup.
            for (int c = this.startCodes[i]; c <= endCodes[i]; c++)
            {
                int index = c < 0xFFFF ? getGlyphIndex((char) c) : 0;
                IndexPair pair = metrics.getMetric(index).copy();
                Glyph glyph = new Glyph((char) c, index, pair.key & 0xFFFF, pair.value);
                map.addGlyph(glyph);
                // Glyphs with index 0 are passed to setDefaultGlyph.
                if (glyph.getGlyphIndex() == 0)
                {
                    map.setDefaultGlyph(glyph);
                }
            }
        }

        return map;
    }

    /**
     * Writes the table data to the specified data stream.
     *
     * @param destStream The detination data stream.
     */
    @Override
    public void writeTo(BigEndianWriter destStream)
    {
        destStream.writeShort(4);
        // Length field: 16 header bytes, 8 bytes per segment for the four arrays, and 2 bytes per
        // glyph id, the same layout read uses to size glyphIdArray.
        destStream.writeShort(16 + getSegCount() * 8 + this.glyphIdArray.length * 2);
        destStream.writeShort(language);
        destStream.writeShort(getSegCount() * 2);
        destStream.writeShort(searchRange);
        destStream.writeShort(entrySelector);
        destStream.writeShort(rangeShift);
        writeArray(endCodes, destStream);
        // Reserved pad between endCodes and startCodes.
        destStream.writeShort(0);
        writeArray(this.startCodes, destStream);
        writeArray(this.idDeltas, destStream);
        writeArray(this.idRangeOffsets, destStream);
        writeArray(this.glyphIdArray, destStream);
    }

    @Override
    public int getGlyphIndex(char c)
    {
        // Scans the segments in order and stops at the first one whose end code is at least c;
        // this early stop relies on endCodes being ascending.
        for (int index = 0; index < segCount; index++)
        {
            if (c <= this.endCodes[index] && this.startCodes[index] <= c)
            {
                // Without a range offset, the glyph is c plus the delta modulo 0x10000. Deltas
                // from read are unsigned 16-bit, so 0xFFF0 acts as -16: 0xFFF0 + 0x41 = 0x10031,
                // which gives 0x31.
                if (this.idRangeOffsets[index] <= 0)
                {
                    return (this.idDeltas[index] + c) % 0x10000;
                }
                else
                {
                    // The range offset is counted in bytes from this segment's idRangeOffsets
                    // entry, which lies segCount - index entries before glyphIdArray, so
                    // subtracting that count gives a glyphIdArray index. For example, segCount 4,
                    // index 1 and offset 8 give 4 + (c - start) - 3, so the start code reads entry
                    // 1.
                    int k = this.idRangeOffsets[index] / 2 + (c - this.startCodes[index]) - (this.segCount - index);
                    // An index outside the array returns nothing here, and the scan moves on to
                    // the next segment.
                    if (k >= 0 && k < this.glyphIdArray.length)
                    {
                        int glyphId = this.glyphIdArray[k];
                        // A stored 0 stays the missing glyph; any other id gets the delta added
                        // modulo 0x10000.
                        return glyphId == 0 ? 0 : (glyphId + this.idDeltas[index]) % 0x10000;
                    }
                }
            }
            else if (c <= this.endCodes[index])
            {
                // c falls in the gap before this segment's start, so no later segment can hold it
                // either.
                return 0;
            }
        }
        return 0;
    }

    /**
     * Builds one single-code segment per list entry, treating keys as codes and values as glyph
     * indices. The last entry must be 0xFFFF mapped to glyph 0; otherwise an
     * InvalidOperationException2 is thrown.
     */
    public void load(SortedIntList list)
    {
        final int end = 0xffff;

        int last = list.size() - 1;
        if (list.getKeyAt(last) != end)
        {
            throw new InvalidOperationException2("Last character is supposed to be the 0xffff (the missing character).");
        }

        if (TypeConverter.convert(list.getValueAt(last), int.class).intValue() != 0)
        {
            throw new InvalidOperationException2("Glyph index for the missing character is expected to be zero.");
        }

        this.segCount = (list.size() & 0xffff);
        // searchRange is twice the largest power of two not above segCount, entrySelector is the
        // base-2 log of half of it, and rangeShift is what remains of the doubled count. For 5
        // segments these are 2 << 2 = 8, log2(4) = 2 and 10 - 8 = 2.
        this.searchRange = 2 << TypeConverter.toInt(MathHelper.floor(MathHelper.log(this.segCount) / MathHelper.log(2.0)), 14);

        this.entrySelector = TypeConverter.toInt((MathHelper.log(this.searchRange / 2.0) / MathHelper.log(2.0)), 14);
        this.rangeShift = 2 * this.segCount - this.searchRange;

        this.endCodes = new int[this.segCount];
        this.startCodes = new int[this.segCount];
        this.idDeltas = new int[this.segCount];
        this.idRangeOffsets = new int[this.segCount];
        this.glyphIdArray = new int[0];

        for (int i = 0; i < list.size(); i++)
        {
            int key = list.getKeyAt(i);
            int value = TypeConverter.convert(list.getValueAt(i), int.class).intValue();
            this.endCodes[i] = key;
            this.startCodes[i] = key;
            // With start equal to end and a zero range offset, getGlyphIndex returns (value - key
            // + key) % 0x10000, which is the listed glyph. The delta here may be negative, unlike
            // deltas from read.
            this.idDeltas[i] = value - key;
        }
    }
}
