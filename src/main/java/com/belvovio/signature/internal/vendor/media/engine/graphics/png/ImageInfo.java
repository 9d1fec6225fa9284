/*
 * Holds the PNG header and ancillary settings used when encoding an image: color type, bit depth,
 * size, compression and interlace method, palette, background and transparency colors, alpha flag
 * and physical pixel density. The PngOptions constructor copies encoder settings. Size, background
 * and transparency are filled in afterwards through setters by the writer. getChannelCount maps
 * the color type to samples per pixel, and getRowBytes and getBytesPerPixel combine that with the
 * bit depth to size rows and pixels.
 */
package com.belvovio.signature.internal.vendor.media.engine.graphics.png;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.vendor.media.engine.graphics.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.vendor.media.engine.graphics.options.PngOptions;
import com.belvovio.signature.internal.codec.PixelSource;

public class ImageInfo
{
    /**
     * Set only by the PngOptions constructor, to 1 when the options report alpha and to 0
     * otherwise.
     */
    private byte alphaFlag;

    public byte getAlphaFlag()
    {
        return this.alphaFlag;
    }

    private PixelSource palette;

    public PixelSource getPalette()
    {
        return this.palette;
    }

    private int compressionLevel;

    public int getCompressionLevel()
    {
        return this.compressionLevel;
    }

    private int interlaceMethod;

    public int getInterlaceMethod()
    {
        return this.interlaceMethod;
    }

    private int backgroundColor = 0;

    public int getBackgroundColor()
    {
        return this.backgroundColor;
    }

    public void setBackgroundColor(int value)
    {
        this.backgroundColor = value;
    }

    private int transparencyValue = 0;

    public int getTransparencyValue()
    {
        return this.transparencyValue;
    }

    public void setTransparencyValue(int value)
    {
        this.transparencyValue = value;
    }

    private byte bitDepth;

    public byte getBitDepth()
    {
        return this.bitDepth;
    }

    public void setBitDepth(byte value)
    {
        this.bitDepth = value;
    }

    private int colorType;

    public int getColorType()
    {
        return this.colorType;
    }

    public void setColorType(int value)
    {
        this.colorType = value;
    }

    /**
     * Color type codes follow the PNG header. 0 (grayscale) and 3 (palette index) carry one
     * sample, 4 (gray plus alpha) two, 2 (RGB) three and 6 (RGBA) four. Any other code throws
     * ArgumentOutOfRangeException.
     */
    public int getChannelCount()
    {
        switch (getColorType())
        {
            case 0:
                return 1;
            case 4:
                return 2;
            case 2:
                return 3;
            case 6:
                return 4;
            case 3:
                return 1;
        }

        throw new ArgumentOutOfRangeException();
    }

    private boolean hasTransparency;

    public boolean hasTransparency()
    {
        return this.hasTransparency;
    }

    public void setHasTransparency(boolean value)
    {
        this.hasTransparency = value;
    }

    private double pixelsPerUnitX;

    public double getPixelsPerUnitX()
    {
        return this.pixelsPerUnitX;
    }

    private double pixelsPerUnitY;

    public double getPixelsPerUnitY()
    {
        return this.pixelsPerUnitY;
    }

    private long width;

    public long getWidth()
    {
        return this.width;
    }

    public void setWidth(long value)
    {
        this.width = value;
    }

    private long height;

    public long getHeight()
    {
        return this.height;
    }

    public void setHeight(long value)
    {
        this.height = value;
    }

    private boolean hasPhysicalDimensions;

    public boolean hasPhysicalDimensions()
    {
        return this.hasPhysicalDimensions;
    }

    public void setHasPhysicalDimensions(boolean value)
    {
        this.hasPhysicalDimensions = value;
    }

    private boolean hasBackground;

    public boolean hasBackground()
    {
        return this.hasBackground;
    }

    public void setHasBackground(boolean value)
    {
        this.hasBackground = value;
    }

    /**
     * Initializes a new instance of the ImageInfo class.
     */
    public ImageInfo()
    {
    }

    public ImageInfo(PngOptions pngOptions)
    {
        this.setColorType(pngOptions.getColorType());
        this.compressionLevel = pngOptions.getCompressionLevel();

        // The transform doubles as the pixel density: a null transform means no physical
        // dimensions, otherwise its X and Y are kept as pixels per unit.
        this.setHasPhysicalDimensions(pngOptions.getTransform() != null);
        if (pngOptions.getTransform() != null)
        {
            this.pixelsPerUnitY = pngOptions.getTransform().getY();
            this.pixelsPerUnitX = pngOptions.getTransform().getX();
        }

        this.alphaFlag = TypeUtils.toByte(pngOptions.hasAlpha() ? 1 : 0, 9);

        // Width, height, background and transparency are not taken from the options; the caller
        // sets them after construction.
        this.palette = pngOptions.getPalette();
        this.interlaceMethod = pngOptions.getInterlaceMethod();
        this.setBitDepth(pngOptions.getBitDepth());
    }

    /**
     * Bit depth is masked to read the byte as unsigned, multiplied by channels and width, and
     * divided by 8.0 so the fraction survives into MathHelper.ceiling and a partial trailing byte
     * still counts. For example, 1-bit grayscale at width 10 gives 10/8.0 = 1.25, while 8-bit RGB
     * at width 10 gives 240/8.0 = 30.
     */
    public int getRowBytes(int width)
    {
        return TypeUtils.castToInt(MathHelper.ceiling((getBitDepth() & 0xFF) * getChannelCount() * width / 8.0));
    }

    /**
     * The right shift by 3 truncates. 16-bit RGBA gives 64 >> 3 = 8, but combinations under 8
     * bits, such as 1-bit grayscale, give 0.
     */
    public int getBytesPerPixel()
    {
        return ((getBitDepth() & 0xFF) * getChannelCount()) >> 3;
    }
}
