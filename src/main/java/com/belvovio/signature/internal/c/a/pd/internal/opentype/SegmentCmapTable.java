/*
 * Reads and writes a segment-mapped cmap subtable, defaulting to platform 3 encoding 1. Until the
 * table is marked modified, getGlyphIndex and getCharCodes run over the parsed segment arrays;
 * buildGlyphMap copies every mapping into the glyphMap dictionary and sets that flag, after which
 * lookups use the dictionary that addMapping and removeMapping edit. saveData writes the
 * dictionary back with one single-code segment per entry, or hands a SegmentedCoverageSubtable to
 * the registered callback when the map is too large or ends with a code above 65535.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.util.ArrayList;

public class SegmentCmapTable extends CmapSubtable {

    private int segmentCount;
    private int[] endCodes;
    private int[] startCodes;
    private int[] idDeltas;
    private int[] glyphIdArray;
    private int[] idRangeOffsets;
    private GenericDictionary<Long, Long> glyphMap = new GenericDictionary<Long, Long>();

    // Receives the replacement subtable when the mapping does not fit this format
    private Callback callback;

    SegmentCmapTable(CmapContext context) {
        super(3, 1, context);
    }

    SegmentCmapTable(int platformId, int encodingId, CmapContext context) {
        super(platformId, encodingId, context);
    }

    @Override
    void readData(FontDataReader reader) {
        int length = reader.readUInt16() & 0xFFFF;
        reader.readUInt16(); // language
        // The count field stores twice the number of segments, hence the halving.
        segmentCount = (reader.readUInt16() & 0xFFFF) / 2;
        reader.readUInt16(); // searchRange
        reader.readUInt16(); // entrySelector
        reader.readUInt16(); // rangeShift

        endCodes = new int[segmentCount & 0xFFFF];
        for (int i = 0; i < endCodes.length; i++) {
            endCodes[i] = reader.readUInt16();
        }


        reader.readUInt16(); // reservedPad

        startCodes = new int[(segmentCount & 0xFFFF)];
        idDeltas = new int[(segmentCount & 0xFFFF)];
        idRangeOffsets = new int[(segmentCount & 0xFFFF)];

        for (int i = 0; i < startCodes.length; i++) {
            startCodes[i] = reader.readUInt16();
        }
        for (int i = 0; i < idDeltas.length; i++) {
            idDeltas[i] = reader.readUInt16();
        }
        for (int i = 0; i < idRangeOffsets.length; i++) {
            idRangeOffsets[i] = reader.readUInt16();
        }

        // The glyph id array fills what is left after the 16 fixed bytes (header plus reservedPad)
        // and four 2-byte values per segment, e.g. length 48 with 2 segments leaves (48 - 32) / 2
        // = 8 entries.
        int arrayLength = ((length & 0xFFFF) - ((8 * (segmentCount & 0xFFFF)) + 16)) / 2;
        glyphIdArray = new int[arrayLength];
        for (int i = 0; i < arrayLength; i++) {
            glyphIdArray[i] = reader.readUInt16();
        }
        super.readData(reader);
    }

    @Override
    public ArrayList<Long> getCharCodes() {
        ArrayList<Long> list = new ArrayList<Long>();
        if (getTable().isModified()) {
            for (Long code : glyphMap.getKeys()) {
                list.add(code);
            }
            // Drops a trailing 0xFFFF key, the terminator saveData adds, so it is not reported as
            // a character.
            if ((list.size() != 0) && (list.get(list.size() - 1) == 0xFFFF)) {
                list.remove(list.size() - 1);
            }
        } else {
            for (int i = 0; i < segmentCount - 1; i++) {
                for (int code = startCodes[i]; code <= endCodes[i]; code++) {
                    list.add((long) code);
                }
            }
        }
        return list;
    }

    @Override
    void buildGlyphMap() {
        for (int i = 0; i < segmentCount - 1; i++) {
            for (int code = startCodes[i]; code <= endCodes[i]; code++) {
                int glyphIndex;
                char characterCode = (char) code;
                // A nonzero range offset selects an entry of glyphIdArray; otherwise the glyph is
                // the code plus idDelta wrapped to 16 bits.
                if (idRangeOffsets[i] > 0) {
                    glyphIndex = (idRangeOffsets[i] / 2 + (characterCode - startCodes[i]))
                            - (segmentCount - i);
                    if (glyphIndex < glyphIdArray.length) {
                        glyphIndex = glyphIdArray[glyphIndex];
                    }
                } else {
                    glyphIndex = (idDeltas[i] + characterCode) % 65536;
                }
                addMapping(characterCode, glyphIndex);
            }
        }
        // Setting the modified flag switches getGlyphIndex and getCharCodes to the map just
        // filled.
        getTable().setModified(true);
    }

    @Override
    void addMapping(long code, long glyphIndex) {
        // The first glyph added for a code is kept; later mappings for the same code are ignored
        // until removeMapping clears it.
        if (!glyphMap.containsKey(code)) {
            glyphMap.addItem(Long.valueOf(code),
                    Long.valueOf(glyphIndex));
        }
    }

    @Override
    void removeMapping(long code) {
        this.glyphMap.removeItemByKey(code);
    }

    GenericDictionary<Long, Long> getGlyphMap() {
        return glyphMap;
    }

    @Override
    void setCallback(com.belvovio.signature.internal.c.a.pd.internal.opentype.CmapContext.Callback callback) {
        this.callback = callback;
    }

    @Override
    void saveData(byte[][] output, long[] position) {
        boolean isLongCodes = false;
        if (glyphMap.size() > 0) {
            // Only the last key is checked for codes above 65535.
            isLongCodes = glyphMap.getKeys().get_Item(glyphMap.size() - 1) > 65535;
        }
        if ((glyphMap.size() > 6551) || isLongCodes) {
            if (callback != null) {
                SegmentedCoverageSubtable sub = new SegmentedCoverageSubtable(this);
                sub.saveData(output, position);
                callback.process(sub);
                return;
            }
        }
        MemoryStream2 memoryStream = new MemoryStream2();
        try {
            FontDataWriter dataStream = new FontDataWriter(memoryStream, true);
            try {

                dataStream.writeUInt16(4);
                dataStream.writeUInt16(0); // length
                dataStream.writeUInt16(0); // language

                // The 0xFFFF to glyph 0 entry serves as the final segment; addMapping leaves an
                // existing 0xFFFF entry unchanged.
                addMapping(0xFFFF, 0);

                int segmentCount = glyphMap.size();
                dataStream.writeUInt16(segmentCount * 2);
                // searchRange is twice the largest power of two not above the segment count, e.g.
                // 5 segments give 8, then entrySelector log2(4) = 2 and rangeShift 10 - 8 = 2.
                int searchRange = (int) (2 * MathHelper.pow(2.0, MathHelper.floor(MathHelper
                        .log(segmentCount, 2.0))));
                dataStream.writeUInt16(searchRange);
                dataStream.writeUInt16((int) MathHelper.log((searchRange & 0xFFFF) / 2f, 2.0));
                dataStream.writeUInt16((2 * segmentCount) - (searchRange & 0xFFFF));

                // Each key is written as both end and start code, so every segment covers exactly
                // one code.
                for (long code : glyphMap.getKeys()) {
                    dataStream.writeUInt16((int) (code & 0xFFFFFFFFL));
                }

                dataStream.writeUInt16(0); // reservedPad

                for (long code : glyphMap.getKeys()) {
                    dataStream.writeUInt16((int) (code & 0xFFFFFFFFL));
                }

                // All idDeltas are 0 because every glyph comes from glyphIdArray.
                for (@SuppressWarnings("unused") long code : glyphMap.getKeys()) {
                    dataStream.writeUInt16(0);
                }

                int index = 0;
                for (@SuppressWarnings("unused") long code : glyphMap.getKeys()) {
                    // Every range offset equals 2 * segmentCount, which in the lookup formula
                    // offset/2 + (code - start) - (segmentCount - i) reduces to i, so segment i
                    // reads glyph entry i written below.
                    dataStream.writeUInt16(((segmentCount - index) + index) * 2);
                    index++;
                }

                for (Long code : glyphMap.getKeys()) {
                    dataStream.writeUInt16((int) (glyphMap.get_Item(code) & 0xFFFFFFFFL));
                }
                // The total byte count is written back over the length placeholder at offset 2
                // once everything else is written.
                position[0] = (int) (memoryStream.getPosition() & 0xFFFFFFFFL);
                dataStream.setPosition(2L);
                dataStream.writeUInt16((int) (position[0] & 0xFFFFFFFFL));
            } finally {
                if (dataStream != null) {
                    dataStream.dispose();
                }
            }
            memoryStream.close();
            output[0] = memoryStream.toArray();
        } finally {
            if (memoryStream != null) {
                memoryStream.dispose();
            }
        }
    }

    @Override
    public long getGlyphIndex(long characterCode) {
        if (getTable().isModified()) {
            if (glyphMap.containsKey(characterCode & 0xFFFFFFFFL)) {
                return (int) (glyphMap.get_Item(characterCode & 0xFFFFFFFFL) & 0xFFFFFFFFL);
            } else {
                return 0L;
            }
        }
        for (int i = 0; i < (segmentCount & 0xFFFF); i++) {
            if ((characterCode <= (endCodes[i] & 0xFFFF))
                    && ((startCodes[i] & 0xFFFF) <= characterCode)) {
                // A zero range offset means the glyph is idDelta plus the code modulo 65536, e.g.
                // delta 65533 and code 65 give 62.
                if ((idRangeOffsets[i] & 0xFFFF) <= 0) {
                    return (((idDeltas[i] & 0xFFFF) + characterCode) % 0x10000L);

                } else {
                    int glyphIndex = (int) ((((idRangeOffsets[i] & 0xFFFF) / 2) + (characterCode - (startCodes[i] & 0xFFFF))) - ((segmentCount & 0xFFFF) - i));
                    if (glyphIndex < glyphIdArray.length) {
                        return (((int) glyphIdArray[glyphIndex]) & 0xFFFF);
                    }
                }
            } else if (characterCode <= (endCodes[i] & 0xFFFF)) {
                // A code below this segment's start stops the search with 0, which relies on end
                // codes rising from segment to segment.
                return 0L;
            }
        }
        return 0L;
    }
}
