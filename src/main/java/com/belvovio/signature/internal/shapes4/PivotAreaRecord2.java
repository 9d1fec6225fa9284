/*
 * Serialises a pivot area into a record with id 247. The 8-byte body holds the field selector,
 * rule type, option flags, and axis and level packed together, and it grows by 16 bytes for row
 * and column offsets when the area has them. Both constructors fill the record at once through
 * fillHeader.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.port.system.ByteConverter;

/**
 * BIFF record writer for pivot area records.
 */
class PivotAreaRecord2 extends BiffRecord2 {
    PivotAreaRecord2(PivotArea area) {
        this.fillHeader(area, false);
    }

    PivotAreaRecord2(PivotArea area, boolean useAllFields) {
        this.fillHeader(area, useAllFields);
    }

    /**
     * Writes the pivot area properties into the record buffer: field index, rule type, option flags, axis and, when present, the offset bytes.
     */
    void fillHeader(PivotArea area, boolean useAllFields) {
        this.recordId = 247;
        int size = 8;
        if (area.hasOffset()) {
            size += 16;
        }

        this.data = new byte[size];
        byte[] mode;
        // Bytes 0 to 3 select the field. They hold -1 when all fields are requested or the low
        // byte of fieldIndex is 255, and -2 when that byte is 254. Otherwise only the first byte
        // of the converted short is copied and bytes 1 to 3 stay zero.
        if (useAllFields) {
            mode = ByteConverter.toBytes(-1);
            System.arraycopy(mode, 0, this.data, 0, 4);
        } else if ((area.fieldIndex & 255) == 255) {
            mode = ByteConverter.toBytes(-1);
            System.arraycopy(mode, 0, this.data, 0, 4);
        } else if ((area.fieldIndex & 255) == 254) {
            mode = ByteConverter.toBytes(-2);
            System.arraycopy(mode, 0, this.data, 0, 4);
        } else {
            mode = ByteConverter.toBytes((short) (area.fieldIndex & 255));
            System.arraycopy(mode, 0, this.data, 0, 1);
        }

        this.data[4] = (byte) area.getRuleType();
        // Pack the boolean options into the flags byte.
        byte flags = 0;
        // Each option takes one bit, in order from 1 to 128, so an area with only data and outline
        // set gives flags 1 + 32 = 33.
        if (area.getOnlyData()) {
            flags |= 1;
        }
        if (area.getOnlyLabel()) {
            flags |= 2;
        }
        if (area.isRowGrandIncluded()) {
            flags |= 4;
        }
        if (area.isColumnGrandIncluded()) {
            flags |= 8;
        }
        if (area.isCacheIndex()) {
            flags |= 16;
        }
        if (area.isOutline()) {
            flags |= 32;
        }
        if (area.hasOffset()) {
            flags |= 64;
        }
        if (area.hasAxes()) {
            flags |= 128;
        }
        this.data[5] = flags;
        // The axis type fills the low bits and the field level is shifted up by four: axis 1 with
        // level 2 gives 1 + 32 = 33, written into bytes 6 and 7.
        mode = ByteConverter.toBytes(
                ((byte) area.getAxisType() & 255)
                        + ((area.fieldLevel & 255) << 4));
        System.arraycopy(mode, 0, this.data, 6, 2);
        if (area.hasOffset()) {
            // Each offset takes one byte at the start of its own four-byte slot, at 8, 12, 16 and
            // 20, all inside the 24-byte buffer sized above.
            this.data[8] = area.offsetFirstRow;
            this.data[12] = area.offsetLastRow;
            this.data[16] = area.offsetFirstColumn;
            this.data[20] = area.offsetLastColumn;
        }
    }
}
