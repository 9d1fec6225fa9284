/*
 * Serializes a condition collection into record 1046. The bytes from ConditionWriter come first,
 * then a 4-byte condition count and a 4-byte slot whose first byte is 1 when the collection's d
 * flag is set and whose other bytes stay zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.cells.platform.system.ByteConverter;

class ConditionalFormatRecord2 extends BiffRecord2
{
    ConditionalFormatRecord2()
    {
        this.recordId = 1046;
    }

    void writeConditions(FormatConditionCollection formatConditions) throws Exception
    {
        ConditionWriter formatWriter = new ConditionWriter(formatConditions);

        this.data = new byte[4 + 4 + formatWriter.getLength()];

        int pointer = formatWriter.writeTo(this.data, 0);

        System.arraycopy(ByteConverter.getBytes(formatConditions.getCount()), 0, this.data, pointer, 4);
        pointer = pointer + 4;

        if (formatConditions.d)
        {
            this.data[pointer] = 1;
        }

        pointer = pointer + 4;
    }
}
