/*
 * Serializes a conditional-formatting header record: a type, an options word carrying a
 * recalculation flag, the bounding box of all ranges, then each range as four 2-byte values. write
 * sizes the buffer from the collection's range count, so the collection's areas must be filled
 * before it is called.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.ByteConverter;

class ConditionalFormatRecord extends RecordBase {
    ConditionalFormatRecord() {
        setRecordType(432);
    }

    void write(FormatConditionCollection collection, int type, int options) {
        int rangeCount = collection.getRangeCount();
        // A fixed 14-byte header plus 8 bytes per range, e.g. 3 ranges give 14 + 24 = 38; 1027
        // ranges give 8230, past the 8224 limit, so the method throws instead.
        int recordSize = 14 + rangeCount * 8;
        if (recordSize <= 8224) {
            setDataLength((short) recordSize);
            this.data = new byte[getDataLength()];
            int start = 0;
            System.arraycopy(ByteConverter.getBytes((short) type), 0, this.data, start, 2);
            // Options are shifted left one bit and bit 0 is set when needRecalc is true, so
            // options 2 with recalculation gives 5.
            System.arraycopy(ByteConverter.getBytes((short) (options << 1 | (collection.needRecalc ? 1 : 0))),
                    0, this.data, start + 2, 2);
            int offset = 12;
            System.arraycopy(ByteConverter.getBytes(rangeCount), 0, this.data, offset, 2);
            offset += 2;
            // Minimums start at the largest row and column values and maximums at zero, so the
            // first area sets all four.
            int minRow = 65535;
            int minColumn = 255;
            int maxRow = 0;
            int maxColumn = 0;
            byte[] data = this.data;
            for (int index = 0; index < rangeCount; index++) {
                CellArea area = collection.areas.getArea(index);
                if (area.StartRow < minRow)
                    minRow = area.StartRow;
                if (area.StartColumn < minColumn)
                    minColumn = area.StartColumn;
                if (area.EndRow > maxRow)
                    maxRow = area.EndRow;
                if (area.EndColumn > maxColumn)
                    maxColumn = area.EndColumn;
                // Areas are written in collection order starting at offset 14, and each call
                // advances the offset by the 8 bytes it returns.
                offset += writeArea(data, offset, area);
            }
            // Bounding range of all areas
            System.arraycopy(ByteConverter.getBytes(minRow), 0, this.data, 4, 2);
            System.arraycopy(ByteConverter.getBytes(maxRow), 0, this.data, 6, 2);
            System.arraycopy(ByteConverter.getBytes(minColumn), 0, this.data, 8, 2);
            System.arraycopy(ByteConverter.getBytes(maxColumn), 0, this.data, 10, 2);
            return;
        }
        throw new CellsException(10, "There are too much ranges in one conditional formatting.");
    }

    /**
     * Writes rows before columns, copying the first 2 bytes of each converted int, and returns the
     * byte count so callers can advance their offset.
     */
    static int writeArea(byte[] buffer, int offset, CellArea area) {
        System.arraycopy(ByteConverter.getBytes(area.StartRow), 0, buffer, offset, 2);
        System.arraycopy(ByteConverter.getBytes(area.EndRow), 0, buffer, offset + 2, 2);
        System.arraycopy(ByteConverter.getBytes(area.StartColumn), 0, buffer, offset + 4, 2);
        System.arraycopy(ByteConverter.getBytes(area.EndColumn), 0, buffer, offset + 6, 2);
        return 8;
    }
}
