/*
 * Builds a fixed 22-byte record of type 0x1061 from a RecordState. It writes the text kind, the
 * auto flag, the position mode and its value, and the x and y offsets at set byte offsets; any
 * byte not written stays zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.bundled.office.cells.platform.system.ByteConverter;

class ChartTextRecord extends RecordBase
{
    ChartTextRecord(RecordState state)
    {
        setRecordType(0x1061);
        setDataLength(22);
        data = new byte[22];

        // Text kinds other than 46 and 49 leave byte 0 at 0.
        switch (state.getTextKind())
        {
        case 46:
            data[0] = 1;
            break;
        case 49:
            data[0] = 2;
            break;
        }

        if (state.isAutoText() == true)
            data[1] = 1;
        else
            data[1] = 0;

        // The position mode decides where the position value is stored.
        switch (state.getPositionMode())
        {
        // Byte 2 holds the mode. Modes 0 and 2 keep two bytes of the int-cast value, at offset 4
        // or offset 6; mode 1 keeps all eight bytes at 12–19; mode 3 stores no value.
        case 0:
            data[2] = 0;
            System.arraycopy(ByteConverter.getBytes((int)state.getPositionValue()), 0, data, 4, 2);
            break;
        case 1:
            data[2] = 1;
            System.arraycopy(ByteConverter.getBytes(state.getPositionValue()), 0, data, 12, 8);
            break;
        case 2:
            data[2] = 2;
            System.arraycopy(ByteConverter.getBytes((int)state.getPositionValue()), 0, data, 6, 2);
            break;
        case 3:
            data[2] = 3;
            break;
        }

        // Each offset keeps only the first two bytes of its conversion, at 8–9 and 10–11, so the
        // offsets never overlap the position bytes.
        System.arraycopy(ByteConverter.getBytes(state.getOffsetX()), 0, data, 8, 2);
        System.arraycopy(ByteConverter.getBytes(state.getOffsetY()), 0, data, 10, 2);
    }
}
