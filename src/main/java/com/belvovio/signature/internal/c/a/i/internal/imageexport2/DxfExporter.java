/*
 * Exports the source image as a single DXF drawing. beginExport keeps the source image. renderTo
 * then draws it onto the supplied page, turns that one page into a layout and writes the layout to
 * the stream. Only one page is produced, and whole-image or single-image export is rejected.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.libs.imaging.imageoptions.DxfOptions;
import com.belvovio.signature.internal.thirdparty.libs.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.thirdparty.libs.imaging.internal.dxf.DxfLayoutBuilder;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.c.a.i.internal.database.LayoutManager;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.thirdparty.libs.imaging.internal.rendering.ImageToPageRenderer;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class DxfExporter extends MultipageExporterBase
{
	/**
	 * Set by beginExport and read by renderTo, so beginExport must run first.
	 */
	private Image currentImage2;	

	@Override
	protected String getFormatName()
	{
		return "Dxf";
	}

	@Override
	protected boolean canExportWhole(Image source, ImageOptionsBase options)
	{
		return false;
	}

	@Override
	protected boolean isSinglePageOnly()
	{
		return true;
	}

	@Override
	protected void exportSingleImage(Image source, Stream stream, ImageOptionsBase options, Rectangle bounds)
	{
		throw new NotSupportedException();
	}

	@Override
	protected void beginExport(Image source, Stream stream, ImageOptionsBase options, ExportSession.PageState PageState, Rectangle bounds, boolean recorder)
	{
		currentImage2 = source;
	}

	@Override
	protected void renderTo(ExportSession.PageState PageState, Page2 page, Stream stream, ImageOptionsBase options, Rectangle bounds)
	{
		// White is the background unless vector rasterization options are present; in that case
		// their background color is copied through its ARGB value.
		Color2 backColor = Color2.White;
		if (options.getVectorRasterizationOptions() != null)
		{
			backColor = new Color2((options.getVectorRasterizationOptions().getBackgroundColor().toArgb()));
		}

		// The source is drawn onto the page before the layout is built, so the layout contains the
		// rendered content.
		new ImageToPageRenderer(currentImage2,
				page, backColor).render(options.getVectorRasterizationOptions(), Rectangle.getEmpty());
		// Throws ClassCastException if the options are not DxfOptions.
		DxfOptions dxfOptions = (DxfOptions) options;
		LayoutManager manager = new DxfLayoutBuilder(new Page2[]{page}).build(dxfOptions);

		DxfWriter dxfWriter = new DxfWriter(stream, manager);
		dxfWriter.write();
	}

}
