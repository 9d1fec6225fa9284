/*
 * Exports raster pages as JPEG 2000 by handing each page to RasterImage2.saveImage with settings
 * built from the export options. Before anything is written, initCanvas checks that the options
 * are MetadataOptions and rejects a frame count of 2 as unsupported. Direct export is never taken,
 * and because isBatchExportPending returns true, a multi-page walk stops after the first selected
 * page and an unselected multi-page image is exported once as a whole.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster2.ImageSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.errors.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.rasterimages.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.MetadataOptions;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class Jpeg2000Exporter extends ImageExporterBase2
{
	@Override
	protected String getFormatName()
	{
		return "Jpeg2000";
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
		// The options type was already checked in initCanvas; the bounds are cloned so the writer
		// gets its own rectangle.
		RasterImage2.saveImage(imageSource, outputStream, new ImageSettings((MetadataOptions)options), effectiveBounds.Clone());
	}

	@Override
	protected void initCanvas(Image2 image, BaseStream outputStream, ImageOptions options, PageContext context,
		Rectangle2 effectiveBounds, boolean disposeCanvas)
	{
		// A failed cast gives null rather than an exception, and that is turned into an
		// ArgumentException naming the options parameter.
		MetadataOptions jpeg2000Options = TypeHelper.tryCast(options, MetadataOptions.class);
		if (jpeg2000Options == null)
		{
			throw new ArgumentException("Expected Jpeg2000Options.", "optionsBase");
		}
		// This rejection happens during canvas set-up, before any page is written.
		if (jpeg2000Options.getFrameCount() == 2)
		{
			throw new NotSupportedException("Jpt stream codec not supported at the moment.");
		}
	}
}
