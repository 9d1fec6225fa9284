/*
 * Defines the shared export pipeline that format exporters specialise. The public export overloads
 * lead into exportImage, which checks its arguments, records the image and its bounds, and works
 * out an effective export area from the requested bounds, the vector page size and the multi-page
 * selection. It then takes one of three routes: direct writing, a page-by-page walk in
 * exportPages, or a single call to the abstract per-page exportImage. Each route calls initCanvas
 * first and releaseCanvas in a finally block, so subclasses can open output and always close it.
 * PageContext objects carry per-page position, and VectorOptionsRestorer swaps per-page vector
 * options in and restores the original.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ShapeImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.FrameBasedImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.AnimatedImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Exportable;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.MultiPageImage2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.VectorImage2;
import com.belvovio.signature.internal.c.a.pd.internal.options.PageRange;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PageSelection;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

import java.io.OutputStream;

/**
 * A base class for image exporters.
 */
public abstract class ImageExporterBase implements Exportable
{
	/**
	 * Set by exportImage to the whole image's bounds, not the requested area, before any hook
	 * runs; until the first export it holds an empty rectangle.
	 */
	private Rectangle2 bounds = new Rectangle2();
	/**
	 * The image of the current export; null until exportImage first runs, and it is not cleared
	 * afterwards, so it keeps the last exported image.
	 */
	private Image2 image;

	/**
	 * exportImage consults this only for multi-page images that have a page exporting action;
	 * returning false there makes it throw NotSupportedException.
	 */
	protected boolean supportsBatchExport()
	{
		return true;
	}

	/**
	 * Used only to name the format in the batch-export error message.
	 */
	protected abstract String getFormatName();

	protected final Image2 getImage()
	{
		return image;
	}

	protected final Rectangle2 getBounds()
	{
		return bounds;
	}

	/**
	 * Exports the image with the specified options to the given stream.
	 *
	 * @param imageSource  The image that will be exported.
	 * @param stream  The output stream.
	 * @param options  The export settings.
	 */
	@Override
	public void export(Image2 imageSource, OutputStream stream, ImageOptions options)
	{
		// An empty rectangle makes exportImage fall back to the whole image bounds.
		this.exportImage(imageSource, BaseStream.fromJava(stream), options, Rectangle2.getEmpty());
	}

	/**
	 * Exports the image with the specified options to the given stream.
	 *
	 * @param imageSource  The image that will be exported.
	 * @param stream  The output stream.
	 * @param options  The export settings.
	 * @param bounds  Export only a certain area of the specified image.
	 */
	@Override
	public void export(Image2 imageSource, OutputStream stream, ImageOptions options, Rectangle2 bounds)
	{
		this.exportImage(imageSource, BaseStream.fromJava(stream), options, bounds);
	}

	public final void exportImage(Image2 image, BaseStream outputStream, ImageOptions options)
	{
		// A null image passes null bounds here, but the null check in the four-argument overload
		// throws before those bounds are used.
		exportImage(image, outputStream, options, image != null ? image.getBounds() : null);
	}

	public final void exportImage(Image2 image, BaseStream outputStream, ImageOptions options, Rectangle2 bounds)
	{
		if (image == null)
		{
			throw new ArgumentNullException("image");
		}
		if (outputStream == null)
		{
			throw new ArgumentNullException("stream");
		}
		if (options == null)
		{
			throw new ArgumentNullException("optionsBase");
		}
		// Only raster, shape and vector images are accepted, and anything else is rejected before
		// any field changes.
		if (!TypeHelper.isInstanceOf(image, RasterImage3.class) && !TypeHelper.isInstanceOf(image, ShapeImage.class) &&
			!TypeHelper.isInstanceOf(image, VectorImage2.class))
		{
			throw new ArgumentException("The type of exported image is not supported.");
		}

		// Starts from a clone of the requested area; the rules below may replace it in order, and
		// each later rule overrides the earlier ones.
		Rectangle2 effectiveBounds = bounds.Clone();


		// These fields are set before any hook runs, so getImage and getBounds already hold this
		// export's values inside initCanvas and the page methods.
		this.image = image;
		this.bounds = image.getBounds();
		// An empty request means the whole image.
		if (effectiveBounds.isEmpty())
		{
			effectiveBounds = this.bounds;
		}
		// Vector images ignore the requested area and start from their full bounds.
		if (TypeHelper.isInstanceOf(image, VectorImage2.class))
		{
			effectiveBounds = image.getBounds().Clone();
		}

		// A set vector page size gives a size of that page plus a border on each side, rounded up,
		// while keeping the current left and top; for example a 100.2 by 50 page with borders 3
		// and 2 gives 107 by 54.
		if ((image instanceof VectorImage2) && options.getVectorRasterizationOptions() != null &&
			!options.getVectorRasterizationOptions().getPageSize().isEmpty())
		{
			effectiveBounds = new Rectangle2(effectiveBounds.getLeft(), effectiveBounds.getTop(),
				TypeHelper.toInt(MathUtils.ceil(
					options.getVectorRasterizationOptions().getPageSize().getWidth() +
						options.getVectorRasterizationOptions().getBorderX() * 2)),
				TypeHelper.toInt(MathUtils.ceil(
					options.getVectorRasterizationOptions().getPageSize().getHeight() +
						options.getVectorRasterizationOptions().getBorderY() * 2)));
		}

		PageSelection multiPageOptions = options.getMultiPageOptions();
		// A non-empty identity matrix from the multi-page options overrides every earlier rule.
		if (multiPageOptions != null && !multiPageOptions.getIdentityMatrix().isEmpty())
		{
			effectiveBounds = multiPageOptions.getIdentityMatrix();
		}

		// Direct export routine
		if (canExportDirectly(image, options))
		{
			// This is the only route that passes true as disposeCanvas; releaseCanvas runs in
			// finally even when writeDirect throws.
			this.initCanvas(image, outputStream, options, PageContext.createDefault(), effectiveBounds, true);
			try
			{
				this.writeDirect(image, outputStream, options, effectiveBounds);
			}
			finally
			{
				this.releaseCanvas(true, PageContext.createDefault());
			}
		}
		else if (image instanceof MultiPageImage2)
		{
			MultiPageImage2 multiPageImage = (MultiPageImage2)image;
			// This check runs before any canvas is opened, so a rejected batch export writes
			// nothing.
			if (multiPageImage.getPageExportingAction() != null && !this.supportsBatchExport())
			{
				throw new NotSupportedException(
					StringUtils.format("{0} image exporter does not support batch export mode. Please make sure that "
							+
							"PageExportingAction property of the exported image has null value.",
						this.getFormatName()));
			}

			// Set page count
			PageContext context = new PageContext();
			// The context carries both the image's total page count and the number of pages the
			// selection will actually write.
			context.setPageCount(multiPageImage.getPageCount());
			context.setExportedCount(getExportPageCount(multiPageImage, options));

			this.initCanvas(image, outputStream, options, context, effectiveBounds, false);
			try
			{
				// Both the effective area and the originally requested bounds reach each page.
				this.exportPages(context, (MultiPageImage2)image, outputStream, options, effectiveBounds, bounds);
			}
			finally
			{
				this.releaseCanvas(false, context);
			}
		}
		else
		{
			this.initCanvas(image, outputStream, options, PageContext.createDefault(), effectiveBounds, false);
			try
			{
				// A single image is exported once with a fresh single-page context.
				this.exportImage(PageContext.createDefault(), image, outputStream, options, effectiveBounds,
					bounds);
			}
			finally
			{
				// A new default context is built for release instead of reusing the one given to
				// initCanvas.
				this.releaseCanvas(false, PageContext.createDefault());
			}
		}
	}

	/**
	 * When this returns true, exportImage skips all page handling and calls writeDirect.
	 */
	protected abstract boolean canExportDirectly(Image2 image, ImageOptions options);

	/**
	 * exportPages checks this after each selected page and before its all-pages loop; true stops
	 * the selection loop after the current page and sends an unselected multi-page image through
	 * as one whole-image export.
	 */
	protected abstract boolean isBatchExportPending();

	protected abstract void writeDirect(Image2 image, BaseStream outputStream, ImageOptions options,
		Rectangle2 effectiveBounds);

	/**
	 * Per-page hook; receives the page image, its context, the effective area and the originally
	 * requested bounds.
	 */
	protected abstract void exportImage(PageContext context, Image2 image, BaseStream outputStream,
		ImageOptions options, Rectangle2 effectiveBounds, Rectangle2 bounds);

	/**
	 * Does nothing by default; disposeCanvas is true only on the direct route.
	 */
	protected void initCanvas(Image2 image, BaseStream outputStream, ImageOptions options, PageContext context,
		Rectangle2 effectiveBounds, boolean disposeCanvas)
	{
	}

	/**
	 * Does nothing by default; called from a finally block on every route, with disposed true only
	 * on the direct route.
	 */
	protected void releaseCanvas(boolean disposed, PageContext pageContext)
	{
	}

	/**
	 * Uses the same selection rules as exportPages so the exported count matches what will be
	 * written: modes 0 and 2 count the explicit indexes, mode 3 with a range counts frames
	 * starting inside it, and anything else counts every page.
	 */
	private static int getExportPageCount(MultiPageImage2 multiPageImage, ImageOptions options)
	{
		if (options.getMultiPageOptions() != null)
		{
			if (options.getMultiPageOptions().getMode() == 0 ||
				options.getMultiPageOptions().getMode() == 2)
			{
				return options.getMultiPageOptions().getPageIndexes().length;
			}
			if (options.getMultiPageOptions().getMode() == 3 &&
				options.getMultiPageOptions().getPageRange() != null)
			{
				return selectFrameIndexes(multiPageImage.getPages(), options.getMultiPageOptions().getPageRange()).length;
			}
		}

		return multiPageImage.getPageCount();
	}

	/**
	 * Walks pages in order with a running start time; a page is kept when its start time lies in
	 * the inclusive range, and only AnimatedImage pages add their frame time. With frame times 10,
	 * 10, 10 and range 5 to 20, the start times are 0, 10 and 20, giving indexes 1 and 2.
	 */
	private static int[] selectFrameIndexes(Image2[] pages, PageRange pageRange)
	{
		int time = 0;
		AttributeInfo frameIndexes = new AttributeInfo(pages.length);
		for (int i = 0; i < pages.length; i++)
		{
			// The test runs before this page's own duration is added, so it compares the time at
			// which the frame starts.
			if (pageRange.getMinimum() <= time && time <= pageRange.getMaximum())
			{
				frameIndexes.add(i);
			}
			AnimatedImage animatedImage = TypeHelper.tryCast(pages[i], AnimatedImage.class);
			if (animatedImage != null)
			{
				time += animatedImage.getFrameTime();
			}
		}

		return frameIndexes.toArray();
	}

	/**
	 * Tries selected pages, then every page, then the image as a whole, returning after the first
	 * that applies; the finally block restores the original vector options on every return or
	 * throw.
	 */
	private void exportPages(PageContext context, MultiPageImage2 multiPageImage, BaseStream outputStream,
		ImageOptions options, Rectangle2 effectiveBounds, Rectangle2 bounds)
	{
		VectorOptionsRestorer disposable = new VectorOptionsRestorer(options);
		try
		{
			PageSelection multiPageOptions = options.getMultiPageOptions();
			// Export only the selected pages or animation frames
			if (multiPageOptions != null && (multiPageOptions.getMode() == 0 || multiPageOptions.getMode() == 2 ||
				multiPageOptions.getMode() == 3 && multiPageOptions.getPageRange() != null))
			{
				int[] pageIndexes;

				// Mode 3 derives indexes from frame timing, while modes 0 and 2 use the given list
				// unchanged, in its own order and with any duplicates.
				if (multiPageOptions.getMode() == 3)
				{
					pageIndexes = selectFrameIndexes(multiPageImage.getPages(), options.getMultiPageOptions().getPageRange());
				}
				else
				{
					pageIndexes = multiPageOptions.getPageIndexes();
				}
				for (int index = 0; index < pageIndexes.length; index++)
				{
					int pageNumber = pageIndexes[index];
					int pageCount = multiPageImage.getPageCount();
					// Each index is checked just before its page is exported, so pages before an
					// out-of-range index may already have been written when it throws.
					if (pageNumber < 0 || pageNumber >= pageCount)
					{
						throw new ArgumentException(
							StringUtils.format("Page number {0} out of range [{1}-{2})", pageNumber, 0, pageCount));
					}
					PageContext pageContext = new PageContext();
					pageContext.setPageCount(context.getPageCount());
					pageContext.setExportedCount(context.getExportedCount());
					pageContext.setPageNumber(pageNumber);
					// pageNumber is the page's own index and frameIndex its position in the
					// selection; for a selection of 4 then 1, the first call gets page 4 at frame
					// 0.
					pageContext.setFrameIndex(index);

					// Returns the shared options instance, with this page's vector options swapped
					// in when time intervals exist.
					ImageOptions pageOptions = disposable.applyPageOptions(pageNumber);
					this.exportImage(pageContext, multiPageImage.getPages()[pageNumber], outputStream, pageOptions,
						effectiveBounds, bounds);
					if (this.isBatchExportPending())
					{
						return;
					}
				}
				return;
			}

			// Pages are exported one by one unless the image is frame-based with missing or locked
			// multi-page options, or a batch export is pending; those cases fall through to one
			// whole-image export with a default context.
			if ((!TypeHelper.isInstanceOf(multiPageImage, FrameBasedImage.class) ||
				multiPageOptions != null && !multiPageOptions.isLocked()) && !this.isBatchExportPending())
			{
				Image2[] multiPageImagePages = multiPageImage.getPages();
				for (int i = 0; i < multiPageImagePages.length; i++)
				{
					PageContext pageContext = new PageContext();
					pageContext.setPageCount(context.getPageCount());
					pageContext.setExportedCount(context.getExportedCount());
					pageContext.setPageNumber(i);
					// Every page is exported in order here, so the frame index equals the page
					// number.
					pageContext.setFrameIndex(i);
					ImageOptions pageOptions = disposable.applyPageOptions(i);
					exportImage(pageContext, multiPageImagePages[i], outputStream, pageOptions, effectiveBounds,
						bounds);
				}
				return;
			}

			this.exportImage(PageContext.createDefault(), (Image2)multiPageImage, outputStream, options, effectiveBounds,
				bounds);
		}
		finally
		{
			disposable.dispose();
		}
	}

	/**
	 * Captures the vector rasterization options at construction so that replacements made by
	 * applyPageOptions can be undone by dispose; it changes and returns the caller's own options
	 * object.
	 */
	private static class VectorOptionsRestorer implements Disposable
	{
		private final ImageOptions options;
		private final LayoutSettings originalVectorOptions;

		public VectorOptionsRestorer(ImageOptions options)
		{

			this.options = options;
			originalVectorOptions = options.getVectorRasterizationOptions();
		}

		public final ImageOptions applyPageOptions(int pageNumber)
		{
			PageSelection multiPageOptions = options.getMultiPageOptions();
			// When time intervals exist, entry pageNumber becomes this page's vector options, so
			// the array needs an entry for every exported page number or the indexing throws.
			if (multiPageOptions != null && multiPageOptions.getTimeIntervals() != null)
			{
				options.setVectorRasterizationOptions(multiPageOptions.getTimeIntervals()[pageNumber]);
			}

			return options;
		}

		@Override
		public final void dispose()
		{
			options.setVectorRasterizationOptions(originalVectorOptions);
		}
	}

	/**
	 * Describes where a page sits in an export: total pages, pages to be written, the page's own
	 * index and its position in export order.
	 */
	protected static class PageContext
	{
		private int pageCount;

		public final int getPageCount()
		{
			return pageCount;
		}

		public final void setPageCount(int value)
		{
			pageCount = value;
		}

		private int exportedCount;

		public final int getExportedCount()
		{
			return exportedCount;
		}

		public final void setExportedCount(int value)
		{
			exportedCount = value;
		}

		private int pageNumber;

		public final int getPageNumber()
		{
			return pageNumber;
		}

		public final void setPageNumber(int value)
		{
			pageNumber = value;
		}

		private int frameIndex;

		public final int getFrameIndex()
		{
			return frameIndex;
		}

		public final void setFrameIndex(int value)
		{
			frameIndex = value;
		}

		/**
		 * Describes a lone page: one page, one exported, page 0 at position 0; used wherever no
		 * multi-page walk happens.
		 */
		public static PageContext createDefault()
		{
			PageContext context = new PageContext();
			context.pageCount = 1;
			context.exportedCount = 1;
			context.frameIndex = 0;
			context.pageNumber = 0;
			return context;
		}
	}
}
