/*
 * Reads a region of a TIFF page as ARGB pixels or as raw data. It chooses tile readers when the
 * page is tiled and strip loaders otherwise, and passes each the byte array held in buffer. That
 * array is set only through setBuffer, so it is null until then. The ARGB path hands the frame
 * stream to processors that implement PixelLoaderSource after they are built, while the raw path
 * passes the stream to the constructor.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffdecode;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.c.a.i.internal.jpegstrip.JpegStripArgbLoader;
import com.belvovio.signature.internal.c.a.i.internal.jpegstrip.JpegStripRawLoader;
import com.belvovio.signature.internal.c.a.i.internal.jpegstrip.TiffArgbTileReader;
import com.belvovio.signature.internal.c.a.i.internal.jpegstrip.TiffRawTileReader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffRawDataReader;

/**
 Page loader that hands a shared byte buffer to its region readers.
 */
public class TiffRawLoader extends TiffRawDataReader
{
	public TiffRawLoader(TiffOptions frame, int width, int height, LoadOptions loadOptions)
	{
		super(frame, width, height, loadOptions);
	}

    /**
     Buffer passed to the region readers.
     */
    private byte[] buffer;
	
	/**
	 * Returns the same array given to setBuffer, which both read paths pass on.
	 */
	public final byte[] getBuffer()
	{
		return buffer;
	}
	public final void setBuffer(byte[] value)
	{
		buffer = value;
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
        // The cast gives both branches of the conditional the common PartialProcessor type.
        PartialProcessor processor =
            isTiled() ?
                new TiffArgbTileReader(this, reader, imageLoader, buffer) :
                (PartialProcessor) new JpegStripArgbLoader(this, reader, imageLoader, buffer);

        // Only processors that implement PixelLoaderSource get the frame stream here; the others
        // receive no stream from this method.
        if (TypeHelper.isInstance(processor, PixelLoaderSource.class)) {
            ((PixelLoaderSource) processor).setSource(getFrame().getStream());
        }

        PartialAreaProcessor.processRegionWithListener(region.Clone(), processor, getLoadOptions());
    }

    /**
     Loads undecoded data directly with possible transformation.

     @param reader     File reader.
     @param region     Requested region.
     @param dataLoader Destination data loader.
     */
    @Override
    public void readRawData(TiffStreamReader reader, Rectangle region, RawDataSettings dataSettings,
                            IPartialRawDataLoader dataLoader)
    {
        // The tile reader gets both this loader's getRawDataSettings() and the caller's
        // dataSettings, while the strip loader gets only the caller's.
        PartialProcessor processor =
            isTiled() ?
                new TiffRawTileReader(this, reader, buffer, getRawDataSettings(),
                    dataSettings, dataLoader, getFrame().getStream()) :
                new JpegStripRawLoader(this, reader, buffer,
                    dataSettings, dataLoader, getFrame().getStream());

        PartialAreaProcessor.processRegionWithListener(region.Clone(), processor, getLoadOptions());
    }
}
