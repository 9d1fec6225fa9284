package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.array.Guid2;

/**
 * Formats are identified by guid alone; the name serves only toString.
 */
public final class ImageFormat2
{
    private static final String BMP_GUID = "b96b3cab-0728-11d3-9d7b-0000f81ef32e";

    private static final String EMF_GUID = "b96b3cac-0728-11d3-9d7b-0000f81ef32e";

    private static final String EXIF_GUID = "b96b3cb2-0728-11d3-9d7b-0000f81ef32e";

    private static final String GIF_GUID = "b96b3cb0-0728-11d3-9d7b-0000f81ef32e";

    private static final String TIFF_GUID = "b96b3cb1-0728-11d3-9d7b-0000f81ef32e";

    private static final String PNG_GUID = "b96b3caf-0728-11d3-9d7b-0000f81ef32e";

    private static final String MEMORY_BMP_GUID = "b96b3caa-0728-11d3-9d7b-0000f81ef32e";

    private static final String ICON_GUID = "b96b3cb5-0728-11d3-9d7b-0000f81ef32e";

    private static final String JPEG_GUID = "b96b3cae-0728-11d3-9d7b-0000f81ef32e";

    private static final String WMF_GUID = "b96b3cad-0728-11d3-9d7b-0000f81ef32e";

    /**
     * One lock guards the lazy creation of all shared formats, so each getter returns a single
     * instance for the process.
     */
    private static final Object lock = new Object();

    private static ImageFormat2 bmp;
    private static ImageFormat2 emf;
    private static ImageFormat2 exif;
    private static ImageFormat2 gif;
    private static ImageFormat2 tiff;
    private static ImageFormat2 png;
    private static ImageFormat2 memoryBmp;
    private static ImageFormat2 icon;
    private static ImageFormat2 jpeg;
    private static ImageFormat2 wmf;

    private Guid2 guid = new Guid2();
    private String name;

    /**
     * Creates an image format from the given guid.
     *
     * @param guid The guid of the image format.
     */
    public ImageFormat2(Guid2 guid)
    {
        // The guid is copied, so the caller's instance stays separate. Such a format has no name,
        // and toString prints the guid form even when it equals a known format.
        guid.copyTo(this.guid);
    }

    private ImageFormat2(String name, String guidString)
    {
        this.name = name;
        this.guid = new Guid2(guidString);
    }

    @Override
    public boolean equals(Object obj)
    {
        // Null and other types compare unequal; equal formats share a guid hash code.
        ImageFormat2 f = obj instanceof ImageFormat2 ? (ImageFormat2)obj : null;
        return f != null && f.getGuid().equals(this.guid);
    }

    @Override
    public int hashCode()
    {
        return this.guid.hashCode();
    }

    /**
     * Converts this object to a human-readable string.
     * 
     * @return String
     */
    public String toString()
    {
        if (this.name != null)
            return this.name;
        return "[ImageFormat: " + this.guid.toString() + "]";
    }

    /**
     * Gets the guid.
     *
     * @returns Guid The guid.
     */
    public Guid2 getGuid()
    {
        // Returns the stored guid instance, not a copy.
        return this.guid;
    }

    /**
     * Gets a value indicating whether this instance is vector.
     *
     * @returns bool If this instance is vector - <c>true</c>.
     */
    public boolean isVector()
    {
        return this.equals(getEmf())
                || this.equals(getWmf());
    }

    /**
     * Gets a value indicating whether this instance is bitmap.
     *
     * @returns bool If this instance is bitmap - <c>true</c>.
     */
    public boolean isBitmap()
    {
        // Only the listed formats count as bitmap; any format matching neither list is reported by
        // isOther.
        return !this.isVector()
                && (this.equals(getBmp())
                || this.equals(getExif())
                || this.equals(getGif())
                || this.equals(getIcon())
                || this.equals(getJpeg())
                || this.equals(getMemoryBmp())
                || this.equals(getPng())
                    || this.equals(getTiff()));
    }

    /**
     * Gets a value indicating whether this instance is other.
     *
     * @returns bool If this instance is other - <c>true</c>.
     */
    public boolean isOther()
    {
        return !this.isBitmap() && !this.isVector();
    }

    /**
     * Gets the bmp.
     *
     * @returns ImageFormat2 The bmp.
     */
    public static ImageFormat2 getBmp()
    {
        synchronized (lock)
        {
            if (bmp == null)
            {
                bmp = new ImageFormat2("Bmp", BMP_GUID);
            }

            return bmp;
        }
    }

    /**
     * Gets the emf.
     *
     * @returns ImageFormat2 The emf.
     */
    public static ImageFormat2 getEmf()
    {
        synchronized (lock)
        {
            if (emf == null)
            {
                emf = new ImageFormat2("Emf", EMF_GUID);
            }

            return emf;
        }
    }

    /**
     * Gets the exif.
     *
     * @returns ImageFormat2 The exif.
     */
    public static ImageFormat2 getExif()
    {
        synchronized (lock)
        {
            if (exif == null)
            {
                exif = new ImageFormat2("Exif", EXIF_GUID);
            }

            return exif;
        }
    }

    /**
     * Gets the gif.
     *
     * @returns ImageFormat2 The gif.
     */
    public static ImageFormat2 getGif()
    {
        synchronized (lock)
        {
            if (gif == null)
            {
                gif = new ImageFormat2("Gif", GIF_GUID);
            }

            return gif;
        }
    }

    /**
     * Gets the icon.
     *
     * @returns ImageFormat2 The icon.
     */
    public static ImageFormat2 getIcon()
    {
        synchronized (lock)
        {
            if (icon == null)
            {
                icon = new ImageFormat2("Icon", ICON_GUID);
            }

            return icon;
        }
    }

    /**
     * Gets the jpeg.
     *
     * @returns ImageFormat2 The jpeg.
     */
    public static ImageFormat2 getJpeg()
    {
        synchronized (lock)
        {
            if (jpeg == null)
            {
                jpeg = new ImageFormat2("Jpeg", JPEG_GUID);
            }

            return jpeg;
        }
    }

    /**
     * Gets the memory Bmp.
     *
     * @returns ImageFormat2 The memory Bmp.
     */
    public static ImageFormat2 getMemoryBmp()
    {
        synchronized (lock)
        {
            if (memoryBmp == null)
            {
                memoryBmp = new ImageFormat2("MemoryBMP", MEMORY_BMP_GUID);
            }

            return memoryBmp;
        }
    }

    /**
     * Gets the png.
     *
     * @returns ImageFormat2 The png.
     */
    public static ImageFormat2 getPng()
    {
        synchronized (lock)
        {
            if (png == null)
            {
                png = new ImageFormat2("Png", PNG_GUID);
            }

            return png;
        }
    }

    /**
     * Gets the tiff.
     *
     * @returns ImageFormat2 The tiff.
     */
    public static ImageFormat2 getTiff()
    {
        synchronized (lock)
        {
            if (tiff == null)
            {
                tiff = new ImageFormat2("Tiff", TIFF_GUID);
            }

            return tiff;
        }
    }

    /**
     * Gets the wmf.
     *
     * @returns ImageFormat2 The wmf.
     */
    public static ImageFormat2 getWmf()
    {
        synchronized (lock)
        {
            if (wmf == null)
            {
                wmf = new ImageFormat2("Wmf", WMF_GUID);
            }

            return wmf;
        }
    }
}
