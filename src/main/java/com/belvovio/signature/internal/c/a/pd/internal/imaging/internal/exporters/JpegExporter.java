/*
 * Exports raster pages as JPEG by passing each page, together with the JFIF, EXIF and XMP data
 * from its JpegOptions2 options, to JpegImage2.writeImage. Direct export is never taken, and
 * because isBatchExportPending returns true, a multi-page walk stops after the first selected
 * page.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg.JpegImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class JpegExporter extends ImageExporterBase2
{
	@Override
	protected String getFormatName()
	{
		return "Jpeg";
	}

	@Override
	protected boolean canExportDirectly(Image2 image, ImageOptions options)
	{
		// Always false, so exportImage never reaches writeDirect for this exporter.
		return false;
	}

	@Override
	protected boolean isBatchExportPending()
	{
		return true;
	}

	@Override
	protected void writeDirect(Image2 image, BaseStream outputStream, ImageOptions options, Rectangle2 effectiveBounds)
	{
		throw new NotImplementedException();
	}

	@Override
	protected void drawPage(PageContext context, RasterImage3 imageSource, BaseStream outputStream,
		ImageOptions options, Rectangle2 effectiveBounds)
	{
		// The options must be JpegOptions2, or this cast throws ClassCastException.
		JpegOptions2 jpegOptions = (JpegOptions2)options;
		JpegImage2.writeImage(imageSource, outputStream, jpegOptions.getJfif(), jpegOptions.getExifData(),
			jpegOptions.getXmpData(), null, jpegOptions, effectiveBounds);
	}
}
