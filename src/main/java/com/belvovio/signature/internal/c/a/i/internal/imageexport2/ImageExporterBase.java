/*
 * Writes an image to a stream in a format chosen by a subclass. exportImage checks its arguments
 * and works out one crop area. It then takes exactly one of three paths: export the whole image,
 * export selected pages of a multipage image, or export the image as a single page. Each path is
 * bracketed by the beginExport and endExport hooks. The current image and its full bounds are kept
 * in fields for subclasses to read. PageState tells each page export where it sits in the run.
 * PageOptionsScope swaps per-page vector rasterization options into the shared options object and
 * restores the original ones afterwards.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.IAnimationFrame;
import com.belvovio.signature.internal.c.a.i.IImageExporter;
import com.belvovio.signature.internal.c.a.i.IMultipageImage;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.VectorImage;
import com.belvovio.signature.internal.shaded.imaging.engine.imageoptions.MultiPageOptions;
import com.belvovio.signature.internal.shaded.imaging.engine.imageoptions.TimeInterval;
import com.belvovio.signature.internal.shaded.imaging.engine.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.util.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.pixels.MultiPageImage;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels.LayeredImage;
import com.belvovio.signature.internal.shaded.imaging.engine.system.IDisposable;

public abstract class ImageExporterBase implements IImageExporter
{
	/**
	 * Defaults to true. exportImage consults it only when a multipage image has a page exporting
	 * action set, and a false result makes the export fail with NotSupportedException.
	 */
	protected boolean supportsBatchExport()
	{
		return true;
	}

	/**
	 * Used only to name the format in the batch-export error message.
	 */
	protected abstract String getFormatName();

	/**
	 * Both fields are overwritten at the start of every exportImage call, so the getters return
	 * the image being exported and its full bounds, not the crop area.
	 */
	private Image currentImage;
	private Rectangle sourceBounds;

	protected final Image getCurrentImage()
	{
		return currentImage;
	}

	protected final Rectangle getBounds()
	{
		return sourceBounds;
	}

	public ImageExporterBase()
	{
		// Gives getBounds a rectangle rather than null before any export has run.
		sourceBounds = new Rectangle();
	}

	@Override
	public void export(com.belvovio.signature.internal.c.a.i.Image image, java.io.OutputStream stream, ImageOptionsBase imageOptionsBase)
	{
		// An empty rectangle means no crop, so exportImage falls back to the image bounds.
		exportImage(image, com.belvovio.signature.internal.c.a.i.system.io.Stream.fromJava(stream), imageOptionsBase, Rectangle.getEmpty());
	}

	@Override
	public void export(Image image, java.io.OutputStream stream, ImageOptionsBase imageOptionsBase, Rectangle bounds)
	{
		exportImage(image, com.belvovio.signature.internal.c.a.i.system.io.Stream.fromJava(stream), imageOptionsBase, bounds);
	}

	public final void exportToStream(com.belvovio.signature.internal.c.a.i.Image image, com.belvovio.signature.internal.c.a.i.system.io.Stream stream, ImageOptionsBase optionsBase)
	{
		// Passing the image's own bounds exports the whole image. A null image yields null here,
		// but exportImage rejects the null image before the bounds are used.
		exportImage(image, stream, optionsBase, image != null ? image.getBounds() : null);
	}

	public final void exportImage(com.belvovio.signature.internal.c.a.i.Image image, com.belvovio.signature.internal.c.a.i.system.io.Stream stream, ImageOptionsBase optionsBase, Rectangle bounds)
	{
		if (image == null)
		{
			throw new ArgumentNullException("image");
		}

		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}

		if (optionsBase == null)
		{
			throw new ArgumentNullException("optionsBase");
		}

		// Only raster, multipage and vector images are accepted, and any other type is rejected
		// before any hook runs.
		if (!TypeHelper.isInstanceOf(image, RasterImage.class) &&
				!TypeHelper.isInstanceOf(image, MultiPageImage.class) &&
				!TypeHelper.isInstanceOf(image, VectorImage.class))
		{
			throw new ArgumentException("The type of exported image is not supported.");
		}

		// The crop area is resolved in rising priority. First comes the caller's bounds, or the
		// image bounds when those are empty. Vector images then replace it with their own bounds,
		// and the rasterization page size replaces that. A non-empty multipage export area
		// overrides all of them.
		Rectangle cropArea = bounds.Clone();
		currentImage = image;
		Rectangle imageBounds = image.getBounds();
		sourceBounds = imageBounds;
		if(cropArea.isEmpty())
		{
			cropArea = imageBounds;
		}
		// For a vector image the caller's bounds are ignored and the crop starts from the image's
		// full bounds.
		if (TypeHelper.isInstanceOf(image, VectorImage.class))
		{
			cropArea = image.getBounds().Clone();
		}

		if ((image instanceof VectorImage)
				&& (optionsBase.getVectorRasterizationOptions() != null)
				&& (!optionsBase.getVectorRasterizationOptions().getPageSize().isEmpty()))
		{
			// Keeps the origin but sizes the area to the page plus a border on each side. For
			// example, a 100x50 page with BorderX 5 and BorderY 2 gives 110x54, rounded to int.
			cropArea =
					new Rectangle(cropArea.getLeft(), cropArea.getTop(),
							TypeHelper.toInt(
									MathUtils.round(
											optionsBase.getVectorRasterizationOptions().getPageSize().getWidth() +
													optionsBase.getVectorRasterizationOptions().getBorderX() * 2.0F)),
							TypeHelper.toInt(
									MathUtils.round(
											optionsBase.getVectorRasterizationOptions().getPageSize().getHeight() +
													optionsBase.getVectorRasterizationOptions().getBorderY() * 2.0F)));
		}

		MultiPageOptions multiPageOptions = optionsBase.getMultiPageOptions();
		if (multiPageOptions != null && !multiPageOptions.getExportArea().isEmpty())
		{
			cropArea = multiPageOptions.getExportArea();
		}

		// Each path calls beginExport first and endExport in a finally block, so endExport runs
		// even when writing throws. Only the whole-image path passes true as isSingleImage.
		if (canExportWhole(image, optionsBase))
		{
			beginExport(image, stream, optionsBase, PageState.createDefault(), cropArea, true);
			try
			{
				exportSingleImage(image, stream, optionsBase, cropArea);
			}
			finally
			{
				endExport(true, PageState.createDefault());
			}
		}
		else if (image instanceof IMultipageImage)
		{
			IMultipageImage multiPage = (IMultipageImage)image;
			// A page exporting action is allowed only with exporters that support batch export.
			if (multiPage.getPageExportingAction() != null)
			{
				if (!supportsBatchExport())
				{
					throw new NotSupportedException(StringFormatter.format("{0} image exporter does not support batch export mode. Please make sure that PageExportingAction property of the exported image has null value.", new Object[]{getFormatName()}));
				}
			}

			// This state carries the total page count and the number of pages that will be
			// written, counted from the same multipage options that exportPages uses.
			PageState state = new PageState();
			state.setPageCount(multiPage.getPageCount());
			state.setExportCount(getExportPageCount(multiPage, optionsBase));
			beginExport(image, stream, optionsBase, state, cropArea, false);
			try
			{
				exportPages(state, (IMultipageImage)image, stream, optionsBase, cropArea, bounds);
			}
			finally
			{
				endExport(false, state);
			}
		}
		else
		{
			// The image is neither exportable whole nor multipage, so it is written as page 0 of a
			// one-page run.
			beginExport(image, stream, optionsBase, PageState.createDefault(), cropArea, false);
			try
			{
				exportPage(PageState.createDefault(), image, stream, optionsBase, cropArea, bounds);
			}
			finally
			{
				endExport(false, PageState.createDefault());
			}
		}
	}

	protected abstract boolean canExportWhole(com.belvovio.signature.internal.c.a.i.Image image, ImageOptionsBase optionsBase);

	/**
	 * When true, exportPages writes at most one page: the first listed page, or the whole image
	 * passed as one page.
	 */
	protected abstract boolean isSinglePageOnly();

	/**
	 * Called only when canExportWhole returns true, and it receives the resolved crop area.
	 */
	protected abstract void exportSingleImage(com.belvovio.signature.internal.c.a.i.Image image, com.belvovio.signature.internal.c.a.i.system.io.Stream stream, ImageOptionsBase optionsBase, Rectangle cropArea);

	/**
	 * Receives the page's own state and options. bounds is the caller's original rectangle, passed
	 * through unchanged alongside the resolved cropArea.
	 */
	protected abstract void exportPage(PageState pageState, com.belvovio.signature.internal.c.a.i.Image image, com.belvovio.signature.internal.c.a.i.system.io.Stream stream, ImageOptionsBase optionsBase, Rectangle cropArea, Rectangle bounds);

	/**
	 * Both hooks are empty by default. beginExport runs before any page is handed to the subclass,
	 * so an override can reject the options by throwing before output starts.
	 */
	protected void beginExport(com.belvovio.signature.internal.c.a.i.Image image, com.belvovio.signature.internal.c.a.i.system.io.Stream stream, ImageOptionsBase optionsBase, PageState state, Rectangle cropArea, boolean isSingleImage)
	{
	}

	protected void endExport(boolean isSingleImage, PageState state)
	{
	}

	/**
	 * Falls back to the image's full page count when there are no multipage options, when the mode
	 * is any other value, or when mode 3 has no time interval.
	 */
	private static int getExportPageCount(IMultipageImage image, ImageOptionsBase optionsBase)
	{
		MultiPageOptions multiPageOptions = optionsBase.getMultiPageOptions();
		if (multiPageOptions != null)
		{
			int mode = multiPageOptions.getMode();
			// modes 0 and 2 export an explicit page list, mode 3 selects frames by time interval
			if ((mode == 0) || (mode == 2))
			{
				return multiPageOptions.getPages().length;
			}
			else if (mode == 3)
			{
				if (multiPageOptions.getTimeInterval() != null)
				{
					return getPageIndicesInInterval(image.getPages(), multiPageOptions.getTimeInterval()).length;
				}
			}
		}

		return image.getPageCount();
	}

	/**
	 * A page's start time is the sum of the frame times of all pages before it, and a page is kept
	 * when that start time lies in the inclusive range from..to. For example, frame times 100,
	 * 100, 100 with interval 100..200 give start times 0, 100 and 200, so indices 1 and 2 are
	 * kept. Pages that are not animation frames add no time.
	 */
	private static int[] getPageIndicesInInterval(Image[] pages, TimeInterval interval)
	{
		int currentTime = 0;
		FillStyle indices = new FillStyle(pages.length);
		for (int i = 0; i < pages.length; i++)
		{
			if ((interval.getFrom() <= currentTime) && (currentTime <= interval.getTo()))
			{
				indices.add(i);
			}

			IAnimationFrame frame = TypeHelper.tryCast(pages[i], IAnimationFrame.class);
			if (frame != null)
			{
				currentTime += frame.getFrameTime();
			}
		}

		return indices.toArray();
	}

	private void exportPages(PageState state, IMultipageImage image, com.belvovio.signature.internal.c.a.i.system.io.Stream stream, ImageOptionsBase optionsBase, Rectangle cropArea, Rectangle clipRectangle)
	{
		// Created before any page is exported and disposed in finally, so the options regain their
		// original vector rasterization options even when a page export throws.
		PageOptionsScope pageOptionsScope = new PageOptionsScope(optionsBase);
		try
		{
			MultiPageOptions multiPgOptions = optionsBase.getMultiPageOptions();
			Image[] pageList = image.getPages();

			// If we have some special options
			if ((multiPgOptions != null)
					&& ((multiPgOptions.getMode() == 0)
					|| (multiPgOptions.getMode() == 2)
					|| ((multiPgOptions.getMode() == 3) && (multiPgOptions.getTimeInterval() != null))))
			{
				// Mode 3 picks indices by time interval. Modes 0 and 2 take the explicit page list
				// as given and in its order, so a repeated index is exported again.
				int[] indices = multiPgOptions.getMode() == 3
						? getPageIndicesInInterval(pageList, optionsBase.getMultiPageOptions().getTimeInterval())
						: multiPgOptions.getPages();

				for (int i = 0; i < indices.length; i++)
				{
					int pageNumber = indices[i];
					int pageCount = image.getPageCount();
					// Indices are checked one at a time, so pages listed before an invalid index
					// have already been exported when this throws.
					if ((pageNumber < 0) || (pageNumber >= pageCount))
					{
						throw new ArgumentException(StringFormatter.format("Page number {0} out of range [{1}-{2})", new Object[]{pageNumber, 0, pageCount}));
					}

					PageState pageState = new PageState();
					pageState.setPageCount(state.getPageCount());
					pageState.setExportCount(state.getExportCount());
					// PageNumber is the page's index in the image, while ExportIndex is its
					// position among the exported pages. For list [4, 1], page 1 gets export index
					// 1.
					pageState.setPageNumber(pageNumber);
					pageState.setExportIndex(i);

					ImageOptionsBase pageOptions = pageOptionsScope.applyPageOptions(pageNumber);
					exportPage(pageState, pageList[pageNumber], stream, pageOptions, cropArea, clipRectangle);
					// Single-page exporters stop after the first listed page.
					if (isSinglePageOnly())
					{
						return;
					}
				}
			}
			else if ((TypeHelper.isInstanceOf(image, LayeredImage.class) && ((multiPgOptions == null)
					|| multiPgOptions.getMergeLayers())) || isSinglePageOnly())
			{
				// The whole image goes out as one page with default state and the unmodified
				// options, so per-page rasterization options are not applied on this path.
				exportPage(PageState.createDefault(), (Image)image, stream, optionsBase, cropArea, clipRectangle);
			}
			else
			{
				for (int i = 0; i < pageList.length; i++)
				{
					PageState pageState = new PageState();
					pageState.setPageCount(state.getPageCount());
					pageState.setExportCount(state.getExportCount());
					// With no page selection every page is written, and the page number equals the
					// export index.
					pageState.setPageNumber(i);
					pageState.setExportIndex(i);

					ImageOptionsBase pageOptions = pageOptionsScope.applyPageOptions(i);
					exportPage(pageState, pageList[i], stream, pageOptions, cropArea, clipRectangle);
				}
			}
		}
		finally
		{
			pageOptionsScope.dispose();
		}
	}

	private static class PageOptionsScope implements IDisposable
	{
		private final ImageOptionsBase options;
		private final VectorRasterizationOptions originalVectorOptions;

		public PageOptionsScope(ImageOptionsBase optionsBase)
		{
			options = optionsBase;
			originalVectorOptions = optionsBase.getVectorRasterizationOptions();
		}

		public final ImageOptionsBase applyPageOptions(int pageNumber)
		{
			MultiPageOptions multiPageOptions = options.getMultiPageOptions();
			if ((multiPageOptions != null) && (multiPageOptions.getPageRasterizationOptions() != null))
			{
				// Changes and returns the caller's own options object, not a copy. The per-page
				// array must have an entry at every exported page number, or this index fails.
				options.setVectorRasterizationOptions(multiPageOptions.getPageRasterizationOptions()[pageNumber]);
			}

			return options;
		}

		@Override
		public final void dispose()
		{
			// Undoes every applyPageOptions call in one step, since each of them overwrote the
			// same field.
			options.setVectorRasterizationOptions(originalVectorOptions);
		}
	}

	/**
	 * Position data handed to the hooks and to exportPage. A new instance starts with all four
	 * values at 0, and createDefault describes page 0 of a one-page export.
	 */
	protected static class PageState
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

		private int exportCount;

		public final int getExportCount()
		{
			return exportCount;
		}

		public final void setExportCount(int value)
		{
			exportCount = value;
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

		private int exportIndex;

		public final int getExportIndex()
		{
			return exportIndex;
		}

		public final void setExportIndex(int value)
		{
			exportIndex = value;
		}

		public static PageState createDefault()
		{
			PageState result = new PageState();
			result.pageCount = 1;
			result.exportCount = 1;
			result.exportIndex = 0;
			result.pageNumber = 0;
			return result;
		}
	}

}
