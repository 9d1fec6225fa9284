/*
 * Decompresses deflate data from a ByteSource into a caller's array. Each decompress call reads
 * the whole source into memory and wraps it in a bounded stream and a fresh InflateWindow. It then
 * either parses a zlib header, inflates and checks the Adler-32 trailer, or inflates raw data
 * without checks. Results come back as a TextMarker whose flag tells success and whose count gives
 * the bytes written. A failed source read is reported through the label, while header and checksum
 * faults throw.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BufferResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.TextMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ByteSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ZlibInflater {

    /**
     * Indexed by the header's compression info value, 0 to 7, doubling from 256.
     */
    private static final int [] windowSizes = { 256, 512, 1024, 2048, 4096, 8192, 16384, 32768 };

    public ZlibInflater(ByteSource input, boolean hasHeader) {
        this.input = input;
        this.hasHeader = hasHeader;
    }

    public boolean hasPresetDictionary() { return this.hasPresetDictionary; }

    public boolean isDictionaryAllowed() { return this.dictionaryAllowed; }

    public void reset() {
    }

    public TextMarker decompress(byte[] body, int offset, int end)
    {
        // A failed source read is returned rather than thrown, with only flag and label set.
        BufferResult buffer = input.open().readAll();
        if (buffer.errorCode != 0)
        {
            TextMarker marker = new TextMarker();
            marker.flag = false;
            marker.label = buffer.errorMessage;

            return marker;
        }

        inflater = new BoundedStream(new MemoryStream2(buffer.data, 0, buffer.length));
        window = new InflateWindow(inflater);

        window.initialize();

        // Both paths give the inflater end - offset bytes of room starting at offset.
        return (this.hasHeader) ? this.readZlibHeader(body, offset, end) : this.readRawData(body, offset, end);
    }

    private TextMarker readZlibHeader(byte[] body,  int offset, int end)
    {
        // Adler-32 starts at 1 and covers only the bytes this call writes.
        checksum = 1;

        if (inflater.read(headerBuffer, 0, 2) != 2)
        {
            throw new IOException2("Can't read the header bytes.");
        }

        byte cmf = TypeConverter.toByte(TypeConverter.toInt(headerBuffer[0], 6) & 0x0f, 9);
        byte compressionInfo = TypeConverter.toByte((TypeConverter.toInt(headerBuffer[0], 6) & 0xf0) >> 4, 9); // 4-7

        byte flg = headerBuffer[1];
        byte presetDictionary = TypeConverter.toByte((TypeConverter.toInt(flg, 6) & 0x20) >> 5, 9); // 5

        // The two header bytes, read as a big-endian 16-bit number, must be a multiple of 31. For
        // example, 0x78 0x9C gives 30876 = 31 * 996, with method 8 in the low nibble and
        // compression info 7, which selects 32768.
        if (((TypeConverter.toInt(headerBuffer[0], 6) << 8) | (TypeConverter.toInt(headerBuffer[1], 6))) % 31 != 0)
        {
            throw new InvalidOperationException2("DeflateCompressorException: Check bits for CMF and FLG error");
        }

        hasPresetDictionary = TypeConverter.toInt(presetDictionary, 6) > 0;
        if (hasPresetDictionary && !dictionaryAllowed)
        {
            throw new NotSupportedException2("Preset dictionary not supported.");
        }
        // The four dictionary id bytes are consumed before inflating begins.
        if (hasPresetDictionary && inflater.read(headerBuffer, 0, 4) != 4)
        {
            throw new IOException2("Can't read the dictionary identifier bytes.");
        }

        TextMarker marker = new TextMarker();
        switch (TypeConverter.toInt(cmf, 6))
        {
            case 15:
                throw new NotSupportedException2("CM (Compression method) = 15 is reserved.");

            case 8:
                if (TypeConverter.toInt(compressionInfo, 6) > 7)
                {
                    // Compression info is a 4-bit value, but windowSizes ends at index 7, so
                    // larger values are rejected before indexing.
                    throw new InvalidOperationException2("DeflateCompressorException: Window size value must be less than or equal to 7.");
                }

                int windowSize = windowSizes[TypeConverter.toInt(compressionInfo, 6)];

                int count = window.inflate(body, offset, end - offset);
                boolean status = window.isFinished();
                // Only a finished inflate has its trailer checked; an unfinished one returns flag
                // false without setting count.
                if (status)
                {
                    checksum = Adler32.update(checksum, body, offset, count);
                    marker.count = count;
                    if (inflater.read(headerBuffer, 0, 4) != 4)
                    {
                        throw new IOException2("Can't read the Adler-32 checksum bytes.");
                    }

                    // Each byte of the computed checksum is compared with the matching trailer
                    // byte, stored most significant first: the low byte against headerBuffer[3]
                    // and the high byte against headerBuffer[0].
                    if (!((TypeConverter.toLong((checksum) & 0xff, 10)   == TypeConverter.toInt(headerBuffer[3], 6)) &&
                            (TypeConverter.toLong((checksum >> 8) & 0xff, 10)  == TypeConverter.toInt(headerBuffer[2], 6)) &&
                            (TypeConverter.toLong((checksum >> 16) & 0xff, 10) == TypeConverter.toInt(headerBuffer[1], 6)) &&
                            (TypeConverter.toLong((checksum >> 24) & 0xff, 10) == TypeConverter.toInt(headerBuffer[0], 6))))
                    {
                        throw new InvalidOperationException2("DeflateCompressorException: Incorrect checksum.");
                    }

                    marker.flag = true;
                }
                else
                {
                    marker.flag = false;
                }

                break;

            default:
                throw new InvalidOperationException2("DeflateCompressorException: Unknown compression method.");
        }

        return marker;
    }

    private TextMarker readRawData(byte[] body, int offset, int end)
    {
        TextMarker marker = new TextMarker();
        // Raw data carries no trailer, so any amount inflated is reported as success.
        marker.count = window.inflate(body, offset, end - offset);
        marker.flag = true;

        return marker;
    }

    private BoundedStream inflater;
    private final ByteSource input;
    private final boolean hasHeader;

    // whether a preset dictionary flag in the header is accepted
    private boolean dictionaryAllowed = true;
    private boolean hasPresetDictionary;

    private InflateWindow window;

    /**
     * Reused for the two header bytes, the dictionary id and the checksum trailer.
     */
    private byte [] headerBuffer = new byte[4];
    private long checksum;
}
