package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.thirdparty.cells.core.system.runtime.ByteConverter;

class SelectionRecord extends RecordBase
{

    /**
     * Creates a new instance of this record type.
     */
    SelectionRecord() {

        setRecordType(0x001D);
    }

    /**
     * Writes the selection areas into the record.
     */
    void writeSelection(final CellAreaList selection) {
        // Create some space for the record based on the items in the list.
        setDataLength((short) (9 + 6 * selection.getAreas().size()));

        // We intercept the data.
        data = new byte[getDataLength()];

        data[0] = selection.getFlags();
        // Row, column and area index each take the first two bytes of their converted value.
        System.arraycopy(ByteConverter.toBytes(selection.getRow()), 0, data, 1, 2);
        System.arraycopy(ByteConverter.toBytes(selection.getColumn()), 0, data, 3, 2);        
        System.arraycopy(ByteConverter.toBytes(selection.getAreaIndex()), 0, data, 5, 2);

        ArrayList areas = selection.getAreas();
        System.arraycopy(ByteConverter.toBytes(areas.size()), 0, data, 7, 2);

        // Now write out each of the cell areas.
        int offset = 9;
        for (int i = 0; i < areas.size(); i++) {
            // Write out the 48-bit area.
            CellArea area = (CellArea) areas.get(i);
            System.arraycopy(ByteConverter.toBytes(area.StartRow), 0, data, offset, 2);
            System.arraycopy(ByteConverter.toBytes(area.EndRow), 0, data, offset + 2, 2);
            // Columns take one byte each, so values above 255 keep only their low 8 bits.
            data[offset + 4] = (byte) area.StartColumn;
            data[offset + 5] = (byte) area.EndColumn;
            offset += 6;
        }
    }
}
