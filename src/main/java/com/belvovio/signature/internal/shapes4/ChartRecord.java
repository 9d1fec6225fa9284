/*
 * Builds a fixed 8-byte record body that starts with two 0xFF bytes. The body then holds a row
 * range, an index, or a chart-type marker, depending on which setter is called.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.CellsException;
import com.belvovio.signature.internal.components.spreadsheet.core.platform.system.ByteConverter;

class ChartRecord extends RecordBase {
    ChartRecord() {
        this.setRecordType(4102);
        this.setDataLength(8);
        this.data = new byte[8];
    }

    /**
     * Copies the first two bytes that ByteConverter produces for each row into offsets 2-3 and
     * 4-5. A later setChartType call overwrites the end row's bytes.
     */
    void setRange(int startRow, int endRow) {
        this.data[0] = -1;
        this.data[1] = -1;
        System.arraycopy(ByteConverter.getBytes(startRow), 0, this.data, 2, 2);
        System.arraycopy(ByteConverter.getBytes(endRow), 0, this.data, 4, 2);
    }

    void setIndex(int index) {
        this.data[0] = -1;
        this.data[1] = -1;
        System.arraycopy(ByteConverter.getBytes(index), 0, this.data, 2, 2);
        this.data[4] = 1;
    }

    /**
     * Only the rejection depends on chartType. Every accepted value writes the same two bytes at
     * offsets 4 and 5, replacing whatever setRange or setIndex stored there.
     */
    void setChartType(int chartType) throws Exception {
        switch(chartType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 69:
            case 70:
            case 71:
            case 72:
                throw new CellsException(6, "Invalid chart type.");
            default:
                this.data[4] = -3;
                this.data[5] = -1;
        }
    }
}
