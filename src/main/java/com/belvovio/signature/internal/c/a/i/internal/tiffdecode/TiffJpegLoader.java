/*
 * Keeps the JPEG parameters of a TIFF page, read from its tag list, and reads pixel or raw data
 * through JPEG page objects. setTags is the only place the parameter fields are filled. The pages
 * therefore see whatever it last stored, which is 0 or null before any call. Each read chooses a
 * tile or strip page from isTiled(), passes it this loader and the JPEG offset, runs it over the
 * region through PartialAreaProcessor, and disposes of it afterwards.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffdecode;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.jpegpages.TiffArgbPage;
import com.belvovio.signature.internal.c.a.i.internal.tiffjpeg.TiffArgbTilePage;
import com.belvovio.signature.internal.c.a.i.internal.jpegpages.TiffPageBase;
import com.belvovio.signature.internal.c.a.i.internal.jpegpages.TiffRawPage;
import com.belvovio.signature.internal.c.a.i.internal.jpegpages.RawDataTileLoader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffRawDataReader;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

/**
 Page loader for JPEG compressed images.
 */
public class TiffJpegLoader extends TiffRawDataReader
{
	public TiffJpegLoader(TiffOptions frame, int width, int height, LoadOptions loadOptions)
	{
		super(frame, width, height, loadOptions);
	}

    /**
     * Tag list as last given to setTags; the getter returns that same array.
     */
    private TiffDataType[] tags;
	
	public final TiffDataType[] getTags()
	{
		return tags;
	}
	/**
	 * Goes through the tags in order and fills fields by TIFF tag id. Other ids are ignored, and a
	 * later tag with the same id overwrites earlier values. When a cast yields null, the field
	 * keeps its previous value. The value must be non-null because the loop dereferences it.
	 */
	public final void setTags(TiffDataType[] value)
	{
		tags = value;
		for (TiffDataType tag : tags) 
        {
            switch (tag.getId())
            {
                case 521: // JPEGACTables
                    long[] acvalues = TypeHelper.castTo(tag.getValue(), long[].class);
                    if (acvalues != null)
                    {
                        // System.arraycopy fills a new array, so the field is a separate array
                        // from the one held by the tag.
                        acTables = new long[acvalues.length];
                        System.arraycopy(acvalues, 0, acTables, 0, acTables.length);
                    }
                    break;
                case 520: // JPEGDCTables
                    long[] dcvalues = TypeHelper.castTo(tag.getValue(), long[].class);
                    if (dcvalues != null)
                    {
                        dcTables = new long[dcvalues.length];
                        System.arraycopy(dcvalues, 0, dcTables, 0, dcTables.length);
                    }
                    break;
                case 513: // JPEGInterchangeFormat
                    long[] values = TypeHelper.castTo(tag.getValue(), long[].class);
                    if (values != null)
                    {
                        // Keeps the low 32 bits as an unsigned number; for example, -1 becomes
                        // 4294967295.
                        jpegOffset = values[0] & 0xffffffffL;
                    }
                    break;
                case 514: // JPEGInterchangeFormatLength
                    values = TypeHelper.castTo(tag.getValue(), long[].class);
                    if (values != null)
                    {
                        // Only the first element is used, narrowed to int.
                        jpegLength = (int)values[0];
                    }
                    break;
                case 519: // JPEGQTables
                    long[] qvalues = TypeHelper.castTo(tag.getValue(), long[].class);
                    if (qvalues != null)
                    {
                        quantTables = new long[qvalues.length];
                        System.arraycopy(qvalues, 0, quantTables, 0, quantTables.length);
                    }
                    break;
                case 256: // ImageWidth
                    int[] wvalues = TypeHelper.castTo(tag.getValue(), int[].class);
                    if (wvalues != null)
                    {
                        // Only the low 16 bits are kept, so the width lies in 0..65535; for
                        // example, 70000 becomes 4464.
                        width9 = wvalues[0] & 0xFFFF;
                    }
                    break;
                case 257: // ImageLength
                    int[] hvalues = TypeHelper.castTo(tag.getValue(), int[].class);
                    if (hvalues != null)
                    {
                        height8 = hvalues[0] & 0XFFFF;
                    }
                    break;
                case 278: // RowsPerStrip
                    int[] rvalues = TypeHelper.castTo(tag.getValue(), int[].class);
                    if (rvalues != null)
                    {
                        // Masked to 16 bits like the width and height.
                        rowsPerStrip = rvalues[0] & 0XFFFF;
                    }
                    break;
                case 515: // JPEGRestartInterval
                    long[] rtvalues = TypeHelper.castTo(tag.getValue(), long[].class);
                    if (rtvalues != null)
                    {
                        // Only the first element is used, narrowed to int.
                        restartInterval = (int)rtvalues[0];
                    }
                    break;
            }
        }
    }
	
	/**
	 * Width taken from the ImageWidth tag; it stays 0 until setTags sees that tag.
	 */
	private int width9;

    public final int getWidth16()
    {
        return width9;
    }

	private int height8;
	
    public final int getHeight15()
    {
        return height8;
    }

    /**
     Rows per strip.
     */
    private int rowsPerStrip;

    public final int getRowsPerStrip()
    {
        return rowsPerStrip;
    }

    /**
     Jpeg image length.
     */
    private int jpegLength;

    public final int getJpegLength() {
		return jpegLength;
	   }

    /**
     Jpeg image offset.
     */
    private long jpegOffset;

	/**
	 * Returns the offset narrowed to int, while the page objects receive the long field directly.
	 */
	public final int getJpegOffset()
	{
		return (int) jpegOffset;
	}

    /**
     Jpeg restart interval.
     */
    private int restartInterval;

    public final int getRestartInterval()
    {
        return restartInterval;
    }
	

    /**
     Jpeg ac tables.
     */
    private long[] acTables;

    /**
     * Returns the stored array itself, so changes made by a caller show up in this loader.
     */
    public final long[] getAcTables()
    {
        return acTables;
    }

    /**
     Jpeg dc tables.
     */
    private long[] dcTables;

    public final long[] getDcTables()
    {
        return dcTables;
    }

    /**
     Jpeg quant tables.
     */
    private long[] quantTables;

    public final long[] getQuantTables() {
		return quantTables;
	}
    
    /**
     Loads decoded data directly.

     @param reader      File reader.
     @param region      Requested region.
     @param imageLoader Destination pixel loader.
     */
    @Override
    public void readArgb32Pixels(TiffStreamReader reader, Rectangle region, IPartialArgb32PixelLoader imageLoader)
    {
        // Tiled pages use TiffArgbTilePage and strips use TiffArgbPage. Both get the offset of the
        // JPEG data and this loader.
        TiffPageBase page = isTiled() ?
            new TiffArgbTilePage(reader, imageLoader, jpegOffset, this)
            : new TiffArgbPage(reader, imageLoader, jpegOffset, this);

        // The finally block disposes of the page even when processing the region throws.
        try {
            PartialAreaProcessor.processRegionWithListener(region.Clone(), page, getLoadOptions());
        }
        finally {
            ((IDisposable) page).dispose();
        }
    }

    /**
     Loads undecoded data directly with possible transformation.

     @param reader       File reader.
     @param region       Requested region.
     @param dataSettings Raw data settings.
     @param dataLoader   Destination data loader.
     */
    @Override
    public void readRawData(TiffStreamReader reader, Rectangle region, RawDataSettings dataSettings,
                            IPartialRawDataLoader dataLoader)
    {
        // Same tile-or-strip choice as the ARGB path, with the caller's raw data settings and
        // loader passed through.
        TiffPageBase page = isTiled() ?
            new RawDataTileLoader(reader, jpegOffset, this, dataSettings, dataLoader)
            : new TiffRawPage(reader, jpegOffset, this, dataSettings, dataLoader);

        try {
            PartialAreaProcessor.processRegionWithListener(region.Clone(), page, getLoadOptions());
        }
        finally {
            ((IDisposable) page).dispose();
        }
    }
	
}
