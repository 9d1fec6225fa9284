/*
 * Reads and writes a JPEG APP14 segment (marker 0xFFEE) whose payload is a five-letter ASCII tag,
 * a 16-bit version, two 16-bit flag words and a one-byte transform, all big-endian.
 * readAdobeMarker expects the marker bytes to be consumed already, reads the length word and the
 * whole payload, and returns null if the payload is too short or the tag differs. writeAdobeMarker
 * emits the marker, a fixed length and the 12 payload bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.io2.ColorSpace2;

public class AdobeMarker
{
    private int version;
    private int flags0;
    private int flags1;
    private byte transform;

    public void setFlags0(int value)
    {
        this.flags0 = value;
    }

    public void setFlags1(int value)
    {
        this.flags1 = value;
    }

    public byte getTransform()
    {
        return transform;
    }

    public void setTransform(byte transform)
    {
        this.transform = transform;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public static AdobeMarker readAdobeMarker(BufferedJpegInput input)
    {
        AdobeMarker result = new AdobeMarker();

        int[] buf = new int[]{0};
        input.readUInt16(buf);
        int len = buf[0];
        // The length word counts its own two bytes, so a length of 14 gives a 12-byte payload;
        // Math.max keeps the array size at zero when the length is below 2.
        byte[] bt = new byte[Math.max(len - 2, 0)];
        input.read(bt, 0, bt.length);

        // The payload is read in full before these checks, so a rejected segment still leaves the
        // input positioned after it.
        if (bt.length < 12)
        {
            return null;
        }

        if (((0xFF & bt[0]) != 'A') || ((0xFF & bt[1]) != 'd') || ((0xFF & bt[2]) != 'o') ||
                ((0xFF & bt[3]) != 'b') || ((0xFF & bt[4]) != 'e'))
        {
            return null;
        }

        // Each 16-bit field is big-endian: bytes 0x00, 0x64 give 100.
        result.version = ((0xFF & bt[5]) << 8) + (0xFF & bt[6]);
        result.flags0 = ((0xFF & bt[7]) << 8) + (0xFF & bt[8]);
        result.flags1 = ((0xFF & bt[9]) << 8) + (0xFF & bt[10]);
        result.transform = bt[11];
        return result;
    }

    public static void writeAdobeMarker(ColorSpace2 output,
                                        AdobeMarker marker)
    {
        output.writeByte((byte) 0xFF);
        output.writeByte((byte) 0xEE);
        output.writeByte((byte) 0);
        // 14 covers the two length bytes plus the 12 payload bytes built below.
        output.writeByte((byte) 14); //length

        byte[] data = new byte[12];
        data[0] = 'A';
        data[1] = 'd';
        data[2] = 'o';
        data[3] = 'b';
        data[4] = 'e';

        // The cast keeps only the low eight bits of each shifted half, so only the low 16 bits of
        // each field are written.
        data[5] = (byte) (marker.version >> 8);
        data[6] = (byte) (marker.version & 0xFF);

        data[7] = (byte) (marker.flags0 >> 8);
        data[8] = (byte) (marker.flags0 & 0xFF);

        data[9] = (byte) (marker.flags1 >> 8);
        data[10] = (byte) (marker.flags1 & 0xFF);

        data[11] = marker.transform;
        output.write(data, 0, data.length);
    }
}
