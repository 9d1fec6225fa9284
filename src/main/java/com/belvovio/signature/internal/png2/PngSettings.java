/*
 * Holds the values that describe one PNG image: header, colors, resolution, compression and
 * metadata. It also derives samples per pixel and row and pixel byte sizes from the color type and
 * bit depth. The PngOptions constructor takes color type, compression level, resolution,
 * progressive flag, palette, filter type, bit depth and XMP data from the options, and the setters
 * fill in the rest. duplicate copies every field. equals and hashCode cover every field plus the
 * derived channel and pixel-byte counts, so both depend on a supported color type.
 */
package com.belvovio.signature.internal.png2;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.ResolutionSetting;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.aV;
import com.belvovio.signature.internal.array.aa;
import com.belvovio.signature.internal.array.bg;
import com.belvovio.signature.internal.array.u;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;

public class PngSettings
{
    /**
     * The setter copies into this instance through CloneTo instead of replacing it, so the getter
     * always returns the same object.
     */
    private Color backgroundColor = new Color();
    /**
     * Read as bitDepth & 255 wherever arithmetic is done, so depths of 128 and above stay
     * positive.
     */
    private byte bitDepth;
    private int colorType;
    private boolean hasTransparency;
    private long height;
    private double horizontalResolution;
    /**
     * The PngOptions constructor stores 1 for progressive and 0 otherwise, and IhdrChunk writes
     * this byte as its interlace method.
     */
    private byte progressive;
    private IColorPalette palette;
    private Color transparentColor = new Color();
    private double verticalResolution;
    private long width;
    /**
     * Set only when the options carry a ResolutionSetting; otherwise both resolutions stay 0.0.
     */
    private boolean hasResolution;
    private boolean hasPhysicalData;
    private int filterType;
    /**
     * Default for the no-argument constructor; the PngOptions constructor overwrites it.
     */
    private int compressionLevel = 6;
    private XmpPacketWrapper xmpData;
    /**
     * hashCode calls text.hashCode(), so a null text makes hashCode throw NullPointerException.
     */
    private String text = aV.a;

    public PngSettings()
    {
    }

    /**
     * Width, height, both colors, hasTransparency, hasPhysicalData and text are not read from the
     * options and keep their field defaults. A null source throws NullPointerException.
     */
    public PngSettings(PngOptions source)
    {
        colorType = source.getColorType();
        compressionLevel = source.getCompressionLevel();
        ResolutionSetting resSet = source.getResolutionSettings();
        hasResolution = resSet != null;
        if (hasResolution)
        {
            verticalResolution = resSet.getVerticalResolution();
            horizontalResolution = resSet.getHorizontalResolution();
        }

        progressive = (byte)(source.getProgressive() ? 1 : 0);
        palette = source.getPalette();
        filterType = source.getFilterType();
        bitDepth = source.getBitDepth();
        xmpData = source.getXmpData();
    }

    public XmpPacketWrapper getXmpData()
    {
        return xmpData;
    }

    public void setXmpData(XmpPacketWrapper value)
    {
        this.xmpData = value;
    }

    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(Color value)
    {
        // Passes the held instance to value.CloneTo rather than storing value; a null value throws
        // NullPointerException.
        value.CloneTo(this.backgroundColor);
    }

    public byte getBitDepth()
    {
        return bitDepth;
    }

    public void setBitDepth(byte value)
    {
        this.bitDepth = value;
    }

    public int getColorType()
    {
        return colorType;
    }

    public void setColorType(int value)
    {
        this.colorType = value;
    }

    // Number of samples per pixel for the PNG color type.
    public int getChannelCount()
    {
        // Color type 0 (gray) and 3 (palette index) give 1 sample, 4 (gray and alpha) gives 2, 2
        // (RGB) gives 3 and 6 (RGBA) gives 4. Any other value throws ArgumentOutOfRangeException,
        // and so do getScanlineBytes, getPixelBytes, equals and hashCode, which all call this
        // method.
        switch (colorType)
        {
            case 2:
                return 3;

            case 0:
            case 3:
                return 1;

            case 6:
                return 4;

            case 4:
                return 2;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    public boolean getHasTransparency()
    {
        return hasTransparency;
    }

    public void setHasTransparency(boolean value)
    {
        this.hasTransparency = value;
    }

    public long getHeight()
    {
        return height;
    }

    public void setHeight(long value)
    {
        this.height = value;
    }

    public double getHorizontalResolution()
    {
        return horizontalResolution;
    }

    public void setHorizontalResolution(double value)
    {
        this.horizontalResolution = value;
    }

    public byte getProgressive()
    {
        return progressive;
    }

    public void setProgressive(byte value)
    {
        this.progressive = value;
    }

    public IColorPalette getPalette()
    {
        return palette;
    }

    public void setPalette(IColorPalette value)
    {
        this.palette = value;
    }

    public int getCompressionLevel()
    {
        return compressionLevel;
    }

    public void setCompressionLevel(int value)
    {
        this.compressionLevel = value;
    }

    public Color getTransparentColor()
    {
        return transparentColor;
    }

    public void setTransparentColor(Color value)
    {
        value.CloneTo(this.transparentColor);
    }

    public double getVerticalResolution()
    {
        return verticalResolution;
    }

    public void setVerticalResolution(double value)
    {
        this.verticalResolution = value;
    }

    public long getWidth()
    {
        return width;
    }

    public void setWidth(long value)
    {
        this.width = value;
    }

    public boolean getHasResolution()
    {
        return hasResolution;
    }

    public void setHasResolution(boolean value)
    {
        this.hasResolution = value;
    }

    public boolean getHasPhysicalData()
    {
        return hasPhysicalData;
    }

    public void setHasPhysicalData(boolean value)
    {
        this.hasPhysicalData = value;
    }

    public int getFilterType()
    {
        return filterType;
    }

    public void setFilterType(int value)
    {
        this.filterType = value;
    }

    // Bytes needed for one row of the given width, rounded up to whole bytes.
    public int getScanlineBytes(int pixelWidth)
    {
        // Adding 7 before dividing rounds partial bytes up. Bit depth 1, color type 0, width 10
        // gives (1*1*10 + 7) / 8 = 2. Bit depth 16, color type 2, width 3 gives (16*3*3 + 7) / 8 =
        // 18. The product is int arithmetic and must fit in an int.
        return (((bitDepth & 255) * getChannelCount() * pixelWidth) + 7) / 8;
    }

    /**
     * Whole bytes per pixel, rounded down. 8-bit RGBA gives 32 >> 3 = 4 and 16-bit RGB gives 48 >>
     * 3 = 6, but 1-, 2- or 4-bit gray gives 0.
     */
    public int getPixelBytes()
    {
        return ((bitDepth & 255) * getChannelCount()) >> 3;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String value)
    {
        this.text = value;
    }

    /**
     * The two colors get fresh Clone() copies, while the copy refers to the same palette and XMP
     * objects as this instance. The result is typed Object, so callers cast it.
     */
    public Object duplicate()
    {
        PngSettings set = new PngSettings();
        set.backgroundColor = backgroundColor.Clone();
        set.bitDepth = bitDepth;
        set.colorType = colorType;
        set.compressionLevel = compressionLevel;
        set.filterType = filterType;
        set.hasTransparency = hasTransparency;
        set.height = height;
        set.horizontalResolution = horizontalResolution;
        set.progressive = progressive;
        set.palette = palette;
        set.text = text;
        set.transparentColor = transparentColor.Clone();
        set.verticalResolution = verticalResolution;
        set.width = width;
        set.hasResolution = hasResolution;
        set.hasPhysicalData = hasPhysicalData;
        set.xmpData = xmpData;
        return set;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof PngSettings))
        {
            return false;
        }

        PngSettings that = (PngSettings)o;
        // Palette and XMP data compare by reference, and doubles compare with ==, so a NaN
        // resolution never equals itself. The channel and pixel-byte calls throw for an
        // unsupported color type on either side unless an earlier comparison has already failed.
        return Color.op_Equality(backgroundColor, that.backgroundColor)
                && bitDepth == that.bitDepth
                && getChannelCount() == that.getChannelCount()
                && colorType == that.colorType
                && compressionLevel == that.compressionLevel
                && filterType == that.filterType
                && hasTransparency == that.hasTransparency
                && height == that.height
                && horizontalResolution == that.horizontalResolution
                && progressive == that.progressive
                && palette == that.palette
                && getPixelBytes() == that.getPixelBytes()
                && aV.e(text, that.text)
                && Color.op_Equality(transparentColor, that.transparentColor)
                && verticalResolution == that.verticalResolution
                && width == that.width
                && hasResolution == that.hasResolution
                && hasPhysicalData == that.hasPhysicalData
                && xmpData == that.xmpData;
    }

    @Override
    public int hashCode()
    {
        // Each field is folded in as 7 * hash + value, with int overflow wrapping. The int cast
        // keeps only the low 32 bits of height, and a null palette or XMP object adds 0.
        int hash = 13;
        hash = (7 * hash) + backgroundColor.hashCode();
        hash = (7 * hash) + bitDepth;
        hash = (7 * hash) + getChannelCount();
        hash = (7 * hash) + colorType;
        hash = (7 * hash) + compressionLevel;
        hash = (7 * hash) + filterType;
        hash = (7 * hash) + (hasTransparency ? 1 : 0);
        hash = (7 * hash) + (int)height;
        hash = (7 * hash) + aa.a(horizontalResolution);
        hash = (7 * hash) + progressive;
        hash = (7 * hash) + ((palette == null) ? 0 : palette.hashCode());
        hash = (7 * hash) + getPixelBytes();
        hash = (7 * hash) + text.hashCode();
        hash = (7 * hash) + transparentColor.hashCode();
        hash = (7 * hash) + aa.a(verticalResolution);
        hash = (7 * hash) + bg.a(width);
        hash = (7 * hash) + u.a(hasResolution);
        hash = (7 * hash) + u.a(hasPhysicalData);
        hash = (7 * hash) + ((xmpData == null) ? 0 : xmpData.hashCode());
        return hash;
    }
}
