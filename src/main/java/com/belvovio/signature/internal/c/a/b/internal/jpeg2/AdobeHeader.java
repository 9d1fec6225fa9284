/*
 * Reads and writes the Adobe APP14 segment of a JPEG stream. read consumes the big-endian length
 * and the whole payload, then accepts the payload only if it is at least 12 bytes and starts with
 * the expected five identifier bytes, unpacking a version word, two flag words and a transform
 * byte. write emits the marker, a fixed length and a 12-byte payload in the same byte order, so a
 * header that write produces can be parsed back by read.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/// <summary>
/// Describes the Adobe APP14 segment
/// </summary>
public class AdobeHeader {
    /**
     * 16-bit value taken from payload bytes 7 and 8, high byte first.
     */
    private int flags0;

    public int getFlags0() {
        return flags0;
    }

    public void setFlags0(int flags0) {
        this.flags0 = flags0;
    }

    private int flags1;

    public int getFlags1() {
        return flags1;
    }

    public void setFlags1(int flags1) {
        this.flags1 = flags1;
    }

    private byte transform;

    public byte getTransform() {
        return transform;
    }

    public void setTransform(byte transform) {
        this.transform = transform;
    }

    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * The length field counts its own two bytes, so the payload size is length minus 2, clamped at
     * zero so a length below 2 gives an empty array rather than a negative size. The payload is
     * read before any check, so the reader has moved past the segment even when null is returned
     * for a short payload or a wrong identifier.
     */
    public static AdobeHeader read(JpegEntropyReader reader) {
        AdobeHeader result = new AdobeHeader();
        int[] length = new int[] {0};
        reader.readUint16(length);
        byte[] data = new byte[Math.max(0, length[0] - 2)];
        reader.readBytes(data, data.length);
        if (data.length < 12) {
            return null;
        }

        if (TypeHelper.toInt(data[0], 6) != 0x41 || TypeHelper.toInt(data[1], 6) != 0x64 || TypeHelper.toInt(data[2], 6) != 0x6f || TypeHelper.toInt(data[3], 6) != 0x62 || TypeHelper.toInt(data[4], 6) != 0x65) {
            return null;
        }

        // Each word is rebuilt high byte first, e.g. bytes 0x00 and 0x64 give 0x0064 = 100.
        result.setVersion((TypeHelper.toInt(data[5], 6) << 8) + TypeHelper.toInt(data[6], 6));
        result.setFlags0((TypeHelper.toInt(data[7], 6) << 8) + TypeHelper.toInt(data[8], 6));
        result.setFlags1((TypeHelper.toInt(data[9], 6) << 8) + TypeHelper.toInt(data[10], 6));
        result.setTransform(data[11]);
        return result;
    }

    /**
     * Writes the segment with a fixed length of 14, which is the 12-byte payload plus the two
     * length bytes themselves.
     */
    public static void write(AsyncStream writer, AdobeHeader info) {
        // APP14 marker
        writer.writeByte((byte) -1);
        writer.writeByte((byte) -18);
        writer.writeByte((byte) 0);
        writer.writeByte((byte) 14);
        byte[] data = new byte[12];
        data[0] = 0x41;
        data[1] = 0x64;
        data[2] = 0x6f;
        data[3] = 0x62;
        data[4] = 0x65;
        // Each 16-bit field is split high byte first, the same order read uses to rebuild it.
        data[5] = TypeHelper.toByte(info.version >> 8, 9);
        data[6] = TypeHelper.toByte(info.version & 0xFF, 9);
        data[7] = TypeHelper.toByte(info.flags0 >> 8, 9);
        data[8] = TypeHelper.toByte(info.flags0 & 0xFF, 9);
        data[9] = TypeHelper.toByte(info.flags1 >> 8, 9);
        data[10] = TypeHelper.toByte(info.flags1 & 0xFF, 9);
        data[11] = info.transform;
        writer.write(data, 0, data.length);
    }
}
