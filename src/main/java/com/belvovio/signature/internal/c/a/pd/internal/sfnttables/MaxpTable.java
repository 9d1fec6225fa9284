/*
 * Gives typed access to the maximum-profile table of an sfnt font, whose fields are a 32-bit
 * version followed by unsigned 16-bit counts and limits at fixed byte offsets. MaxpTable is a
 * read-only view over a TableBlob. Its nested Editor reads through getReader and writes through
 * getWriter at the same offsets, and creates views with createView. MaxpOffsets registers the
 * field names and offsets with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sfnttables;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio.FontWriter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio.TableBlob;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables2.CrossRefEntry;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables2.CrossRefItem;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables2.FontTable;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables2.TableWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public class MaxpTable extends CrossRefItem
{
    /**
     * Private, so in the shown code a view is built only by Editor.createView; the blob is read
     * through the inherited table field.
     */
    private MaxpTable(final CrossRefEntry entry, final TableBlob table) {
        super(entry, table);
    }

    /**
     * A version 0.5 table stores 0x00005000, which reads as 20480, and a version 1.0 table reads
     * as 65536; only version 1.0 has fields after numGlyphs.
     */
    public int getVersion() {
        return this.table.readInt32(0);
    }

    /**
     * Read unsigned, so counts up to 65535 come back as they are; a value of 300 means glyph ids 0
     * to 299.
     */
    public int getNumGlyphs() {
        return this.table.readUInt16(4);
    }

    /**
     * Fields from offset 6 onward exist only in version 1.0 tables, since a 0.5 table ends after
     * numGlyphs at byte 6.
     */
    public int getMaxPoints() {
        return this.table.readUInt16(6);
    }

    public int getMaxContours() {
        return this.table.readUInt16(8);
    }

    public int getMaxCompositePoints() {
        return this.table.readUInt16(10);
    }

    public int getMaxCompositeContours() {
        return this.table.readUInt16(12);
    }

    public int getMaxZones() {
        return this.table.readUInt16(14);
    }

    public int getMaxTwilightPoints() {
        return this.table.readUInt16(16);
    }

    public int getMaxStorage() {
        return this.table.readUInt16(18);
    }

    public int getMaxFunctionDefs() {
        return this.table.readUInt16(20);
    }

    /**
     * Reads offset 24; the two bytes at 22 are registered in MaxpOffsets as maxInstructionDefs.
     */
    public int getMaxStackElements() {
        return this.table.readUInt16(24);
    }

    public int getMaxSizeOfInstructions() {
        return this.table.readUInt16(26);
    }

    public int getMaxComponentElements() {
        return this.table.readUInt16(28);
    }

    /**
     * Last field, at offset 30, so a version 1.0 table spans at least 32 bytes.
     */
    public int getMaxComponentDepth() {
        return this.table.readUInt16(30);
    }

    /**
     * Registers each field name with its byte offset through EnumBase once, when the class is
     * initialised; the names and offsets match the literals that the accessors pass.
     */
    private static final class MaxpOffsets extends EnumBase {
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

        static {
            EnumBase.register(new EnumBase.EnumDefinition(MaxpOffsets.class, Integer.class) {
                {
                    addConstant("version", 0L);
                    addConstant("numGlyphs", 4L);
                    addConstant("maxPoints", 6L);
                    addConstant("maxContours", 8L);
                    addConstant("maxCompositePoints", 10L);
                    addConstant("maxCompositeContours", 12L);
                    addConstant("maxZones", 14L);
                    addConstant("maxTwilightPoints", 16L);
                    addConstant("maxStorage", 18L);
                    addConstant("maxFunctionDefs", 20L);
                    addConstant("maxInstructionDefs", 22L);
                    addConstant("maxStackElements", 24L);
                    addConstant("maxSizeOfInstructions", 26L);
                    addConstant("maxComponentElements", 28L);
                    addConstant("maxComponentDepth", 30L);
                }
            });
        }
    }
    
    /**
     * Writable form of the table: getters read through getReader and setters write through
     * getWriter, both inherited from FontTable, at the offsets the view uses.
     */
    public static class Editor extends FontTable
    {
        protected Editor(final CrossRefEntry entry, final FontWriter data) {
            super(entry, data);
        }
        
        /**
         * Wraps an existing blob rather than a FontWriter; create offers only the FontWriter form,
         * so this constructor is reached from subclasses or this package.
         */
        protected Editor(final CrossRefEntry entry, final TableBlob table) {
            super(entry, table);
        }
        
        public static Editor create(final CrossRefEntry entry, final FontWriter data) {
            return new Editor(entry, data);
        }
        
        /**
         * Builds the read-only view over the given blob with this editor's cross-reference entry,
         * so the view and the editor address the same table.
         */
        @Override
        protected TableWrapper createView(final TableBlob writer) {
            return new MaxpTable(this.getEntry(), writer);
        }
        
        public int getVersion() {
            return this.getReader().readInt32(0);
        }
        
        public void setVersion(final int value) {
            // Writes all 32 bits; pass 20480 for version 0.5 or 65536 for version 1.0.
            this.getWriter().writeInt32(0, value);
        }
        
        public int getNumGlyphs() {
            return this.getReader().readUInt16(4);
        }
        
        public void setNumGlyphs(final int value) {
            // Unsigned 16-bit field, so 0 to 65535 can be represented and at most 65535 glyphs can
            // be recorded.
            this.getWriter().writeUInt16(4, value);
        }
        
        public int getMaxPoints() {
            return this.getReader().readUInt16(6);
        }
        
        public void setMaxPoints(final int value) {
            this.getWriter().writeUInt16(6, value);
        }
        
        public int getMaxContours() {
            return this.getReader().readUInt16(8);
        }
        
        public void setMaxContours(final int value) {
            this.getWriter().writeUInt16(8, value);
        }
        
        public int getMaxCompositePoints() {
            return this.getReader().readUInt16(10);
        }
        
        public void setMaxCompositePoints(final int value) {
            this.getWriter().writeUInt16(10, value);
        }
        
        public int getMaxCompositeContours() {
            return this.getReader().readUInt16(12);
        }
        
        public void setMaxCompositeContours(final int value) {
            this.getWriter().writeUInt16(12, value);
        }
        
        public int getMaxZones() {
            return this.getReader().readUInt16(14);
        }
        
        public void setMaxZones(final int value) {
            this.getWriter().writeUInt16(14, value);
        }
        
        public int getMaxTwilightPoints() {
            return this.getReader().readUInt16(16);
        }
        
        public void setMaxTwilightPoints(final int value) {
            this.getWriter().writeUInt16(16, value);
        }
        
        public int getMaxStorage() {
            return this.getReader().readUInt16(18);
        }
        
        public void setMaxStorage(final int value) {
            this.getWriter().writeUInt16(18, value);
        }
        
        public int getMaxFunctionDefs() {
            return this.getReader().readUInt16(20);
        }
        
        public void setMaxFunctionDefs(final int value) {
            this.getWriter().writeUInt16(20, value);
        }
        
        public int getMaxStackElements() {
            return this.getReader().readUInt16(24);
        }
        
        /**
         * Writes offset 24, matching getMaxStackElements, and leaves the two bytes at 22
         * untouched.
         */
        public void setMaxStackElements(final int value) {
            this.getWriter().writeUInt16(24, value);
        }
        
        public int getMaxSizeOfInstructions() {
            return this.getReader().readUInt16(26);
        }
        
        public void setMaxSizeOfInstructions(final int value) {
            this.getWriter().writeUInt16(26, value);
        }
        
        public int getMaxComponentElements() {
            return this.getReader().readUInt16(28);
        }
        
        public void setMaxComponentElements(final int value) {
            this.getWriter().writeUInt16(28, value);
        }
        
        public int getMaxComponentDepth() {
            return this.getReader().readUInt16(30);
        }
        
        /**
         * Writes the last field at offset 30, with the same unsigned 0 to 65535 range as the other
         * limits.
         */
        public void setMaxComponentDepth(final int value) {
            this.getWriter().writeUInt16(30, value);
        }
    }


}
