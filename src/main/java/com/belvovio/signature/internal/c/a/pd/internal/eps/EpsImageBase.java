/*
 * Holds an EPS image as a vector image backed by a PsStream native image, plus header strings,
 * page geometry and optional raster frames supplied by a subclass. Width, height and bit depth are
 * not stored: each query picks a frame through getLargestFrame, which prefers frames with more
 * than one bit per pixel. When no frame is picked, it falls back to the native stream bounds or to
 * 24 bits. Loading goes through loadImage, which has the subclass build its frame data, then
 * caches a JPEG decoding of the source and an encoded DosEpsHeader before calling finishLoad.
 * Resizing rescales the native bounds first and then lets the subclass resize its frames, while
 * rotation, palette changes and saving throw.
 */
package com.belvovio.signature.internal.c.a.pd.internal.eps;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p207.EpsStreamSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p208.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p209.CanvasFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p267.PsStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p267.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p269.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p429.DosEpsHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p429.EpsEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ToggleLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.VectorImage2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg.JpegImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.VectorRasterizationOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.l59h.Disposable;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.l59n.ObjectList;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Represents base EPS image.
 */
public abstract class EpsImageBase extends VectorImage2 
{	
	private DateConverter creationDate = new DateConverter();
	private Point2 origin = new Point2();
	private Point2 size = new Point2();
	private Integer pageNumber = (Integer)null;
	private final Integer defaultPageNumber = (Integer)null;
	private JpegImage2 cachedImage;
	/**
	 * Resize, rendering, exportFrame and getNativeSize all read this stream, and only
	 * setNativeImage assigns it, so it must be set before any of those calls.
	 */
	private PsStream nativeImage;
	private EpsStreamSource imageSource;
	/**
	 * initPaletteFrom fills imageData with the encoded header bytes and sets dataLength to their
	 * count.
	 */
	private byte[] imageData;
	private long dataLength;
	private int flags;
	private String header;
	private String title;
	private String creator;
	private String creationInfo;
	private String boundingBox;

	/**
	 * At this point every header string is still null, so applyDefaults fills creator, creation
	 * info and date, and header. Subclass fields are not yet initialized when this runs.
	 */
	protected EpsImageBase(boolean useDefaults)
	{
		if (useDefaults)
		{
			applyDefaults();
		}
	}

	/**
	 * Gets the file format.
	 * 
	 * @return The file format.
	 */
	@Override
	public long getFileFormat()
	{
		return 262144L;
	}

	public abstract int getChannelCount();

	public JpegImage2 getCachedImage() {
		return cachedImage;
	}
	public void setCachedImage(JpegImage2 value) {
		cachedImage = value;
	}

	public abstract boolean hasPreview();

	/**
	 * Gets color depth, in number of bits per pixel.
	 * 
	 * @return The color depth.
	 */
	@Override
	public int getBitsPerPixel()
	{
		return computeBitsPerPixel();
	}

	@Override
	public int getWidth()
	{
		// Width and height each rerun the frame selection, so reading both costs two selections,
		// and with no frames each one renders a default frame.
		return computeSize().getWidth();
	}

	@Override
	public int getHeight()
	{
		return computeSize().getHeight();
	}

	@Override
	public boolean isCached()
	{
		// Reports cached unconditionally, matching cacheData below, which has nothing to load.
		return true;
	}

	/**
	 * Gets the flags.
	 */
	@Deprecated
	public final int getFlags()
	{
		return this.flags;
	}
	/**
	 * Sets the flags.
	 */
	@Deprecated
	public final void setFlags(int value)
	{
		this.flags = value;
	}

	public final void setNativeImage(PsStream value) {
		nativeImage = value;
	}

	/** The eps image header string.*/

	public String getHeader()
	{
		return this.header;
	}
	public void setHeader(String value)
	{
		this.header = value;
	}

	/** The title.*/

	public String getTitle()
	{
		return this.title;
	}
	public void setTitle(String value)
	{
		this.title = value;
	}

	/** The creator.*/

	public String getCreator()
	{
		return this.creator;
	}
	public void setCreator(String value)
	{
		this.creator = value;
	}

	/** The creation info.*/

	public String getCreationInfo()
	{
		return this.creationInfo;
	}
	public void setCreationInfo(String value)
	{
		this.creationInfo = value;
	}

	/** The created at.*/
	public Date getCreationDate()
	{
		return DateConverter.toDate(this.creationDate);
	}
	public void setCreationDate(DateConverter tempVar)
	{
		this.creationDate = tempVar.copy();
	}

	/** The bounding box.*/

	public String getBoundingBox()
	{
		return this.boundingBox;
	}
	public void setBoundingBox(String value)
	{
		this.boundingBox = value;
	}

	/** The origin.*/

	public Point2 getOrigin()
	{
		return this.origin.Clone();
	}
	public void setOrigin(Point2 value)
	{
		this.origin = value.Clone();
	}

	/** The size.*/

	public Point2 getPageSize()
	{
		return this.size.Clone();
	}
	public void setPageSize(Point2 value)
	{
		this.size = value.Clone();
	}

	/** The page number.*/

	public Integer getPageNumber()
	{
		return this.pageNumber;
	}
	/**
	 * Gets or sets Page Number of Multipage Image.
	 */

	public void setPageNumber(Integer value)
	{
		this.pageNumber = value;
	}

	public Integer getDefaultPageNumber()
	{
		return this.defaultPageNumber;
	}

	public void setImageSource(EpsStreamSource value)
	{
		this.imageSource = value;
	}

	public byte[] getImageData()
	{
		return this.imageData;
	}
	public void setImageData(byte[] value)
	{
		this.imageData = value;
	}

	public long getDataLength()
	{
		return this.dataLength;
	}
	public void setDataLength(long value)
	{
		this.dataLength = value;
	}

	/**
	 * Caches all data used during resize.
	 */
	@Override
	public void cacheData()
	{
		//do nothing
	}

	@Override
	public void resize(int newWidth, int newHeight, int resizeType)
	{
		// The native bounds are rescaled by ListUtil.resize for the resize type first. applyResize
		// then resizes the subclass frames to the same target, so the stream and its frames stay
		// in step.
		RectangleF2 current = StreamWriter2.getBounds(nativeImage).copy();
		RectangleF2 resized = ListUtil.resize(current, newWidth, newHeight, resizeType);
		StreamWriter2.setBounds(nativeImage, resized);

		applyResize(newWidth, newHeight, resizeType);
	}

	@Override
	public void resize(int newWidth, int newHeight, PngOptions2 options)
	{
		// Only the mode is taken from the options, and every other setting is ignored.
		resize(newWidth, newHeight, options.getMode());
	}

	/**
	 * Adds the flip.
	 * 
	 * @param rotateFlipType
	 *            Type of the rotate flip.
	 */
	@Override
	public void rotateFlip(int rotateFlipType)
	{
		throw new NotSupportedException("Rotate flip is not supported for EPS image");
	}

	/**
	 * Not valid for vector images.
	 * 
	 * @param palette
	 *            The palette.
	 * @param updateColors
	 *            If set to <c>true</c> update colors.
	 */
	@Override
	public void setPalette(ImagePalette palette, boolean updateColors)
	{
		throw new NotSupportedException("Not valid for vector images");
	}

	@Override
	public ImageOptions getDefaultOptions(Object[] args)
	{
		// Exactly three arguments are read as background colour, page width and page height. Any
		// other count, or any argument that throws a RuntimeException while unboxing or
		// converting, defers to the base class. For example, (white, 800, 600) yields an 800×600
		// page with that background, while (white, "abc", 600) falls back.
		if (args.length != 3)
		{
			return super.getDefaultOptions(args);
		}

		Color2 color = new Color2();
		try
		{
			TypeHelper.unbox(args[0], Color2.class).CloneTo(color);
		}
		catch (RuntimeException e)
		{
			return super.getDefaultOptions(args);
		}

		int width;
		try
		{
			width = Converter.toInt32(args[1]);
		}
		catch (RuntimeException e)
		{
			return super.getDefaultOptions(args);
		}

		int height;
		try
		{
			height = Converter.toInt32(args[2]);
		}
		catch (RuntimeException e)
		{
			return super.getDefaultOptions(args);
		}

		VectorRasterizationOptions2 options = new VectorRasterizationOptions2();
		options.setBackgroundColor(color);
		options.setPageWidth(width);
		options.setPageHeight(height);

		return options;
	}

	/**
	 * Renders the specified options.
	 * 
	 * @param options
	 *            The options.
	 * @return Rendered image
	 */
	@Override
	public Canvas renderWithOptions(ImageOptions options, int defaultDpi, Rectangle2 bounds)
	{
		// defaultDpi and bounds are ignored, and the canvas comes from the native stream and the
		// options alone.
		Canvas renderer = CanvasFactory.create(this.nativeImage, options);
		return renderer;
	}

	public void loadImage(Image2 source)
	{
		// loadFrame must run first, because initPaletteFrom ends with finishLoad, which completes
		// loading only after the subclass has built its frame data.
		loadFrame(source);
		initPaletteFrom(source);
	}

	public ToggleLayer getLargestFrame()
	{
		// A frame counts as colour when its file format is 32768 or it has more than one bit per
		// pixel. With no frames, a default frame is rendered and wrapped in an enabled layer that
		// owns it. Stored frames are returned in layers built with false, so flushing leaves them
		// intact.
		ObjectList<Image2> frames = getFrameList();
		if (frames.size() == 0)
		{
			return ToggleLayer.createEnabled(getDefaultFrame());
		}

		int maxWidth = 0;

		ObjectList<Image2> colorFrames = new ObjectList<Image2>();
		Iterator<Image2> iterator = frames.iterator();
		try
		{
			while (iterator.hasNext())
			{
				Image2 frame = iterator.next();
				if (frame.getFileFormat() == 32768L || frame.getBitsPerPixel() > 1)
				{
					// The first colour frame resets maxWidth, so widths of earlier one-bit frames
					// stop counting and later one-bit frames are skipped. For example, widths 900
					// (one-bit), 600 (colour) and 700 (colour) give maxWidth 700.
					if (colorFrames.size() == 0)
					{
						maxWidth = 0;
					}

					colorFrames.addItem(frame);

					if (maxWidth < frame.getWidth())
					{
						maxWidth = frame.getWidth();
					}
				}
				else if (colorFrames.size() == 0)
				{
					if (maxWidth < frame.getWidth())
					{
						maxWidth = frame.getWidth();
					}
				}
			}
		}
		finally
		{
			if (TypeHelper.isOfType(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}

		// A single colour frame is chosen whatever its width.
		if (colorFrames.size() == 1)
		{
			return new ToggleLayer(colorFrames.get_Item(0), false);
		}

		// Otherwise the search runs over the colour list, or over all frames when there is no
		// colour frame. The first frame whose width equals maxWidth wins, so ties go to the
		// earlier frame in getFrameList order.
		ObjectList<Image2> selectedFrame = colorFrames.size() > 1 ? colorFrames : frames;
		Iterator<Image2> selectedIterator = selectedFrame.iterator();
		try
		{
			while (selectedIterator.hasNext())
			{
				Image2 frame = selectedIterator.next();
				if (frame.getWidth() == maxWidth)
				{
					return new ToggleLayer(frame, false);
				}
			}
		}
		finally
		{
			if (TypeHelper.isOfType(selectedIterator, Disposable.class))
			{
				((Disposable)selectedIterator).dispose();
			}
		}

		return null;
	}

	protected abstract void loadFrame(Image2 source);

	/**
	 * Gets frames of the image or in case of single frame image single
	 * (original) image
	 * 
	 * @return The frames.
	 */
	public List<Image2> getFrames()
	{
		return ObjectList.toJava(getFrameList());
	}

	public abstract ObjectList<Image2> getFrameList();

	protected abstract void applyResize(int newWidth, int newHeight, int resizeType);

	private void initPaletteFrom(Image2 source)
	{
		// The source is wrapped as an EpsStreamSource and its bytes are decoded with
		// Image2.loadFrom. The result, cast to JpegImage2, becomes the cached image that
		// releaseManagedResources later disposes. The memory stream is disposed even if decoding
		// fails.
		EpsStreamSource streamSource = new EpsStreamSource(source);
		Image2 image;
		MemoryStream2 jpegStream = new MemoryStream2(streamSource.toByteArray());
		try
		{
			image = Image2.loadFrom(jpegStream);
		}
		finally
		{
			jpegStream.dispose();
		}

		JpegImage2 jpeg = TypeHelper.castTo(image, JpegImage2.class);

		this.setCachedImage(jpeg);

		// The header is built from the constant 1036 and the stream source length, then encoded
		// into imageData. dataLength records that byte count read as unsigned.
		DosEpsHeader dosHeader = new DosEpsHeader((short)1036, streamSource.getLength());

		this.setImageSource(streamSource);
		this.setImageData(EpsEncoder.encode(dosHeader));
		this.setDataLength(this.getImageData().length & 0xffffffffL);

		// The subclass hook runs last, after the source, image data and length are all set.
		finishLoad();
	}

	/**
	 * Deinitializes managed resources
	 */
	@Override
	protected void releaseManagedResources()
	{
		// The cached image is disposed and cleared before the base release, so a repeated call
		// does not dispose it twice.
		if (getCachedImage() != null)
		{
			getCachedImage().dispose();
			setCachedImage(null);
		}

		super.releaseManagedResources();
	}

	public void applyDefaults()
	{
		// Each field is filled only when null or empty, so values set earlier survive a later
		// call. A blank creationInfo also resets the creation date to now and takes its text from
		// that date.
		if (StringUtils.isNullOrEmpty(this.creator))
		{
			this.creator = "Aspose.Imaging (c) Example Vendor Inc.";
		}

		if (StringUtils.isNullOrEmpty(this.creationInfo))
		{
			this.setCreationDate(DateConverter.now());
			this.creationInfo = this.creationDate.toString();
		}

		if (StringUtils.isNullOrEmpty(this.header))
		{
			this.header = "PS-Adobe-3.0 EPSF-3.0";
		}
	}

	@Override
	public void attach(Object obj)
	{
		// Attaching propagates to every frame that getFrameList returns at the time of the call.
		super.attach(obj);

		Iterator<Image2> iterator = getFrameList().iterator();
		try
		{
			while (iterator.hasNext())
			{
				iterator.next().attach(obj);
			}
		}
		finally
		{
			if (TypeHelper.isOfType(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}
	}

	@Override
	public void saveData(BaseStream s)
	{
		// Saving to a stream throws NotImplementedException on every call.
		throw new NotImplementedException("Aspose.Imaging doesn't support export to EPS for now");
	}

	protected abstract void finishLoad();

	protected final Image2 getDefaultFrame()
	{
		return exportFrame((ImageOptions)null);
	}

	protected final Image2 exportFrame(ImageOptions exportOptions)
	{
		// A null options argument renders with default JpegOptions2. The frame is rendered from
		// the native stream with the current render context, not taken from the stored frames.
		ImageOptions tempVar = exportOptions;
		if (tempVar == null)
		{
			tempVar = new JpegOptions2();
		}
		return ImageRenderer.render(nativeImage, tempVar, getRenderContext());
	}

	private Size2 getNativeSize()
	{
		RectangleF2 bounds = StreamWriter2.getBounds(nativeImage);
		// The native bounds are fractional and are rounded per side, so 612.4 × 791.6 gives 612 ×
		// 792.
		return new Size2(TypeHelper.roundToInt(bounds.getWidth()), TypeHelper.roundToInt(bounds.getHeight()));
	}

	private int computeBitsPerPixel()
	{
		ToggleLayer layer = getLargestFrame();
		try
		{
			Image2 frame = layer.getTarget();
			// When the selected layer has no target frame, the depth falls back to 24.
			return frame == null ? 24 : frame.getBitsPerPixel();
		}
		finally
		{
			// Releases the default frame when the layer owns it; a layer over a stored frame
			// leaves that frame alone.
			layer.flush();
		}
	}

	private Size2 computeSize()
	{
		ToggleLayer layer = getLargestFrame();
		try
		{
			Image2 frame = layer.getTarget();
			// When the selected layer has no target frame, the size comes from the native stream
			// bounds instead.
			return frame == null ? getNativeSize() : frame.getSize();
		}
		finally
		{
			layer.flush();
		}
	}
}
