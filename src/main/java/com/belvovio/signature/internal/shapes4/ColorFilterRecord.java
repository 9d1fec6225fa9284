/*
 * Builds an eight-byte record payload from a color filter: four bytes of color value at offset 0,
 * then a one-byte flag at offset 4.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.system.ByteConverter;

class ColorFilterRecord extends BiffRecord2
{
    ColorFilterRecord()
    {
        super.recordId = 168;
    }

    void populate(ColorFilter filter)
    {
        super.data = new byte[8];
        System.arraycopy(ByteConverter.toBytes(filter.getColorValue()), 0, super.data, 0, 4);
        // Byte 4 stays 0 otherwise, as do bytes 5 to 7, since the new array starts zeroed.
        if (filter.getFilterByFillColor())
        {
            super.data[4] = 1;
        }
    }
}
