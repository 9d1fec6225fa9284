package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.internal.binary.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

/**
 * Eight-byte payload of four shorts: brightness at offset 0, contrast at 2, mean encoding at 4 and
 * the lab flag at 6.
 */
public class BrightnessContrastResource extends EffectRecord
{

    public static final int typeCode = 0x62726974;

    /**
     * Initializes a new instance of the BrightnessContrastResource class.
     */
    public BrightnessContrastResource ()
    {
        // Defaults to all zeros, so every field reads as 0 or false.
        setData (new byte[8]);
    }

    /**
     * Initializes a new instance of the BrightnessContrastResource class.
     *
     * @param brightness The brightness.
     * @param contrast The contrast.
     * @param meanEncoding The mean encoding.
     * @param labColorOnly whether only the lab color is used.
     */
    public BrightnessContrastResource (short brightness, short contrast, short meanEncoding, boolean labColorOnly)
    {
        setData (new byte[8]);

        ByteOrderConverter.instance.writeShort (brightness, getData (), 0);
        ByteOrderConverter.instance.writeShort (contrast, getData (), 2);
        ByteOrderConverter.instance.writeShort (meanEncoding, getData (), 4);
        // The lab flag occupies a full short, not a single byte.
        ByteOrderConverter.instance.writeShort (Convert2.booleanToShort (Boolean.valueOf (labColorOnly)), getData (), 6);
    }

    /**
     * Initializes a new instance of the BrightnessContrastResource class.
     *
     * @param data The data.
     */
    public BrightnessContrastResource (byte[] data)
    {
        // Any length other than 8 is rejected, because the accessors read fixed offsets up to byte
        // 7.
        if (data.length != 8)
            throw new Exception ("Invalid brit Resource value");

        setData (data);
    }

    /**
     * Gets or sets the brightness.
     *
     * @return The brightness.
     */
    public final short getBrightness ()
    {
        // Reads use BitConverter2 while writes use ByteOrderConverter; both must agree on byte
        // order for values to round-trip.
        return BitConverter2.readShort (getData (), 0);
    }

    public final void setBrightness (short value)
    {
        ByteOrderConverter.instance.writeShort (value, getData (), 0);
    }

    /**
     * Gets or sets the contrast.
     *
     * @return The contrast.
     */
    public final short getContrast ()
    {
        return BitConverter2.readShort (getData (), 2);
    }

    public final void setContrast (short value)
    {
        ByteOrderConverter.instance.writeShort (value, getData (), 2);
    }

    /**
     * Gets or sets the mean encoding.
     *
     * @return The mean encoding.
     */
    public final short getMeanEncoding ()
    {
        return BitConverter2.readShort (getData (), 4);
    }

    public final void setMeanEncoding (short value)
    {
        ByteOrderConverter.instance.writeShort (value, getData (), 4);
    }

    /**
     * Gets or sets a value indicating whether this resource is lab color only.
     *
     * @return true if lab color only; otherwise, false.
     */
    public final boolean isLabColorOnly ()
    {
        return Convert2.toBoolean (Short.valueOf (BitConverter2.readShort (getData (), 6)));
    }

    public final void setLabColorOnly (boolean value)
    {
        ByteOrderConverter.instance.writeShort (Convert2.booleanToShort (Boolean.valueOf (value)), getData (), 6);
    }

    /**
     * Gets the type id
     */
    @Override
    public int getTypeId ()
    {
        return typeCode;
    }

    /**
     * Gets the record length
     */
    @Override
    public int getLength ()
    {
        // The length is just the payload size, 0 when no data is set, with no alignment padding.
        int result = 0;
        if (getData () != null)
            result += getData ().length;

        return result;
    }

    /**
     * Gets the version
     */
    @Override
    public int getFormatVersion ()
    {
        return 4;
    }
}
