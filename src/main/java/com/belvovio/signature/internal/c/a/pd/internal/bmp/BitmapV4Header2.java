/*
 * Extends the info header with the colour masks, colour-space type, colour-space endpoints and
 * gamma values that follow the first 40 bytes of a header buffer. Each group is read only when the
 * buffer is long enough to hold it, so a shorter buffer leaves the later fields at zero or null.
 * copyExtendedFields lets BmpImage2 carry these values from a loaded header onto a newly built
 * one, whose base fields it sets separately.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bmp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.records.RecordTable;

public class BitmapV4Header2 extends BitmapInfoHeader2
{
    private int colorSpaceType;

    /**
     * Stays null unless the buffer reaches 108 bytes or a value is set.
     */
    private RecordTable colorSpaceEndpoints;

    private int gammaRed;
    private int gammaGreen;
    private int gammaBlue;

    private int redMask;
    private int greenMask;
    private int blueMask;
    private int alphaMask;

    /**
     * On top of the base defaults, every extended field is zero and the endpoints table is null.
     */
    BitmapV4Header2()
    {
        super();
    }

    BitmapV4Header2(byte[] buffer)
    {
        // The base constructor parses the first 40 bytes, or one of the shorter layouts, before
        // any extended field is read.
        super(buffer);

        // The three colour masks at offsets 40, 44 and 48 need a buffer of at least 52 bytes.
        if (buffer.length >= BitmapHeaderBase.V3_SIZE + 12)
        {
            this.redMask = ByteReader.readInt32(buffer, V3_SIZE);
            this.greenMask = ByteReader.readInt32(buffer, V3_SIZE + 4);
            this.blueMask = ByteReader.readInt32(buffer, V3_SIZE + 8);

            // The alpha mask at offset 52 needs at least 56 bytes.
            if (buffer.length >= BitmapHeaderBase.V3_SIZE + 16)
            {
                this.alphaMask = ByteReader.readInt32(buffer, V3_SIZE + 12);

                // The rest needs the full 108-byte layout: the colour-space type at 56, then gamma
                // at 96, 100 and 104, whose last value ends exactly at 108.
                if (buffer.length >= BitmapHeaderBase.V4_OFFSET)
                {
                    this.colorSpaceType = ByteReader.readInt32(buffer, V3_SIZE + 16);

                    // RecordTable receives the whole buffer rather than a slice, so finding the
                    // endpoint data inside it is left to that class.
                    this.colorSpaceEndpoints = new RecordTable(buffer);

                    this.gammaRed = ByteReader.readInt32(buffer, V3_SIZE + 56);
                    this.gammaGreen = ByteReader.readInt32(buffer, V3_SIZE + 60);
                    this.gammaBlue = ByteReader.readInt32(buffer, V3_SIZE + 64);
                }
            }
        }
    }

    public static BitmapV4Header2 createExtended()
    {
        return new BitmapV4Header2();
    }

    public static BitmapV4Header2 parseExtended(byte[] buffer)
    {
        return new BitmapV4Header2(buffer);
    }

    /**
     * Gets red mask to specify the red component of each pixel.
     */
    public int getRedMask()
    {
        return redMask;
    }

    public void setRedMask(int value)
    {
        redMask = value;
    }

    /**
     * Gets green mask to specify the green component of each pixel.
     */
    public int getGreenMask()
    {
        return greenMask;
    }

    public void setGreenMask(int value)
    {
        greenMask = value;
    }

    /**
     * Gets blue mask to specify the blue component of each pixel.
     */
    public int getBlueMask()
    {
        return blueMask;
    }

    public void setBlueMask(int value)
    {
        blueMask = value;
    }

    public int getAlphaMask()
    {
        return alphaMask;
    }

    public void setAlphaMask(int value)
    {
        alphaMask = value;
    }

    public int getColorSpaceType()
    {
        return colorSpaceType;
    }

    public void setColorSpaceType(int value)
    {
        colorSpaceType = value;
    }

    public RecordTable getColorSpaceEndpoints()
    {
        return colorSpaceEndpoints;
    }

    public void setColorSpaceEndpoints(RecordTable value)
    {
        colorSpaceEndpoints = value;
    }

    public int getGammaRed()
    {
        return gammaRed;
    }

    public void setGammaRed(int value)
    {
        gammaRed = value;
    }

    public int getGammaGreen()
    {
        return gammaGreen;
    }

    public void setGammaGreen(int value)
    {
        gammaGreen = value;
    }

    public int getGammaBlue()
    {
        return gammaBlue;
    }

    public void setGammaBlue(int value)
    {
        gammaBlue = value;
    }

    /**
     * Copies only the fields declared in this class; base fields such as width or compression are
     * left to the caller. The endpoints table is assigned by reference, so both headers share one
     * RecordTable object.
     */
    static void copyExtendedFields(BitmapV4Header2 src, BitmapV4Header2 dest)
    {
        dest.redMask = src.redMask;
        dest.greenMask = src.greenMask;
        dest.blueMask = src.blueMask;
        dest.alphaMask = src.alphaMask;
        dest.colorSpaceType = src.colorSpaceType;
        dest.colorSpaceEndpoints = src.colorSpaceEndpoints;

        dest.gammaRed = src.gammaRed;
        dest.gammaGreen = src.gammaGreen;
        dest.gammaBlue = src.gammaBlue;
    }
}
