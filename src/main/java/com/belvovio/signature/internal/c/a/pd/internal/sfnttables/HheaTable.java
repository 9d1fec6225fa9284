/*
 * Gives typed access to the horizontal header of an sfnt font by reading 32-bit and 16-bit fields
 * at fixed byte offsets in a table blob. HheaTable is a read-only view over a TableBlob. Its
 * nested Editor reads through getReader and writes through getWriter at the same offsets, and
 * builds a view with createView. HheaOffsets registers the same field names and offsets with
 * EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sfnttables;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio.FontWriter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio.TableBlob;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables2.CrossRefEntry;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables2.CrossRefItem;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables2.FontTable;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables2.TableWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public class HheaTable extends CrossRefItem
{
    /**
     * Private, so in the shown code a view is built only by Editor.createView; the blob is read
     * through the inherited table field.
     */
    private HheaTable(final CrossRefEntry entry, final TableBlob table) {
        super(entry, table);
    }

    /**
     * The version takes 32 bits at offset 0, so the 16-bit fields start at 4; a 16.16 version of
     * 1.0 reads back as 65536.
     */
    public int getVersion() {
        return this.table.readInt32(0);
    }

    public int getAscender() {
        return this.table.readInt16(4);
    }

    /**
     * Signed read: stored bytes 0xFF38 come back as -200, the usual sign for a descent below the
     * baseline.
     */
    public int getDescender() {
        return this.table.readInt16(6);
    }

    public int getLineGap() {
        return this.table.readInt16(8);
    }

    /**
     * Read unsigned, so 0xFFFF gives 65535 rather than -1, as it would for the signed fields.
     */
    public int getAdvanceWidthMax() {
        return this.table.readUInt16(10);
    }

    public int getMinLeftSideBearing() {
        return this.table.readInt16(12);
    }

    public int getMinRightSideBearing() {
        return this.table.readInt16(14);
    }

    public int getXMaxExtent() {
        return this.table.readInt16(16);
    }

    /**
     * Rise and run together give the caret slope; a rise of 1 and a run of 0 describe an upright
     * caret.
     */
    public int getCaretSlopeRise() {
        return this.table.readInt16(18);
    }

    public int getCaretSlopeRun() {
        return this.table.readInt16(20);
    }

    public int getCaretOffset() {
        return this.table.readInt16(22);
    }

    /**
     * The offset jumps from 22 to 32, so no accessor here reads bytes 24 to 31.
     */
    public int getMetricDataFormat() {
        return this.table.readInt16(32);
    }

    /**
     * Unsigned count read from the last field, at offset 34, so a full header spans at least 36
     * bytes.
     */
    public int getNumberOfHMetrics() {
        return this.table.readUInt16(34);
    }

    /**
     * Registers each field name with its byte offset through EnumBase once, when the class is
     * initialised; the names and offsets match the literals that the accessors pass.
     */
    private static final class HheaOffsets extends EnumBase {
        public static final int VERSION_OFFSET = 0;
        public static final int ASCENDER_OFFSET = 4;
        public static final int DESCENDER_OFFSET = 6;
        public static final int LINE_GAP_OFFSET = 8;
        public static final int ADVANCE_WIDTH_MAX_OFFSET = 10;
        public static final int MIN_LEFT_SIDE_BEARING_OFFSET = 12;
        public static final int MIN_RIGHT_SIDE_BEARING_OFFSET = 14;
        public static final int X_MAX_EXTENT_OFFSET = 16;
        public static final int CARET_SLOPE_RISE_OFFSET = 18;
        public static final int CARET_SLOPE_RUN_OFFSET = 20;
        public static final int CARET_OFFSET_OFFSET = 22;
        public static final int METRIC_DATA_FORMAT_OFFSET = 32;
        public static final int NUMBER_OF_H_METRICS_OFFSET = 34;

        static {
            EnumBase.register(new EnumBase.EnumDefinition(HheaOffsets.class, Integer.class) {
             {
                 addConstant("version", 0L);
                 addConstant("Ascender", 4L);
                 addConstant("Descender", 6L);
                 addConstant("LineGap", 8L);
                 addConstant("advanceWidthMax", 10L);
                 addConstant("minLeftSideBearing", 12L);
                 addConstant("minRightSideBearing", 14L);
                 addConstant("xMaxExtent", 16L);
                 addConstant("caretSlopeRise", 18L);
                 addConstant("caretSlopeRun", 20L);
                 addConstant("caretOffset", 22L);
                 addConstant("metricDataFormat", 32L);
                 addConstant("numberOfHMetrics", 34L);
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
            return new HheaTable(this.getEntry(), writer);
        }
        
        public int getVersion() {
            return this.getReader().readInt32(0);
        }
        
        /**
         * Writes all 32 bits; a 16.16 version of 1.0 is passed as 65536.
         */
        public void setVersion(final int value) {
            this.getWriter().writeInt32(0, value);
        }
        
        public int getAscender() {
            return this.getReader().readInt16(4);
        }
        
        public void setAscender(final int value) {
            // Signed 16-bit field, so only -32768 to 32767 can be represented.
            this.getWriter().writeInt16(4, value);
        }
        
        public int getDescender() {
            return this.getReader().readInt16(6);
        }
        
        public void setDescender(final int value) {
            this.getWriter().writeInt16(6, value);
        }
        
        public int getLineGap() {
            return this.getReader().readInt16(8);
        }
        
        public void setLineGap(final int value) {
            this.getWriter().writeInt16(8, value);
        }
        
        public int getAdvanceWidthMax() {
            return this.getReader().readUInt16(10);
        }
        
        public void setAdvanceWidthMax(final int value) {
            // Unsigned field, so 0 to 65535 can be represented.
            this.getWriter().writeUInt16(10, value);
        }
        
        public int getMinLeftSideBearing() {
            return this.getReader().readInt16(12);
        }
        
        public void setMinLeftSideBearing(final int value) {
            this.getWriter().writeInt16(12, value);
        }
        
        public int getMinRightSideBearing() {
            return this.getReader().readInt16(14);
        }
        
        public void setMinRightSideBearing(final int value) {
            this.getWriter().writeInt16(14, value);
        }
        
        public int getXMaxExtent() {
            return this.getReader().readInt16(16);
        }
        
        public void setXMaxExtent(final int value) {
            this.getWriter().writeInt16(16, value);
        }
        
        public int getCaretSlopeRise() {
            return this.getReader().readInt16(18);
        }
        
        public void setCaretSlopeRise(final int value) {
            this.getWriter().writeInt16(18, value);
        }
        
        public int getCaretSlopeRun() {
            return this.getReader().readInt16(20);
        }
        
        public void setCaretSlopeRun(final int value) {
            this.getWriter().writeInt16(20, value);
        }
        
        public int getCaretOffset() {
            return this.getReader().readInt16(22);
        }
        
        public void setCaretOffset(final int value) {
            this.getWriter().writeInt16(22, value);
        }
        
        /**
         * Read as unsigned here, so the result ranges from 0 to 65535.
         */
        public int getMetricDataFormat() {
            return this.getReader().readUInt16(32);
        }
        
        public void setMetricDataFormat(final int value) {
            this.getWriter().writeUInt16(32, value);
        }
        
        public int getNumberOfHMetrics() {
            return this.getReader().readUInt16(34);
        }
        
        /**
         * The count is stored unsigned in 16 bits, so 0 to 65535 can be represented.
         */
        public void setNumberOfHMetrics(final int value) {
            this.getWriter().writeUInt16(34, value);
        }
    }
}
