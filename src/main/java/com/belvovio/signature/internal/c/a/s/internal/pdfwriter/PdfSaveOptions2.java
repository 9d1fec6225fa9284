/*
 * Holds the export settings the PDF writer reads and checks that they fit together. Formats,
 * compression modes and quality are plain int codes compared against fixed numbers. Validate must
 * run before the options are used; PdfWriter calls it first during setup, and it throws
 * ArgumentException for combinations that cannot be written. isPdfaFormat and supportsTransparency
 * sort the pdfFormat code into two overlapping sets of values.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.core.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.core.shared.platform.internal.pdfsignature.SignatureParameters;
import com.belvovio.signature.internal.core.api.shared.internal.encryption.PdfEncryption;
import com.belvovio.signature.internal.c.a.s.internal.codec3.ExceptionPredicate;
import com.belvovio.signature.internal.core.api.shared.internal.cache.CacheMap;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.paths.GeometryConverter;

public class PdfSaveOptions2
{
    private int textCompression = 3;

    private int imageCompression = 0;

    private boolean compressStreams = true;

    private int jpegQuality = 95;

    private boolean linearized;

    private int pdfFormat = 0;

    private boolean tagged;

    private boolean pdfaCompliant = true;

    private boolean ignoreErrors = false;

    private Counter2 idCounter = new Counter2();

    private NameIndexMap resourceRegistry = new NameIndexMap();

    private int minorVersion = 2;

    private ArgbColor ColorSpace = ArgbColor.Preset141;

    private boolean embedFonts = false;

    private ExceptionPredicate fontProvider;

    private long streamBufferSize = 8;

    private CacheMap<CompositeCacheKey, CacheSource> _fontMap;

	private PdfEncryption encryption;
	private int colorDepth;
	private int resolution;
	private int dpi;

	private SignatureParameters structureTree;

	/**
	 * The PDF/A checks come first, so a PDF/A request with encryption fails on that conflict even
	 * if the passwords are also invalid. For example, pdfFormat 4 with text compression 2 throws,
	 * while pdfFormat 9 with the same compression passes because 9 is not in isPdfaFormat's set.
	 */
	public final void Validate()
    {
        if (this.isPdfaFormat())
        {
            if (this.hasEncryption())
            {
                throw new ArgumentException("You have requested both PDF/A compliance and PDF encryption but these options cannot be used together.");
            }

            if (this.getTextCompression() == 2)
            {
                throw new ArgumentException("LZW text compression algorithm does not conforms with PDF/A standard.");
            }

            if (this.getImageCompression() == 3 || this.getImageCompression() == 4)
            {
                throw new ArgumentException("LZW image compression algorithms does not conforms with PDF/A standard.");
            }
        }

        // Two checks apply in order. At least one of the two passwords must have a value according
        // to GeometryConverter.hasValue, and the two passwords must not be equal according to
        // StringHelper.areEqual.
        if (encryption != null)
        {
            if (!GeometryConverter.hasValue(encryption.getUserPassword()) && !GeometryConverter.hasValue(encryption.getOwnerPassword()))
            {
                throw new ArgumentException("You have requested PDF encryption, but not specified " +
                    "either a user password or an owner password.");
            }

            if (StringHelper.areEqual(encryption.getUserPassword(), encryption.getOwnerPassword()))
            {
                throw new ArgumentException("The PDF user password and owner password " +
                    "cannot be the same. Please enter different passwords.");
            }
        }
    }

	/**
	 * Returns true for format codes 3, 5, 7, 9 and 10. This set overlaps isPdfaFormat but differs
	 * from it: 9 allows transparency without being PDF/A, while 4, 6 and 8 are PDF/A without
	 * transparency.
	 */
	public final boolean supportsTransparency()
	{
		switch (pdfFormat)
		{
			case 3:
			case 5:
			case 7:
			case 9:
			case 10:
				return true;
		}
		return false;
	}

	public final int getColorDepth()
	{
		return colorDepth;
	}

	public final int getResolution()
	{
		return resolution;
	}

	public final int getDpi()
	{
		return dpi;
	}

	public final int getTextCompression()
    {
        return textCompression;
    }

	public final void setTextCompression(int value)
    {
        textCompression = value;
    }

    public final int getImageCompression()
    {
        return imageCompression;
    }

    public final boolean isCompressStreams()
    {
        return compressStreams;
    }

    public final void setCompressStreams(boolean value)
    {
        compressStreams = value;
    }

    public final int getJpegQuality()
    {
        return jpegQuality;
    }

    /**
     * Accepts 0 through 100 inclusive. For example, 100 is stored, while 101 or -1 throw before
     * the field changes, so the default of 95 or the last valid value stays.
     */
    public final void setJpegQuality(int value)
    {
        if (value < 0 || value > 100)
        {
            throw new ArgumentException("value");
        }

        jpegQuality = value;
    }

    public final boolean isLinearized()
    {
        return linearized;
    }

    public final int getPdfFormat()
    {
        return pdfFormat;
    }

    public final void setPdfFormat(int value)
    {
        pdfFormat = value;
    }

    public final Counter2 getIdCounter()
    {
        return idCounter;
    }

    /**
     * Treats codes 3 to 8 and 10 as PDF/A. Codes 0, 1, 2 and 9 fall through to false, as does any
     * code outside the listed cases.
     */
    public final boolean isPdfaFormat()
    {
        switch (pdfFormat)
        {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
                return true;
        }
        return false;
    }

    public final PdfEncryption getEncryption()
    {
        return encryption;
    }

    public final void setEncryption(PdfEncryption value)
    {
        encryption = value;
    }

	/**
	 * True whenever an encryption object is set, whether or not its passwords would pass Validate.
	 */
	public final boolean hasEncryption()
	{
		return this.encryption != null;
	}

	public final ArgbColor getColorSpace()
    {
        return ColorSpace;
    }

    public final void setColorSpace(ArgbColor value)
    {
        ColorSpace = value;
    }

    public final boolean isEmbedFonts()
    {
        return embedFonts;
    }

	public final void setEmbedFonts(boolean value)
    {
        embedFonts = value;
    }

    public final SignatureParameters getStructureTree()
    {
        return structureTree;
    }

    public final boolean isTagged()
    {
        return tagged;
    }

    public final NameIndexMap getResourceRegistry()
    {
        return resourceRegistry;
    }

    public final int getMinorVersion()
    {
        return minorVersion;
    }

    public final void setMinorVersion(int value)
    {
        minorVersion = value;
    }

    public final ExceptionPredicate getFontProvider()
    {
        return fontProvider;
    }

	public final void setFontProvider(ExceptionPredicate value)
    {
        fontProvider = value;
    }

    public final long getStreamBufferSize()
    {
        return streamBufferSize;
    }

	/**
	 * Stays null until setFontMap is called; nothing in this class creates a default map.
	 */
	public final CacheMap<CompositeCacheKey, CacheSource> getFontMap()
    {
        return _fontMap;
    }

	public final void setFontMap(CacheMap<CompositeCacheKey, CacheSource> value)
    {
        _fontMap = value;
    }
}
