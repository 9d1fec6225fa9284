/*
 * Builds a PDF document from one or more images. initCanvas opens a PdfRenderContext on the output
 * stream and fixes state that every page of the export shares, so it must run before any page, and
 * releaseCanvas must run after the last. Each page is either drawn straight into the document as a
 * bitmap or passed to the superclass, and renderPage draws any non-null canvas into the document.
 * releaseCanvas fills in document properties, flushes the document and disposes the frames created
 * along the way. Batch export and direct writing are both refused.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.stamp.RenderSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.stamp.PdfRenderContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.VersionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.document.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2.BitmapDrawer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2.RenderSettingsFactory;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.AnimatedImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ResolutionSettings;
import com.belvovio.signature.internal.c.a.pd.internal.effects.LabelStrings;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.RasterOptions;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.util.Iterator;

public class PdfExporter extends RasterExporter
{
	@Override
	protected boolean supportsBatchExport()
	{
		return false;
	}

	@Override
	protected String getFormatName()
	{
		return "Pdf";
	}

	@Override
	protected int getFrameCount()
	{
		return 0;
	}

	@Override
	protected boolean canExportDirectly(Image2 image, ImageOptions options)
	{
		return false;
	}

	@Override
	protected boolean isBatchExportPending()
	{
		return false;
	}

	@Override
	protected void writeDirect(Image2 image, BaseStream outputStream, ImageOptions options, Rectangle2 effectiveBounds)
	{
		throw new NotSupportedException();
	}

	/**
	 * Created anew by each initCanvas call and used by every page and by releaseCanvas.
	 */
	private PdfRenderContext pdfDocument;
	private RasterOptions pdfOptions;
	/**
	 * True when the source is a raster image whose file format code is not 64; pages are then
	 * drawn straight into the document as bitmaps.
	 */
	private boolean fullFrameMode;
	/**
	 * Taken from the metadata settings when present, and otherwise from the resolved render
	 * settings.
	 */
	private int pageResolution;
	private BitmapDrawer pageRenderer;
	/**
	 * Frames created for full-frame drawing, kept alive until the document is flushed and then
	 * disposed in releaseCanvas.
	 */
	private final ObjectList<Disposable> pendingDisposables = new ObjectList<>();

	@Override
	protected void initCanvas(Image2 image, BaseStream outputStream, ImageOptions options, PageContext context,
		Rectangle2 effectiveBounds, boolean disposeCanvas)
	{
		// Rejects options that are not RasterOptions before any output object is created.
		if (!TypeHelper.isInstanceOf(options, RasterOptions.class))
		{
			throw new ArgumentOutOfRangeException("optionsBase", "optionsBase is not PdfOptions");
		}
		this.pdfOptions = (RasterOptions)options;
		RenderSettings renderSettings = RenderSettingsFactory.resolveSettings((RasterOptions)options);

		this.pdfDocument = new PdfRenderContext(outputStream, renderSettings);
		this.fullFrameMode =
			TypeHelper.isInstanceOf(image, RasterImage3.class) && image.getFileFormat() != 64L;
		this.pageResolution = this.pdfOptions.getMetadataSettings() != null
			? this.pdfOptions.getMetadataSettings().getResolution()
			: renderSettings.getResolution();
		this.pageRenderer = new BitmapDrawer();
	}

	@Override
	protected void releaseCanvas(boolean disposeCanvas, PageContext pageContext)
	{
		// Properties are set just before the flush so they go into the written document; title,
		// subject, keywords and producer come from the compression settings' label, font name,
		// text and font family.
		PdfDocument document = this.pdfDocument.getContext().getDocument();
		LabelStrings compressionSettings = this.pdfOptions.getCompressionSettings();

		document.setAuthor("Sample Vendor Inc.");
		document.setCreationDate(DateConverter.now());
		document.setCreator(StringUtils.concat(new String[]{"Aspose.Imaging for Java", " ", VersionInfo.VERSION}));
		document.setTitle(compressionSettings.getLabel());
		document.setSubject(compressionSettings.getFontName());
		document.setKeywords(compressionSettings.getText());
		document.setProducer(compressionSettings.getFontFamily());

		// Pending frames are disposed only after the flush, and the list is then cleared so the
		// next export starts with none.
		this.pdfDocument.flush();

		Iterator iterator = this.pendingDisposables.iterator();
		try
		{
			while (iterator.hasNext())
			{
				((Disposable)iterator.next()).dispose();
			}
		}
		finally
		{
			if (TypeHelper.canCast(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}
		this.pendingDisposables.clear();
	}

	@Override
	protected void exportImage(PageContext context, Image2 imageSource, BaseStream outputStream,
		ImageOptions options, Rectangle2 effectiveBounds, Rectangle2 bounds)
	{
		if (this.fullFrameMode)
		{
			RasterImage3 baseFrame;
			// With full frame set on an animated source, the composed full frame is drawn instead
			// of the raw frame, and that new frame is queued below for disposal.
			if (options.getFullFrame() && (imageSource instanceof AnimatedImage))
			{
				baseFrame = ((AnimatedImage)imageSource).getFullFrame();
			}
			else
			{
				baseFrame = (RasterImage3)imageSource;
			}

			SizeF2 pageSize = SizeF2.getEmpty();
			SizeF2 customSize = this.pdfOptions.getResolutionSettings2();
			// An empty custom size means the page size is computed from the image and its
			// resolution; otherwise the custom size is copied in.
			if (SizeF2.op_Equality(customSize, SizeF2.getEmpty()))
			{
				pageSize = this.computePageSize(baseFrame);
			}
			else
			{
				customSize.CloneTo(pageSize);
			}
			this.pageRenderer.drawTo(baseFrame, this.pdfDocument.getContext(), pageSize, this.pageResolution);

			// Only frames created here are queued for disposal; the caller's own image is left
			// open.
			if (baseFrame != imageSource)
			{
				this.pendingDisposables.addItem(baseFrame);
			}
		}
		else
		{
			super.exportImage(context, imageSource, outputStream, options, effectiveBounds, bounds);
		}
	}

	/**
	 * Scales pixel dimensions by 72 over the resolution. When the isProgressive flag is set and an
	 * option resolution is not positive or exactly 72, the image's own resolution is used instead.
	 * A resolution that rounds to 72 or is not positive keeps the pixel size; for example a 300
	 * pixel wide image at 150 gives 300 * 72 / 150 = 144.
	 */
	private SizeF2 computePageSize(RasterImage3 image)
	{
		boolean isHorizontalResolutionUndefined = this.pdfOptions.isProgressive();
		ResolutionSettings resolutionSettings = this.pdfOptions.getResolutionSettings();
		double horizontalResolution = resolutionSettings.getHorizontalResolution();
		if (isHorizontalResolutionUndefined &&
			(horizontalResolution <= 0.0 ||
				horizontalResolution == 72.0))
		{
			horizontalResolution = image.getHorizontalResolution();
		}

		double verticalResolution = resolutionSettings.getVerticalResolution();
		if (isHorizontalResolutionUndefined &&
			(verticalResolution <= 0.0 ||
				verticalResolution == 72.0))
		{
			verticalResolution = image.getVerticalResolution();
		}

		float actualWidth;
		// Because of rounding, 71.6 is treated like 72 here, while the fallback test above matches
		// only exactly 72.0.
		if (Math.round(horizontalResolution) == 72L ||
			horizontalResolution <= 0.0)
		{
			actualWidth = image.getWidth();
		}
		else
		{
			actualWidth =
				(float)(((double)(image.getWidth() * 72f)) / horizontalResolution);
		}

		float actualHeight;
		if (Math.round(verticalResolution) == 72L ||
			verticalResolution <= 0.0)
		{
			actualHeight = image.getHeight();
		}
		else
		{
			actualHeight =
				(float)(((double)(image.getHeight() * 72f)) / verticalResolution);
		}

		return new SizeF2(actualWidth, actualHeight);
	}

	@Override
	protected void renderPage(PageContext context, Canvas page, BaseStream outputStream, ImageOptions options,
		Rectangle2 effectiveBounds)
	{
		// A null canvas is skipped and adds nothing to the document.
		if (page != null)
		{
			this.pdfDocument.drawCanvas(page);
		}
	}
}
