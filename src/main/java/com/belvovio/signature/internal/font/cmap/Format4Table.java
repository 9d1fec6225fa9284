/*
 * Handles segment-based 16-bit mapping in two modes, chosen by the owning CmapTable's
 * usesCustomMapping. One mode uses segment arrays parsed by read; the other uses an ObjectCache of
 * code-to-glyph pairs filled through addMapping. read fills the parallel endCodes, startCodes,
 * idDeltas and idRangeOffsets arrays and the trailing glyph id array. serialize writes the cache
 * as one single-code segment per key with zero deltas and range offsets pointing into the cached
 * glyph ids, then patches the length field.
 */
package com.belvovio.signature.internal.font.cmap;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.tables.CmapTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.collections.ObjectCache;
import com.belvovio.signature.internal.io2.MemoryStream;

import java.util.Iterator;

public class Format4Table extends CmapSubtable {
    public Format4Table(int platformId, int encodingId, CmapTable source) {
        super(platformId, encodingId, source);
    }

    @Override
    public void read(BinaryReader reader) {
        // The length is kept to size the glyph id array at the end.
        int length = (int) reader.readUInt16();
        reader.readUInt16();
        // This field holds twice the segment count, so halving it gives glyphCount.
        int num4 = reader.readUInt16() & 65535;
        glyphCount = num4 / 2 & 65535;
        // Three header fields are skipped because getGlyph scans the segments linearly.
        reader.readUInt16();
        reader.readUInt16();
        reader.readUInt16();
        endCodes = new int[glyphCount & 65535];
        for (int i = 0; i < endCodes.length; i++)
            endCodes[i] = reader.readUInt16();
        // Skips the pad word between the end and start code arrays.
        reader.readUInt16();
        startCodes = new int[glyphCount & 65535];
        idDeltas = new int[glyphCount & 65535];
        idRangeOffsets = new int[glyphCount & 65535];
        for (int i = 0; i < startCodes.length; i++)
            startCodes[i] = reader.readUInt16();
        for (int i = 0; i < idDeltas.length; i++)
            idDeltas[i] = reader.readUInt16();
        for (int i = 0; i < idRangeOffsets.length; i++)
            idRangeOffsets[i] = reader.readUInt16();
        // Everything after 16 fixed header bytes and 8 bytes per segment is glyph ids; length 100
        // with 5 segments gives (100 - 56) / 2 = 22 ids.
        int glyphArrayLength = (length & 65535) - (8 * (glyphCount & 65535) + 16);
        glyphIdArray = new int[glyphArrayLength /= 2];
        for (int i = 0; i < glyphIdArray.length; i++)
            glyphIdArray[i] = reader.readUInt16();
        super.read(reader);
    }

    @Override
    public void addMapping(int ch, int currentGlyphIndex) {
        if (!map.containsKey(Integer.valueOf(ch)))
            map.add(Integer.valueOf(ch), Integer.valueOf(currentGlyphIndex));
    }

    @Override
    public void serialize(byte[][] data, long[] offsets) {
        MemoryStream stream = new MemoryStream();
        try {
            BinaryWriter writer = new BinaryWriter(stream, true);
            try {
                writer.writeUShort(4);
                writer.writeUShort(0);
                writer.writeUShort(0);
                // Adds code 65535 mapped to glyph 0 if absent; it stays in the cache after
                // serialize returns.
                addMapping(65535, 0);
                int len = map.size();
                writer.writeUShort(len * 2 & 65535);
                // Example: 5 codes give 2 * 2^floor(log2 5) = 8, the next field log2(8 / 2) = 2,
                // and rangeShift 10 - 8 = 2.
                int entrySelector = TypeUtils.castToInt(2.0 * MathHelper
                        .pow(2.0, MathHelper.floor(MathHelper.logBase(len,
                                2.0))));
                writer.writeUShort(entrySelector);
                writer.writeUShort(TypeUtils.castToInt(MathHelper
                        .logBase((entrySelector & 65535) / 2.0F, 2.0)));
                int rangeShift = 2 * len - (entrySelector & 65535);
                writer.writeUShort(rangeShift & 65535);
                {
                    // Each key becomes its own one-code segment, so the keys are written as end
                    // codes and again below as start codes. All five passes walk the keys in the
                    // same cache order, so entries line up by index.
                    Iterator iterator = map.getKeys().iterator();
                    try {
                        while (iterator.hasNext()) {
                            Integer key = TypeUtils.unboxTo(iterator.next(), Integer.TYPE);
                            writer.writeUShort(key.intValue());
                        }
                    } finally {
                        {
                            if (TypeUtils.is(iterator, Disposable.class))
                                ((Disposable) iterator).dispose();
                        }
                    }
                }
                // Pad word between the end and start code arrays.
                writer.writeUShort(0);
                {
                    Iterator iterator = map.getKeys().iterator();
                    try {
                        while (iterator.hasNext()) {
                            Integer key = TypeUtils.unboxTo(iterator.next(), Integer.TYPE);
                            writer.writeUShort(key.intValue());
                        }
                    } finally {
                        {
                            if (TypeUtils.is(iterator, Disposable.class))
                                ((Disposable) iterator).dispose();
                        }
                    }
                }
                {
                    // Zero deltas leave the glyph to come entirely from the glyph id array.
                    Iterator iterator = map.getKeys().iterator();
                    try {
                        while (iterator.hasNext()) {
                            TypeUtils.unboxTo(iterator.next(), Integer.TYPE).intValue();
                            writer.writeUShort(0);
                        }
                    } finally {
                        {
                            if (TypeUtils.is(iterator, Disposable.class))
                                ((Disposable) iterator).dispose();
                        }
                    }
                }
                {
                    int i = 0;
                    Iterator iterator = map.getKeys().iterator();
                    try {
                        while (iterator.hasNext()) {
                            TypeUtils.unboxTo(iterator.next(), Integer.TYPE).intValue();
                            // Each segment gets len * 2, which from segment i's slot skips the len
                            // - i offsets left and then i glyph ids, landing on glyph entry i.
                            writer.writeUShort((len - i + i) * 2 & 65535);
                            i++;
                        }
                    } finally {
                        {
                            if (TypeUtils.is(iterator, Disposable.class))
                                ((Disposable) iterator).dispose();
                        }
                    }
                }
                {
                    // Glyph ids are written in key order, matching the range offsets above.
                    Iterator iterator = map.getKeys().iterator();
                    try {
                        while (iterator.hasNext()) {
                            Integer key = TypeUtils.unboxTo(iterator.next(), Integer.TYPE);
                            writer.writeUShort(TypeUtils.unboxTo(map.get(Integer.valueOf(key.intValue())),
                                    Integer.TYPE).intValue() & 65535);
                        }
                    } finally {
                        {
                            if (TypeUtils.is(iterator, Disposable.class))
                                ((Disposable) iterator).dispose();
                        }
                    }
                }
                // The position after the last glyph id is the total byte count, cut to 16 bits to
                // fit the length field.
                offsets[0] = (int) stream.getPosition() & 65535;
                // the total length goes into the field right after the format
                writer.setPosition(2);
                writer.writeUShort((int) (offsets[0] & 4294967295L));
            } finally {
                writer.dispose();
            }
            stream.close();
            data[0] = stream.toArray();
        } finally {
            stream.dispose();
        }
    }

    @Override
    public int getGlyph(char ch) {
        // In custom mode only the cache is consulted, and a code absent from it returns 0.
        if (getSource().usesCustomMapping()) {
            if (map.containsKey(Integer.valueOf(ch)))
                return ((Integer) map.get(Integer.valueOf(ch))).intValue() & 65535;
        } else {
            // Scans segments in order; the first segment whose end code is at or above ch decides,
            // and if ch is below its start the result is 0.
            for (int i = 0; i < (glyphCount & 65535); i++)
                if (ch <= (endCodes[i] & 65535)
                        && (startCodes[i] & 65535) <= ch)
                    if ((idRangeOffsets[i] & 65535) <= 0)
                        return ((idDeltas[i] & 65535) + ch)
                                % 65536;
                    else {
                        // The range offset counts from segment i's own slot, so removing the
                        // glyphCount - i slots left turns it into a glyphIdArray index. Example: 5
                        // segments, i 1, offset 8, ch two past start give 4 + 2 - 4 = 2.
                        int offset = (idRangeOffsets[i] & 65535) / 2
                                + (ch - (startCodes[i] & 65535)) - ((glyphCount & 65535) - i);
                        // An index past the array returns nothing here and the scan moves to the
                        // next segment.
                        if (offset < glyphIdArray.length)
                            return glyphIdArray[offset] & 65535;
                    }
                else if (ch <= (endCodes[i] & 65535))
                    return 0;
        }
        return 0;
    }

    /**
     * Code-to-glyph pairs from addMapping, read by getGlyph in custom mode and written by
     * serialize.
     */
    private ObjectCache map = new ObjectCache();
    private int[] endCodes;
    private int[] startCodes;
    private int[] idDeltas;
    private int[] idRangeOffsets;
    private int[] glyphIdArray;
    private int glyphCount;
}
