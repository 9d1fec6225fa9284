/*
 * Builds a 26-byte record with id 0xDF from a range description: a byte from the last item index,
 * a flags byte, then three 8-byte values.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.sheets.engine.core.platform.system.ByteConverter;

class RangeRecord extends BiffRecord2
{
	
	RangeRecord(SxRng xrange)
    {
        recordId = 0xDF;
        data = new byte[2 + 8 + 8 + 8];
        data[0] = (byte)RecordValueConverter.toByteValue(xrange.lastItemIndex);
        // Bit 1 marks integral numbers, bit 2 date grouping and bit 4 a nonzero last item index;
        // integral numbers with a nonzero index gives 5.
        byte flags = 0;
        if (xrange.integralNumbers)
            flags |= 1;
        if (xrange.groupingDate)
            flags |= 2;
        if (xrange.lastItemIndex != 0)
            flags |= 4;
        //Flags
        data[1] = flags;
        // A nonzero index takes start and end from the date-time fields through
        // getDoubleFromDateTime, otherwise the plain start and end values are used; the interval
        // fills bytes 18 to 25 in both cases.
        if (xrange.lastItemIndex != 0)
        {
            System.arraycopy(ByteConverter.toBytes(CellsHelper.getDoubleFromDateTime(xrange.startDateTime, false)), 0, data, 2, 8);
            System.arraycopy(ByteConverter.toBytes(CellsHelper.getDoubleFromDateTime(xrange.endDateTime, false)), 0, data, 10, 8);
        }
        else
        {
            System.arraycopy(ByteConverter.toBytes(xrange.startDate), 0, data, 2, 8);
            System.arraycopy(ByteConverter.toBytes(xrange.endDate), 0, data, 10, 8);
        }
        System.arraycopy(ByteConverter.toBytes(xrange.interval), 0, data, 18, 8);
    }
}
