/*
 * Writes images as JPEG 2000. canExportWhole is always false and isSinglePageOnly always true, so
 * each export writes either the first selected page or the image as a single page. beginExport
 * checks the options before any page is written: they must be Jpeg2000Options and must not use the
 * Jpt stream codec. renderRaster then saves a raster through Jpeg2000Image, using an adapter over
 * those options.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.shaded.imaging.engine.coreexceptions.imageformats.Jpeg2000Exception;
import com.belvovio.signature.internal.shaded.imaging.engine.fileformats.jpeg2000.Jpeg2000Image;
import com.belvovio.signature.internal.shaded.imaging.engine.imageoptions.Jpeg2000Options;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.jpeg2000.Jpeg2000OptionsAdapter;

public class Jpeg2000Exporter extends MultipageExporter
{
	@Override
	protected String getFormatName()
	{
		return "Jpeg2000";
	}

	@Override
	protected boolean canExportWhole(Image image, ImageOptionsBase optionsBase)
	{
		// Always false, so exportImage never takes the whole-image path and never reaches
		// exportSingleImage below.
		return false;
	}

	@Override
	protected boolean isSinglePageOnly()
	{
		return true;
	}

	@Override
	protected void exportSingleImage(Image image, com.belvovio.signature.internal.c.a.i.system.io.Stream stream, ImageOptionsBase optionsBase, Rectangle cropArea)
	{
		throw new NotImplementedException();
	}

	@Override
	protected void renderRaster(PageState pageState, RasterImage rasterImage, com.belvovio.signature.internal.c.a.i.system.io.Stream stream, ImageOptionsBase optionsBase, Rectangle cropArea)
	{
		// The cast relies on beginExport having already accepted the options as Jpeg2000Options.
		// The crop area is cloned before it is handed to the encoder.
		Jpeg2000Image.saveRasterImage(rasterImage, stream, new Jpeg2000OptionsAdapter((Jpeg2000Options)optionsBase), cropArea.Clone());
	}

	@Override
	protected void beginExport(com.belvovio.signature.internal.c.a.i.Image image, com.belvovio.signature.internal.c.a.i.system.io.Stream stream, ImageOptionsBase optionsBase, PageState state, Rectangle cropArea, boolean isSingleImage)
	{
		Jpeg2000Options jp2Options = TypeHelper.<Jpeg2000Options>tryCast(optionsBase, Jpeg2000Options.class);
		if (jp2Options == null)
		{
			throw new ArgumentException("Expected Jpeg2000Options.", "optionsBase");
		}

		// codec 2 is the Jpt stream codec
		if (jp2Options.getCodec() == 2)
		{
			// Thrown from beginExport, which exportImage calls before any page export starts.
			throw new Jpeg2000Exception("Jpt stream codec not supported at the moment.");
		}
	}
}
