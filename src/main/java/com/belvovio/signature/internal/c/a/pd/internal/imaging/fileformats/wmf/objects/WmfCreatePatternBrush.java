package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * Represents WMF CreatePatternBrush record.
 */
public class WmfCreatePatternBrush extends WmfGraphicObject
{
    private WmfBitmap16 bitmap;

    /**
     * Gets or sets the bitmap.
     */
    public WmfBitmap16 getBitmap()
    {
        return bitmap;
    }

    public void setBitmap(WmfBitmap16 value)
    {
        bitmap = value;
    }

    /**
     * Gets or sets the reserved.
     */
    public byte[] getReserved()
    {
        // reserved and pattern stay null until set and keep the caller's array references.
        return reserved;
    }

    public void setReserved(byte[] value)
    {
        reserved = value;
    }

    /**
     * Gets or sets the pattern.
     */
    public byte[] getPattern()
    {
        return pattern;
    }

    public void setPattern(byte[] value)
    {
        pattern = value;
    }

    private byte[] reserved;
    private byte[] pattern;

    /**
     * Initializes a new instance of the {@link WmfCreatePatternBrush} class.
     */
    public WmfCreatePatternBrush()
    {
        // Only the bitmap is created up front.
        bitmap = new WmfBitmap16();
    }
}
