/*
 * Reads glyph outlines from a font's loca and glyf tables and writes a reduced glyf, loca and
 * metrics set for a chosen group of glyphs. Both build and readGlyphMap first load the source
 * offsets into glyphOffsets, which every later read indexes by glyph id relative to the start of
 * the glyf table. build copies each mapped glyph into glyphStream, renumbering the component
 * references of composite glyphs. It also writes each glyph's horizontal metric into metricsStream
 * and finally encodes the collected output offsets into locaStream. readGlyphMap instead decodes
 * outlines into OutlineBuilder objects, following composite components recursively, and every
 * method repositions the one shared reader stream.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.support.io.BinaryReader;
import com.belvovio.signature.internal.support.io.BinaryWriter;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.core.runtime.lib.internal.io.OffsetList;
import com.belvovio.signature.internal.support.io.SortedPairList;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.core.runtime.lib.system.Enum;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class GlyphTableBuilder {

    /**
     * Bit masks tested against the flags value of each composite component; the registered
     * definition exposes the same values by name to the Enum machinery.
     */
    @FlagsAttribute
    private static final class CompositeFlags extends Enum {

        
        /**
         * If this is set, the arguments are 16-bit (uint16 or int16); otherwise,
         * they are bytes (uint8 or int8).
         */
        public static final int ARG_1_AND_2_ARE_WORDS = 0x0001;

        
        /**
         * If this is set, the arguments are signed xy values; otherwise, they are
         * unsigned point numbers.
         */
        public static final int ARGS_ARE_XY_VALUES = 0x0002;

        
        /**
         * If this is set, and the arguments are signed xy values, they should be
         * rounded to the nearest integer values.
         */
        public static final int ROUND_XY_TO_GRID = 0x0004;

        
        /**
         * If this is set, there is a simple scale for the component.
         */
        public static final int WE_HAVE_A_SCALE = 0x0008;

        
        /**
         * This bit is not used and should be set to zero.
         */
        public static final int RESERVED = 0x0010;

        
        /**
         * If this is set, at least one additional glyph follows this one.
         */
        public static final int MORE_COMPONENTS = 0x0020;

        
        /**
         * If this is set, the x direction will use a different scale from the y
         * direction.
         */
        public static final int WE_HAVE_AN_X_AND_Y_SCALE = 0x0040;

        
        /**
         * If this is set, there is a 2-by-2 transformation that will be used to
         * scale the component.
         */
        public static final int WE_HAVE_A_TWO_BY_TWO = 0x0080;

        
        /**
         * If this is set, instructions for the component character follow the last
         * component.
         */
        public static final int WE_HAVE_INSTRUCTIONS = 0x0100;

        /**
         * If set, this forces the aw and lsb (and rsb) for the composite to be
         * equal to those from this component glyph. This works for hinted and
         * unhinted characters.
         */
        public static final int USE_MY_METRICS = 0x0200;

        static {
            Enum.register(new CompositeFlagsDefinition());
        }

        private static final class CompositeFlagsDefinition extends Enum.FlaggedEnum {
            CompositeFlagsDefinition() {
                super(CompositeFlags.class, Integer.class);
                addConstant("ARG_1_AND_2_ARE_WORDS", 1L);
                addConstant("ARGS_ARE_XY_VALUES", 2L);
                addConstant("ROUND_XY_TO_GRID", 4L);
                addConstant("WE_HAVE_A_SCALE", 8L);
                addConstant("RESERVED", 16L);
                addConstant("MORE_COMPONENTS", 32L);
                addConstant("WE_HAVE_AN_X_AND_Y_SCALE", 64L);
                addConstant("WE_HAVE_A_TWO_BY_TWO", 128L);
                addConstant("WE_HAVE_INSTRUCTIONS", 256L);
                addConstant("USE_MY_METRICS", 512L);
            }
        }
    }

    
    
    
    private final BinaryReader reader;
    private final boolean shortOffsets;
    /**
     * Output positions of each written glyph plus one final end position, in the order the glyphs
     * were written.
     */
    private OffsetList locaTable;
    /**
     * Offsets of each glyph's data inside the source glyf table, filled by readLocaOffsets; entry
     * id+1 marks where glyph id ends.
     */
    private int[] glyphOffsets;
    private MemoryStream glyphStream;
    private MemoryStream metricsStream;
    private MemoryStream locaStream;

    MemoryStream getLocaStream() {
        return locaStream;
    }

    MemoryStream getGlyphStream() {
        return glyphStream;
    }

    MemoryStream getMetricsStream() {
        return metricsStream;
    }

    

    /**
     * shortOffsets selects the halved loca encoding for both reading and writing.
     */
    GlyphTableBuilder(BinaryReader reader, boolean shortOffsets) {
        this.reader = reader;
        this.shortOffsets = shortOffsets;
    }

    /**
     * The calls must stay in this order: writeGlyphData needs glyphOffsets, and writeLocaTable
     * needs the locaTable that writeGlyphData fills. The result is one less than the offset count
     * because of the final end entry; for 3 written glyphs locaTable holds 4 offsets and 3 is
     * returned. glyphMap may gain entries for the components of composite glyphs.
     */
    int build(TableRecord loca, TableRecord glyf, HorizontalMetricsTable hmtx, SortedPairList glyphMap) {
        readLocaOffsets(loca);
        writeGlyphData(glyf, hmtx, glyphMap);
        writeLocaTable();

        return locaTable.size() - 1;
    }

    /**
     * Decodes each mapped glyph into its own OutlineBuilder with the given scale and stores it
     * under the glyph's position in the copied map, not under its glyph id.
     */
    HashTable readGlyphMap(TableRecord loca, TableRecord glyf, SortedPairList glyphMap, int scale) {
        readLocaOffsets(loca);

        HashTable glyphs = new HashTable();
        SortedPairList map = copyGlyphMap(glyphMap);

        for (int j = 0; j < map.size(); j++) {
            OutlineBuilder glyph = new OutlineBuilder(scale);
            readGlyph(TypeHelper.convert(map.keyAt(j), int.class), glyf, glyph);
            glyphs.add(j, glyph);
        }

        return glyphs;
    }

    /**
     * Seeks to the glyph's start, peeks at the contour count and steps back two positions so the
     * chosen reader sees the header from its start; a negative count marks a composite glyph.
     */
    private void readGlyph(int id, TableRecord glyf, OutlineBuilder glyph) {
        Stream stream = reader.getBaseStream();
        stream.setPosition((long) glyf.offset + glyphOffsets[id]);

        short contourCount = reader.readInt16();
        stream.setPosition(stream.getPosition() - 2);

        if (contourCount < 0) {
            readCompositeGlyph(glyph, glyf);
        } else {
            readSimpleGlyph(glyph);
        }
    }

    private void readCompositeGlyph(OutlineBuilder glyph, TableRecord glyf) {
        int flags;

        reader.readInt16();                 // contour count

        glyph.setXMin(reader.readInt16());  // xMin
        glyph.setYMin(reader.readInt16());  // yMin
        glyph.setXMax(reader.readInt16());  // xMax
        glyph.setYMax(reader.readInt16());  // yMax

        // Components are read until one lacks MORE_COMPONENTS; the flags of that last component
        // decide whether instructions follow.
        do {
            flags = reader.readUInt32();
            int glyphIndex = reader.readUInt32();

            // The purpose of the following four if-statements is to determine
            // arg1 and arg2 - the translation values.
            int arg1 = 0, arg2 = 0;

            // Arguments are two words or two bytes; they are signed when ARGS_ARE_XY_VALUES is set
            // and masked to unsigned otherwise.
            if ((flags & CompositeFlags.ARG_1_AND_2_ARE_WORDS) != 0) {

                if ((flags & CompositeFlags.ARGS_ARE_XY_VALUES) != 0) {
                    arg1 = reader.readInt16();      // arg1
                    arg2 = reader.readInt16();      // arg2
                } else {
                    arg1 = reader.readUInt32() & 0xffff;    // point1
                    arg2 = reader.readUInt32() & 0xffff;    // point2
                }

            } else if ((flags & CompositeFlags.ARGS_ARE_XY_VALUES) != 0) {
                arg1 = reader.readSByte();
                arg2 = reader.readSByte();
            } else {
                arg1 = reader.readByte() & 0xff;    // point1
                arg2 = reader.readByte() & 0xff;    // point2
            }

            // The arguments, multiplied by the contour scale and converted by
            // UnitConverter.toFiftieths, set the contour X and Y before the component's points are
            // read below; each component overwrites the values of the one before.
            glyph.getContours().setX(UnitConverter.toFiftieths(arg1 * glyph.getContours().getScale()));
            glyph.getContours().setY(UnitConverter.toFiftieths(arg2 * glyph.getContours().getScale()));

            // These reads only move past the transform values; their results are not used.
            if ((flags & CompositeFlags.WE_HAVE_A_SCALE) != 0) {
                // scale
                readF2Dot14();
            } else if ((flags & CompositeFlags.WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
                // xscale
                readF2Dot14();
                // yscale
                readF2Dot14();
            } else if ((flags & CompositeFlags.WE_HAVE_A_TWO_BY_TWO) != 0) {
                // xscale
                readF2Dot14();
                // scale01
                readF2Dot14();
                // scale10
                readF2Dot14();
                // yscale
                readF2Dot14();
            }

            // The recursive read seeks to the component's own data, so the position after this
            // record is saved and restored before the next record is read.
            long current = reader.getBaseStream().getPosition();
            readGlyph(glyphIndex, glyf, glyph);
            reader.getBaseStream().setPosition(current);

        } while ((flags & CompositeFlags.MORE_COMPONENTS) != 0);

        if ((flags & CompositeFlags.WE_HAVE_INSTRUCTIONS) != 0) {
            int insCount = reader.readUInt32();  // instruction count

            reader.readBytes(insCount);          // instructions
        }
    }

    /**
     * The sections are read in file order (header, end points, skipped instructions, flags, X
     * values, Y values) because the length of each section depends on the ones before it.
     */
    private void readSimpleGlyph(OutlineBuilder builder) {

        short contourCount = reader.readInt16();    // numberOfContours
        reader.readInt16();         // xMin
        reader.readInt16();         // yMin
        reader.readInt16();         // xMax
        reader.readInt16();         // yMax

        int[] endPts = new int[contourCount];

        for (int j = 0; j < contourCount; j++) {
            endPts[j] = reader.readUInt32();
        }

        int pointCount = 0;

        for (int j = 0; j < endPts.length; j++) {
            // The point count is one past the largest end point index; for endPts {3, 7} it is 8,
            // and with no contours it stays 0.
            pointCount = 1 + Math.max(pointCount, endPts[j]);
        }

        int insCount = reader.readUInt32();     // instructionLength
        reader.readBytes(insCount);             // instructions

        byte[] flags = new byte[pointCount];
        byte flag;

        for (int j = 0; j < pointCount; j++) {
            flag = reader.readByte();
            flags[j] = flag;

            // When decodeFlags reports index 3, the next byte repeats this flag for that many
            // following points, capped at pointCount; for a count of 2 at j = 0, entries 0 to 2
            // share the flag and the loop resumes at 3.
            if (IndexUtils.decodeFlags(flags[j])[3]) {
                // repeat
                int count = (reader.readByte() & 0xff);

                for (int k = 0; k < count && j + 1 < pointCount; k++) {
                    flags[++j] = flag;
                }
            }
        }

        int[] xcoords = new int[pointCount];

        for (int j = 0; j < pointCount; j++) {
            boolean[] flagArr = IndexUtils.decodeFlags(flags[j]);

            // Index 1 selects a one-byte value whose sign comes from index 4, where set means
            // positive. Otherwise, index 4 set leaves the entry at 0 from the fresh array, and
            // index 4 clear reads readInt16. Values are stored as read and are not summed across
            // points.
            if (flagArr[1]) {
                xcoords[j] = ((reader.readByte() & 0xff) * ((flagArr[4]) ? 1 : -1));
            } else {
                xcoords[j] = (flagArr[4]) ? xcoords[j] : reader.readInt16();
            }
        }

        int[] ycoords = new int[pointCount];

        for (int j = 0; j < pointCount; j++) {
            boolean[] flagArr = IndexUtils.decodeFlags(flags[j]);

            // Same scheme as for X, using flag indexes 2 and 5.
            if (flagArr[2]) {
                ycoords[j] = ((reader.readByte() & 0xff) * ((flagArr[5]) ? 1 : -1));
            } else {
                ycoords[j] = (flagArr[5]) ? ycoords[j] : reader.readInt16();
            }
        }

        int contour = 0;

        for (int j = 0; j < pointCount; j++) {
            boolean[] flagArr = IndexUtils.decodeFlags(flags[j]);

            // A point ends a contour when its index equals the current contour's end point; the
            // contour counter then moves on to the next contour.
            boolean endPoint = (contour < endPts.length && endPts[contour] == j);

            if (endPoint) {
                contour++;
            }

            // Flag index 0 is passed along with each point.
            builder.getContours().addPoint(xcoords[j], ycoords[j], flagArr[0], endPoint);
        }
    }

    /**
     * Takes the integer part from the top two bits by arithmetic shift (range -2 to 1) and adds
     * the low 14 bits divided by 16383; 0x4000 gives 1.0 and 0xC000 gives -1.0.
     */
    private float readF2Dot14() {
        short value = reader.readInt16();
        return (value >> 14) + ((float) (value & 16383)) / 16383.0f;
    }

    /**
     * Each offset is relative to the start of the glyf table. The short form has length/2 entries,
     * each masked to 16 bits and doubled, so a stored 256 becomes 512. The long form has length/4
     * entries read with readInt32.
     */
    private void readLocaOffsets(TableRecord loca) {
        reader.getBaseStream().setPosition(loca.offset);

        int count;

        if (shortOffsets) {
            count = loca.length / 2;
            glyphOffsets = new int[count];

            for (int j = 0; j < count; j++) {
                // short offsets are stored halved
                glyphOffsets[j] = (reader.readUInt32() & 0xffff) * 2;
            }

        } else {
            count = loca.length / 4;
            glyphOffsets = new int[count];

            for (int j = 0; j < count; j++) {
                glyphOffsets[j] = reader.readInt32();
            }
        }
    }

    /**
     * The short form halves each offset, mirroring the doubling in readLocaOffsets, so 512 is
     * written as 256; the long form writes offsets unchanged.
     */
    private void writeLocaTable() {
        locaStream = new MemoryStream();
        BinaryWriter writer = new BinaryWriter(locaStream);

        if (shortOffsets) {
            for (int j = 0; j < locaTable.size(); j++) {
                writer.writeInt16(locaTable.get(j) / 2);
            }
        } else {
            for (int j = 0; j < locaTable.size(); j++) {
                writer.writeInt32(locaTable.get(j));
            }
        }
    }

    private void writeGlyphData(TableRecord glyf, HorizontalMetricsTable hmtx, SortedPairList glyphMap) {
        // Walks the copied map by index; map.size() is read again on each pass, so the loop runs
        // longer when composite components add entries.
        SortedPairList map = copyGlyphMap(glyphMap);
        locaTable = new OffsetList();

        glyphStream = new MemoryStream();
        BinaryWriter writer = new BinaryWriter(glyphStream);

        metricsStream = new MemoryStream();
        BinaryWriter metricsWriter = new BinaryWriter(metricsStream);

        Stream reader = this.reader.getBaseStream();
        Stream writerBaseStream = writer.getBaseStream();

        for (int j = 0; j < map.size(); j++) {
            // The output position is recorded before anything is written, so an empty source glyph
            // produces two equal consecutive entries.
            locaTable.add((int) writerBaseStream.getPosition());

            int id = TypeHelper.convert(map.keyAt(j), int.class);

            reader.setPosition((long) glyf.offset + glyphOffsets[id]);
            // The next offset ends this glyph, so id must be below the last index of glyphOffsets.
            int length = glyphOffsets[id + 1] - glyphOffsets[id];

            if (length > 0) {
                short contours = this.reader.readInt16();

                if (contours < 0) {    // Composite glyph:

                    // contour count
                    writer.writeInt16(contours);

                    byte[] glyphHeaders = this.reader.readBytes(8);
                    writer.write(glyphHeaders, 0, glyphHeaders.length);

                    int flags;

                    do {
                        flags = this.reader.readUInt32();
                        writer.writeInt16(flags);   // flags

                        int glyphIndex = this.reader.readUInt32();
                        int mapped;

                        // Component references are rewritten to their new index. A component not
                        // yet mapped gets the value at the map's last position plus one (a last
                        // value of 4 gives 5), and it is added to both the caller's glyphMap and
                        // the local map the loop walks.
                        Object temp = glyphMap.lookup(glyphIndex);

                        if (temp != null) {
                            mapped = TypeHelper.convert(temp, int.class);
                        } else {
                            mapped = map.valueAt(map.size() - 1) + 1;
                            glyphMap.put(glyphIndex, mapped);
                            map.put(glyphIndex, mapped);
                        }

                        // The argument and transform bytes are copied unchanged after the new
                        // index; getComponentSize gives their length from the flags.
                        byte[] extra = this.reader.readBytes(getComponentSize(flags));
                        writer.writeInt16(mapped);  // glyphIndex
                        writer.write(extra, 0, extra.length);

                    } while ((flags & CompositeFlags.MORE_COMPONENTS) != 0);

                    if ((flags & CompositeFlags.WE_HAVE_INSTRUCTIONS) != 0) {
                        int insCount = this.reader.readUInt32();
                        byte[] instructions = this.reader.readBytes(insCount);
                        writer.writeInt16(insCount);      // instruction count
                        writer.write(instructions, 0, instructions.length);
                    }
                } else {
                    // A simple glyph is copied byte for byte, after stepping back over the contour
                    // count already read.
                    reader.setPosition(reader.getPosition() - 2);
                    byte[] data = this.reader.readBytes(length);
                    writer.write(data, 0, data.length);
                }

                // A zero byte is appended whenever IndexUtils.needsPadding reports it for the
                // current output position, so the next glyph starts after the pad.
                if (IndexUtils.needsPadding(writerBaseStream.getPosition())) {
                    writer.writeByte((byte) 0);   // padding
                }
            }

            // A metric is written for every map entry, empty glyphs included, in the same order as
            // the loca entries.
            hmtx.getMetric(id).writeTo(metricsWriter);
        }

        // Final entry:
        locaTable.add((int) writerBaseStream.getPosition());
    }

    /**
     * Counts the bytes after the glyph index: 4 for word arguments or 2 for byte arguments, plus
     * 2, 4 or 8 for the first matching transform flag. Word arguments with an X and Y scale give
     * 8.
     */
    private static int getComponentSize(int flags) {
        int length;

        if ((flags & CompositeFlags.ARG_1_AND_2_ARE_WORDS) != 0) {
            length = 4;
        } else {
            length = 2;
        }

        if ((flags & CompositeFlags.WE_HAVE_A_SCALE) != 0) {
            length += 2;
        } else if ((flags & CompositeFlags.WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
            length += 4;
        } else if ((flags & CompositeFlags.WE_HAVE_A_TWO_BY_TWO) != 0) {
            length += 8;
        }

        return length;
    }

    /**
     * Builds a separate map with the same values and with keys converted to int; writeGlyphData
     * still adds new entries to both maps.
     */
    private static SortedPairList copyGlyphMap(SortedPairList glyphMap) {
        SortedPairList map = new SortedPairList();

        for (int j = 0; j < glyphMap.size(); j++) {
            int value = glyphMap.valueAt(j);
            map.put(TypeHelper.convert(glyphMap.keyAt(j), int.class), value);
        }

        return map;
    }
}
