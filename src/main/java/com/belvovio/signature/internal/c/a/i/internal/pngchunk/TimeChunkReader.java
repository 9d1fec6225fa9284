/*
 * Reads a modification-time chunk into a DateTime stored on a time chunk object. The data is a
 * 16-bit year followed by month, day, hour, minute and second bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngchunk;

import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.internal.conversion.BitConverter;
import com.belvovio.signature.internal.c.a.i.internal.lang.DateTime;
import com.belvovio.signature.internal.c.a.i.internal.lang.Strings;
import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.PngChunk;
import com.belvovio.signature.internal.pngchunks.TimeChunk;

public class TimeChunkReader extends ChunkReader {

    @Override
    public int getChunkType() {
        return 0x74494D45;
    }

    @Override
    protected PngChunk readChunkData(PngStream input, int dataLength) {
        TimeChunk result = new TimeChunk();
        // Fewer than 7 bytes throws ImageLoadException. Longer data is read in full, but only the
        // first 7 bytes are used.
        if(dataLength < 7) {
            throw new ImageLoadException(Strings.format("Failed to read the tIME chunk data. Invalid chunk length = {0}", new Object[]{7}));
        }

        byte[] timeBuffer = new byte[dataLength];
        input.read(timeBuffer, 0, timeBuffer.length);
        // Bytes 0 and 1 hold the year, and bytes 2 to 6 hold the remaining fields in fixed order.
        int year = BitConverter.readUnsignedShort(timeBuffer, 0);
        byte month = timeBuffer[2];
        byte day = timeBuffer[3];
        byte hour = timeBuffer[4];
        byte minute = timeBuffer[5];
        byte second = timeBuffer[6];


        // Every field is masked so bytes above 127 stay positive. For example, a stored 0xC8
        // becomes 200 rather than -56.
        result.setTime(new DateTime(year & 0xffff, month &0xff, day &0xff, hour &0xff, minute &0xff, second &0xff));

        return result;
    }
}
