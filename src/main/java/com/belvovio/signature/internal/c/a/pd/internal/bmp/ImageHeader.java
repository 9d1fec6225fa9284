/*
 * Parses a header byte array: the base fields are read by BitmapInfoHeader2, and arrays long
 * enough also get eight more fields read from offsets 40 through 63 and exposed through getters.
 * On shorter arrays those eight fields stay zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bmp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;

public class ImageHeader extends BitmapInfoHeader2
{
    ImageHeader(byte[] data){
        super(data);
        // the extended fields are only read from headers of at least 64 bytes
        if (data.length >= 64){
            // Each 16-bit field is masked with 0xffff, so the stored int lies in 0..65535. The
            // four 16-bit fields sit at offsets 40, 42, 44 and 46.
            flags = ByteReader.readUInt16(data, 40) & 0xffff;
            width = ByteReader.readUInt16(data, 42) & 0xffff;
            height = ByteReader.readUInt16(data, 44) & 0xffff;
            stride = ByteReader.readUInt16(data, 46) & 0xffff;
            // The four 32-bit fields follow back to back at 48, 52, 56 and 60, so the last one
            // ends at byte 63, which matches the 64-byte minimum.
            dataOffset = ByteReader.readUInt32(data, 48);
            pixelCount = ByteReader.readUInt32(data, 52);
            sizeLimit = ByteReader.readUInt32(data, 56);
            checksum = ByteReader.readUInt32(data, 60);
        }
    }

    /**
     * Does the same as the package-private constructor, for callers outside the package.
     */
    public static ImageHeader parse(byte[] data){
        return new ImageHeader(data);
    }

    public int getFlags()
    {
        return this.flags;
    }

    private int flags;

    public int getHeaderWidth()
    {
        return this.width;
    }

    private int width;

    public int getHeaderHeight()
    {
        return this.height;
    }

    private int height;

    public int getStride()
    {
        return this.stride;
    }

    private int stride;

    public int getDataOffset()
    {
        return this.dataOffset;
    }

    private int dataOffset;

    public int getPixelCount()
    {
        return this.pixelCount;
    }

    private int pixelCount;

    public int getSizeLimit()
    {
        return this.sizeLimit;
    }

    private int sizeLimit;

    public int getChecksum()
    {
        return this.checksum;
    }

    private int checksum;
}
