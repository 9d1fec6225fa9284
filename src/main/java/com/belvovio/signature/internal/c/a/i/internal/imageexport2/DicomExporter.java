/*
 * Writes a multi-frame DICOM file through one DicomWriter that lives across the whole export.
 * beginExport copies the requested bounds into bounds5 and extracts XMP metadata items from the
 * options. The first renderRaster call (export index 0) widens those bounds to fit the first
 * frame, then builds and starts the writer with the total page count; every renderRaster call then
 * appends its raster. endExport finishes the writer, so it depends on renderRaster having run for
 * index 0. Whole-image and single-image export are not offered.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.IAnimationFrame;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.thirdparty.libs.imaging.imageoptions.DicomOptions;
import com.belvovio.signature.internal.thirdparty.libs.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.dicom2.DicomElement;
import com.belvovio.signature.internal.thirdparty.libs.imaging.internal.dicom.DicomWriter;
import com.belvovio.signature.internal.c.a.i.internal.dicom.DicomOptionsHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class DicomExporter extends MultipageExporter
{
	/**
	 * Created on the first frame and reused for every later frame until endExport finishes it.
	 */
	private DicomWriter dicomWriter;
	/**
	 * Canvas rectangle handed to the DicomWriter; copied from the export bounds in beginExport and
	 * afterwards only grown, never shrunk.
	 */
	private Rectangle bounds5 = new Rectangle();
	/**
	 * Stays null when the options carry no XMP data.
	 */
	private java.util.List<DicomElement> xmpPackets;

	@Override
	protected String getFormatName()
	{
		return "Dicom";
	}

	@Override
	protected boolean canExportWhole(Image source, ImageOptionsBase options)
	{
		return false;
	}

	@Override
	protected boolean isSinglePageOnly()
	{
		return false;
	}


	@Override
	protected void exportSingleImage(Image source, Stream stream, ImageOptionsBase options, Rectangle bounds)
	{
		throw new NotSupportedException();
	}

	@Override
	protected void beginExport(Image source, Stream stream, ImageOptionsBase options, ExportSession.PageState PageState, Rectangle bounds, boolean recorder)
	{
		bounds.CloneTo(bounds5);
		if (options != null && options.getXmpData() != null)
		{
			xmpPackets = DicomOptionsHelper.extractMetadataItems(options.getXmpData());
		}
	}

	@Override
	protected void endExport(boolean recorder, ExportSession.PageState PageState)
	{
		dicomWriter.finish();
	}

	@Override
	protected void renderRaster(ExportSession.PageState PageState, RasterImage raster, Stream stream, ImageOptionsBase options, Rectangle bounds)
	{
		if (PageState.getExportIndex() == 0)
		{
			if (TypeHelper.is(raster, IAnimationFrame.class))
			{
				IAnimationFrame animationFrame = (IAnimationFrame) raster;
				// Shifts the frame bounds by the animation frame's own offset, so the canvas check
				// below uses the frame's position on the full image.
				bounds = new Rectangle(bounds.getLeft() + animationFrame.getFrameLeft(), bounds.getTop() + animationFrame.getFrameTop(), bounds.getWidth(), bounds.getHeight());
			}
			if (bounds.getRight() > bounds5.getRight() ||
					bounds.getBottom() > bounds5.getBottom())
			{
				// Grows the canvas so its right and bottom edges reach the frame's while keeping
				// its top-left corner; e.g. canvas (0,0,100,100) and frame (10,20,100,100) give
				// right 110 and bottom 120, so the canvas becomes 110 by 120 at (0,0).
				bounds5 = new Rectangle(bounds5.getLocation(), new Size(MathUtils.max(bounds.getRight(), bounds5.getRight()) - bounds5.getLeft(), MathUtils.max(bounds.getBottom(), bounds5.getBottom()) - bounds5.getTop()));
			}

			DicomOptions dicomOptions = TypeHelper.as(options, DicomOptions.class);
			// The options pass through withDefaultCompression before the writer sees them.
			dicomOptions = DicomOptionsHelper.withDefaultCompression(dicomOptions);
			// The export count tells the writer how many frames to expect, since it is built
			// before any later frame arrives.
			dicomWriter = new DicomWriter(stream, bounds5, getCurrentImage().getImageData(),
					dicomOptions,
					PageState.getExportCount(),
					com.belvovio.signature.internal.thirdparty.libs.imaging.system.collections.Generic.List.fromJava(xmpPackets));
			dicomWriter.start();
		}
		// Runs for every frame, including the first, once the writer exists.
		dicomWriter.writeImage(raster);
	}
}
