/*
 * Wraps an SVG document, held by an SvgDataLoader, together with a pixel width and height. The
 * document can come from a file path, from a stream parsed by loadDocument, from a blank
 * root-and-svg node tree built for a given size, or from a pixel loader that must be an
 * SvgDataLoader. Saving runs through saveData into exportSvg, optionally via a temporary swap
 * file, while rasterizeTo turns a raster image into SVG text. cacheData fills the loader's cache
 * once, and exportSvg and getPixelData read from it. releaseManagedResources disposes the loader's
 * image and drops the loader, after which every method that calls ensureLoader throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.svg;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.IColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.IImageExporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageResizeSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Size;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.VectorImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.imageformats.SvgImageException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.SvgOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.SvgRasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporting.SavingExporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svgrasterization.SvgImageRasterizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svgrasterization.RasterImageSvgRasterizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svgloading.SvgDataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svgexport.SvgDocumentExporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.NonDisposableStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svgserialization.SvgParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svgdom.SvgNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svgdom.SvgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.Strings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.OrderedMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.files.FileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.files.TempFileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.Encoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loading.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loading.SvgFileDataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.FontSizeConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.FileStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.StreamReader;

/**
 * An image that contains scalable vector data in XML-based SVG format.
 * 
 */
public final class SvgImage extends VectorImage
{
	/**
	 * the height, in pixels, of this image.
	 * 
	 */
	private int height;
	/**
	 * the width, in pixels, of this image.
	 * 
	 */
	private int width;
	/**
	 * This is the single owner of the document. It is null only after releaseManagedResources, or
	 * when initFromLoader was given a loader of another type.
	 */
	private SvgDataLoader svgDataLoader;
	/**
	 * Set to true once by cacheData and never reset in this class.
	 */
	private boolean cached = false;

	public SvgImage(String sourceSvgFilePath)
	{
		// The exception names the argument "path", which differs from the parameter name.
		if (sourceSvgFilePath == null)
		{
			throw new ArgumentNullException("path");
		}
		// The width and height are taken from the file loader's source image, by way of
		// initFromSource.
		initFromSource(new SvgFileDataLoader(sourceSvgFilePath));
	}
	
	/**
	 * Creates SVG image from an input stream
	 * @param inputStream
	 */
	public SvgImage(java.io.InputStream inputStream)
	{
		// The adapted stream goes to the private constructor, which disposes it after parsing
		// unless it is a NonDisposableStream.
		this(Stream.fromJava(inputStream));
	}
	
	public static SvgImage fromStream(Stream inputStream)
	{
		return new SvgImage(inputStream);
	}

	private SvgImage(Stream inputStream)
	{
		if (inputStream == null)
		{
			throw new ArgumentNullException("stream");
		}

		StreamContainer sc = new StreamContainer(inputStream);

		SvgDataLoader loader = null;
		try
		{
			// loadDocument returns null when the parser throws, so that case becomes an
			// SvgImageException here.
			final SvgDocument document = loadDocument(sc);
			if (document == null)
			{
				throw new SvgImageException("Can't parse SVG document from stream");
			}
			loader = new SvgDataLoader(document, null);
		}
		finally
		{
			// This runs on both success and failure, so a stream the caller did not mark as
			// non-disposable is always closed once the constructor leaves this block.
			if (!(inputStream instanceof NonDisposableStream))
			{
				DisposeHelper.dispose(sc);
			}
		}
		// Reached only if the try block did not throw, so loader is non-null here.
		this.initFromLoader(loader, loader.getWidth(), loader.getHeight());
	}

	public SvgImage(int width, int height)
	{
		this(new SvgOptions(), width, height);
	}

	public SvgImage(SvgOptions imageOptions, int width, int height)
	{
		this.width = width;
		this.height = height;

		// Builds the smallest valid tree: a node named "root" whose only child, at key 0, is an
		// "svg" element carrying the integer width and height. For example, new SvgImage(200, 100)
		// gives root → svg{width=200, height=100}.
		final SvgDocument document = new SvgDocument();
		{
			document.setRoot(new SvgNode());
			document.getRoot().name = "root";

			final SvgNode svgElement = new SvgNode();
			{
				svgElement.name = "svg";
				svgElement.setAttributes(new OrderedMap());

				svgElement.getAttributes().put("width", width);
				svgElement.getAttributes().put("height", height);
			}
			document.getRoot().children.put(0, svgElement);
		}
		this.svgDataLoader = new SvgDataLoader(document, null);
	}

	private SvgImage(int width, int height, IRasterImageArgb32PixelLoader loader)
	{
		this.initFromLoader(loader, width, height);
	}

	/**
	 * The loader must be an SvgDataLoader; any other type makes initFromLoader throw
	 * SvgImageException.
	 */
	public static SvgImage fromPixelLoader(int width, int height, IRasterImageArgb32PixelLoader loader)
	{
		return new SvgImage(width, height, loader);
	}

	/**
	 * Export SVG image.
	 * 
	 * @param stream
	 * @param image .
	 * @param exportOptions .
	 * @param allowUseOriginaImage
	 */
	public static void exportSvg(Stream stream, SvgImage image, SvgOptions exportOptions, Rectangle allowUseOriginaImage)
	{
		// The serializer is initialized before the exporter is created and used.
		com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svgserialization.SvgSerializer.initialize();
		SvgDocumentExporter exporter = new SvgDocumentExporter(stream, exportOptions.getResourceKeeper());

		// getPixelData never returns null while the loader is null, because it then builds empty
		// data. So loadData runs only when a loader exists but has no cached data, and its result
		// is not stored in the cache.
		exporter.export(image.getPixelData() != null ? image.getPixelData() : image.svgDataLoader.loadData(),
				exportOptions.getTextAsShapes(), image, exportOptions.getVectorRasterizationOptions());
	}

	public static void rasterizeTo(Stream stream, RasterImage image, SvgOptions exportOptions, Rectangle rectangle)
	{
		SvgRasterizationOptions options = FontSizeConversion.safeCast(exportOptions.getVectorRasterizationOptions(), 
			SvgRasterizationOptions.class);

		if (options == null)
		{
			throw new ArgumentException("VectorRasterizationOptions is not SvgRasterizationOptions");
		}
		// Both page dimensions must be positive; for example, a 0 × 100 page is rejected before
		// any rasterizer is created.
		if (options.getPageWidth() <= 0 || options.getPageHeight() <= 0)
		{
			throw new ArgumentException("Page size incorrect.");
		}

		com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.Rasterizer rasterizer = 
			new RasterImageSvgRasterizer(image, 1);
		try
		{
			final String svg = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svgserialization.SvgSerializer.serialize(
				rasterizer.rasterize(options, rectangle), false,
				exportOptions.getResourceKeeper(),
				exportOptions.getTextAsShapes());

			// The SVG text is encoded with the same text encoding that loadDocument uses to read,
			// and the whole byte array is written.
			final byte[] bytes = Encoding.getTextEncoding().getBytes(svg);
			stream.write(bytes, 0, bytes.length);
		}
		finally
		{
			// The rasterizer is closed even when serializing or writing throws.
			rasterizer.close();
		}
	}

	/**
	 * Rewinds the container and its stream, reads the whole stream into memory, decodes it with
	 * the text encoding and parses it. It returns null instead of throwing when the parser fails,
	 * so every caller has to check the result. The source file name is attached only to a parsed
	 * document.
	 */
	public static SvgDocument loadDocument(StreamContainer sc)
	{
		sc.seekBegin();
		sc.getStream().setPosition(0);

		// The stream length is narrowed to int to size the buffer.
		int len = (int) sc.getStream().getLength();
		byte[] bytes = new byte[len];
		sc.getStream().read(bytes, 0, bytes.length);

		MemoryStream swapStream = new MemoryStream(bytes);
		try
		{
			StreamReader reader = new StreamReader(swapStream, Encoding.getTextEncoding());
			try
			{
				String svgCode = reader.readToEnd();

				SvgDocument res;
				try
				{
					res = SvgParser.parse(svgCode);
				}
				catch (RuntimeException e)
				{
					return null;
				}
				res.setSourceFileName(getSourceFileName(sc.getStream()));
				return res;
			}
			finally
			{
				reader.close();
			}
		}
		finally
		{
			// The memory stream is disposed after the reader, because the finally blocks unwind
			// from the inside out.
			swapStream.dispose();
		}
	}

	/**
	 * Finds a file name by unwrapping StreamWrapper layers until it reaches a FileStream. For
	 * example, a wrapper around a wrapper around a FileStream yields that file's name, and any
	 * other stream yields Strings.EMPTY.
	 */
	private static String getSourceFileName(Stream stream)
	{
		final FileStream fs = FontSizeConversion.safeCast(stream, FileStream.class);
		if (fs != null)
		{
			return fs.getName();
		}

		final StreamWrapper stream2 = FontSizeConversion.safeCast(stream, 
			StreamWrapper.class);
		if (stream2 != null)
		{
			return getSourceFileName(stream2.getInnerStream());
		}
		return Strings.EMPTY;
	}

	/**
	 * Gets a value indicating whether this instance is cached.
	 * 
	 * @return true if this instance is cached; otherwise, false.
	 */
	@Override
	public boolean isCached()
	{
		return this.cached;
	}

	/**
	 * Gets the number of bits per pixel.
	 * 
	 */
	@Override
	public int getBitsPerPixel()
	{
		throw new NotImplementedException();
	}

	/**
	 * Gets the height, in pixels, of this image.
	 * 
	 */
	@Override
	public int getHeight()
	{
		return this.height;
	}

	/**
	 * Gets the width, in pixels, of this image.
	 * 
	 */
	@Override
	public int getWidth()
	{
		return this.width;
	}

	@Override
	public long getFileFormat()
	{
		return 16384L;
	}

	public Image getImage()
	{
		// Returns null once releaseManagedResources has dropped the loader.
		return this.svgDataLoader == null ? null : this.svgDataLoader.getImage();
	}

	private void ensureLoader()
	{
		// Guards the methods that need the document, turning a released or missing loader into a
		// NullReferenceException named after the field.
		if (this.svgDataLoader == null)
		{
			throw new NullReferenceException("svgDataLoader");
		}
	}

	/**
	 * Gets SVG pixel data
	 * 
	 * @return SVG pixel data
	 */
	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.SvgImageData getPixelData()
	{
		// With a loader present, this returns its cache, which can be null before cacheData runs.
		// Without a loader, it returns new empty data of the current width and height.
		if (svgDataLoader != null)
		{
			return svgDataLoader.getCachedData();
		}
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.SvgImageData(this.width,
			this.height);
	}

	public final SvgDataLoader getSvgDataLoader()
	{
		return this.svgDataLoader;
	}

	/**
	 * Returns {@link SvgRasterizationOptions} when the arguments hold background color, page width
	 * and page height; otherwise the default options of the base class.
	 */
	@Override
	public ImageOptionsBase getDefaultOptions(Object[] args)
	{
		// first argument is background color,
		// second is page width,
		// third is page height
		if (args.length != 3)
		{
			// Any argument count other than three, and any conversion failure below, falls back to
			// the base defaults. For example, {color, 800, 600} gives SVG options with an 800 ×
			// 600 page, but a first argument that is not a Color returns the base options.
			return super.getDefaultOptions(args);
		}
		final Color bkColor = new Color();
		try
		{
			FontSizeConversion.cast(args[0], Color.class).CloneTo(bkColor);
		}
		catch (RuntimeException e)
		{
			return super.getDefaultOptions(args);
		}

		// Getting page width
		int pageWidth;

		try
		{
			pageWidth = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.Convert.toInt32(args[1]);
		}
		catch (RuntimeException e)
		{
			return super.getDefaultOptions(args);
		}

		// Getting page height
		int pageHeight;

		try
		{
			pageHeight = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.Convert.toInt32(args[2]);
		}
		catch (RuntimeException e)
		{
			return super.getDefaultOptions(args);
		}

		final SvgRasterizationOptions rasterizationOptions = new SvgRasterizationOptions();
		rasterizationOptions.setBackgroundColor(bkColor);
		rasterizationOptions.setPageWidth(pageWidth);
		rasterizationOptions.setPageHeight(pageHeight);
		return rasterizationOptions;
	}

	/**
	 * Caches all data
	 * 
	 */
	@Override
	public void cacheData()
	{
		// Throws if the image is disposed, then ensures a loader exists.
		this.verifyNotDisposed();
		if (!this.cached)
		{
			this.ensureLoader();
			// Data already cached on the loader is kept, and the flag is still set to true.
			if (this.svgDataLoader.getCachedData() == null)
			{
				this.svgDataLoader.setCachedData(this.svgDataLoader.loadData());
			}
			this.cached = true;
		}
	}

	/**
	 * Exports this SVG image to the given stream.
	 * 
	 * @param stream destination stream
	 */
	@Override
	protected void saveData(Stream stream)
	{
		// This locks on the same monitor as applyRasterizationOptions and the lock in
		// getExportImage, so an export cannot interleave with a change to the rasterization
		// options.
		synchronized (this)
		{
			Stream swapStream = stream;
			String swapFilePath = Strings.EMPTY;
			// When the inherited swapStorage is set, the SVG is written to a temporary file first
			// and then copied to the target stream.
			final boolean useSwapFile = this.swapStorage != null;
			try
			{
				if (useSwapFile)
				{
					swapFilePath = TempFileHelper.createTempFileName();
					swapStream = new FileStream(swapFilePath, 2);
				}

				final SvgRasterizationOptions svgRasterizationOptions = new SvgRasterizationOptions();
				try
				{
					// The page size is the image's own size, and the bounds passed to exportSvg
					// are the image bounds, so the whole document is exported.
					svgRasterizationOptions.setPageSize(Size.to_SizeF(this.getSize()));
					final SvgOptions imageOptions = new SvgOptions();
					imageOptions.setVectorRasterizationOptions(svgRasterizationOptions);

					SvgImage.exportSvg(swapStream, this, imageOptions, this.getBounds());

					if (useSwapFile)
					{
						swapStream.setPosition(0);
						com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.packaging.StreamHelper.copy(swapStream, stream, 
							"image.svg");
					}
				}
				finally
				{
					svgRasterizationOptions.close();
				}
			}
			finally
			{
				try
				{
					// True only when a swap file was opened. The temporary stream is then flushed,
					// disposed and deleted, and any failure during this cleanup is ignored so it
					// cannot replace an exception from the export.
					if (swapStream != stream)
					{
						com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.packaging.StreamHelper.flush(swapStream);
						swapStream.dispose();
						FileHelper.delete(swapFilePath);
					}
				}
				catch (Throwable it)
				{
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void resize(int newWidth, int newHeight, int resizeType)
	{
		// The loader scales from the current size to the new one. The fields are then read back
		// from the loader rather than set from the arguments, so they follow whatever size the
		// loader settled on.
		this.svgDataLoader.resize(newWidth, newHeight, this.width, this.height);

		this.width = this.svgDataLoader.getWidth();
		this.height = this.svgDataLoader.getHeight();
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void resize(int newWidth, int newHeight, ImageResizeSettings settings)
	{
		this.resize(newWidth, newHeight, 0);
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void rotateFlip(int rotateFlipType)
	{
		throw new NotImplementedException();
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void setPalette(IColorPalette value, boolean updateColors)
	{
		throw new NotImplementedException();
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	protected Image getExportImage(ImageOptionsBase options, Rectangle rectangle, IImageExporter imageExporter)
	{
		// Only a SavingExporter gets this image itself. A non-saving export with an empty
		// rectangle also returns this object, without touching any options.
		final boolean saving = FontSizeConversion.isInstanceOf(imageExporter, SavingExporter.class);
		if (!saving && rectangle.isEmpty())
		{
			return this;
		}

		Image img = saving ? this : this.getImage();

		// For a non-saving export this test always holds, so the options are applied to the
		// loader. For a save, they are applied only when the loader's image is this object.
		if (img == this.getImage())
		{
			synchronized (this)
			{
				this.applyRasterizationOptions(options.getVectorRasterizationOptions());
			}
		}
		return img;
	}

	private void initFromSource(SvgFileDataLoader source)
	{
		// The size must come from the source image, because a file loader has no size until its
		// image is read.
		initFromLoader(source, source.getSourceImage().getWidth(), source.getSourceImage().getHeight());
	}

	private void initFromLoader(IRasterImageArgb32PixelLoader loader, int width, int height)
	{
		// Width and height are stored before the type check, but a failed check throws out of the
		// constructor anyway.
		this.width = width;
		this.height = height;
		this.svgDataLoader = FontSizeConversion.safeCast(loader, SvgDataLoader.class);
		if (this.svgDataLoader == null)
		{
			throw new SvgImageException("Can't initialize SVG image with data loader other than SvgDataLoader");
		}
	}

	public synchronized void applyRasterizationOptions(VectorRasterizationOptions options)
	{
		this.ensureLoader();
		this.svgDataLoader.setRasterizationOptions(options);
	}

	@Override
	public void prepareExport(Object exportContext)
	{
		// The wrapped image, when there is one, is prepared before the base class.
		final Image image = this.getImage();
		if (image != null)
		{
			image.prepareExport(exportContext);
		}
		super.prepareExport(exportContext);
	}

	@Override
	protected void releaseManagedResources()
	{
		if (this.svgDataLoader != null)
		{
			// The loader's image is disposed only if it implements IDisposable. Dropping the
			// loader afterwards makes getImage return null and makes ensureLoader throw.
			final IDisposable disposableLoader = FontSizeConversion.safeCast(this.svgDataLoader.getImage(), IDisposable.class);
			if (disposableLoader != null)
			{
				disposableLoader.dispose();
			}
			this.svgDataLoader = null;
		}
		super.releaseManagedResources();
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.SvgImageData getRasterizedData(ImageOptionsBase options,
			int page, Rectangle bounds)
	{
		// A fresh rasterizer is made for each call, for the requested page, and it is closed even
		// when rasterization throws.
		final SvgImageRasterizer rasterizer = new SvgImageRasterizer(this, page);
		try
		{
			return rasterizer.rasterize(options.getVectorRasterizationOptions(), bounds);
		}
		finally
		{
			rasterizer.close();
		}
	}
}
