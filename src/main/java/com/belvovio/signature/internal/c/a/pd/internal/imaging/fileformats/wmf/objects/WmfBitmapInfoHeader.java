package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.binary.BinaryWriter;

/**
 * Represents the BITMAPINFOHEADER structure
 */
public class WmfBitmapInfoHeader extends WmfBitmapBaseHeader
{

    /**
     * The size of the BitmapInfoHeader structure, in bytes.
     */
    public static final int STRUCTURE_SIZE = 40;


    /**
     * All fields default to 0 and are stored without range checks.
     */
    private int width;
    private int height;
    private int compression;
    private int imageSize;
    private int xPelsPerMeter;
    private int yPelsPerMeter;
    private int colorUsed;
    private int colorImportant;

    /**
     * Gets width of DIB
     *
     * @return The DIB ImageWidth
     */
    public int getWidth()
    {
        return this.width;
    }

    /**
     * Sets width of DIB
     *
     * @param value the value to set
     */
    public void setWidth(int value)
    {
        this.width = value;
    }

    /**
     * Gets height of DIB
     *
     * @return The DIB ImageHeight
     */
    public int getHeight()
    {
        return this.height;
    }

    /**
     * Sets height of DIB
     *
     * @param value the value to set
     */
    public void setHeight(int value)
    {
        this.height = value;
    }

    /**
     * The type of compression for a compressed bottom-up bitmap.
     *
     * @return the compression type
     */
    public int getCompression()
    {
        return this.compression;
    }

    /**
     * The type of compression for a compressed bottom-up bitmap.
     *
     * @param compression the compression type
     */
    public void setCompression(int compression)
    {
        this.compression = compression;
    }

    /**
     * The size, in bytes, of the image.
     *
     * @return the image size
     */
    public int getImageSize()
    {
        return this.imageSize;
    }

    /**
     * The size, in bytes, of the image.
     *
     * @param imageSize the image size
     */
    public void setImageSize(int imageSize)
    {
        this.imageSize = imageSize;
    }

    /**
     * The horizontal resolution, in pixels-per-meter, of the target device for the bitmap.
     *
     * @return the horizontal resolution
     */
    public int getXPelsPerMeter()
    {
        return this.xPelsPerMeter;
    }

    /**
     * The horizontal resolution, in pixels-per-meter, of the target device for the bitmap.
     *
     * @param xPelsPerMeter the horizontal resolution
     */
    public void setXPelsPerMeter(int xPelsPerMeter)
    {
        this.xPelsPerMeter = xPelsPerMeter;
    }

    /**
     * The vertical resolution, in pixels-per-meter, of the target device for the bitmap.
     *
     * @return the vertical resolution
     */
    public int getYPelsPerMeter()
    {
        return this.yPelsPerMeter;
    }

    /**
     * The vertical resolution, in pixels-per-meter, of the target device for the bitmap.
     *
     * @param yPelsPerMeter the vertical resolution
     */
    public void setYPelsPerMeter(int yPelsPerMeter)
    {
        this.yPelsPerMeter = yPelsPerMeter;
    }

    /**
     * The number of color indices in the color table that are actually used by the bitmap.
     *
     * @return the number of used colors
     */
    public int getColorUsed()
    {
        return this.colorUsed;
    }

    /**
     * The number of color indices in the color table that are actually used by the bitmap.
     *
     * @param colorUsed the number of used colors
     */
    public void setColorUsed(int colorUsed)
    {
        this.colorUsed = colorUsed;
    }

    /**
     * The number of color indices that are required for displaying the bitmap.
     *
     * @return the number of important colors
     */
    public int getColorImportant()
    {
        return this.colorImportant;
    }

    /**
     * The number of color indices that are required for displaying the bitmap.
     *
     * @param colorImportant the number of important colors
     */
    public void setColorImportant(int colorImportant)
    {
        this.colorImportant = colorImportant;
    }

    /**
     * Initializes a new instance of the {@link WmfBitmapInfoHeader} class.
     */
    public WmfBitmapInfoHeader()
    {
    }

    @Override
    public void write(BinaryWriter writer)
    {
        // write uses getHeaderSize() rather than STRUCTURE_SIZE, so callers must set the header
        // size before writing.
        writer.writeInt(getHeaderSize());
        // The field order matches the layout: size, width, height, planes and bit count, then
        // compression, image size, the two resolutions, and the two colour counts.
        writer.writeInt(width);
        writer.writeInt(height);
        writer.writeShort(getPlanes());
        writer.writeShort(getBitCount());
        writer.writeInt(compression);
        writer.writeInt(imageSize);
        writer.writeInt(xPelsPerMeter);
        writer.writeInt(yPelsPerMeter);
        writer.writeInt(colorUsed);
        writer.writeInt(colorImportant);
    }
}
