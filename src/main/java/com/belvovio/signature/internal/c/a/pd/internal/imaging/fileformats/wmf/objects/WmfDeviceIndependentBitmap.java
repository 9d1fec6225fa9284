package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.MemoryStream;

/**
 * Represents WMF DeviceIndependentBitmap record.
 */
public class WmfDeviceIndependentBitmap extends MetaObject
{
    private WmfBitmapBaseHeader header;

    public WmfBitmapBaseHeader getHeader()
    {
        return header;
    }

    public void setHeader(WmfBitmapBaseHeader value)
    {
        header = value;
    }

    private byte[] colorsData;


    public byte[] getColorsData()
    {
        return colorsData;
    }

    public void setColorsData(byte[] value)
    {
        colorsData = value;
    }

    private byte[] aData;


    public byte[] getAData()
    {
        return aData;
    }

    public void setAData(byte[] value)
    {
        aData = value;
    }

    /**
     * null until one of the setters runs. getCachedImage returns null in that case.
     */
    private MemoryStream cachedStream;

    /**
     * Gets WMF bitmap image.
     */
    public byte[] getCachedImage()
    {
        return cachedStream == null ? null : cachedStream.toArray();
    }

    /**
     * Gets cached stream that contains the bitmap with WMF.
     *
     * @return The cached stream.
     */
    public MemoryStream getCachedStream()
    {
        return cachedStream;
    }

    /**
     * Sets WMF bitmap image.
     *
     * @param value the value to set
     */
    public void setCachedImage(byte[] value)
    {
        // The previous stream is closed before it is replaced, and only on this path.
        if (cachedStream != null)
            cachedStream.close();

        cachedStream = new MemoryStream(value);
    }

    /**
     * Sets cached stream that contains the bitmap with WMF.
     *
     * @param value the stream to cache
     */
    public void setCachedStream(MemoryStream value)
    {
        // The previous stream is replaced without being closed. Whoever supplied it still owns it.
        cachedStream = value;
    }

    /**
     * Initializes a new instance of the {@link WmfDeviceIndependentBitmap} class.
     */
    public WmfDeviceIndependentBitmap()
    {
    }
}
