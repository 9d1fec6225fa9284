/*
 * Gives field-level access to a fixed-layout header of horizontal metrics through a read-only
 * HorizontalHeaderTable and a HorizontalHeaderWriter that reads and writes the same fields. Each
 * accessor maps to a byte offset from HorizontalHeaderLayout and calls a fixed, signed 16-bit or
 * unsigned 16-bit read or write on the underlying font data. The table's constructor is private,
 * so in this file a table is made only by the writer's newTable, which wraps the given data with
 * the writer's font.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonttables;

import com.belvovio.signature.internal.c.a.pd.internal.fontdata.ReadableFontData;
import com.belvovio.signature.internal.c.a.pd.internal.fontdata.WritableFontData;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.tablebase.Font;
import com.belvovio.signature.internal.c.a.pd.internal.tablebase.Table;
import com.belvovio.signature.internal.c.a.pd.internal.tablebase.TableBase;
import com.belvovio.signature.internal.c.a.pd.internal.tablebase.TableBuilder;

public class HorizontalHeaderTable extends Table {

    /**
     * Reads go through readableData and writes through writableData, both supplied by
     * TableBuilder, so every getter and setter here addresses the same offsets as the table's
     * getters.
     */
    public static class HorizontalHeaderWriter extends TableBuilder {
        /**
         * This is the public way in; the constructor taking ReadableFontData is protected, so only
         * subclasses and this package can use it.
         */
        public static HorizontalHeaderWriter create(Font source, WritableFontData dataWriter) {
            return new HorizontalHeaderWriter(source, dataWriter);
        }

        protected HorizontalHeaderWriter(Font source, WritableFontData dataWriter) {
            super(source, dataWriter);
        }

        protected HorizontalHeaderWriter(Font source, ReadableFontData wrapper) {
            super(source, wrapper);
        }

        @Override
        protected TableBase newTable(ReadableFontData wrapper) {
            // Turns a data wrapper into a HorizontalHeaderTable tied to the same font as this
            // writer.
            return new HorizontalHeaderTable(getFont(), wrapper);
        }

        public int getVersion() {
            // The version is read as a fixed-point value over the four bytes before the ascender
            // at offset 4.
            return readableData().readFixed(HorizontalHeaderLayout.VERSION_OFFSET);
        }

        public void setVersion(int value) {
            writableData().writeFixed(HorizontalHeaderLayout.VERSION_OFFSET, value);
        }

        public int getAscender() {
            // Ascender, descender and line gap are signed, so bytes FF FF read back as -1, whereas
            // the unsigned read in getAdvanceWidthMax gives 65535 for the same bytes.
            return readableData().readShort(HorizontalHeaderLayout.ASCENDER_OFFSET);
        }

        public void setAscender(int value) {
            writableData().writeShort(HorizontalHeaderLayout.ASCENDER_OFFSET, value);
        }

        public int getDescender() {
            return readableData().readShort(HorizontalHeaderLayout.DESCENDER_OFFSET);
        }

        public void setDescender(int value) {
            writableData().writeShort(HorizontalHeaderLayout.DESCENDER_OFFSET, value);
        }

        public int getLineGap() {
            return readableData().readShort(HorizontalHeaderLayout.LINE_GAP_OFFSET);
        }

        public void setLineGap(int value) {
            writableData().writeShort(HorizontalHeaderLayout.LINE_GAP_OFFSET, value);
        }

        public int getAdvanceWidthMax() {
            // Unsigned, as are metricDataFormat and numberOfHMetrics in this writer; the other
            // 16-bit getters read signed.
            return readableData().readUShort(HorizontalHeaderLayout.ADVANCE_WIDTH_MAX_OFFSET);
        }

        public void setAdvanceWidthMax(int value) {
            writableData().writeUShort(HorizontalHeaderLayout.ADVANCE_WIDTH_MAX_OFFSET, value);
        }

        public int getMinLeftSideBearing() {
            // The two bearings and xMaxExtent are read and written with the signed accessors, at
            // offsets 12, 14 and 16.
            return readableData().readShort(HorizontalHeaderLayout.MIN_LEFT_SIDE_BEARING_OFFSET);
        }

        public void setMinLeftSideBearing(int value) {
            writableData().writeShort(HorizontalHeaderLayout.MIN_LEFT_SIDE_BEARING_OFFSET, value);
        }

        public int getMinRightSideBearing() {
            return readableData().readShort(HorizontalHeaderLayout.MIN_RIGHT_SIDE_BEARING_OFFSET);
        }

        public void setMinRightSideBearing(int value) {
            writableData().writeShort(HorizontalHeaderLayout.MIN_RIGHT_SIDE_BEARING_OFFSET, value);
        }

        public int getXMaxExtent() {
            return readableData().readShort(HorizontalHeaderLayout.X_MAX_EXTENT_OFFSET);
        }

        public void setXMaxExtent(int value) {
            writableData().writeShort(HorizontalHeaderLayout.X_MAX_EXTENT_OFFSET, value);
        }

        /**
         * The caret getters use the signed 16-bit accessors, as the table does. The caret setters
         * and the two fields after them use the unsigned 16-bit accessors in this builder.
         */
        public int getCaretSlopeRise() {
            return readableData().readShort(HorizontalHeaderLayout.CARET_SLOPE_RISE_OFFSET);
        }

        public void setCaretSlopeRise(int value) {
            writableData().writeUShort(HorizontalHeaderLayout.CARET_SLOPE_RISE_OFFSET, value);
        }

        public int getCaretSlopeRun() {
            return readableData().readShort(HorizontalHeaderLayout.CARET_SLOPE_RUN_OFFSET);
        }

        public void setCaretSlopeRun(int value) {
            writableData().writeUShort(HorizontalHeaderLayout.CARET_SLOPE_RUN_OFFSET, value);
        }

        public int getCaretOffset() {
            return readableData().readShort(HorizontalHeaderLayout.CARET_OFFSET_OFFSET);
        }

        public void setCaretOffset(int value) {
            writableData().writeUShort(HorizontalHeaderLayout.CARET_OFFSET_OFFSET, value);
        }

        public int getMetricDataFormat() {
            // Unsigned here, while HorizontalHeaderTable.getMetricDataFormat reads the same offset
            // signed; the two agree for values from 0 to 32767.
            return readableData().readUShort(HorizontalHeaderLayout.METRIC_DATA_FORMAT_OFFSET);
        }

        public void setMetricDataFormat(int value) {
            writableData().writeUShort(HorizontalHeaderLayout.METRIC_DATA_FORMAT_OFFSET, value);
        }

        public int getNumberOfHMetrics() {
            // This is the last field, at offset 34; with the two bytes it reads, the layout spans
            // 36 bytes.
            return readableData().readUShort(HorizontalHeaderLayout.NUMBER_OF_HMETRICS_OFFSET);
        }

        public void setNumberOfHMetrics(int value) {
            writableData().writeUShort(HorizontalHeaderLayout.NUMBER_OF_HMETRICS_OFFSET, value);
        }
    }

    /**
     * Registers each field name with its byte offset through EnumBase; the accessors use the int
     * constants directly rather than the registered entries.
     */
    private static final class HorizontalHeaderLayout extends EnumBase {
        static {
            register(new EnumBase.EnumDefinition(HorizontalHeaderLayout.class, Integer.class) {{
                addValue("version", VERSION_OFFSET);
                addValue("Ascender", ASCENDER_OFFSET);
                addValue("Descender", DESCENDER_OFFSET);
                addValue("LineGap", LINE_GAP_OFFSET);
                addValue("advanceWidthMax", ADVANCE_WIDTH_MAX_OFFSET);
                addValue("minLeftSideBearing", MIN_LEFT_SIDE_BEARING_OFFSET);
                addValue("minRightSideBearing", MIN_RIGHT_SIDE_BEARING_OFFSET);
                addValue("xMaxExtent", X_MAX_EXTENT_OFFSET);
                addValue("caretSlopeRise", CARET_SLOPE_RISE_OFFSET);
                addValue("caretSlopeRun", CARET_SLOPE_RUN_OFFSET);
                addValue("caretOffset", CARET_OFFSET_OFFSET);
                addValue("metricDataFormat", METRIC_DATA_FORMAT_OFFSET);
                addValue("numberOfHMetrics", NUMBER_OF_HMETRICS_OFFSET);
            }});
        }

        /**
         * Offsets are in bytes from the start of the table data. The version takes bytes 0 to 3,
         * then two-byte fields follow every 2 bytes from 4 through 22.
         */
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
        /**
         * Offsets 24 to 31 hold no field here, so the format field starts at 32, not 24.
         */
        public static final int METRIC_DATA_FORMAT_OFFSET = 32;
        public static final int NUMBER_OF_HMETRICS_OFFSET = 34;
    }

    /**
     * Private, so callers get instances from HorizontalHeaderWriter.newTable.
     */
    private HorizontalHeaderTable(Font source, ReadableFontData wrapper) {
        super(source, wrapper);
    }

    public int getVersion() {
        // The table's getters read from the inherited data field directly rather than through a
        // builder accessor.
        return data.readFixed(HorizontalHeaderLayout.VERSION_OFFSET);
    }

    public int getAscender() {
        return data.readShort(HorizontalHeaderLayout.ASCENDER_OFFSET);
    }

    public int getDescender() {
        return data.readShort(HorizontalHeaderLayout.DESCENDER_OFFSET);
    }

    public int getLineGap() {
        return data.readShort(HorizontalHeaderLayout.LINE_GAP_OFFSET);
    }

    public int getAdvanceWidthMax() {
        return data.readUShort(HorizontalHeaderLayout.ADVANCE_WIDTH_MAX_OFFSET);
    }

    public int getMinLeftSideBearing() {
        return data.readShort(HorizontalHeaderLayout.MIN_LEFT_SIDE_BEARING_OFFSET);
    }

    public int getMinRightSideBearing() {
        return data.readShort(HorizontalHeaderLayout.MIN_RIGHT_SIDE_BEARING_OFFSET);
    }

    public int getXMaxExtent() {
        return data.readShort(HorizontalHeaderLayout.X_MAX_EXTENT_OFFSET);
    }

    public int getCaretSlopeRise() {
        return data.readShort(HorizontalHeaderLayout.CARET_SLOPE_RISE_OFFSET);
    }

    public int getCaretSlopeRun() {
        return data.readShort(HorizontalHeaderLayout.CARET_SLOPE_RUN_OFFSET);
    }

    public int getCaretOffset() {
        // Caret offset, like the caret slope getters, reads signed both here and in the writer.
        return data.readShort(HorizontalHeaderLayout.CARET_OFFSET_OFFSET);
    }

    public int getMetricDataFormat() {
        // Signed here but unsigned in the writer, so a stored FFFF reads -1 here and 65535 from
        // the writer.
        return data.readShort(HorizontalHeaderLayout.METRIC_DATA_FORMAT_OFFSET);
    }

    public int getNumberOfHMetrics() {
        // Unsigned, so a count up to 65535 reads back positive.
        return data.readUShort(HorizontalHeaderLayout.NUMBER_OF_HMETRICS_OFFSET);
    }
}
