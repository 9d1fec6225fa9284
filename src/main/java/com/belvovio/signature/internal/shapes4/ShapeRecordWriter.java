package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.model.common.util.ByteConverter;
import java.util.ArrayList;

/**
 * Holds the drawing id record of a sheet's shapes, computes their storage
 * sizes and writes the drawing record headers.
 */
class ShapeRecordWriter {

    /**
     * Holds the id record. writeShape and registerShape shift it before each shape takes its
     * offset as id.
     */
    private BlockCursor cursor;
    private ChartSource chartSource;
    private ShapeCollection shapes;
    private ByteArrayHolder holder;

    /**
     * Creates a shape record writer.
     *
     * @param shapes collection of shapes to manage
     * @param chartSource drawing part for the sheet
     * @param sheetIndex value passed to the id record
     */
    ShapeRecordWriter(ShapeCollection shapes, ChartSource chartSource, int sheetIndex) {
        this.chartSource = chartSource;
        this.shapes = shapes;
        this.cursor = new BlockCursor(sheetIndex);
    }

    /**
     * Creates a shape record writer.
     *
     * @param shapes collection of shapes to manage
     * @param chartSource drawing part for the sheet
     * @param sheetIndex first value passed to the id record
     * @param drawingId second value passed to the id record
     */
    ShapeRecordWriter(ShapeCollection shapes, ChartSource chartSource, int sheetIndex, int drawingId) {
        this.chartSource = chartSource;
        this.shapes = shapes;
        this.cursor = new BlockCursor(sheetIndex, drawingId);
    }

    /**
     * Returns the drawing part.
     */
    ChartSource getDrawingPart() {
        return chartSource;
    }

    /**
     * Returns the worksheet collection.
     */
    WorksheetCollection getWorksheets() {
        return shapes.getWorksheets();
    }

    /**
     * Returns the index of the drawing group entry matching this sheet's id record.
     *
     * @return record index, or -1 if not found
     */
    int findShapeIndex() {
        ArrayList<SheetEntry> records = chartSource.getDrawingGroup().getEntries();
        for (int i = 0; i < records.size(); i++) {
            // Only the low 16 bits of the id record's index are compared, and the first matching
            // entry wins.
            if (records.get(i).sheetIndex == (getIdRecord().getIndex() & 0xffff)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Resets the id record for this writer and the given sheet.
     *
     * @param sheetIndex 0-based sheet index
     */
    void attachToSheet(int sheetIndex) {
        ChartSource drawingPart = getDrawingPart();
        getIdRecord().reset(this, drawingPart, sheetIndex);
    }

    /**
     * Advances the shape id, assigns it to the shape and adds the given bytes
     * to the drawing part.
     *
     * @param shape shape to write
     * @param textBytes bytes to add, or null
     * @return one more than the result of adding the bytes, or 0 when none are given
     */
    int writeShape(Shape shape, byte[] textBytes) {
        BlockCursor idRecord = getIdRecord();
        // Shifting before reading means each shape gets the offset after the one given to the
        // previous shape.
        idRecord.shift(getDrawingPart(), 1);
        shape.getDrawingData().getShapeIdRecord().setShapeId(idRecord.getOffset());

        if (textBytes != null) {
            // The + 1 keeps a 0 from addString apart from the 0 returned when textBytes is null.
            return chartSource.addString(textBytes, null) + 1;
        }
        return 0;
    }

    /**
     * Registers a shape in the drawing part without writing text.
     *
     * @param shape shape to register
     */
    void registerShape(Shape shape) {
        BlockCursor idRecord = getIdRecord();
        // Same id step as writeShape. Both consume one id per shape and must stay in step.
        idRecord.shift(getDrawingPart(), 1);
        shape.getDrawingData().getShapeIdRecord().setShapeId(idRecord.getOffset());
    }

    /**
     * Returns the BlockCursor for this record writer.
     */
    BlockCursor getIdRecord() {
        return cursor;
    }

    /**
     * Returns the client data byte array holder, creating it if needed.
     */
    ByteArrayHolder getClientData() {
        if (holder == null) {
            holder = new ByteArrayHolder();
        }
        return holder;
    }

    /**
     * Computes the total data size required to store all shapes.
     *
     * @return data size in bytes
     */
    long computeDataSize() {
        // 48 base bytes plus 90 per fixed-size shape. A type-20 combo box instead counts 90 per
        // auto-filter drop-down or pivot page field, so three drop-downs add 270 and none add 0.
        long size = 48;
        for (Shape shape : (Iterable<Shape>) shapes) {
            if (shape.hasFixedRecordSize()) {
                switch (shape.getMsoDrawingType()) {
                    case 20:
                        ComboBox comboBox = (ComboBox) shape;
                        Object pivotOrAuto = comboBox.getListSource();
                        if (pivotOrAuto instanceof AutoFilter) {
                            size += ((AutoFilter) pivotOrAuto).getDropDownCount() * 90;
                        } else {
                            if (pivotOrAuto instanceof PivotTable) {
                                size += ((PivotTable) pivotOrAuto).getPageFields().getCount() * 90;
                            } else {
                                size += 90;
                            }
                        }
                        break;

                    default:
                        size += 90;
                        break;
                }
            } else {
                size += shape.getRecordDataSize();
            }
        }
        return size;
    }

    /**
     * Returns the total size of the shape record entry including optional client data.
     */
    int getRecordSize() {
        // 16 fixed bytes on top of the id record's entry size. Client data counts only after
        // getClientData has created the holder.
        int size = getIdRecord().getEntrySize() + 8 + 8;
        if (holder != null) {
            size += holder.getLength();
        }
        return size;
    }

    /**
     * Returns the shape ID base for this sheet.
     * Based on sheet ordinal * 1024 + 1024.
     *
     * @return shape ID base
     */
    int getShapeIdBase() {
        ArrayList<SheetEntry> records = chartSource.getDrawingGroup().getEntries();
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).sheetIndex == (getIdRecord().getIndex() & 0xffff)) {
                // A first match at position 2 gives 3072. No match gives 1024, the same as a match
                // at position 0.
                return (i + 1) * 1024;
            }
        }
        return 1024;
    }

    /**
     * Writes the drawing record headers.
     *
     * @param buffer output byte buffer
     * @param offset starting offset
     * @param shapeIdBase value written into the 0xF002 record header
     * @param spidOffset value written into the 0xF003 record header
     * @return next write offset
     */
    int writeRecords(byte[] buffer, int offset, int shapeIdBase, int spidOffset) {
        // Record header, type 0xF002
        buffer[offset] = 0x0F;
        // Each header is 8 bytes: bytes 2-3 hold the type low byte first, and bytes 4-7 a 4-byte
        // value. Bytes not assigned, such as byte 1, keep what the buffer held. The whole call
        // advances offset by 80, so the buffer needs 80 bytes from offset.
        buffer[offset + 2] = (byte) 0x02;
        buffer[offset + 3] = (byte) 0xF0;
        System.arraycopy(ByteConverter.toBytes(shapeIdBase), 0, buffer, offset + 4, 4);
        offset += 8;

        // Record header, type 0xF008, with the id record's index as instance
        int highPart = getIdRecord().getIndex() << 4 | 0x0000;
        // The index is shifted past the low 4 bits and only the first 2 bytes are copied, e.g.
        // index 3 gives 0x30.
        System.arraycopy(ByteConverter.toBytes((int) highPart), 0, buffer, offset, 2);
        buffer[offset + 2] = (byte) 0x08;
        buffer[offset + 3] = (byte) 0xF0;
        // Length 8 covers the mode and offset values written next.
        buffer[offset + 4] = 8;
        offset += 8;
        System.arraycopy(ByteConverter.toBytes(getIdRecord().getMode()), 0, buffer, offset, 4);
        System.arraycopy(ByteConverter.toBytes(getIdRecord().getOffset()), 0, buffer, offset + 4, 4);
        offset += 8;

        // Record header, type 0xF003
        buffer[offset] = 0x0F;
        buffer[offset + 2] = (byte) 0x03;
        buffer[offset + 3] = (byte) 0xF0;
        System.arraycopy(ByteConverter.toBytes((int) spidOffset), 0, buffer, offset + 4, 4);
        offset += 8;

        // Record header, type 0xF004
        buffer[offset] = 0x0F;
        buffer[offset + 2] = (byte) 0x04;
        buffer[offset + 3] = (byte) 0xF0;
        // Length 40 covers the two records that follow: 8 + 16 for 0xF009 and 8 + 8 for 0xF00A.
        buffer[offset + 4] = 40;
        offset += 8;

        // Record header, type 0xF009, followed by 16 data bytes
        buffer[offset] = 0x01;
        buffer[offset + 2] = (byte) 0x09;
        buffer[offset + 3] = (byte) 0xF0;
        buffer[offset + 4] = 0x10;
        offset += 8;
        // The 16 data bytes are skipped, not written.
        offset += 16;

        // Record header, type 0xF00A
        buffer[offset] = 0x02;
        buffer[offset + 2] = (byte) 0x0A;
        buffer[offset + 3] = (byte) 0xF0;
        buffer[offset + 4] = 8;
        offset += 8;
        // Written from getShapeIdBase(). The flags byte follows 4 bytes later inside the same
        // 8-byte body.
        System.arraycopy(ByteConverter.toBytes(getShapeIdBase()), 0, buffer, offset, 4);

        // Shape flags
        buffer[offset + 4] = 5;
        offset += 8;
        return offset;
    }
}
