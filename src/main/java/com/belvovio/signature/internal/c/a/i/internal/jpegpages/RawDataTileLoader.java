/*
 * Adapts a TIFF photometric page so that each region it processes is read as raw data. The
 * constructor passes the stream reader, offset and JPEG loader to the base page and keeps the
 * settings and loader. processRegion then hands them to the raster loader together with each
 * rectangle it is given.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegpages;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.jpeg4.JpegRasterLoader;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffJpegLoader;

public class RawDataTileLoader extends TiffPhotometricPage
{
	private final RawDataSettings settings;
	private final IPartialRawDataLoader loader;

	public RawDataTileLoader( TiffStreamReader reader, long offset, TiffJpegLoader jpegLoader,
		RawDataSettings settings, IPartialRawDataLoader loader )
	{
		super( reader, offset, jpegLoader );
		this.settings = settings;
		this.loader = loader;
	}

	@Override
	protected void processRegion( JpegRasterLoader rasterLoader, Rectangle rectangle )
	{
		rasterLoader.loadRawData( rectangle, this.settings, this.loader );
	}
}
