/*
 * Builds a type-153 record whose two data bytes hold the zoom scaled by 256 and adjusted by sign.
 * A zoom of 1.5 with sign 0 gives 384, and a non-positive zoom leaves both bytes zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.runtime.ByteConverter;

class ScaleRecord extends RecordBase
{
    ScaleRecord(double zoomPercent, int sign)
    {
       setRecordType(153);
        setDataLength(2);
        data = new byte[2];
        if (zoomPercent <= 0) return;
        if ((zoomPercent > 1))
            System.arraycopy(ByteConverter.getBytes((int)Math.floor(zoomPercent * 256 + sign + 0.5)), 0, data, 0, 2);
        else System.arraycopy(ByteConverter.getBytes((int)Math.floor(zoomPercent * (256 + sign) + 0.5)) , 0, data, 0, 2);
    }

}
