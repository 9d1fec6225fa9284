/*
 * Serializes the DateTime2 in its time field as a payload: the type code equal to
 * PngChunkType.MODIFICATION_TIME, a 2-byte year, then month, day, hour, minute and second at one
 * byte each. The time field is created along with the chunk, and nothing in this class replaces
 * it.
 */
package com.belvovio.signature.internal.c.a.i.internal.png;

import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class TimeChunk extends PngChunk {
    private DateTime2 time = new DateTime2();

    @Override
    protected byte[] buildPayload() {
        // 4 + 2 + 5 × 1 = 11 bytes; the year fills offsets 4-5 and the second sits at offset 10.
        byte[] data = new byte[11];
        ByteOrderUtils.writeUInt32(1950960965L, data, 0);
        ByteOrderUtils.writeUInt16(TypeHelper.toUInt16(Integer.valueOf(this.time.getYear()), 9), data, 4);
        data[6] = TypeHelper.toByte(Integer.valueOf(this.time.getMonth()), 9);
        data[7] = TypeHelper.toByte(Integer.valueOf(this.time.getDay()), 9);
        data[8] = TypeHelper.toByte(Integer.valueOf(this.time.getHour()), 9);
        data[9] = TypeHelper.toByte(Integer.valueOf(this.time.getMinute()), 9);
        data[10] = TypeHelper.toByte(Integer.valueOf(this.time.getSecond()), 9);
        return data;
    }

}
