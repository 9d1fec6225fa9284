/*
 * Parses and writes an APP14 segment whose payload holds five signature bytes, a 16-bit version,
 * two 16-bit flag words and a transform byte. read expects the reader to sit just after the marker
 * bytes. It reads the segment length and the payload, and returns null when the payload is too
 * short or the signature does not match. write emits the marker, a fixed length and the same
 * 12-byte layout that read parses.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class AdobeMarker {
    private int flags0;
    private int flags1;

    private byte transform;
    private int version;

    public int getFlags0() {
        return flags0;
    }

    public void setFlags0(int value) {
        flags0 = value;
    }

    public int getFlags1() {
        return flags1;
    }

    public void setFlags1(int value) {
        flags1 = value;
    }

    public byte getTransform() {
        return transform;
    }

    public void setTransform(byte value) {
        transform = value;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int value) {
        version = value;
    }

    public static AdobeMarker read(JpegStreamReader reader) {
        AdobeMarker app = new AdobeMarker();
        int l = 0;
        boolean k = false;
        int[] temp = { 0 };
        reader.readUInt16(temp);
        l = temp[0];

        // The length field counts its own two bytes, so the payload is l - 2 bytes long. A value
        // below 2 cannot be a valid length and yields null.
        if (l < 2)
            return null;
        byte[] mark = new byte[l - 2];
        reader.readBytes(mark, mark.length);
        // Twelve bytes are needed for the signature, version, both flag words and transform. A
        // shorter payload yields null, but its bytes have already been consumed from the reader.
        if (mark.length < 12)
            return null;
        // k stays true only if bytes 0 to 4 match the signature that write stores.
        k = TypeConverter.toInt(mark[0], 6) == 0x41;
        k = k && TypeConverter.toInt(mark[1], 6) == 0x64;
        k = k && TypeConverter.toInt(mark[2], 6) == 0x6F;
        k = k && TypeConverter.toInt(mark[3], 6) == 0x62;
        k = k && TypeConverter.toInt(mark[4], 6) == 0x65;
        if (k) {
            // Each 16-bit field is big-endian: the first byte is shifted up by 8, so the bytes
            // 0x00 and 0x64 give 100.
            app.setVersion((TypeConverter.toInt(mark[5], 6) << 8) + TypeConverter.toInt(mark[6], 6));
            app.setFlags0((TypeConverter.toInt(mark[7], 6) << 8) + TypeConverter.toInt(mark[8], 6));
            app.setFlags1((TypeConverter.toInt(mark[9], 6) << 8) + TypeConverter.toInt(mark[10], 6));
            app.setTransform(mark[11]);

            return app;
        }
        return null;
    }

    public static void write(Stream stream, AdobeMarker app) {
        stream.writeByte((byte) 0xFF);
        stream.writeByte((byte) 0xEE); // marker APP14
        stream.writeByte((byte) 0);
        // 0x0E is 14, which is the two length bytes plus the 12-byte payload below, the size read
        // requires.
        stream.writeByte((byte) 0x0e); // length
        byte[] mark = new byte[12];
        mark[0] = (byte) 0x41; // A
        mark[1] = 0x64;// d
        mark[2] = 0x6f; // o
        mark[3] = 0x62; // b
        mark[4] = 0x65; // e
        // Each 16-bit field is split high byte first, mirroring read.
        mark[5] = TypeConverter.toByte(app.version >> 8, 9);
        mark[6] = TypeConverter.toByte(app.version & 0xff, 9);
        mark[7] = TypeConverter.toByte(app.flags0 >> 8, 9);
        mark[8] = TypeConverter.toByte(app.flags0 & 0xff, 9);
        mark[9] = TypeConverter.toByte(app.flags1 >> 8, 9);
        mark[10] = TypeConverter.toByte(app.flags1 & 0xff, 9);
        mark[11] = app.transform;
        stream.write(mark, 0, mark.length);
    }
}
