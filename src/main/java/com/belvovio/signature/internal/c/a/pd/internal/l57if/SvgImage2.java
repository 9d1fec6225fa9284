/*
 * Represents an SVG image backed by a RasterImageWrapper that holds the parsed document and a
 * rendering tile. Construction either parses a stream into an EntityRoot, wraps a given
 * DataLoader, or builds a document with a single svg node of a given width and height. Saving
 * renders the tile through PageWriter, sometimes by way of a temporary file, while writeSvg
 * exports any raster image through SourceImageRenderer and SvgExporter. The width and height
 * fields are refreshed from the loader after a resize, and cacheData creates the tile once and
 * then sets the cached flag so later calls skip that work.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l57if;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.TransformBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2.PageFrameRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2.SourceImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster4.RasterImageWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.VectorRasterizationBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render5.PageWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p482.StreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p482.SyncRootHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p541.StreamCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg.SvgExporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p554.EntityRoot;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p554.SvgNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p559.AttributeCollection;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PngImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.TypeHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.ImageLoaderException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Exportable;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.VectorImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.FrameSettings;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.RasterOptions2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.pd.internal.io.ReadStream;
import com.belvovio.signature.internal.c.a.pd.internal.l59h.Disposable;

import java.io.InputStream;

/**
 This class provides functionality for working with SVG files.
*/
public final class SvgImage2 extends VectorImage2
{
	/**
	 * Current size reported by getWidth and getHeight; set at construction and replaced by the
	 * loader's size after resize.
	 */
	private int height;

	private int width;

	/**
	 * Holds the parsed document and its tile; it is null after releaseManagedResources, which
	 * makes ensureLoader throw and getTile fall back to a blank canvas.
	 */
	private RasterImageWrapper svgDataLoader;

	/**
	 * Set by cacheData once a tile exists, so later calls skip tile creation.
	 */
	private boolean cached = false;

	/**
	 Initializes a new instance of SvgImage.

	 @param filePath The input file path.
	*/
	public SvgImage2(String filePath)
	{
		if (filePath == null)
		{
			throw new ArgumentNullException("path");
		}

		// The source is passed to initFromLoader with the size of its image, and initFromLoader
		// throws ImageLoaderException unless the source is a RasterImageWrapper.
		initFromSource(new PngImageSource(filePath));
	}

	/**
	 Initializes a new instance of SvgImage.

	 @param stream The input stream.
	*/
	public SvgImage2(InputStream stream)
	{
		this(BaseStream.fromJava(stream));
	}

	public static SvgImage2 fromStream(BaseStream stream)
	{
		return new SvgImage2(stream);
	}

	private SvgImage2(BaseStream stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}

		ImageStream imageStream = new ImageStream(stream);

		RasterImageWrapper loader;

		try
		{
			// loadSvgDocument returns null when the text cannot be parsed, and that null is turned
			// into an ImageLoaderException here.
			EntityRoot svgDocument = loadSvgDocument(imageStream);
			if (svgDocument == null)
			{
				throw new ImageLoaderException("Can't parse SVG document from stream");
			}

			loader = new RasterImageWrapper(svgDocument, null);
		}
		finally
		{
			// Streams that implement SyncRootHolder are left open; any other stream is closed
			// through its ImageStream wrapper, whether or not parsing succeeded.
			if (!(stream instanceof SyncRootHolder))
				StreamUtils.close(imageStream);
		}

		// The size comes from the loader, so the image takes the dimensions of the parsed
		// document.
		initFromLoader(loader, loader.getWidth(), loader.getHeight());
	}

	/**
	 Initializes a new instance of SvgImage with the specified size.

	 @param width The width.
	 @param height The height.
	*/
	public SvgImage2(int width, int height)
	{
		this(new RasterOptions2(), width, height);
	}

	public SvgImage2(RasterOptions2 source, int width, int height)
	{
		// Unlike the other constructors, this one sets the fields directly and builds the document
		// itself instead of going through initFromLoader.
		this.width = width;
		this.height = height;

		EntityRoot svg = new EntityRoot();
		svg.setRoot(new SvgNode());
		svg.getRoot().name = "root";

		SvgNode node = new SvgNode();
		node.name = "svg";
		node.setAttributes(new AttributeCollection());
		node.getAttributes().put("width", width);
		node.getAttributes().put("height", height);

		// The svg node goes under key 0 of the root's children, giving a document whose only
		// element carries the requested width and height attributes.
		svg.getRoot().children.put(0, node);

		svgDataLoader = new RasterImageWrapper(svg, null);
	}

	private SvgImage2(int width, int height, DataLoader svgDataLoader)
	{
		initFromLoader(svgDataLoader, width, height);
	}

	public static SvgImage2 fromLoader(int width, int height, DataLoader svgDataLoader)
	{
		return new SvgImage2(width, height, svgDataLoader);
	}

	public static void writeSvg(BaseStream stream, RasterImage3 sourceImage, RasterOptions2 options, Rectangle2 bounds)
	{
		// The rasterization options must be FrameSettings with a positive page width and height;
		// otherwise an ArgumentException is thrown before anything is rendered or written.
		FrameSettings svgOptions = TypeHelper.<FrameSettings>as(options.getVectorRasterizationOptions(), FrameSettings.class);
		if (svgOptions == null)
		{
			throw new ArgumentException("VectorRasterizationOptions is not SvgRasterizationOptions");
		}

		if ((svgOptions.getPageWidth() <= 0) || (svgOptions.getPageHeight() <= 0))
		{
			throw new ArgumentException("Page size incorrect.");
		}

		// The renderer is closed in the finally block even if rendering or export throws; the
		// exported SVG text is encoded with the default encoding and written at the stream's
		// current position.
		VectorRasterizationBase sourceRenderer = new SourceImageRenderer(sourceImage, 1);
		try
		{
			Canvas rendertile = sourceRenderer.render(svgOptions, bounds);
			String svg = SvgExporter.exportCanvas(rendertile, false, options.getConverter(), options.getInterlaced());
			Encoding2 encoding = Encoding2.getDefault();
			byte[] data = encoding.getBytes(svg);
			stream.write(data, 0, data.length);
		}
		finally
		{
			sourceRenderer.close();
		}
	}

	public static void renderSvg(BaseStream stream, SvgImage2 image, RasterOptions2 imageOptions, Rectangle2 bounds)
	{
		// The body id counter is reset before each render, and the image's existing tile is used
		// when present, with a fresh tile from the loader otherwise.
		SvgExporter.resetBodyId();
		Canvas tile = image.getTile() != null ? image.getTile() : image.svgDataLoader.createTile();
		new PageWriter(stream, imageOptions.getConverter()).renderImage(
			tile, imageOptions.getInterlaced(), image, imageOptions.getVectorRasterizationOptions());
	}

	public static EntityRoot loadSvgDocument(ImageStream stream)
	{
		// Both the wrapper and its base stream are rewound so the content is read from offset 0,
		// into a buffer sized from the stream length cast to int.
		stream.seekBegin();
		stream.getBaseStream().setPosition(0);

		byte[] bytes = new byte[(int)stream.getBaseStream().getLength()];
		stream.getBaseStream().read(bytes, 0, bytes.length);

		MemoryStream2 memory = new MemoryStream2(bytes);

		// The reader and the memory stream are released in nested finally blocks, so both are
		// closed on every exit once created, including the null return after a parse error.
		try
		{
			ReadStream reader = new ReadStream(memory, Encoding2.getDefault());

			try
			{
				String content = reader.readToEnd();

				EntityRoot root = null;
				try
				{
					// Any RuntimeException from parsing is caught and reported as a null result,
					// which callers must check for.
					root = ListUtil.parse(content);
				}
				catch (RuntimeException ex)
				{
					return null;
				}

				String resourceName = getResourceName(stream.getBaseStream());

				root.setResourceName(resourceName);

				return root;
			}
			finally
			{
				reader.close();
			}
		}
		finally
		{
			memory.dispose();
		}
	}

	/**
	 * Unwraps StreamProvider layers one at a time until a FileStream2 yields its path; a stream
	 * that is neither gives the empty string.
	 */
	private static String getResourceName(BaseStream stream)
	{
		FileStream2 fileStream = TypeHelper.<FileStream2>as(stream, FileStream2.class);
		if (fileStream != null)
		{
			return fileStream.getPath();
		}

		StreamProvider section = TypeHelper.<StreamProvider>as(stream, StreamProvider.class);
		if (section != null)
		{
			return getResourceName(section.getStream());
		}

		return StringUtils.EMPTY;
	}

	@Override
	public boolean isCached()
	{
		return cached;
	}

	/**
	 Gets the number of bits per pixel.

	 @return The number of bits per pixel.  Не поддерживается
	*/
	@Override
	public int getBitsPerPixel()
	{
		// Bit depth is not available for this vector image, so the call always throws.
		throw new NotImplementedException();
	}

	@Override
	public int getHeight()
	{
		return height;
	}

	@Override
	public int getWidth()
	{
		return width;
	}

	@Override
	public long getFileFormat()
	{
		return 16384L;
	}

	public Image2 getSvgDocument()
	{
		// Returns the loader's image, or null when no loader is set, for example after disposal.
		return svgDataLoader == null ? null : svgDataLoader.getRasterImage();
	}

	private void ensureLoader()
	{
		if (svgDataLoader == null)
			throw new NullReferenceException("svgDataLoader");
	}

	public Canvas getTile()
	{
		// Without a loader, a blank canvas of the stored size is returned instead of null.
		return svgDataLoader != null ? svgDataLoader.getTile() : new Canvas(width, height);
	}

	public final RasterImageWrapper getSvgDataLoader()
	{
		return svgDataLoader;
	}

	@Override
	public ImageOptions getDefaultOptions(Object[] args)
	{
		// Expects exactly three arguments: background colour, width and height. A different count,
		// or any argument that fails to convert, falls back to the base class defaults.
		if (args.length != 3)
			return super.getDefaultOptions(args);

		Color2 backColor = new Color2();

		try
		{
			TypeHelper.unbox(args[0], Color2.class).CloneTo(backColor);
		}
		catch (RuntimeException ex)
		{
			return super.getDefaultOptions(args);
		}

		int width;
		try
		{
			width = Converter.toInt(args[1]);
		}
		catch (RuntimeException ex)
		{
			return super.getDefaultOptions(args);
		}

		int height;
		try
		{
			height = Converter.toInt(args[2]);
		}
		catch (RuntimeException ex)
		{
			return super.getDefaultOptions(args);
		}

		// Three valid arguments produce FrameSettings, e.g. (white, 800, 600) gives a page 800
		// wide and 600 high on a white background.
		FrameSettings options = new FrameSettings();
		options.setBackgroundColor(backColor);
		options.setPageWidth(width);
		options.setPageHeight(height);

		return options;
	}

	@Override
	public void cacheData()
	{
		// Disposal is checked first on every call, before the cached flag is looked at.
		verifyNotDisposed();

		if (!cached)
		{
			ensureLoader();
			// An existing tile is kept; a new one is created only when the loader has none.
			if (svgDataLoader.getTile() == null)
				svgDataLoader.setTile(svgDataLoader.createTile());

			cached = true;
		}
	}

	@Override
	protected Image2 getImage2Export(ImageOptions params, Rectangle2 renderArea, Exportable canvas)
	{
		// A TransformBlock canvas exports this image itself; otherwise an empty render area
		// returns this image, and a non-empty one returns the loaded document.
		boolean isTransformBlock = TypeHelper.isInstance(canvas, TransformBlock.class);
		if (!isTransformBlock && renderArea.isEmpty())
			return this;

		Image2 source = isTransformBlock ? this : getSvgDocument();

		// Resource handling from the export options is applied only when the document itself is
		// the chosen source, and it is done under a lock on this image.
		if (source == getSvgDocument())
		{
			synchronized (this)
			{
				// Apply source document resources handling.
				setResourceHandler(params.getVectorRasterizationOptions());
			}
		}

		return source;
	}

	@Override
	protected synchronized void saveData(BaseStream stream)
	{
		BaseStream streamForPixel = stream;
		String streamForPixelPath = StringUtils.EMPTY;

		try
		{
			// When pathSource is set, rendering goes to a temporary file first and is then copied
			// into the target stream from the file's start.
			boolean useTemporaryFile = pathSource != null;
			if (useTemporaryFile)
			{
				streamForPixelPath = ColorConverter.getTempFileName();
				streamForPixel = new FileStream2(streamForPixelPath, 2);
			}

			FrameSettings vectorRasterizationOptions = new FrameSettings();
			try
			{
				// The page size is taken from the current image size, so the output reflects any
				// earlier resize.
				vectorRasterizationOptions.setPageSize(Size2.to_SizeF(getSize()));

				RasterOptions2 imageOptions = new RasterOptions2();
				// Vector rasterization options are built on the current image size
				imageOptions.setVectorRasterizationOptions(vectorRasterizationOptions);

				renderSvg(streamForPixel, this, imageOptions, getBounds());

				if (useTemporaryFile)
				{
					streamForPixel.setPosition(0);
					StreamCopier.copy(streamForPixel, stream, "image.svg");
				}
			}
			finally
			{
				vectorRasterizationOptions.close();
			}
		}
		finally
		{
			try
			{
				// Cleanup runs only when a temporary file was used: it is flushed, disposed and
				// deleted, and any Throwable raised during cleanup is caught and discarded.
				if (streamForPixel != stream)
				{
					StreamCopier.flush(streamForPixel);
					streamForPixel.dispose();
					FileHelper.deleteFile(streamForPixelPath);
				}
			}
			catch (Throwable ex)
			{
				;
			}
		}
	}

	@Override
	public void resize(int newWidth, int newHeight, int scaleMethod)
	{
		// The loader crops from the old stored size to the requested one, and then the fields take
		// whatever size the loader reports.
		svgDataLoader.cropTo(newWidth, newHeight, this.width, this.height);

		this.width = svgDataLoader.getWidth();
		this.height = svgDataLoader.getHeight();
	}

	@Override
	public void resize(int newWidth, int newHeight, PngOptions2 optionsProvider)
	{
		resize(newWidth, newHeight, 0);
	}

	@Override
	public void rotateFlip(int rotateFlipType)
	{
		throw new NotImplementedException();
	}

	@Override
	public void setPalette(ImagePalette palette, boolean updateColors)
	{
		throw new NotImplementedException();
	}

	private void initFromSource(PngImageSource sourceImage)
	{
		initFromLoader(sourceImage, sourceImage.getImage().getWidth(), sourceImage.getImage().getHeight());
	}

	private void initFromLoader(DataLoader svgDataLoader, int width, int height)
	{
		// The size is assigned before the type check, so the fields are already set when a
		// rejected loader causes ImageLoaderException.
		this.width = width;
		this.height = height;

		// SVG option is implemented only for RasterImageWrapper
		this.svgDataLoader = TypeHelper.<RasterImageWrapper>as(svgDataLoader, RasterImageWrapper.class);

		if (this.svgDataLoader == null)
			throw new ImageLoaderException("Can't initialize SVG image with data loader other than SvgDataLoader");
	}

	public synchronized void setResourceHandler(LayoutSettings options)
	{
		ensureLoader();
		// Throws NullReferenceException when the loader has been released; otherwise it passes the
		// options to the loader's applyPath.
		svgDataLoader.applyPath(options);
	}

	@Override
	public void disposeObject(Object obj)
	{
		// The object is disposed through the document first, when one exists, and then through the
		// base class.
		Image2 svgDataSource = getSvgDocument();
		if (svgDataSource != null)
			svgDataSource.disposeObject(obj);
		super.disposeObject(obj);
	}


	@Override
	protected void releaseManagedResources()
	{
		if (svgDataLoader != null)
		{
			// The loaded document is disposed only if it implements Disposable, and the loader
			// reference is cleared before the base class releases its own resources.
			Disposable docDisposable = TypeHelper.<Disposable>as(svgDataLoader.getRasterImage(), Disposable.class);
			if (docDisposable != null)
				docDisposable.dispose();
			svgDataLoader = null;
		}

		super.releaseManagedResources();
	}

	@Override
	public Canvas renderPage(ImageOptions imageOptions, int pageNumber, Rectangle2 bounds)
	{
		// The page renderer is closed in every case, including when painting throws.
		PageFrameRenderer renderer = new PageFrameRenderer(this, pageNumber);
		try
		{
			return renderer.paintPage(imageOptions.getVectorRasterizationOptions(), bounds);
		}
		finally
		{
			renderer.close();
		}
	}
}
