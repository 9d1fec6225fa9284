package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.IntList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.SortedList;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses glyphs from the TrueType data file,
 * rebuilds the glyphs from the given map.
 */
public class GlyphParser {
    @ObfuscatedAttribute
    private static final class GlyphFlags extends EnumBase {
        static {EnumBase.register(new EnumBase.EnumRegistration(GlyphFlags.class, Integer.class){{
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
            addConstant("SCALED_COMPONENT_OFFSET", 2048L);
            addConstant("UNSCALED_COMPONENT_OFFSET", 4096L);
        }});}

        public static final int ARG_1_AND_2_ARE_WORDS = 1,
                ARGS_ARE_XY_VALUES = 2,
                ROUND_XY_TO_GRID = 4,
                WE_HAVE_A_SCALE = 8,
                RESERVED = 16,
                MORE_COMPONENTS = 32,
                WE_HAVE_AN_X_AND_Y_SCALE = 64,
                WE_HAVE_A_TWO_BY_TWO = 128,
                WE_HAVE_INSTRUCTIONS = 256,
                USE_MY_METRICS = 512,
                SCALED_COMPONENT_OFFSET = 2048,
                UNSCALED_COMPONENT_OFFSET = 4096;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Members
    private BinaryReader reader;

    public MemoryStream2 getGlyphStream() {
        return glyphStream;
    }

    private MemoryStream2 glyphStream;

    public MemoryStream2 getLocationStream() {
        return locationStream;
    }

    private MemoryStream2 locationStream;

    public MemoryStream2 getCompositeStream() {
        return compositeStream;
    }

    private MemoryStream2 compositeStream;

    private boolean longOffsets;
    private int[] glyphOffsets;
    private IntList glyphLocations;

    ////////////////////////////////////////////////////////////////////////////
    // Constructors

    /// <summary>
    /// Initializes a new instance of the GlyphParser class.
    /// </summary>
    /// <param name="reader">the reader.</param>
    /// <param name="longOffsets">if set to <c>true</c> use long offsets in the parser.</param>
    public GlyphParser(BinaryReader reader, boolean longOffsets) {
        this.reader = reader;
        this.longOffsets = longOffsets;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Methods

    public int parseGlyphs(TableRecord locationTable, TableRecord glyphTable, GlyphLocationTable locations, SortedList<Integer, Integer> map) {
        this.readLocations(locationTable);
        this.rebuildGlyphs(glyphTable, locations, map);
        this.writeOffsets();

        // subtract 1 for the final stub location
        return this.glyphLocations.getCount() - 1;
    }

    public Map<Integer, PathBuilder> parseComposites(TableRecord locationTable, TableRecord glyphTable, SortedList<Integer, Integer> map, int remap) {
        this.readLocations(locationTable);

        Map<Integer, PathBuilder> composites = new HashMap<Integer, PathBuilder>();
        SortedList<Integer, Integer> baseMap = invertMap(map);

        for (int i = 0; i < baseMap.size(); i++) {
            PathBuilder result = new PathBuilder(remap);

            int glyphIndex = (int) baseMap.getValues().get_Item(i);
            this.readComponent(glyphIndex, glyphTable, result);

            composites.put(i, result);
        }

        return composites;
    }

    private void readComponent(int index, TableRecord glyphTable, PathBuilder result) {
        this.readComponentAt(index, glyphTable, result, -1);
    }

    private void readComponentAt(int index, TableRecord glyphTable, PathBuilder result, int recursion) {
        // check for missing glyph
        if (index < 0 || index >= this.glyphOffsets.length) {
            return;
        }
        if (index < (this.glyphOffsets.length - 1) && this.glyphOffsets[index] == this.glyphOffsets[index + 1]) {
            return;
        }

        this.reader.getStream().setPosition(glyphTable.size + this.glyphOffsets[index]);

        short contourCount = this.reader.readShort();

        // reset to un-read the contours
        this.reader.getStream().setPosition(this.reader.getStream().getPosition() - 2);

        if (contourCount < 0 && recursion < 0) {
            this.readCompositeGlyph(result, glyphTable);
        } else if (contourCount > 0) {
            this.readSimpleGlyph(result);
        }
    }

    /**
     * Reads the composite glyph data.
     *
     * @param result     the result.
     * @param glyphTable the glyph table.
     */
    private void readCompositeGlyph(PathBuilder result, TableRecord glyphTable) {
        // read past the edge rect
        this.reader.readShort();
        this.reader.readShort();
        this.reader.readShort();
        this.reader.readShort();

        // read past the number of contours
        this.reader.readShort();

        int recursion = 0;
        int x, y;
        while (true) {

            x = y = 0;
            float scaleX = 1.0f;
            float scale1 = 0;
            float scale2 = 0;
            float scaleY = 1.0f;

            int flags = this.reader.readInt32() & 0xFFFF;
            int glyphIndex = this.reader.readInt32() & 0xFFFF;

            // read the arguments
            if ((flags & GlyphFlags.ARG_1_AND_2_ARE_WORDS) != 0) {
                if ((flags & GlyphFlags.ARGS_ARE_XY_VALUES) != 0) {
                    x = this.reader.readShort();
                    y = this.reader.readShort();
                } else {
                    x = this.reader.readInt32();
                    y = this.reader.readInt32();
                }
            } else {
                if ((flags & GlyphFlags.ARGS_ARE_XY_VALUES) != 0) {
                    x = this.reader.readByteValue();
                    y = this.reader.readByteValue();
                } else {
                    x = this.reader.readByte();
                    y = this.reader.readByte();
                }
            }

            // read composite scale
            if ((flags & GlyphFlags.WE_HAVE_A_SCALE) != 0) {
                // 2.14 number
                scaleX = scaleY = this.readF2Dot14();
            } else if ((flags & GlyphFlags.WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
                // 2 2.14 numbers
                scaleX = this.readF2Dot14();
                scaleY = this.readF2Dot14();
            } else if ((flags & GlyphFlags.WE_HAVE_A_TWO_BY_TWO) != 0) {
                // 4 2.14 numbers
                scaleX = this.readF2Dot14();
                scale1 = this.readF2Dot14();
                scale2 = this.readF2Dot14();
                scaleY = this.readF2Dot14();
            }

            // add the scale transformation
            result.getPoints().addTransform(scaleX, scale1, scale2, scaleY);

            // add the offset to the resulting paths
            if ((flags & GlyphFlags.ARGS_ARE_XY_VALUES) != 0) {
                result.getPoints().addOffset(x, y);
            }

            // render the component glyph
            long current = this.reader.getStream().getPosition();
            this.readComponentAt(glyphIndex, glyphTable, result, recursion);
            this.reader.getStream().setPosition(current);

            if ((flags & GlyphFlags.MORE_COMPONENTS) == 0) {
                // read past instructions, if present
                if ((flags & GlyphFlags.WE_HAVE_INSTRUCTIONS) != 0) {
                    int count = this.reader.readInt32() & 0xFFFF;
                    this.reader.readBytes(count);
                }
                return;
            }

            recursion++;
        }
    }

    /**
     * Reads the simple glyph data.
     *
     * @param result the result.
     */
    private void readSimpleGlyph(PathBuilder result) {
        boolean[] flagsField;

        short contourCount = this.reader.readShort();

        // read past the edge rect
        this.reader.readShort();
        this.reader.readShort();
        this.reader.readShort();
        this.reader.readShort();

        // read the end-point offsets of contours
        int[] endPoints = new int[contourCount];
        for (int i = 0; i < contourCount; i++) {
            endPoints[i] = this.reader.readInt32() & 0xFFFF;
        }

        // the number of points is defined by the last index
        int pointCount = 0;
        for (int i = 0; i < endPoints.length; i++) {
            pointCount = (pointCount < endPoints[i] ? endPoints[i] : pointCount) + 1;
        }

        // read past instructions
        int instructionCount = this.reader.readInt32() & 0xFFFF;
        this.reader.readBytes(instructionCount);

        // read the flags for the points
        byte[] flags = new byte[pointCount];
        for (int i = 0; i < pointCount; i++) {
            byte flag = this.reader.readByte();

            flags[i] = flag;

            if ((flagsField = BitTest.getBits(flags[i]))[3]) {
                // add any duplicates for the current flag
                int count = this.reader.readByte() & 0xFF;
                for (int j = 0; j < count && i + 1 < pointCount; j++) {
                    flags[++i] = flag;
                }
            }
        }

        // read the value for the X coordinates
        int[] xCoordinates = new int[pointCount];
        for (int i = 0; i < xCoordinates.length; i++) {
            flagsField = BitTest.getBits(flags[i]);
            if (flagsField[1]) {
                // uint8 short vector
                xCoordinates[i] = (this.reader.readByte() & 0xFF) * (flagsField[4] ? 1 : -1);
            } else {
                // uint16 long vector or repeat of previous value
                xCoordinates[i] = flagsField[4] ? xCoordinates[i] : (int) this.reader.readShort();
            }
        }

        // read the vector for the Y coords
        int[] yCoordinates = new int[pointCount];
        for (int i = 0; i < yCoordinates.length; i++) {
            flagsField = BitTest.getBits(flags[i]);
            if (flagsField[2]) {
                // uint8 byte vector
                yCoordinates[i] = (this.reader.readByte() & 0xFF) * (flagsField[5] ? 1 : -1);
            } else {
                // uint16 long vector or repeat of previous value
                yCoordinates[i] = flagsField[5] ? yCoordinates[i] : (int) this.reader.readShort();
            }
        }

        // create the points in the result
        int index = 0;
        boolean done;
        for (int i = 0; i < pointCount; i++) {
            // set the on-curve flag
            flagsField = BitTest.getBits(flags[i]);

            done = index < endPoints.length && endPoints[index] == i;
            if (done) {
                index++;
            }

            // apply offset
            result.getPoints().addPoint(xCoordinates[i], yCoordinates[i], flagsField[0], done);
        }
    }

    /**
     * Reads data in F2Dot14 format.
     *
     * @return an F2Dot14 format value.
     */
    private float readF2Dot14() {
        short value = this.reader.readShort();
        return (float) (value >> 14) + (float) (value & 0x3FFF) / (float) 0x4000;
    }

    /**
     * Reads glyph locations.
     *
     * @param locationTable the location table.
     */
    private void readLocations(TableRecord locationTable) {
        this.reader.getStream().setPosition(locationTable.size);

        if (this.longOffsets) {
            this.glyphOffsets = new int[locationTable.count / 2];

            for (int i = 0; i < this.glyphOffsets.length; i++) {
                this.glyphOffsets[i] = (this.reader.readInt32() & 0xFFFF) * 2;
            }
        } else {
            this.glyphOffsets = new int[locationTable.count / 4];

            for (int i = 0; i < this.glyphOffsets.length; i++) {
                this.glyphOffsets[i] = this.reader.readInt();
            }
        }
    }

    /**
     * Writes the glyph offsets to the stream.
     */
    private void writeOffsets() {

        // write the location table
        this.glyphStream = new MemoryStream2();
        BinaryWriter objectWriter = new BinaryWriter(this.glyphStream);

        if (this.longOffsets) {
            for (int i = 0; i < this.glyphLocations.getCount(); i++) {
                objectWriter.writeShort(this.glyphLocations.getItem(i) / 2);
            }
        } else {
            for (int i = 0; i < this.glyphLocations.getCount(); i++) {
                objectWriter.writeInt(this.glyphLocations.getItem(i));
            }
        }
    }

    /**
     * Rebuilds the glyphs from the results, a subset of the original font.
     *
     * @param glyphTable the glyph table.
     * @param locations  the locations.
     * @param map        the map.
     */
    private void rebuildGlyphs(TableRecord glyphTable, GlyphLocationTable locations, SortedList<Integer, Integer> map) {
        int glyphIndex;
        byte[] buffer;
        int length;

        SortedList<Integer, Integer> inverse = invertMap(map);

        this.glyphLocations = new IntList();
        this.locationStream = new MemoryStream2();
        BinaryWriter glyphWriter = new BinaryWriter(this.locationStream);

        this.compositeStream = new MemoryStream2();
        BinaryWriter compositeWriter = new BinaryWriter(this.compositeStream);

        for (int i = 0; i < inverse.size(); i++) {
            // set the glyph location
            this.glyphLocations.add((int) glyphWriter.getStream().getPosition());

            // write the out the glyph data from the location
            glyphIndex = (int) inverse.getValues().get_Item(i);
            if (glyphIndex >= 0 && glyphIndex + 1 < this.glyphOffsets.length) {
                this.reader.getStream().setPosition(glyphTable.size + this.glyphOffsets[glyphIndex]);

                length = this.glyphOffsets[glyphIndex + 1] - this.glyphOffsets[glyphIndex];
            } else {
                length = 0;
            }
            if (length > 0) {
                // read the contour count
                short contourCount = this.reader.readShort();
                if (contourCount < 0) {
                    // write the marker for the composite glyph
                    glyphWriter.writeShort(contourCount);

                    // read and write the bounds data
                    buffer = this.reader.readBytes(8);
                    glyphWriter.writeBytes(buffer, 0, buffer.length);

                    // read and write the flags and glyph indexes, mapping the indexes accordingly
                    int flags;
                    do {
                        flags = this.reader.readInt32() & 0xFFFF;
                        glyphWriter.writeShort(flags);

                        int componentIndex = this.reader.readInt32() & 0xFFFF;
                        Integer mappedIndex;
                        {
                            Object[] mappedIndexOutParam = {0};
                            if (map.tryGetValue(componentIndex, mappedIndexOutParam)) {
                                mappedIndex = (Integer) mappedIndexOutParam[0];
                            } else {
                                mappedIndex = (int) inverse.getKeys().get_Item(inverse.size() - 1) + 1;

                                // add to both maps
                                map.addItem(componentIndex, mappedIndex);
                                inverse.addItem(mappedIndex, componentIndex);
                            }
                        }

                        // read and write the number of bytes to read
                        buffer = this.reader.readBytes(componentSize(flags));

                        glyphWriter.writeShort(mappedIndex);
                        glyphWriter.writeBytes(buffer, 0, buffer.length);
                    } while ((flags & GlyphFlags.MORE_COMPONENTS) != 0);

                    // read and write past instructions, if found
                    if ((flags & GlyphFlags.WE_HAVE_INSTRUCTIONS) != 0) {
                        // read and write the length of instructions
                        length = this.reader.readInt32() & 0xFFFF;
                        buffer = this.reader.readBytes(length);

                        glyphWriter.writeShort(length);
                        glyphWriter.writeBytes(buffer, 0, buffer.length);
                    }
                } else {
                    // reset to un-read the contours
                    this.reader.getStream().setPosition(this.reader.getStream().getPosition() - 2);

                    // read the bounds, flags and coordinate data
                    buffer = this.reader.readBytes(length);
                    glyphWriter.writeBytes(buffer, 0, buffer.length);
                }

                // pad the glyph data to an even length
                if (BitTest.isOdd(glyphWriter.getStream().getPosition())) {
                    glyphWriter.writeByte((byte) 0);
                }
            }

            // write the location in the compact table
            locations.getLocation(glyphIndex).copy().writeTo(compositeWriter);
        }

        // set a final stub location
        this.glyphLocations.add((int) glyphWriter.getStream().getPosition());
    }

    /**
     * Gets the size of the current component from the flags.
     *
     * @param flags the flags.
     * @return the size of the component.
     */
    private static int componentSize(int flags) {
        // read the arguments
        int size = 0;
        if ((flags & GlyphFlags.ARG_1_AND_2_ARE_WORDS) != 0) {
            size += 4;
        } else {
            size += 2;
        }

        // read composite scale
        if ((flags & GlyphFlags.WE_HAVE_A_SCALE) != 0) {
            // 2.14 number
            size += 2;
        } else if ((flags & GlyphFlags.WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
            // 2 2.14 numbers
            size += 4;
        } else if ((flags & GlyphFlags.WE_HAVE_A_TWO_BY_TWO) != 0) {
            // 4 2.14 numbers
            size += 8;
        }

        return size;
    }

    /**
     * Builds an inverted map of the source and destination glyph indexes.
     *
     * @param map the map.
     * @return the inverted map.
     */
    private static SortedList<Integer, Integer> invertMap(SortedList<Integer, Integer> map) {
        SortedList<Integer, Integer> inverse = new SortedList<Integer, Integer>();

        for (int i = 0; i < map.size(); i++) {
            int index = (int) map.getKeys().get_Item(i);
            inverse.addItem((int) map.getValues().get_Item(i), index);
        }

        return inverse;
    }
}
