/*
 * Chooses between two record layouts by asking the workbook, on every call, whether it uses the
 * extended format. writeRecord hands the shape to the matching writer after setting its cell
 * range, while buildRecord lays out a short header directly. Both writers are created once and
 * reused, so each call must set the range right before write.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shaded.office.cells.platform.common.ByteConverter;

/**
 * Builds binary object records for a worksheet collection.
 */
class RecordWriter {
    private Workbook workbook;
    private ShapeRecordWriter shapeWriter;
    private SheetRecordWriter sheetWriter;

    RecordWriter(WorksheetCollection worksheets) {
        workbook = worksheets.getWorkbook();
        shapeWriter = new ShapeRecordWriter(worksheets);
        sheetWriter = new SheetRecordWriter(worksheets);
    }

    /**
     * Packs three flags into bits 0, 1 and 2.
     *
     * @return the combined flags
     */
    static int packFlags(boolean isHidden, boolean isReadOnly, boolean isUseOfficeArt) {
        // For example, hidden and OfficeArt without read-only give 1 | 4 = 5.
        int flags = 0;
        if (isHidden)
            flags |= 1;
        if (isReadOnly)
            flags |= 2;
        if (isUseOfficeArt)
            flags |= 4;
        return flags;
    }

    /**
     * Writes the record data for a shape.
     *
     * @return Record binary array
     */
    byte[] writeRecord(PathNode shape, WorksheetCollection collection, int row1, int col1, int row2, int col2, int objectId, int shapeId, boolean hyperlink) {
        byte[] data;
        if (workbook.isExtendedFormat()) {
            SheetRecordWriter writer = sheetWriter;
            writer.setRange(row1, col1, row2, col2);
            data = writer.write(shape, objectId, shapeId, hyperlink);
        } else {
            ShapeRecordWriter writer = shapeWriter;
            writer.setRange(row1, col1, row2, col2);
            data = writer.write(shape, objectId, shapeId, hyperlink);
        }
        return data;
    }

    /**
     * Makes the record array.
     *
     * @return Record binary array
     */
    byte[] buildRecord(byte obtype, int objectId, int idIndex) {
        byte[] data;
        // The extended layout is 15 bytes: 7 at index 0, obtype at 4, all four bytes of objectId
        // at 5, and the first two bytes of idIndex's encoding at 9; the remaining bytes stay zero.
        if (workbook.isExtendedFormat()) {
            data = new byte[15];
            data[0] = 7;
            data[4] = obtype;
            System.arraycopy(ByteConverter.getBytes(objectId), 0, data, 5, 4);
            System.arraycopy(ByteConverter.getBytes(idIndex), 0, data, 9, 2);
        } else {
            // The short layout is 7 bytes: only the first two bytes of objectId are kept, and
            // idIndex is cast to one byte, so 300 is stored as 44.
            data = new byte[7];
            data[0] = 5;
            data[2] = obtype;
            System.arraycopy(ByteConverter.getBytes(objectId), 0, data, 3, 2);
            data[5] = (byte) idIndex;
        }
        return data;
    }

}
