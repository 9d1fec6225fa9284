/*
 * Serializes a scenario collection into record type 174: an 8-byte header of four 2-byte fields,
 * then one 8-byte block for each cell area in list c.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.cells.platform.system.ByteConverter;

class ScenarioRecord2 extends RecordBase
{
    ScenarioRecord2(ScenarioCollection scenarios)
    {
        this.setRecordType(174);

        // four 2-byte header fields
        this.setDataLength(8);

        // A null or empty list keeps the 8-byte length and writes 0 as the area count. Two areas
        // give 8 + 16 = 24 bytes.
        int scenarioCount = 0;
        if (scenarios.c != null && scenarios.c.size() > 0)
        {
            scenarioCount = scenarios.c.size();
            this.setDataLength(this.getDataLength() + (short)(8 * scenarioCount));
        }

        // Create the bytes data dynamically
        this.data = new byte[this.getDataLength()];

        /// Scenarios Count
        System.arraycopy(ByteConverter.getBytes(scenarios.getCount()), 0, this.data, 0, 2);

        System.arraycopy(ByteConverter.getBytes(scenarios.a), 0, this.data, 2, 2);

        System.arraycopy(ByteConverter.getBytes(scenarios.b), 0, this.data, 4, 2);

        /// Number of cell areas that follow
        System.arraycopy(ByteConverter.getBytes(scenarioCount), 0, this.data, 6, 2);

        int pointer = 8;

        if (scenarioCount != 0)
        {
            int cells = 8;

            for (int j = 0; j < scenarioCount; j++)
            {
                Object objMergeCellInfo = scenarios.c.get(j);
                CellArea info = (CellArea)objMergeCellInfo;

                // Each area is stored as start row, end row, start column, end column, two bytes
                // each. The second area lands at offset 16.
                System.arraycopy(ByteConverter.getBytes(info.StartRow), 0, this.data, pointer + 0, 2);
                System.arraycopy(ByteConverter.getBytes(info.EndRow), 0, this.data, pointer + 2, 2);
                System.arraycopy(ByteConverter.getBytes(info.StartColumn), 0, this.data, pointer + 4, 2);
                System.arraycopy(ByteConverter.getBytes(info.EndColumn), 0, this.data, pointer + 6, 2);

                pointer = pointer + cells;
            }
        }
    }
}
