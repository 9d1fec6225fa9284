package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;

/**
 * Adobe marker.
 */
public class AdobeMarker {

    private int flags0;
    private int flags1;
    private byte colorTransform;
    private int version;

    /// <summary>
    /// Sets the flags0.
    /// </summary>
    /// <value>
    /// The flags0.
    /// </value>
    public final void setFlags0(int value) {
        this.flags0 = value;
    }

    /// <summary>
    /// Sets the flags1.
    /// </summary>
    /// <value>
    /// The flags1.
    /// </value>
    public final void setFlags1(int value) {
        this.flags1 = value;
    }

    /// <summary>
    /// Gets or sets the color transform.
    /// </summary>
    /// <value>
    /// The color transform.
    /// </value>
    public final byte getColorTransform() {
        return this.colorTransform;
    }

    public final void setColorTransform(byte value) {
        this.colorTransform = value;
    }

    /// <summary>
    /// Sets the version.
    /// </summary>
    /// <value>
    /// The version.
    /// </value>
    public final void setVersion(int value) {
        this.version = value;
    }

    /// <summary>
    /// Reads the marker.
    /// </summary>
    /// <param name="reader">The reader.</param>
    /// <returns>The marker, or null if the segment is not an Adobe segment.</returns>
    public static AdobeMarker read(BufferedStreamReader reader) {
        // The length includes its own two bytes, so a value below 2 is rejected. The whole payload
        // is read before any check, so a null result still leaves the reader past the segment.
        AdobeMarker result = new AdobeMarker();
        int placeholder = 0;

        // |APP14| |00| 0x0E |ADOBE|  b1  b2  b3  b4  b5  b6  b7  b8  b9 b10 b11 b12 c1
        int[] len = {0};
        reader.readUInt16(len);

        if (len[0] < 2) {
            throw new XmpRuntimeException("InvalidCompressedData");
        }

        byte[] buf = new byte[len[0] - 2];
        reader.readBytes(buf, 0, buf.length);

        // Twelve bytes are needed: five identifier bytes, three big-endian 16-bit fields and the
        // transform byte.
        if (buf.length < 12) {
            return null;
        }

        if ((buf[0] & 0xff) != 0x41 || (buf[1] & 0xff) != 0x64 || (buf[2] & 0xff) != 0x6F
                || (buf[3] & 0xff) != 0x62 || (buf[4] & 0xff) != 0x65) {
            return null;
        }

        result.setVersion(((buf[5] & 0xff) << 8) + (buf[6] & 0xff));
        result.setFlags0(((buf[7] & 0xff) << 8) + (buf[8] & 0xff));
        result.setFlags1(((buf[9] & 0xff) << 8) + (buf[10] & 0xff));
        result.setColorTransform(buf[11]);

        return result;
    }

    /// <summary>
    /// Writes the specified marker.
    /// </summary>
    /// <param name="jw">The jw.</param>
    /// <param name="marker">The marker.</param>
    public static void write(Stream2 jw, AdobeMarker marker) {
        // |APP14| |00| 0x0E |ADOBE|  b1  b2  b3  b4  b5  b6  b7  b8  b9 b10 b11 b12 c1
        jw.writeByte((byte) 0xFF);
        // Length 0x0E is 14: the two length bytes plus the 12-byte payload built below. Version
        // and flags keep only their low 16 bits.
        jw.writeByte((byte) 0xEE);
        jw.writeByte((byte) 0x00);
        jw.writeByte((byte) 0x0E);
        byte[] buf = new byte[]{0x41, 0x64, 0x6F, 0x62, 0x65,
                (byte) (marker.version >> 8), (byte) (marker.version & 0xff),
                (byte) (marker.flags0 >> 8), (byte) (marker.flags0 & 0xff),
                (byte) (marker.flags1 >> 8), (byte) (marker.flags1 & 0xff),
                (byte) (marker.colorTransform)};

        jw.write(buf, 0, buf.length);
    }
}
