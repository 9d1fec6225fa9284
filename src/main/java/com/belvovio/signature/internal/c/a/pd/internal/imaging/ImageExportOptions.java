package com.belvovio.signature.internal.c.a.pd.internal.imaging;

import com.belvovio.signature.internal.c.a.pd.PageCoordinateType;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;

/**
 * Allows to customize convertion to image process.
 *
 *
 */
public class ImageExportOptions
{

    /**
     * Creates an instance of ImageExportOptions class.
     *
     */
    public ImageExportOptions()
    {

    }


    /**
     * Creates an instance of ImageExportOptions class.
     *
     * @param region
     *            A region for ImageExporOptions.Region property.
     */
    public ImageExportOptions(IntRectangle region)
    {
        // Uses LZW, DEFAULT color depth (32 bits in getBitDepth), page 0, unmasked and quality 0.
        this(ImageCompression.LZW, ColorDepth2.DEFAULT, region);
    }


    /**
     * Creates an instance of ImageExportOptions class.
     *
     * @param compression
     *            Image compression type.
     * @param colorDepth
     *            Color depth value.
     * @param region
     *            Region of image to recognize or search on.
     * @param pageIndex
     *            Page index to recognize or search on.
     * @param masked
     *            Represents need masking or not.
     */
    public ImageExportOptions(int compression, int colorDepth, IntRectangle region, int pageIndex, boolean masked)
    {
        this(compression, colorDepth, region, pageIndex, masked, 0);
    }


    /**
     * Creates an instance of ImageExportOptions class.
     *
     * @param compression
     *            Image compression type.
     * @param colorDepth
     *            Color depth value.
     * @param region
     *            Region of image to recognize or search on.
     */
    public ImageExportOptions(int compression, int colorDepth, IntRectangle region)
    {
        // Unmasked, page 0, quality 0.
        this(compression, colorDepth, region, false);
    }


    /**
     * Creates an instance of ImageExportOptions class.
     *
     * @param compression
     *            Image compression type.
     * @param colorDepth
     *            Color depth value.
     * @param region
     *            Region of image to recognize or search on.
     * @param masked
     *            Represents need masking or not.
     */
    public ImageExportOptions(int compression, int colorDepth, IntRectangle region, boolean masked)
    {
        // Page index 0 and quality 0.
        this(compression, colorDepth, region, 0, masked, 0);
    }


    /**
     * Creates an instance of ImageExportOptions class.
     *
     * @param compression
     *            Image compression type.
     * @param colorDepth
     *            Color depth value.
     * @param region
     *            Region of image to recognize or search on.
     * @param pageIndex
     *            Page index to recognize or search on.
     * @param masked
     *            Represents need masking or not.
     * @param quality
     *            gets of the set image quality.
     */
    public ImageExportOptions(int compression, int colorDepth, IntRectangle region, int pageIndex, boolean masked, int quality)
    {
        // Values are stored unchecked. An unknown colorDepth is accepted here and only fails later
        // in getBitDepth with PdfException, and a null region is kept as null.
        setCompression(compression);
        setColorDepth(colorDepth);
        setRegion(region);
        setMasked(masked);
        setQuality(quality);
        setPageIndex(pageIndex);
    }


    /**
     * Creates an instance of ImageExportOptions class.
     *
     * @param compression
     *            Image compression type.
     * @param colorDepth
     *            Color depth value.
     * @param region
     *            Region of image to recognize or search on.
     * @param masked
     *            Represents need masking or not.
     * @param quality
     *            gets of the set image quality.
     */
    public ImageExportOptions(int compression, int colorDepth, IntRectangle region, boolean masked, int quality)
    {
        // Page index 0.
        this(compression, colorDepth, region, 0, masked, quality);
    }


    /**
     * Creates an instance of ImageExportOptions class.
     *
     * @param masked
     *            Represents need masking or not.
     */
    public ImageExportOptions(boolean masked)
    {
        // A new empty rectangle per call, so options objects never share one mutable region.
        this(ImageCompression.LZW, ColorDepth2.DEFAULT, new IntRectangle(), masked);
    }


    /**
     * Gets image compression type
     *
     */
    public int getCompression()
    {
        return compression;
    }


    /**
     * Sets image compression type
     *
     */
    public void setCompression(int value)
    {
        compression = value;
    }

    /**
     * Gets color depth value
     *
     */
    public int getColorDepth()
    {
        return colorDepth;
    }


    /**
     * Sets color depth value
     *
     */
    public void setColorDepth(int value)
    {
        colorDepth = value;
    }

    /**
     * Gets rsrch region of image
     *
     */
    public IntRectangle getRegion()
    {
        // Returns the stored instance, so changing it changes this options object.
        return region;
    }


    /**
     * Sets rsrch region of image
     *
     */
    public void setRegion(IntRectangle value)
    {
        region = value;
    }

    /**
     * Gets a value indicating whether masking needed.
     *
     */
    public boolean isMasked()
    {
        return masked;
    }


    /**
     * Sets a value indicating whether masking needed.
     *
     */
    public void setMasked(boolean value)
    {
        masked = value;
    }

    /**
     * The LZW default only survives the no-argument constructor; every other constructor
     * overwrites it.
     */
    private int compression = ImageCompression.LZW;

    /**
     * Gets resulting image quality.
     *
     */
    public int getQuality()
    {
        return quality;
    }


    /**
     * Sets resulting image quality.
     *
     */
    public void setQuality(int value)
    {
        quality = value;
    }

    /**
     * Gets resulting image scale.
     *
     */
    public float getScale()
    {
        return scale;
    }


    /**
     * Sets resulting image scale.
     *
     */
    public void setScale(float value)
    {
        scale = value;
    }

    /**
     * colorDepth starts at 0, which is ColorDepth2.DEFAULT. No constructor sets scale,
     * coordinateType or enabled, so scale always starts at 0.33.
     */
    private int colorDepth;
    private IntRectangle region = new IntRectangle(0, 0, 0, 0);
    private boolean masked;
    private int quality;
    private float scale = 0.33F;
    private PageCoordinateType coordinateType = PageCoordinateType.CropBox;

    /**
     * Page index for region export.
     */
    public int getPageIndex()
    {
        return pageIndex;
    }

    public void setPageIndex(int value)
    {
        pageIndex = value;
    }

    private int pageIndex = 0;

    /**
     * Gets bit depth for color depth.
     */
    int getBitDepth()
    {
        // Maps a ColorDepth2 constant to bits per pixel, for example FORMAT_8BPP gives 8 and
        // DEFAULT gives 32. Any other stored value throws PdfException.
        switch (getColorDepth())
        {
            case ColorDepth2.FORMAT_24BPP:
                return 24;
            case ColorDepth2.FORMAT_8BPP:
                return 8;
            case ColorDepth2.FORMAT_4BPP:
                return 4;
            case ColorDepth2.FORMAT_1BPP:
                return 1;
            case ColorDepth2.DEFAULT:
                return 32;
            default:
                throw new PdfException("Unknown color depth value");
        }

    }

    /**
     * Taken from DoubleComparer's default when each instance is created, not from a fixed literal.
     */
    private boolean enabled = DoubleComparer.isDefaultEnabled();

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean value)
    {
        enabled = value;
    }
}
