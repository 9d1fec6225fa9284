package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Adobe application-specific JPEG marker segment information.
 */
public class AdobeMarker
{
    /**
     * Set Encode Flags method.
     *
     * @param flags the flags.
     */
    public void setEncodeFlags(int flags) {
        this.encodeFlags = flags;
    }

    /**
     * Sets the decode flags.
     *
     * @param flags the flags.
     */
    public void setDecodeFlags(int flags) {
        this.decodeFlags = flags;
    }

    /**
     * Gets or sets the adobe marker transform flags.
     * @return value.
     */
    public byte getTransform() {
        return this.transform;
    }

    public void setTransform(byte value) {
        this.transform = value;
    }

    /**
     * Initializes a new instance of the AdobeMarker class.
     */
    public AdobeMarker() {
    }

    private int encodeFlags;

    private int decodeFlags;

    private byte transform;

    // ADOBE version number.
    private int version;

    public void setVersion(int value) {
        this.version = value;
    }

    public static AdobeMarker read(HuffmanReader reader)
    {
        AdobeMarker marker = new AdobeMarker();

        int[] s = {0};
        reader.readUnsignedShort(s);

        // Read the contents.
        byte[] data = new byte[Math.max(0, s[0] - 2)];
        reader.readBytes(data, data.length);

        // Check the adobe marker.
        if (data.length < 12)
        {
            // Too short to be an adobe marker.
            return null;
        }

        if ((data[0] & 255) != 65 || (data[1] & 255) != 100 || (data[2] & 255) != 111 || (data[3] & 255) != 98 || (data[4] & 255) != 101)
        {
            // This is not an adobe marker.
            return null;
        }

        // Read the version.
        marker.setVersion(((data[5] & 255) << 8) + (data[6] & 255));

        marker.setEncodeFlags(((data[7] & 255) << 8) + (data[8] & 255));

        marker.setDecodeFlags(((data[9] & 255) << 8) + (data[10] & 255));

        marker.setTransform(data[11]);

        return marker;
    }

    public static void write(ColorSpace2 stream, AdobeMarker marker)
    {
        stream.writeByte((byte)255);

        stream.writeByte((byte)238);

        // We will write 14 bytes
        stream.writeByte((byte)0);

        stream.writeByte((byte)14);

        // Write identifier
        byte[] length = new byte[12];
        length[0] = (byte)65;
        length[1] = (byte)100;
        length[2] = (byte)111;
        length[3] = (byte)98;
        length[4] = (byte)101;

        // Write version
        length[5]=  (byte)(marker.version >> 8);
        length[6]=  (byte)(marker.version & 255);

        // Write basic marker data.
        length[7]=  (byte)(marker.encodeFlags >> 8);
        length[8]=  (byte)(marker.encodeFlags & 255);

        length[9]=  (byte)(marker.decodeFlags >> 8);
        length[10]=  (byte)(marker.decodeFlags & 255);

        // Write transform.
        length[11]=  (byte)marker.transform;

        stream.write(length, 0, length.length);
    }
}
