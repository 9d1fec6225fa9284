/*
 * Works on the glyph outline and location tables of a font through a shared BinaryStreamReader,
 * after readLocaOffsets has loaded the original glyph offsets. subsetGlyphs copies the glyphs
 * named in glyphMap (old index to new index) into new glyph, location and horizontal-metrics
 * streams in new-index order, and the getters return those streams only after that call.
 * readGlyphs instead parses each mapped glyph's points into a GlyphPathBuilder. Both paths follow
 * composite glyphs to their component glyphs. Each readGlyph and writeGlyphs call moves the shared
 * reader's position, so callers that need a position afterwards must restore it themselves, as
 * readCompositeGlyph does.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BigEndianWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.SortedIntList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

import java.util.HashSet;
import java.util.Set;

public class GlyphTableWriter {
    /**
     * Gives the byte count of a component's arguments and transform, which follow its flags and
     * glyph index: with words and a single scale that is 4 + 2 = 6. The scale flags are tested in
     * order and only the first one set adds bytes.
     */
    private static int getComponentSize(int flags) {
        int size;
        if ((flags & GlyphFlags.ARG_1_AND_2_ARE_WORDS) != 0) {
            size = 4;
        } else {
            size = 2;
        }

        if ((flags & GlyphFlags.WE_HAVE_A_SCALE) != 0) {
            size += 2;
        } else if ((flags & GlyphFlags.WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
            size += 4;
        } else if ((flags & GlyphFlags.WE_HAVE_A_TWO_BY_TWO) != 0) {
            size += 8;
        }

        return size;
    }
    
    private BinaryStreamReader reader;
    private boolean shortLoca;
    /**
     * Original offsets into the glyph table, one more than the glyph count, so glyph i spans
     * glyphOffsets[i] to glyphOffsets[i + 1].
     */
    private int[] glyphOffsets;
    /**
     * New offsets collected by writeGlyphs, with one trailing entry for the end of the last glyph;
     * writeLocaTable reads them.
     */
    private GenericList<Integer> locaOffsets;
    private MemoryStream2 locaStream;
    private MemoryStream2 glyfStream;
    /**
     * Indices of glyphs whose reading is in progress, so a composite that refers back to itself,
     * directly or through other composites, stops instead of recursing without end.
     */
    private final Set<Integer> openGlyphs = new HashSet<Integer>();

    public MemoryStream2 getLocaStream() {
        return locaStream;
    }

    public MemoryStream2 getGlyfStream() {
        return glyfStream;
    }

    public MemoryStream2 getHmtxStream() {
        return hmtxStream;
    }

    private MemoryStream2 hmtxStream;

    public GlyphTableWriter(BinaryStreamReader reader, boolean shortLoca) {
        this.reader = reader;
        this.shortLoca = shortLoca;
    }
    
    /**
     * Swaps keys and values so entries can be walked in new-index order: {5 -> 0, 9 -> 1} becomes
     * {0 -> 5, 1 -> 9}.
     */
    private static SortedIntList invertMap(SortedIntList map)
    {
        SortedIntList inverted = new SortedIntList();
        for (int i = 0; i < map.size(); ++i) {
            int value = map.getKeyAt(i);
            inverted.add(TypeConverter.castTo(map.getValueAt(i), int.class).intValue(), Integer.valueOf(value));
        }
        
        return inverted;
    }

    public int subsetGlyphs(TableRecord locaRecord, TableRecord glyfRecord, HorizontalMetrics horizontalMetrics, SortedIntList glyphMap) {
        readLocaOffsets(locaRecord);
        writeGlyphs(glyfRecord, horizontalMetrics, glyphMap);
        writeLocaTable();
        // writeGlyphs adds one offset per glyph plus a final end offset, so this is the number of
        // glyphs written, including components that were added to the map while writing.
        return locaOffsets.size() - 1;
    }
    
    /**
     * Results are keyed by position in the inverted map, not by old glyph index. Unlike
     * writeGlyphs, component glyphs missing from glyphMap are not added to it; their points are
     * read into the parent's builder.
     */
    public IDictionary2<Integer, GlyphPathBuilder> readGlyphs(TableRecord locaRecord, TableRecord glyfRecord, SortedIntList glyphMap, int unitsPerEm) {
        readLocaOffsets(locaRecord);
        IDictionary2<Integer, GlyphPathBuilder> result = new Dictionary2<Integer, GlyphPathBuilder>();
        SortedIntList inverted = invertMap(glyphMap);
        for (int i = 0; i < inverted.size(); ++i) {
            GlyphPathBuilder builder = new GlyphPathBuilder(unitsPerEm);
            readGlyph(TypeConverter.castTo(inverted.getValueAt(i), int.class).intValue(), glyfRecord, builder);
            result.addItem(i, builder);
        }
        
        return result;
    }

    private void readGlyph(int glyphIndex, TableRecord glyfRecord, GlyphPathBuilder builder) {
        // Out-of-range indices and glyphs whose offset equals the next one (no outline data) add
        // nothing to the builder.
        if (glyphIndex < 0 || glyphIndex + 1 >= glyphOffsets.length
                || glyphOffsets[glyphIndex + 1] <= glyphOffsets[glyphIndex]) {
            return;
        }

        // add returns false when the glyph is already open further up this call chain, which
        // breaks reference cycles between composites.
        if (!openGlyphs.add(glyphIndex)) {
            return;
        }

        try {
            reader.getStream().setPosition(glyfRecord.offset + glyphOffsets[glyphIndex]);
            short numberOfContours = reader.readInt16();
            // The contour count is only peeked at and the reader steps back two bytes, because
            // both readers below read the full header themselves.
            reader.getStream().setPosition(reader.getStream().getPosition() - 2L);
            if (numberOfContours < 0) {
                readCompositeGlyph(builder, glyfRecord);
            } else {
                readSimpleGlyph(builder);
            }
        } finally {
            // Removing the index on exit lets the same glyph be used again by a sibling component,
            // while still blocking it inside its own subtree.
            openGlyphs.remove(glyphIndex);
        }
    }

    private void readCompositeGlyph(GlyphPathBuilder builder, TableRecord glyfRecord) {
        reader.readInt16(); // numberOfContours
        reader.readInt16(); // xMin
        reader.readInt16(); // yMin
        reader.readInt16(); // xMax
        reader.readInt16(); // yMax

        int flags;
        do {
            // Flags and component index are masked to 16 bits; the arguments and transform values
            // below are read only to move past them, so the component's points are added as
            // stored.
            flags = reader.readUInt32() & 0xFFFF;
            int glyphIndex = reader.readUInt32() & 0xFFFF;

            if ((flags & GlyphFlags.ARG_1_AND_2_ARE_WORDS) != 0) {
                reader.readUInt32();
                reader.readUInt32();
            } else {
                reader.readByte();
                reader.readByte();
            }

            if ((flags & GlyphFlags.WE_HAVE_A_SCALE) != 0) {
                readF2Dot14();
            } else if ((flags & GlyphFlags.WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
                readF2Dot14();
                readF2Dot14();
            } else if ((flags & GlyphFlags.WE_HAVE_A_TWO_BY_TWO) != 0) {
                readF2Dot14();
                readF2Dot14();
                readF2Dot14();
                readF2Dot14();
            }

            // readGlyph moves the shared reader to the component's data, so the position is saved
            // and restored to continue with the next component record.
            long position = reader.getStream().getPosition();
            readGlyph(glyphIndex, glyfRecord, builder);
            reader.getStream().setPosition(position);
        } while ((flags & GlyphFlags.MORE_COMPONENTS) != 0);

        // Instructions follow the last component, so only the flags of the final record decide
        // whether they are present.
        if ((flags & GlyphFlags.WE_HAVE_INSTRUCTIONS) != 0) {
            int instructionLength = reader.readUInt32() & 0xFFFF;
            reader.readBytes(instructionLength);
        }
    }

    private void readSimpleGlyph(GlyphPathBuilder builder) {
        short numberOfContours = reader.readInt16(); // numberOfContours
        reader.readInt16(); // xMin
        reader.readInt16(); // yMin
        reader.readInt16(); // xMax
        reader.readInt16(); // yMax

        int[] endPoints = new int[numberOfContours];
        for (int i = 0; i < numberOfContours; ++i) {
            endPoints[i] = (reader.readUInt32() & 0xFFFF);
        }

        int pointCount = 0;
        for (int i = 0; i < endPoints.length; ++i) {
            // pointCount becomes one more than the largest end point seen so far: end points [3,
            // 7] give 8 points.
            int lastPoint = pointCount < endPoints[i] ? endPoints[i] : pointCount;
            pointCount = 1 + lastPoint;
        }

        int instructionLength = reader.readUInt32() & 0xFFFF;
        reader.readBytes(instructionLength);

        byte[] flagBytes = new byte[pointCount];
        for (int p = 0; p < pointCount; ++p) {
            byte flag = reader.readByte();
            flagBytes[p] = flag;
            // Index 3 of the flag bits marks a repeat, and the next byte says how many following
            // points reuse this flag; a flag with repeat 2 fills three entries, and the fill never
            // runs past pointCount.
            if (CommonUtils.toBitArray(flagBytes[p])[3]) {
                int repeat = reader.readByte() & 0xFF;
                for (int k = 0; k < repeat && p + 1 < pointCount; ++k) {
                    p++;
                    flagBytes[p] = flag;
                }
            }
        }

        int[] xCoords = new int[pointCount];
        for (int p = 0; p < pointCount; ++p) {
            boolean[] bits = CommonUtils.toBitArray(flagBytes[p]);
            // Index 1 means one unsigned byte whose sign comes from index 4 (set is positive);
            // otherwise index 4 set means no value is stored and the entry stays 0, and clear
            // means a 16-bit value follows. Values are stored per point as read; no running sum is
            // applied here.
            if (bits[1]) {
                xCoords[p] = (reader.readByte() & 0xFF) * (bits[4] ? 1 : -1);
            } else {
                xCoords[p] = bits[4] ? xCoords[p] : (int) reader.readInt16();
            }
        }

        int[] yCoords = new int[pointCount];
        for (int p = 0; p < pointCount; ++p) {
            boolean[] bits = CommonUtils.toBitArray(flagBytes[p]);
            // The y values use the same scheme with indices 2 and 5.
            if (bits[2]) {
                yCoords[p] = (reader.readByte() & 0xFF) * (bits[5] ? 1 : -1);
            } else {
                yCoords[p] = bits[5] ? yCoords[p] : (int) reader.readInt16();
            }
        }

        int endIndex = 0;
        for (int p = 0; p < pointCount; ++p) {
            boolean[] bits = CommonUtils.toBitArray(flagBytes[p]);
            // Each end point is matched once, in order, so a point ends a contour only when it
            // equals the next unmatched end point.
            boolean endOfContour = endIndex < endPoints.length && endPoints[endIndex] == p;
            if (endOfContour) {
                ++endIndex;
            }

            builder.getSegments().addPoint(xCoords[p], yCoords[p], bits[0], endOfContour);
        }
    }

    /**
     * Every caller ignores the returned value; the call serves to move the reader past one 16-bit
     * value.
     */
    private float readF2Dot14() {
        short value = reader.readInt16();
        return (float)(value >> 14) + (value & 0x3FFF) / 0x3FFF;
    }
    
    private void readLocaOffsets(TableRecord locaRecord) {
        reader.getStream().setPosition(locaRecord.offset);
        // Short entries store half the byte offset, so a stored 150 gives offset 300; the entry
        // count is the table length over the entry size.
        if (shortLoca) {
            int count = locaRecord.length / 2;
            glyphOffsets = new int[count];
            for (int i = 0; i < count; ++i) {
                glyphOffsets[i] = (reader.readUInt32() & 0xFFFF) * 2;
            }
        } else {
            int count = locaRecord.length / 4;
            glyphOffsets = new int[count];
            for (int i = 0; i < count; ++i) {
                glyphOffsets[i] = reader.readInt32();
            }
        }
    }
    
    /**
     * For short entries offsets are halved back, which holds without loss because writeGlyphs pads
     * each glyph to an even length.
     */
    private void writeLocaTable() {
        locaStream = new MemoryStream2();
        BigEndianWriter locaWriter = new BigEndianWriter(locaStream);
        if (shortLoca) {
            for(int i = 0; i < locaOffsets.size(); ++i) {
                locaWriter.writeShort(locaOffsets.get_Item(i) / 2);
            }
        } else {
            for(int i = 0; i < locaOffsets.size(); ++i) {
                locaWriter.writeInt(locaOffsets.get_Item(i));
            }
        }
    }
    
    private void writeGlyphs(TableRecord glyfRecord, HorizontalMetrics horizontalMetrics, SortedIntList glyphMap) {
        SortedIntList inverted = invertMap(glyphMap);
        locaOffsets = new GenericList<Integer>();
        glyfStream = new MemoryStream2();
        BigEndianWriter glyfWriter = new BigEndianWriter(glyfStream);
        hmtxStream = new MemoryStream2();
        BigEndianWriter hmtxWriter = new BigEndianWriter(hmtxStream);
        for(int i = 0; i < inverted.size(); ++i) {
            // Every output glyph gets a location entry, including empty ones, whose entry then
            // equals the next offset.
            locaOffsets.addItem((int) glyfWriter.getStream().getPosition());

            int glyphIndex = TypeConverter.castTo(inverted.getValueAt(i), int.class).intValue();

            // A missing or out-of-range glyph gets length 0, so no outline bytes are written for
            // it, but its location and metric entries still are.
            int length = glyphIndex >= 0 && glyphIndex + 1 < glyphOffsets.length
                    ? glyphOffsets[glyphIndex + 1] - glyphOffsets[glyphIndex]
                    : 0;
            if (length > 0) {
                reader.getStream().setPosition(glyfRecord.offset + glyphOffsets[glyphIndex]);
                short numberOfContours = reader.readInt16();
                if (numberOfContours < 0) {
                    glyfWriter.writeShort(numberOfContours); // numberOfContours
                    byte[] header = reader.readBytes(8); // xMin, yMin, xMax, yMax
                    glyfWriter.writeBytes(header, 0, header.length); // write bounding box

                    int flags;
                    do {
                        flags = reader.readUInt32() & 0xFFFF;
                        glyfWriter.writeShort(flags);

                        int componentGlyph = reader.readUInt32() & 0xFFFF;
                        // glyphMap maps old to new indices and is updated in place, so the caller
                        // sees components added here.
                        Object mapped = glyphMap.get(componentGlyph);
                        int newIndex;
                        if (mapped != null) {
                            newIndex = TypeConverter.castTo(mapped, int.class).intValue();
                        } else {
                            // An unmapped component gets the next index after the current largest
                            // new index and is added to both maps; the loop re-reads
                            // inverted.size() on each pass, so it later copies that component too.
                            newIndex = inverted.getKeyAt(inverted.size() - 1) + 1;
                            glyphMap.add(componentGlyph, Integer.valueOf(newIndex));
                            inverted.add(newIndex, Integer.valueOf(componentGlyph));
                        }

                        // Argument and transform bytes are copied unchanged; only the component's
                        // glyph index is rewritten to its new index.
                        byte[] argBytes = reader.readBytes(getComponentSize(flags));
                        glyfWriter.writeShort(newIndex);
                        glyfWriter.writeBytes(argBytes, 0, argBytes.length);
                    } while ((flags & GlyphFlags.MORE_COMPONENTS) != 0);

                    if ((flags & GlyphFlags.WE_HAVE_INSTRUCTIONS) != 0) {
                        int instructionLength = reader.readUInt32() & 0xFFFF;
                        byte[] instructions = reader.readBytes(instructionLength);
                        glyfWriter.writeShort(instructionLength);
                        glyfWriter.writeBytes(instructions, 0, instructions.length);
                    }
                } else {
                    // A simple glyph is copied byte for byte after stepping back over the contour
                    // count already read.
                    reader.getStream().setPosition(reader.getStream().getPosition() - 2L);
                    byte[] data = reader.readBytes(length);
                    glyfWriter.writeBytes(data, 0, data.length);
                }

                // Glyphs are padded to an even length, for example 13 bytes become 14, which keeps
                // halved short location entries exact.
                if (CommonUtils.isOdd(glyfWriter.getStream().getPosition())) {
                    glyfWriter.writeByte((byte)0);
                }
            }

            // One metric is written per output glyph, in new-index order, so the metrics stream
            // lines up with the location entries.
            horizontalMetrics.getMetric(glyphIndex).copy().write(hmtxWriter);
        }

        // The trailing offset marks the end of the last glyph and is why subsetGlyphs subtracts
        // one.
        locaOffsets.addItem((int) glyfWriter.getStream().getPosition());
    }

    /**
     * Component-record flag bits tested while reading and copying composite glyphs; the static
     * block registers the same values by name with EnumBase.
     */
    @ObfuscatedAttribute
    private static final class GlyphFlags extends EnumBase {
        public static final int ARG_1_AND_2_ARE_WORDS = 0x1;
        public static final int ARGS_ARE_XY_VALUES = 0x2;
        public static final int ROUND_XY_TO_GRID = 0x4;
        public static final int WE_HAVE_A_SCALE = 0x8;
        public static final int RESERVED = 0x10;
        public static final int MORE_COMPONENTS = 0x20;
        public static final int WE_HAVE_AN_X_AND_Y_SCALE = 0x40;
        public static final int WE_HAVE_A_TWO_BY_TWO = 0x80;
        public static final int WE_HAVE_INSTRUCTIONS = 0x100;
        public static final int USE_MY_METRICS = 0x200;

        static {
            EnumBase.register(new EnumBase.EnumRegistration(GlyphFlags.class, Integer.class) {
                {
                    addConstant("ARG_1_AND_2_ARE_WORDS", 0x1L);
                    addConstant("ARGS_ARE_XY_VALUES", 0x2L);
                    addConstant("ROUND_XY_TO_GRID", 0x4L);
                    addConstant("WE_HAVE_A_SCALE", 0x8L);
                    addConstant("RESERVED", 0x10L);
                    addConstant("MORE_COMPONENTS", 0x20L);
                    addConstant("WE_HAVE_AN_X_AND_Y_SCALE", 0x40L);
                    addConstant("WE_HAVE_A_TWO_BY_TWO", 0x80L);
                    addConstant("WE_HAVE_INSTRUCTIONS", 0x100L);
                    addConstant("USE_MY_METRICS", 0x200L);
                }
            });
        }
    }
}
