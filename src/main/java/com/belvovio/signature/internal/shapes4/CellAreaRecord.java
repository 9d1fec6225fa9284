/*
 * Builds the 16-byte payload of a record with type 0x0236 from an AreaAnchor. Bytes 0–3 hold the
 * start and end rows, bytes 4–5 the start and end columns, and byte 6 the anchor's cell flag. The
 * offset pairs then fill bytes 8–15 when both are present, and only bytes 8–11 otherwise.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.platform.ByteConverter;

///
/// Record CELL AREA data structure
///

class CellAreaRecord extends DataRecord2 {


    /// Initializes the writer
    ///
    /// <param name="area"></param>
    CellAreaRecord(AreaAnchor area) {
        setRecordType(0x0236);

        // The buffer is always 16 bytes whatever offsets exist; byte 7, and bytes 12–15 when fewer
        // than both offsets are written, keep their zero default.
        data = new byte[16];
        setDataLength(16);

        CellArea cellArea = area.getCellArea();
        // Only the first two bytes of each converted row value are copied, so each row number
        // takes two bytes.
        System.arraycopy(ByteConverter.getBytes(cellArea.StartRow), 0, data, 0, 2);
        System.arraycopy(ByteConverter.getBytes(cellArea.EndRow), 0, data, 2, 2);

        // The byte casts keep only the low eight bits, so column 300 would be stored as 44.
        data[4] = (byte) cellArea.StartColumn; //colStart
        data[5] = (byte) cellArea.EndColumn; //colEnd


        data[6] = area.getCellFlag(); //cellFlag

        // Write the offsets that are present
        if (area.hasBothOffsets()) {
            System.arraycopy(ByteConverter.getBytes(area.firstOffsetX), 0, data, 8, 2);
            System.arraycopy(ByteConverter.getBytes(area.firstOffsetY), 0, data, 10, 2);
            System.arraycopy(ByteConverter.getBytes(area.secondOffsetX), 0, data, 12, 2);
            System.arraycopy(ByteConverter.getBytes(area.secondOffsetY), 0, data, 14, 2);
        } else {
            if (area.hasFirstOffset()) {
                System.arraycopy(ByteConverter.getBytes(area.firstOffsetX), 0, data, 8, 2);
                System.arraycopy(ByteConverter.getBytes(area.firstOffsetY), 0, data, 10, 2);
            } else {
                // This branch also runs when neither offset is present, writing the second
                // offset's values into bytes 8–11.
                System.arraycopy(ByteConverter.getBytes(area.secondOffsetX), 0, data, 8, 2);
                System.arraycopy(ByteConverter.getBytes(area.secondOffsetY), 0, data, 10, 2);
            }
        }
    }
}
