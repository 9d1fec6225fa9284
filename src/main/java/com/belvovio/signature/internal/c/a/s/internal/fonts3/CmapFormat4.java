/*
 * Parses and serves a segment-mapped cmap subtable (the OpenType format 4 layout) that maps 16-bit
 * character codes to glyph indices. readSubtable fills the parallel segment arrays and the glyph
 * id array from the big-endian stream. In subset mode, getCode reads from glyphIndexMap, which
 * setCode fills. Otherwise it scans the parsed segments. getEmptyData serialises glyphIndexMap as
 * a new subtable in which each mapped code is its own one-code segment, then patches the length
 * field once the size is known.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

public class CmapFormat4 extends CmapSubtable {
    private int segmentCount;
    private int[] endCodes;
    private int[] startCodes;
    private int[] idDeltas;
    private int[] glyphIdArray;

    private int[] idRangeOffsets;
    private SortedList<Integer, Integer> glyphIndexMap = new SortedList<Integer, Integer>();

    /**
     * Initializes a new instance of the CmapFormat4 class.
     *
     * @param platformId The platform identifier
     * @param encodingId The encoding identifier
     * @param table      The cmap table
     */
    public CmapFormat4(int platformId, int encodingId, CmapTable table) {
        super(platformId, encodingId, table);
    }

    @Override
    public void readSubtable(BigEndianReader reader) {
        int length = reader.readUInt16();
        int language = (int) reader.readUInt16();
        // The stored field is the segment count times two, so halving it gives the number of
        // entries in each of the four segment arrays.
        segmentCount = (reader.readUInt16() & 0xffff) / 2 & 0xffff;
        // These binary-search header fields are read only to move the reader to the end-code
        // array; the linear scan in getCode does not need them.
        int searchRange = (int) reader.readUInt16();
        int entrySelector = (int) reader.readUInt16();
        int rangeShift = reader.readUInt16();

        endCodes = new int[segmentCount & 0xffff];

        for (int i = 0; i < endCodes.length; i++) {
            endCodes[i] = reader.readUInt16();
        }

        //padding
        reader.readUInt16();

        startCodes = new int[segmentCount & 0xffff];
        idDeltas = new int[segmentCount & 0xffff];
        idRangeOffsets = new int[segmentCount & 0xffff];

        for (int i = 0; i < startCodes.length; i++) {
            startCodes[i] = reader.readUInt16();
        }
        for (int i = 0; i < idDeltas.length; i++) {
            idDeltas[i] = reader.readUInt16();
        }
        for (int i = 0; i < idRangeOffsets.length; i++) {
            idRangeOffsets[i] = reader.readUInt16();
        }

        //the rest of the subtable after the header and the segment arrays holds the glyph id array
        int glyphIdArrayLength = ((length & 0xffff) - (8 * (segmentCount & 0xffff) + 16)) / 2;
        //fall back to the segment count when the computed length is negative
        if (glyphIdArrayLength < 0)
            glyphIdArrayLength = segmentCount & 0xffff;
        // For example, with length 56 and 4 segments, the header and arrays take 16 + 32 = 48
        // bytes, leaving (56 - 48) / 2 = 4 glyph ids.
        glyphIdArray = new int[glyphIdArrayLength];
        for (int i = 0; i < glyphIdArrayLength; i++) {
            glyphIdArray[i] = reader.readUInt16();
        }
        // The reader sits just past the glyph id array when the base class takes over.
        super.readSubtable(reader);
    }

    /**
     * Sets the code.
     *
     * @param code       The code
     * @param glyphIndex Index of the glyph
     */
    @Override
    public void setCode(int code, int glyphIndex) {
        // The first mapping for a code wins; a later call with the same code is ignored.
        if (!glyphIndexMap.containsKey(code)) {
            glyphIndexMap.addItem(Integer.valueOf(code), Integer.valueOf(glyphIndex));
        }
    }

    /**
     * Gets the empty data.
     *
     * @param data    The data
     * @param offsets The offsets
     */
    @Override
    public void getEmptyData(byte[][] data, long[] offsets) {
        // Writes the subtable bytes into data[0] and its byte length into offsets[0]; both arrays
        // need at least one slot.
        MemoryStream2 stream = new MemoryStream2();
        try {
            BinaryWriter2 writer = new BinaryWriter2(stream, true);
            try {
                // Format 4, then a zero length placeholder that is patched at the end, then
                // language 0.
                writer.writeUInt16(4);
                writer.writeUInt16(0);
                writer.writeUInt16(0);

                // Adds the 0xFFFF terminating segment mapped to glyph 0; because setCode keeps
                // existing keys, an earlier 0xFFFF mapping is kept and repeat calls add nothing.
                setCode(0xFFFF, 0);

                int segCount = glyphIndexMap.size();
                writer.writeUInt16(segCount * 2 & 0xffff);
                // Twice the largest power of two not above segCount: for 5 segments, floor(log2 5)
                // = 2, giving 2 * 4 = 8.
                int segCountX2 = TypeHelper.castToInt(Double.valueOf(2.0 * MathUtil.pow(2.0, MathUtil.floor(MathUtil.logBase(segCount, 2.0)))), 14);
                writer.writeUInt16(segCountX2);
                // log2(8 / 2) = 2 for the example of 5 segments.
                writer.writeUInt16(TypeHelper.castToInt(Double.valueOf(MathUtil.logBase((segCountX2 & 0xffff) / 2.0f, 2.0)), 14));
                // 2 * 5 - 8 = 2 for the same example.
                writer.writeUInt16(2 * segCount - (segCountX2 & 0xffff) & 0xffff);
                // Keys come out in ascending order, which keeps the end codes sorted; they are
                // written as end codes here and again below as start codes, so every segment
                // covers one code.
                Iterator iterator = glyphIndexMap.getKeys().iterator();
                try {
                    while (iterator.hasNext()) {
                        writer.writeUInt16(TypeHelper.unbox(iterator.next(), int.class).intValue());
                    }
                } finally {
                    if (TypeHelper.is(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
                // Reserved padding word between the end-code and start-code arrays.
                writer.writeUInt16(0);
                Iterator iterator1 = glyphIndexMap.getKeys().iterator();
                try {
                    while (iterator1.hasNext()) {
                        writer.writeUInt16(TypeHelper.unbox(iterator1.next(), int.class).intValue());
                    }
                } finally {
                    if (TypeHelper.is(iterator1, IDisposable.class)) {
                        ((IDisposable) iterator1).dispose();
                    }
                }
                // Every idDelta is 0, so getCode returns the glyph array value unchanged.
                Iterator iterator2 = glyphIndexMap.getKeys().iterator();
                try {
                    while (iterator2.hasNext()) {
                        TypeHelper.unbox(iterator2.next(), int.class).intValue();
                        writer.writeUInt16(0);
                    }
                } finally {
                    if (TypeHelper.is(iterator2, IDisposable.class)) {
                        ((IDisposable) iterator2).dispose();
                    }
                }
                int index = 0;
                Iterator iterator3 = glyphIndexMap.getKeys().iterator();
                try {
                    while (iterator3.hasNext()) {
                        TypeHelper.unbox(iterator3.next(), int.class).intValue();
                        // (segCount - index + index) * 2 always equals segCount * 2, which is the
                        // byte distance from each idRangeOffset slot to the glyph array slot with
                        // the same index. For example, with 5 segments and index 3 this writes 10,
                        // and getCode computes 10 / 2 + 0 - (5 - 3) = 3.
                        writer.writeUInt16((segCount - index + index) * 2 & 0xffff);
                        index++;
                    }
                } finally {
                    if (TypeHelper.is(iterator3, IDisposable.class)) {
                        ((IDisposable) iterator3).dispose();
                    }
                }

                // Glyph ids in the same key order, one per segment.
                Iterator iterator4 = glyphIndexMap.getKeys().iterator();
                try {
                    while (iterator4.hasNext()) {
                        int key = TypeHelper.unbox(iterator4.next(), int.class).intValue();
                        writer.writeUInt16(glyphIndexMap.get_Item(Integer.valueOf(key)).intValue());
                    }
                } finally {
                    if (TypeHelper.is(iterator4, IDisposable.class)) {
                        ((IDisposable) iterator4).dispose();
                    }
                }
                // Everything written so far is the subtable size, kept to 16 bits.
                offsets[0] = (int) stream.getPosition() & 0xffff;
                // Moves back to the length field written as the second word and overwrites its
                // placeholder.
                writer.setPosition(2L);
                writer.writeUInt16((int) (offsets[0] & 0xffffL));
            } finally {
                if (writer != null)
                    writer.dispose();
            }
            stream.close();
            data[0] = stream.toArray();
        } finally {
            if (stream != null)
                stream.dispose();
        }
    }

    /**
     * Gets the index of the glyph
     *
     * @param code The code
     */
    @Override
    public int getCode(int code) {
        // Subset mode answers only for codes added through setCode and ignores the parsed
        // segments.
        if (getTable().isSubsetMode()) {
            if (glyphIndexMap.containsKey((int) (char) (code & 0xffff))) {
                return glyphIndexMap.get_Item(code & 0xffff).intValue() & 0xFFFF;
            }
        } else {
            for (int i = 0; i < (segmentCount & 0xffff); i++) {
                // A match needs startCode <= code <= endCode.
                if ((code <= (endCodes[i] & 0xffff) && (startCodes[i] & 0xffff) <= code)) {
                    if ((idRangeOffsets[i] & 0xffff) > 0) {
                        // Rebases idRangeOffset, which is relative to its own slot, onto
                        // glyphIdArray, which follows the segmentCount offset slots. For example,
                        // with 5 segments, i = 3, an offset of 10 and code = start + 1, the index
                        // is 5 + 1 - 2 = 4.
                        int idx = ((idRangeOffsets[i] & 0xffff) / 2 + (code - (startCodes[i] & 0xffff))) - ((segmentCount & 0xffff) - i);
                        // When idx is past the array, nothing is returned here and the scan goes
                        // on to later segments.
                        if (idx < glyphIdArray.length) {
                            // A stored 0 stays 0; other values get the segment delta added modulo
                            // 65536.
                            return glyphIdArray[idx] == 0 ? 0 : ((glyphIdArray[idx] & 0xFFFF) + (idDeltas[i] & 0xffff)) % 65536;
                        }
                    } else {
                        // For example, a delta of 65533 and code 65 give (65533 + 65) % 65536 =
                        // 62.
                        return ((idDeltas[i] & 0xffff) + code) % 65536;
                    }
                } else if (code <= (endCodes[i] & 0xffff)) {
                    // End codes ascend in a well-formed table, so a code below this end but
                    // outside the range falls in a gap and maps to glyph 0.
                    return 0;
                }
            }
        }
        return 0;
    }
}
