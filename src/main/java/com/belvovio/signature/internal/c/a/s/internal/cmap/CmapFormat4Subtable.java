/*
 * Holds a cmap format-4 subtable as parallel per-segment arrays of end codes, start codes, deltas
 * and range offsets, plus a shared glyph id array. read fills them from a font stream and write
 * emits them in the same order, while initFromCodes builds them from a GlyphIndexMap with one
 * single-code segment per entry. getGlyphIndex finds a code's segment and getGlyphIndexInSegment
 * resolves it through glyphIdArray or the delta; createGlyphs runs every code of every segment
 * through that resolver to build a GlyphMapping with horizontal metrics.
 */
package com.belvovio.signature.internal.c.a.s.internal.cmap;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.paths.BinaryWriter;
import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.paths.GlyphIndexMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.font2.Bounds;
import com.belvovio.signature.internal.font2.CmapTable;
import com.belvovio.signature.internal.font2.FontTable;
import com.belvovio.signature.internal.c.a.s.internal.truetype.GlyphMapping;
import com.belvovio.signature.internal.font2.HmtxTable;
import com.belvovio.signature.internal.font2.LongHorMetric;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/// <summary>
    ///     Class CmapFormat4Subtable. Segment mapping to delta values.
    /// </summary>
    public class CmapFormat4Subtable extends CmapSubtable
    {
        /// <summary>
        ///     2 x (2^floor(log2(segCount)))
        /// </summary>
        public int searchRange;

        /**
         * Read as unsigned 16-bit values, so a delta of -16 arrives as 0xFFF0 and depends on the
         * modulo in getGlyphIndexInSegment to wrap; after initFromCodes entries can be negative.
         */
        private int[] idDeltas;
        private int[] glyphIdArray;
        /**
         * Byte offsets counted from the segment's own slot in this array; zero means the segment
         * maps through idDeltas alone.
         */
        private int[] idRangeOffsets;

        /// <summary>
        ///     log2(searchRange/2)
        /// </summary>
        public int entrySelector;

        /**
         * endCodes and startCodes are parallel, one entry per segment, and getGlyphIndex expects
         * endCodes in ascending order.
         */
        private int[] endCodes;
        private int[] startCodes;

        /// <summary>
        ///     2 x segCount - searchRange
        /// </summary>
        public int rangeShift;

        private int segCount;
        /**
         * Stored only so write can emit it unchanged.
         */
        private int language;

        private SortedList<Integer, Integer> sortedSegments = new SortedList<>();

        /// <summary>
        ///     Initializes a new instance of the class.
        /// </summary>
        public CmapFormat4Subtable(int platformId, int encodingId, FontTable ft)
        {
            super(platformId, encodingId, ft);
        }

        /// <summary>
        ///     Gets the segment count.
        /// </summary>
        /// <value>The segment count.</value>
        public final int getSegmentCount()
        {
            return segCount;
        }

        /// <summary>
        ///     Gets the end codes.
        /// </summary>
        /// <value>The end codes.</value>
        public final int[] getEndCodes()
        {
            return endCodes;
        }

        /// <summary>
        ///     Gets the start codes.
        /// </summary>
        /// <value>The start codes.</value>
        public final int[] getStartCodes()
        {
            return startCodes;
        }

        /// <summary>
        ///     Reads the specified read.
        /// </summary>
        /// <param name="read">The read.</param>
        @Override
        public void read(FontDataReader read)
        {
            int length = read.readUInt16();
            language = read.readUInt16() & 0xFFFF;
            // The font stores twice the segment count, so it is halved here; write doubles it
            // again.
            segCount = (read.readUInt16() & 0xFFFF) / 2 & 0xFFFF;
            searchRange = read.readUInt16() & 0xFFFF;
            entrySelector = read.readUInt16() & 0xFFFF;
            rangeShift = read.readUInt16() & 0xFFFF;

            endCodes = new int[segCount];
            for (int i = 0; i < endCodes.length; i++)
            {
                endCodes[i] = read.readUInt16() & 0xFFFF;
            }

            // Skips the 16-bit pad between the end and start code arrays; write puts a zero there.
            read.readUInt16();
            startCodes = new int[segCount];
            idDeltas = new int[segCount];
            idRangeOffsets = new int[segCount];
            for (int i = 0; i < startCodes.length; i++)
            {
                startCodes[i] = read.readUInt16() & 0xFFFF;
            }

            for (int i = 0; i < idDeltas.length; i++)
            {
                idDeltas[i] = read.readUInt16() & 0xFFFF;
            }

            for (int i = 0; i < idRangeOffsets.length; i++)
            {
                idRangeOffsets[i] = read.readUInt16() & 0xFFFF;
            }

            // What the declared length leaves after the 16 fixed bytes and the four
            // 2-byte-per-segment arrays is the glyph id array; for length 56 and 4 segments, (56 -
            // 48) / 2 gives 4 ids.
            int glyphIdCount = ((length & 0xFFFF) - (8 * segCount + 16)) / 2;

            // A declared length too small for the segment arrays falls back to reading segCount
            // ids.
            if (glyphIdCount < 0)
            {
                glyphIdCount = segCount;
            }

            glyphIdArray = new int[glyphIdCount];

            for (int i = 0; i < glyphIdArray.length; i++)
            {
                glyphIdArray[i] = read.readUInt16() & 0xFFFF;
            }

            super.read(read);
        }


        /// <summary>
        ///     Creates the glyphs mapping.
        /// </summary>
        /// <param name="hmtx">The hmtx.</param>
        /// <returns>Instance of <see cref="GlyphMapping" /> class.</returns>
        @Override
        public GlyphMapping createGlyphs(HmtxTable hmtx)
        {
            GlyphMapping gm = new GlyphMapping(((CmapTable) (getTable())).hasSymbolSubtable());
            for (int i = 0; i < segCount; i++)
            {
                for (int j = startCodes[i]; j <= endCodes[i]; j++)
                {
                    int index;
                    // Code 0xFFFF is never resolved and always gets glyph 0.
                    if (j < 0xFFFF)
                    {
                        index = getGlyphIndexInSegment((char) j, i);
                    }
                    else
                    {
                        index = 0;
                    }

                    // Codes that resolve to glyph 0 are not skipped here, so every code of every
                    // segment adds a Bounds, using glyph 0's metric when unmapped.
                    LongHorMetric metric = hmtx.getMetric(index).duplicate();
                    Bounds b = new Bounds((char) j, index, metric.advanceWidth & 0xFFFF,
                            metric.leftSideBearing);
                    gm.add(b);
                    if (b.getTop() == 0)
                    {
                        gm.addIfMissing(b);
                    }
                }
            }

            return gm;
        }


        /// <summary>
        ///     Writes with the specified writer.
        /// </summary>
        /// <param name="writer">The writer.</param>
        @Override
        public void write(BinaryWriter writer)
        {
            writer.writeShort(4);
            // The length counts the 16 fixed bytes, 8 bytes per segment for the four arrays and 2
            // per glyph id, the same sum read subtracts to size glyphIdArray.
            writer.writeShort(16 + getSegmentCount() * 8 + glyphIdArray.length * 2);
            writer.writeShort(language);
            writer.writeShort(getSegmentCount() * 2);
            writer.writeShort(searchRange);
            writer.writeShort(entrySelector);
            writer.writeShort(rangeShift);
            writeArray(endCodes, writer);
            writer.writeShort(0);
            writeArray(startCodes, writer);
            writeArray(idDeltas, writer);
            writeArray(idRangeOffsets, writer);
            writeArray(glyphIdArray, writer);
        }

        private static void writeArray(int[] data, BinaryWriter writer)
        {
            for (int s : data)
            {
                writer.writeShort(s);
            }
        }

        /// <summary>
        ///     Gets the index of the glyph.
        /// </summary>
        /// <param name="unicode">The unicode.</param>
        /// <returns>The index of the glyph.</returns>
        @Override
        public int getGlyphIndex(int unicode)
        {
            int index;
            for (int i = 0; i < segCount; i++)
            {
                if ((unicode <= endCodes[i]) && (startCodes[i] <= unicode))
                {
                    index = getGlyphIndexInSegment(unicode, i);
                    return index;
                }

                // Because endCodes ascend, the first segment ending at or above the code is the
                // only candidate; if its start lies above the code, no later segment can hold it,
                // so the scan stops and 0 is returned.
                if (unicode <= endCodes[i])
                {
                    break;
                }
            }

            return 0;
        }

        private int getGlyphIndexInSegment(int unicode, int i)
        {
            int index2;
            // A positive offset sends the lookup into glyphIdArray; zero, or an index past the
            // array's end, falls through to the delta.
            if (idRangeOffsets[i] > 0)
            {
                // the range offset is relative to the segment's own slot in the idRangeOffsets array
                int gindex = segCount - i;
                // The offset is in bytes from idRangeOffsets[i], and glyphIdArray begins right
                // after that array's segCount entries, so the slot is offset/2 + (code - start) -
                // (segCount - i); with segCount 4, segment 1, offset 8 and start 0x41, code 0x43
                // reads glyphIdArray[4 + 2 - 3] = glyphIdArray[1].
                index2 = idRangeOffsets[i] / 0x2 + (unicode - startCodes[i]) - gindex;
                if (index2 < glyphIdArray.length)
                {
                    return glyphIdArray[index2];
                }
            }

            // The modulo wraps the sum into 16 bits: delta 0xFFF0 with code 0x41 gives 0x10031 %
            // 0x10000 = 0x31.
            return (idDeltas[i] + unicode) % 0x10000;
        }


        /// <summary>
        ///     Creates this table from the specified glyph index map.
        /// </summary>
        /// <param name="map">The map.</param>
        /// <exception cref="InvalidOperationException">
        ///     Last character is supposed to be the 0xffff (the missing character).
        ///     or
        ///     Glyph index for the missing character is expected to be zero.
        /// </exception>
        public final void initFromCodes(GlyphIndexMap map)
        {
            // The map must end with code 0xFFFF mapped to glyph 0, which becomes the final
            // segment.
            int lastindex = map.getCount() - 1;
            if (map.getCharCode(lastindex) != 0xFFFF)
            {
                throw new InvalidOperationException(
                        "Last character is supposed to be the 0xffff (the missing character).");
            }

            if (TypeHelper.convert(map.getGlyphIndex(lastindex), int.class).intValue() != 0)
            {
                throw new InvalidOperationException(
                        "Glyph index for the missing character is expected to be zero.");
            }

            segCount = map.getCount() & 0xFFFF;
            // searchRange is twice the largest power of two not above segCount, entrySelector that
            // power's exponent and rangeShift the rest; for 5 segments, floor(log2 5) = 2 gives
            // searchRange 8, entrySelector 2 and rangeShift 10 - 8 = 2.
            searchRange = 2 << TypeHelper.convertToInt(
                    Double.valueOf(MathUtil.floor(MathUtil.log(segCount) / MathUtil.log(2.0))), 14);
            entrySelector =
                    TypeHelper.convertToInt(Double.valueOf(MathUtil.log(searchRange / 2.0) / MathUtil.log(2.0)), 14);
            rangeShift = (2 * segCount) - searchRange;
            endCodes = new int[segCount];
            startCodes = new int[segCount];
            idDeltas = new int[segCount];
            idRangeOffsets = new int[segCount];


            glyphIdArray = new int[0];

            for (int i = 0; i < map.getCount(); i++)
            {
                int unicode = map.getCharCode(i);
                int glyphIndex = TypeHelper.convert(map.getGlyphIndex(i), int.class).intValue();
                endCodes[i] = unicode;
                startCodes[i] = (unicode);
                // Each entry becomes a one-code segment whose delta is glyph minus code, with
                // idRangeOffsets left zero so lookups take the delta path; glyph 3 for code 0x41
                // stores -62, and (-62 + 0x41) % 0x10000 returns 3, which is why glyphIdArray
                // stays empty.
                idDeltas[i] = glyphIndex - unicode;
            }
        }
    }
