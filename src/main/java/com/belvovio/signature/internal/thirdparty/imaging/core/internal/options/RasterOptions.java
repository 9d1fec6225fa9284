/*
 * Holds mutable settings for raster encoding, such as quality, tables, profile, transform, bit
 * depth, buffer and chunk sizes, header and trailer bytes and render settings. Quality and its
 * derived factor stay in step because setQuality writes both after a range check, and the copy
 * constructor takes both from the source as a pair. The other setters store values as given,
 * except setMaxBufferSize, which ignores non-positive input.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.internal.options;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.FrameHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JfifHeader;
import com.belvovio.signature.internal.raster2.ImageOptionsBase2;
import com.belvovio.signature.internal.exif2.TiffPage;
import com.belvovio.signature.internal.reference.ObjectReference;
import com.belvovio.signature.internal.xmp2.XmpDocument;

/// <summary>
/// Represents Raster options.
/// </summary>
public class RasterOptions extends ImageOptionsBase2
{
    /**
     * Derived from quality by computeQualityFactor; it has no setter, so only setQuality and the
     * copy constructor change it.
     */
    private int qualityFactor;
    private int quality;
    private int interlace = 0;
    private ObjectReference colorTable;
    private ObjectReference alphaTable;
    private int spacing = 1;
    private String comment;
    private TiffPage profile;
    private JfifHeader transform3;
    private byte bitDepth = 8;
    /**
     * The default is 1024*1024*100 = 104,857,600 bytes, and setMaxBufferSize keeps it when given
     * zero or a negative value.
     */
    private int maxBufferSize = 1024*1024*100;//max buffer size
    private int chunkSize;
    private int headerSize;
    private FrameHeader pixelFormat;
    private byte headerBytes[];
    private byte trailerBytes[];
    private int padding = 0;
    private boolean checksumEnabled = true;
    private RenderSettings settings2;

    public RasterOptions()
    {
        // Going through setQuality instead of the field also fills the factor: 75 gives 200 - 75*2
        // = 50.
        this.setQuality(75);
    }

    /**
     * References such as the tables, profile, transform, render settings, container and pixel
     * source are assigned, not duplicated, so both instances point at the same objects. Max buffer
     * size, chunk size, header size, pixel format, header and trailer bytes, padding and the
     * checksum flag are not assigned here and keep their declared defaults.
     */
    public RasterOptions(RasterOptions options)
    {
        super(options);
        // Both quality and its factor are taken straight from the source, with no range check and
        // no recomputation.
        this.quality = options.quality;
        this.qualityFactor = options.qualityFactor;
        this.interlace = options.interlace;
        this.colorTable = options.colorTable;
        this.alphaTable = options.alphaTable;
        this.spacing = options.spacing;
        this.comment = options.comment;
        this.profile = options.profile;
        this.transform3 = options.transform3;
        this.bitDepth = options.bitDepth;
        this.setSettings(options.getSettings2());
        this.setContainer(options.getContainer());
        this.pixelSource = options.pixelSource;
    }

    /// <summary>
    /// Gets or sets the maximum buffer size; non-positive values are ignored.
    /// </summary>
    public final int getMaxBufferSize()
    {
        return this.maxBufferSize;
    }

    public final void setMaxBufferSize(int value)
    {
        // For example, 0 or -5 leave the current size in place, while 4096 replaces it.
        this.maxBufferSize = value > 0 ? value : this.maxBufferSize;
    }

    @Override
    public XmpDocument getPixelSource()
    {
        return this.pixelSource;
    }

    @Override
    public void setPixelSource(XmpDocument value)
    {
        this.pixelSource = value;
    }

    /// <summary>
    /// Gets Image transform.
    /// </summary>
    public final JfifHeader getTransform4()
    {
        return this.transform3;
    }

    public final void setTransform(JfifHeader value)
    {
        this.transform3 = value;
    }

    /// <summary>
    /// Image comment.
    /// </summary>
    public final String getComment()
    {
        return this.comment;
    }

    public final void setComment(String value)
    {
        this.comment = value;
    }

    /// <summary>
    /// Gets or sets the profile.
    /// </summary>
    public final TiffPage getProfile()
    {
        return this.profile;
    }

    public final void setProfile(TiffPage value)
    {
        this.profile = value;
    }

    /// <summary>
    /// Gets or sets Interlace factor
    /// </summary>
    public final int getInterlace()
    {
        return this.interlace;
    }

    public final void setInterlace(int value)
    {
        this.interlace = value;
    }

    /// <summary>
    /// Gets or sets spacing between Images
    /// </summary>
    public final int getSpacing()
    {
        return this.spacing;
    }

    public final void setSpacing(int value)
    {
        this.spacing = value;
    }

    /// <summary>
    /// Gets or sets the bit depth.
    /// </summary>
    public final byte getBitDepth()
    {
        return this.bitDepth;
    }

    public final void setBitDepth(byte value)
    {
        this.bitDepth = value;
    }

    /// <summary>
    /// Image quality in [1, 100] interval.
    /// </summary>
    public final int getQuality()
    {
        return this.quality;
    }

    public final void setQuality(int value)
    {
        // Validating before any assignment means a rejected value leaves both quality and its
        // factor unchanged.
        if (value > 100 || value < 1)
        {
            throw new ArgumentOutOfRangeException2("Quality must be between 1 and 100.");
        }

        this.quality = value;
        // Recomputed on every call so the factor always matches the quality just stored.
        this.qualityFactor = computeQualityFactor(value);
    }

    /// <summary>
    /// Gets the Image quality factor computed from the quality.
    /// </summary>
    public final int getQualityFactor()
    {
        return this.qualityFactor;
    }

    public final RenderSettings getSettings2()
    {
        return this.settings2;
    }

    public final void setSettings(RenderSettings value)
    {
        this.settings2 = value;
    }

    public final ObjectReference getColorTable()
    {
        return this.colorTable;
    }

    public final void setColorTable(ObjectReference value)
    {
        this.colorTable = value;
    }

    public final ObjectReference getAlphaTable()
    {
        return this.alphaTable;
    }

    public final void setAlphaTable(ObjectReference value)
    {
        this.alphaTable = value;
    }

    public final int getChunkSize()
    {
        return this.chunkSize;
    }

    public final void setChunkSize(int value)
    {
        this.chunkSize = value;
    }

    public final int getHeaderSize()
    {
        return this.headerSize;
    }

    public final void setHeaderSize(int value)
    {
        this.headerSize = value;
    }

    public final FrameHeader getPixelFormat()
    {
        return this.pixelFormat;
    }

    public final void setPixelFormat(FrameHeader value)
    {
        this.pixelFormat = value;
    }

    public final byte[] getHeaderBytes()
    {
        return this.headerBytes;
    }

    public final void setHeaderBytes(byte[] value)
    {
        this.headerBytes = value;
    }

    public final byte[] getTrailerBytes()
    {
        return this.trailerBytes;
    }

    public final void setTrailerBytes(byte[] value)
    {
        this.trailerBytes = value;
    }

    public final int getPadding()
    {
        return this.padding;
    }

    public final void setPadding(int value)
    {
        this.padding = value;
    }

    public final boolean isChecksumEnabled()
    {return this.checksumEnabled;}

    public final void setChecksumEnabled(boolean value)
    {
        this.checksumEnabled = value;
    }

    private static int computeQualityFactor(int qll)
    {
        if (qll <= 0)
        {
            qll = 1;
        }
        if (qll > 100)
        {
            qll = 100;
        }
        // Below 50 the factor is 5000 divided by the quality, otherwise 200 minus twice the
        // quality: 1 gives 5000, 25 gives 200, 49 gives 102, 50 gives 100, 75 gives 50 and 100
        // gives 0.
        return qll < 50 ? 5000 / qll : 200 - qll * 2;
    }
}
