/*
 * Adds the rendering intent, profile data, profile size and reserved fields of the 124-byte header
 * layout on top of the V4 fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bmp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;

public class BitmapV5Header2 extends BitmapV4Header2
{
    private long intent;
    private long profileData;
    private long profileSize;
    private long reserved;

    public BitmapV5Header2()
    {
        super();
    }

    public BitmapV5Header2(byte[] buffer)
    {
        super(buffer);

        // The four fields are read only from a buffer of at least 124 bytes, at offsets 108, 112,
        // 116 and 120, directly after the V4 fields; a buffer of 108 to 123 bytes leaves them at
        // 0.
        if (buffer.length >= BitmapHeaderBase.V5_OFFSET)
        {
            this.intent = ByteReader.readUInt32(buffer, 108);
            this.profileData = ByteReader.readUInt32(buffer, 112);
            this.profileSize = ByteReader.readUInt32(buffer, 116);
            this.reserved = ByteReader.readUInt32(buffer, 120);
        }
    }

    public long getIntent()
    {
        return intent;
    }

    public void setIntent(long value)
    {
        intent = value;
    }

    public long getProfileData()
    {
        return profileData;
    }

    public void setProfileData(long value)
    {
        profileData = value;
    }

    public long getProfileSize()
    {
        return profileSize;
    }

    public void setProfileSize(long value)
    {
        profileSize = value;
    }

    /**
     * Copies only these four fields; BmpImage2 also calls copyExtendedFields for a V5 header,
     * since this class extends BitmapV4Header2.
     */
    static void copyV5Fields(BitmapV5Header2 src, BitmapV5Header2 dest)
    {
        dest.intent = src.intent;
        dest.profileData = src.profileData;
        dest.profileSize = src.profileSize;
        dest.reserved = src.reserved;
    }

    public long getReserved()
    {
        return reserved;
    }

    public void setReserved(long value)
    {
        reserved = value;
    }
}
