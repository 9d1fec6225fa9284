package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 *  Represents the last modification time of the image located in png data stream.
 */
public class TimeChunk extends PngChunk {
    private DateTime2 modifiedTime = new DateTime2();


    /**
     *  Gets last modification time of the image.
     *
     */
    public DateTime2 getModifiedTime() {
        return modifiedTime;
    }

    /**
     *  Sets last modification time of the image.
     *
     */
    public void setModifiedTime(DateTime2 value) {
        modifiedTime = value;
    }


    /**
     *  Converts this image data object to an array of bytes that can be written to a data stream.
     *
     */
    @Override
    protected byte[] getChunkData() {
        // Layout is a 4-byte type code, a 2-byte year, then one byte each for month, day, hour,
        // minute and second: 4 + 2 + 5 = 11.
        byte[] data = new byte[11];
        ByteConverter.writeUint32(1950960965L, data, 0);
        ByteConverter.writeUint16(modifiedTime.getYear() & 0xFFFF, data, 4);
        // Each cast keeps only the low 8 bits, so these fields must already lie in 0..255 to be
        // written unchanged.
        data[6] = (byte) modifiedTime.getMonth();
        data[7] = (byte) modifiedTime.getDay();
        data[8] = (byte) modifiedTime.getHour();
        data[9] = (byte) modifiedTime.getMinute();
        data[10] = (byte) modifiedTime.getSecond();
        return data;
    }

}
