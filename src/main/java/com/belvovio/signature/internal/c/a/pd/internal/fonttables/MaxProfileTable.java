/*
 * Gives field-level access to a fixed-layout profile of glyph and instruction limits through a
 * read-only MaxProfileTable and a MaxProfileWriter that reads and writes the same fields. Each
 * accessor looks up a byte offset in MaxProfileLayout and reads or writes there, the version as a
 * fixed value and every other field as an unsigned 16-bit number. The table's constructor is
 * private, so in this file only the writer's newTable creates a table, bound to the writer's font.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonttables;

import com.belvovio.signature.internal.c.a.pd.internal.fontdata.ReadableFontData;
import com.belvovio.signature.internal.c.a.pd.internal.fontdata.WritableFontData;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.tablebase.Font;
import com.belvovio.signature.internal.c.a.pd.internal.tablebase.Table;
import com.belvovio.signature.internal.c.a.pd.internal.tablebase.TableBase;
import com.belvovio.signature.internal.c.a.pd.internal.tablebase.TableBuilder;

public class MaxProfileTable extends Table {

    /**
     * Getters go through readableData and setters through writableData from TableBuilder, and each
     * getter and setter pair addresses the same offset.
     */
    public static class MaxProfileWriter extends TableBuilder {
        /**
         * The public factory takes writable data; the overload taking ReadableFontData is
         * protected, so only subclasses and this package can use it.
         */
        public static MaxProfileWriter create(Font source, WritableFontData dataWriter) {
            return new MaxProfileWriter(source, dataWriter);
        }

        protected MaxProfileWriter(Font source, WritableFontData dataWriter) {
            super(source, dataWriter);
        }

        protected MaxProfileWriter(Font source, ReadableFontData wrapper) {
            super(source, wrapper);
        }

        @Override
        protected TableBase newTable(ReadableFontData wrapper) {
            // Turns a data wrapper into a MaxProfileTable tied to the same font as this writer.
            return new MaxProfileTable(getFont(), wrapper);
        }

        public int getVersion() {
            // This is a fixed-point read over bytes 0 to 3, which is why numGlyphs starts at 4.
            return readableData().readFixed(MaxProfileLayout.VERSION_OFFSET);
        }

        public void setVersion(int value) {
            writableData().writeFixed(MaxProfileLayout.VERSION_OFFSET, value);
        }

        public int getNumGlyphs() {
            // All count fields are unsigned 16-bit, so their range is 0 to 65535 and bytes FF FF
            // read as 65535, never -1.
            return readableData().readUShort(MaxProfileLayout.NUM_GLYPHS_OFFSET);
        }

        public void setNumGlyphs(int value) {
            writableData().writeUShort(MaxProfileLayout.NUM_GLYPHS_OFFSET, value);
        }

        public int getMaxPoints() {
            return readableData().readUShort(MaxProfileLayout.MAX_POINTS_OFFSET);
        }

        public void setMaxPoints(int value) {
            writableData().writeUShort(MaxProfileLayout.MAX_POINTS_OFFSET, value);
        }

        public int getMaxContours() {
            return readableData().readUShort(MaxProfileLayout.MAX_CONTOURS_OFFSET);
        }

        public void setMaxContours(int value) {
            writableData().writeUShort(MaxProfileLayout.MAX_CONTOURS_OFFSET, value);
        }

        public int getMaxCompositePoints() {
            return readableData().readUShort(MaxProfileLayout.MAX_COMPOSITE_POINTS_OFFSET);
        }

        public void setMaxCompositePoints(int value) {
            writableData().writeUShort(MaxProfileLayout.MAX_COMPOSITE_POINTS_OFFSET, value);
        }

        public int getMaxCompositeContours() {
            return readableData().readUShort(MaxProfileLayout.MAX_COMPOSITE_CONTOURS_OFFSET);
        }

        public void setMaxCompositeContours(int value) {
            writableData().writeUShort(MaxProfileLayout.MAX_COMPOSITE_CONTOURS_OFFSET, value);
        }

        public int getMaxZones() {
            // maxZones sits at 14 because it is the sixth two-byte field: offset = 4 + 2 ×
            // (position − 1), so 4 + 2 × 5 = 14.
            return readableData().readUShort(MaxProfileLayout.MAX_ZONES_OFFSET);
        }

        public void setMaxZones(int value) {
            writableData().writeUShort(MaxProfileLayout.MAX_ZONES_OFFSET, value);
        }

        public int getMaxTwilightPoints() {
            return readableData().readUShort(MaxProfileLayout.MAX_TWILIGHT_POINTS_OFFSET);
        }

        public void setMaxTwilightPoints(int value) {
            // maxTwilightPoints at 16 and maxStorage at 18 are the seventh and eighth fields: 4 +
            // 2 × 6 = 16 and 4 + 2 × 7 = 18.
            writableData().writeUShort(MaxProfileLayout.MAX_TWILIGHT_POINTS_OFFSET, value);
        }

        public int getMaxStorage() {
            return readableData().readUShort(MaxProfileLayout.MAX_STORAGE_OFFSET);
        }

        public void setMaxStorage(int value) {
            writableData().writeUShort(MaxProfileLayout.MAX_STORAGE_OFFSET, value);
        }

        public int getMaxFunctionDefs() {
            // After maxFunctionDefs at 20 the writer moves on to maxStackElements at 24; no
            // accessor in this writer reaches the two bytes at 22.
            return readableData().readUShort(MaxProfileLayout.MAX_FUNCTION_DEFS_OFFSET);
        }

        public void setMaxFunctionDefs(int value) {
            writableData().writeUShort(MaxProfileLayout.MAX_FUNCTION_DEFS_OFFSET, value);
        }

        public int getMaxStackElements() {
            return readableData().readUShort(MaxProfileLayout.MAX_STACK_ELEMENTS_OFFSET);
        }

        public void setMaxStackElements(int value) {
            writableData().writeUShort(MaxProfileLayout.MAX_STACK_ELEMENTS_OFFSET, value);
        }

        public int getMaxSizeOfInstructions() {
            return readableData().readUShort(MaxProfileLayout.MAX_SIZE_OF_INSTRUCTIONS_OFFSET);
        }

        public void setMaxSizeOfInstructions(int value) {
            // maxSizeOfInstructions is at 26, then maxComponentElements at 28, two bytes apart
            // like every field after the version.
            writableData().writeUShort(MaxProfileLayout.MAX_SIZE_OF_INSTRUCTIONS_OFFSET, value);
        }

        public int getMaxComponentElements() {
            return readableData().readUShort(MaxProfileLayout.MAX_COMPONENT_ELEMENTS_OFFSET);
        }

        public void setMaxComponentElements(int value) {
            writableData().writeUShort(MaxProfileLayout.MAX_COMPONENT_ELEMENTS_OFFSET, value);
        }

        public int getMaxComponentDepth() {
            // maxComponentDepth at 30 is the last field, and its two bytes end the layout at byte
            // 32.
            return readableData().readUShort(MaxProfileLayout.MAX_COMPONENT_DEPTH_OFFSET);
        }

        public void setMaxComponentDepth(int value) {
            writableData().writeUShort(MaxProfileLayout.MAX_COMPONENT_DEPTH_OFFSET, value);
        }
    }

    /**
     * Registers each field name with its offset through EnumBase; the accessors use the int
     * constants directly. Unlike the accessors, the registration also lists the field at 22.
     */
    private static final class MaxProfileLayout extends EnumBase {
        static {
            register(new EnumBase.EnumDefinition(MaxProfileLayout.class, Integer.class) {{
                addValue("version", VERSION_OFFSET);
                addValue("numGlyphs", NUM_GLYPHS_OFFSET);
                addValue("maxPoints", MAX_POINTS_OFFSET);
                addValue("maxContours", MAX_CONTOURS_OFFSET);
                addValue("maxCompositePoints", MAX_COMPOSITE_POINTS_OFFSET);
                addValue("maxCompositeContours", MAX_COMPOSITE_CONTOURS_OFFSET);
                addValue("maxZones", MAX_ZONES_OFFSET);
                addValue("maxTwilightPoints", MAX_TWILIGHT_POINTS_OFFSET);
                addValue("maxStorage", MAX_STORAGE_OFFSET);
                addValue("maxFunctionDefs", MAX_FUNCTION_DEFS_OFFSET);
                addValue("maxInstructionDefs", MAX_INSTRUCTION_DEFS_OFFSET);
                addValue("maxStackElements", MAX_STACK_ELEMENTS_OFFSET);
                addValue("maxSizeOfInstructions", MAX_SIZE_OF_INSTRUCTIONS_OFFSET);
                addValue("maxComponentElements", MAX_COMPONENT_ELEMENTS_OFFSET);
                addValue("maxComponentDepth", MAX_COMPONENT_DEPTH_OFFSET);
            }});
        }

        /**
         * Bytes 0 to 3 hold the version, then two-byte fields follow with no gaps from 4 to 30, so
         * each offset is 2 more than the one before.
         */
        public static final int VERSION_OFFSET = 0;
        public static final int NUM_GLYPHS_OFFSET = 4;
        public static final int MAX_POINTS_OFFSET = 6;
        public static final int MAX_CONTOURS_OFFSET = 8;
        public static final int MAX_COMPOSITE_POINTS_OFFSET = 10;
        public static final int MAX_COMPOSITE_CONTOURS_OFFSET = 12;
        public static final int MAX_ZONES_OFFSET = 14;
        public static final int MAX_TWILIGHT_POINTS_OFFSET = 16;
        public static final int MAX_STORAGE_OFFSET = 18;
        public static final int MAX_FUNCTION_DEFS_OFFSET = 20;
        public static final int MAX_INSTRUCTION_DEFS_OFFSET = 22;
        public static final int MAX_STACK_ELEMENTS_OFFSET = 24;
        public static final int MAX_SIZE_OF_INSTRUCTIONS_OFFSET = 26;
        public static final int MAX_COMPONENT_ELEMENTS_OFFSET = 28;
        public static final int MAX_COMPONENT_DEPTH_OFFSET = 30;
    }

    /**
     * Private, so instances come from MaxProfileWriter.newTable.
     */
    private MaxProfileTable(Font source, ReadableFontData wrapper) {
        super(source, wrapper);
    }

    public int getVersion() {
        // Reads straight from the inherited data field; the table itself declares no setters.
        return data.readFixed(MaxProfileLayout.VERSION_OFFSET);
    }

    public int getNumGlyphs() {
        // Uses the same unsigned read and offset as the writer's getNumGlyphs, so both give the
        // same number for the same bytes.
        return data.readUShort(MaxProfileLayout.NUM_GLYPHS_OFFSET);
    }

    public int getMaxPoints() {
        // Every getter below mirrors the writer's getter at the same offset, with the same
        // unsigned read.
        return data.readUShort(MaxProfileLayout.MAX_POINTS_OFFSET);
    }

    public int getMaxContours() {
        return data.readUShort(MaxProfileLayout.MAX_CONTOURS_OFFSET);
    }

    public int getMaxCompositePoints() {
        return data.readUShort(MaxProfileLayout.MAX_COMPOSITE_POINTS_OFFSET);
    }

    public int getMaxCompositeContours() {
        return data.readUShort(MaxProfileLayout.MAX_COMPOSITE_CONTOURS_OFFSET);
    }

    public int getMaxZones() {
        return data.readUShort(MaxProfileLayout.MAX_ZONES_OFFSET);
    }

    public int getMaxTwilightPoints() {
        return data.readUShort(MaxProfileLayout.MAX_TWILIGHT_POINTS_OFFSET);
    }

    public int getMaxStorage() {
        return data.readUShort(MaxProfileLayout.MAX_STORAGE_OFFSET);
    }

    public int getMaxFunctionDefs() {
        return data.readUShort(MaxProfileLayout.MAX_FUNCTION_DEFS_OFFSET);
    }

    public int getMaxStackElements() {
        // maxStackElements at 24 follows maxFunctionDefs at 20 here, as in the writer, with 22
        // skipped.
        return data.readUShort(MaxProfileLayout.MAX_STACK_ELEMENTS_OFFSET);
    }

    public int getMaxSizeOfInstructions() {
        return data.readUShort(MaxProfileLayout.MAX_SIZE_OF_INSTRUCTIONS_OFFSET);
    }

    public int getMaxComponentElements() {
        return data.readUShort(MaxProfileLayout.MAX_COMPONENT_ELEMENTS_OFFSET);
    }

    public int getMaxComponentDepth() {
        // Reads bytes 30 and 31, the end of the layout.
        return data.readUShort(MaxProfileLayout.MAX_COMPONENT_DEPTH_OFFSET);
    }
}
