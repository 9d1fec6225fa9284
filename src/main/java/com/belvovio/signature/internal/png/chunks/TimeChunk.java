/*
 * Encodes a modification time taken from a DateTimeValue as the tIME type code followed by seven
 * bytes.
 */
package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.shared.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class TimeChunk extends Chunk {
    private DateTimeValue time;

    /**
     * The class offers no way to replace this value, so encode always reads the DateTimeValue made
     * here.
     */
    public TimeChunk() {
        this.time = new DateTimeValue();
    }

    @Override
    protected byte[] encode() {
        // 11 bytes: the type code, a two-byte year at 4, then one byte each for month, day, hour,
        // minute and second at 6 to 10; writeTo records length 7.
        byte[] data = new byte[11];

        BigEndianBytes.writeUInt32(ChunkType.MODIFICATION_TIME, data, 0);
        BigEndianBytes.writeUShort(TypeHelper.castToUInt16((Object) time.getYear(), 9), data, 4);

        data[6] = TypeHelper.castToByte((Object) time.getMonth(), 9);
        data[7] = TypeHelper.castToByte((Object) time.getDay(), 9);
        data[8] = TypeHelper.castToByte((Object) time.getHour(), 9);
        data[9] = TypeHelper.castToByte((Object) time.getMinute(), 9);
        data[10] = TypeHelper.castToByte((Object) time.getSecond(), 9);

        return data;
    }
}
