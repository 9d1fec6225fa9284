/*
 * Parses the modification time from a fixed 7-byte layout: a 2-byte year, then month, day, hour,
 * minute and second as single bytes. TimeChunk writes the same layout. Bytes beyond the seventh
 * are read and ignored.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.imaging.engine.core.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.TimeChunk;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;

/**
 * Image last modified time parser.
 */
public class TimeParser extends ChunkParser {
    @Override
    public int getType() {
        return 1950960965;
    }

    @Override
    protected PngChunk parse(PngDataStream reader, int length) {
        final TimeChunk chunk = new TimeChunk();

        // Fewer than 7 bytes throws; the message gives the required length 7, not the actual one.
        if (length < 7) {
            throw new InvalidChecksumException(StringUtils.format("Failed to read the tIME chunk data. Invalid chunk length = {0}", new Object[]{Integer.valueOf(7)}));
        }

        byte[] data = new byte[length];
        reader.read(data, 0, data.length);
        // Read with the same converter family that TimeChunk uses to write the year.
        int year = ByteConverter.readUint16(data, 0);
        byte month = data[2];
        byte day = data[3];
        byte hour = data[4];
        byte minute = data[5];
        byte second = data[6];
        // The masks make each byte unsigned, so a stored 0xC8 becomes 200 instead of -56.
        chunk.setModifiedTime(new DateTime2(year & 0xff_ff, month & 0xff, day & 0xff, hour & 0xff, minute & 0xff, second & 0xff));
        return chunk;
    }
}
