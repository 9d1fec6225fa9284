package com.belvovio.signature.internal.c.a.pd.internal.gif4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.GifHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.GifWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.FrameDataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.frames.GifFrameStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reading.FrameIterable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streaming.StreamState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.MultiPageImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.core.LoadContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.core.PageExportingAction;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.BinaryBlock;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.OptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.disposal.Disposable;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.io.InputStream;
import java.util.Iterator;

/**
 * Holds GIF frames in order, plus a header block that is filled when the image is loaded and
 * written back when it is saved. The first frame is the default page and supplies the image's
 * pixel data.
 */
public final class GifImage2 extends RasterImage2 implements MultiPageImage {
	private final BinaryBlock header;

	/**
	 * This list holds only GifFrame items, because addBlock ignores other GifBlock types.
	 */
	private final ObjectList<GifFrame> frames = new ObjectList<GifFrame>();
	private GifFrame defaultPage;

	public GifImage2(InputStream stream) {
		this(BaseStream.fromJava(stream));
	}

	GifImage2(BaseStream stream) {
		this(stream, null);
	}

	public GifImage2(InputStream stream, DecodeOptions decodeOptions) {
		this(BaseStream.fromJava(stream), decodeOptions);
	}

	GifImage2(BaseStream stream, DecodeOptions decodeOptions) {
		// The header and options are set first, then all frames are read, then the first frame is
		// selected. A stream without frames fails in selectFirstFrame.
		this(new BinaryBlock(), decodeOptions);

		this.loadFrames(stream, decodeOptions);
		this.selectFirstFrame();
	}

	public GifImage2(String fileName) {
		this(fileName, null);
	}

	public GifImage2(String fileName, DecodeOptions decodeOptions) {
		this(new BinaryBlock(), decodeOptions);

		// The file is closed even when loading throws. selectFirstFrame runs after the close
		// because loadFrames has already cached each frame's data.
		FileStream2 stream = new FileStream2(fileName, 3);
		try {
			this.loadFrames(stream, decodeOptions);
		}
		finally {
			stream.close();
		}

		this.selectFirstFrame();
	}

	public GifImage2(RasterImage3 image) {
		this(image, null);
	}

	public GifImage2(RasterImage3 image, DecodeOptions decodeOptions) {
		this(new BinaryBlock(), decodeOptions);

		// For a GifImage2 source, each CachedRasterImage page is copied into a new frame and other
		// page types are skipped. Any other source becomes a single frame.
		GifImage2 gifImage = TypeHelper.asType(image, GifImage2.class);
		if (gifImage != null) {
			Image2 [] frames = gifImage.getPages();
			for (Image2 frame : frames) {
				CachedRasterImage cachedFrame = TypeHelper.asType(frame, CachedRasterImage.class);
				if (cachedFrame != null)
					this.addBlock(new GifFrame(cachedFrame));
			}
		} else {
			this.addBlock(new GifFrame(image));
		}

		this.selectFirstFrame();
	}

	public GifImage2(int width, int height, BinaryBlock header) {
		this(width, height, header, null);
	}

	public GifImage2(int width, int height, BinaryBlock header, DecodeOptions options) {
		this(header, options);
		this.addBlock(new GifFrame(width, height));
		this.selectFirstFrame();
	}

	GifImage2(BaseStream stream, DecodeOptions decodeOptions, MemoryManager memoryManager) {
		this(new BinaryBlock(), decodeOptions);
		// The memory manager is applied before any frame is read, so frames added during loading
		// resolve it through this container.
		this.applyMemoryManager( memoryManager, true );

		this.loadFrames(stream, decodeOptions);
		this.selectFirstFrame();
	}

	/**
	 * The bit depth and context are not used. The result always has one frame of the given size.
	 */
	private GifImage2(int width, int height, int bitsPerPixel, LoadContext context) {
		this(width, height, new BinaryBlock());
	}

	private GifImage2(BinaryBlock data, DecodeOptions options) {
		// A null header is replaced by an empty block, so header is never null.
		this.header = data != null ? data : new BinaryBlock();
		if (options != null)
			this.applyOptions( options );
	}

	public static GifImage2 load(BaseStream stream, DecodeOptions options, MemoryManager memoryManager) {
		return new GifImage2(stream, options, memoryManager);
	}

	public final BinaryBlock getHeader() {
		return this.header;
	}

	@Override
	public Image2[] getPages() {
		return this.frames.toArray(new GifFrame[0]);
	}

	@Override
	public int getPageCount()
	{
		return this.frames.size();
	}

	@Override
	@Deprecated
	public Image2 getDefaultPage()
	{
		// This is set only by selectFirstFrame and stays set after that frame is removed or the
		// list is cleared.
		return this.defaultPage;
	}

	@Override
	public long getFileFormat() {
		return 2048L;
	}

	@Override
	public boolean hasAlpha() {
		return super.hasAlpha();
	}

	@Override
	public PageExportingAction getPageExportingAction()
	{
		return null;
	}

	@Override
	public void setPageExportingAction(PageExportingAction value)
	{
		throw new NotSupportedException( "WebPImage does not support batch export mode." );
	}

	@Override
	public final void addPage( RasterImage3 page ) {
		// A null page is rejected here, before it can reach the GifFrame constructor.
		if ( page == null )
			throw new ArgumentNullException( "page" );

		this.addBlock(new GifFrame(page));
	}

	public final void addBlock(GifBlock block) {
		this.verifyNotDisposed();

		if (block == null)
			throw new ArgumentNullException("block");

		// Other block types are skipped without error. The frame's container is set to this image
		// whatever it was before.
		GifFrame frame = TypeHelper.asType(block, GifFrame.class);
		if (frame != null) {
			this.frames.addItem(frame);
			frame.setContainer(this);
		}
	}

	public final void clearBlocks() {
		this.verifyNotDisposed();

		// The removed frames keep this image as their container.
		this.frames.clear();
	}

	public final void insertBlock(int index, GifBlock block)
	{
		this.verifyNotDisposed();

		if (block == null)
			throw new ArgumentNullException("block");

		GifFrame frame = TypeHelper.asType(block, GifFrame.class);
		// A frame with no container, or with this image as its container, is accepted, so a frame
		// already in this image can be inserted a second time.
		if (frame != null && frame.getContainer() != null && frame.getContainer() != this) {
			throw new ArgumentOutOfRangeException(
				"block", "The block belongs to other image and cannot be inserted into this GIF image.");
		}

		if (frame != null) {
			this.frames.insertItem(index, frame);
			frame.setContainer(this);
		}
	}

	public final void removeBlock(GifBlock block) {
		this.verifyNotDisposed();

		if (block == null)
			throw new ArgumentNullException("block");

		GifFrame frame = TypeHelper.asType(block, GifFrame.class);
		// A frame with no container, or with another container, is rejected. After removal its
		// container is cleared.
		if (frame != null && frame.getContainer() != this)
			throw new ArgumentOutOfRangeException("block", "The block does not belong to the current GIF image.");

		this.frames.removeItem(frame);
		if (frame != null)
			frame.setContainer(null);
	}

	public static GifImage2 createEmpty(int width, int height, int bitsPerPixel, LoadContext loadContext) {
		return new GifImage2(width, height, bitsPerPixel, loadContext);
	}

	@Override
	protected boolean doUseRecursion(int zipCompression) {
		return true;
	}

	@Override
	protected void saveData(BaseStream stream)
	{
		GifHeader header = new GifHeader();

		header.write(this.header.getFlag());
		header.write(this.getWidth());
		header.setHeight(this.getHeight());

		// Multi-page mode is used when there is more than one frame.
		final boolean multipage = this.getPageCount() > 1;
		header.setMultiPage(multipage);

		header.write(this.header.getWeight());
		header.writeDelay(this.header.getLength());
		header.write(this.header.getData());

		// The global palette flag is set only when the stored header length is positive.
		header.setGlobalPalette(this.header.getLength() > 0);

		if (header.hasGlobalPalette() || header.hasMultiPage())
			header.writeMagic(1448097880);

		if (header.hasMultiPage()) {
			// The loop count and count are the values read at load. The offset is cast back to int
			// here.
			header.setLoopCount((int)this.header.getOffset());
			header.write((short)this.header.getCount());
		}

		GifWriter writer = new GifWriter(stream, header, this.getMemoryManager());
		writer.writeHeader();

		// The output stream of each written frame is handed on to the next one
		StreamState outputStream = null;
		Iterator iterator = this.frames.iterator();
		try {
			while (iterator.hasNext()) {
				GifFrame frame = (GifFrame)iterator.next();
				if (frame != null) {
					GifFrameStream block = new GifFrameStream(this.getMemoryManager());
					try {
						// Each frame's block receives the stream left by the previous frame, so
						// writing continues where the last frame stopped.
						block.setStream(outputStream);
						block.writeFrame(frame, false);
						writer.writeBlock(block);

						outputStream = block.getStream();
						// The stream is detached before dispose so that dispose does not close it.
						// The last stream is closed in the finally block.
						block.setStream(null);
					} finally {
						block.dispose();
					}
				}
			}
		} finally {
			// The iterator is disposed even when writing a frame throws.
			if (TypeHelper.isInstance(iterator, Disposable.class)) {
				((Disposable)iterator).dispose();
			}
			if (outputStream != null)
				outputStream.close();
		}

		// The writer is finished only after every frame is written, and this step is skipped when
		// an exception is thrown.
		writer.finish();
	}

	@Override
	protected void releaseManagedResources() {
		super.releaseManagedResources();

		this.frames.clear();
	}

	/**
	 * Nothing is stored here, so resizing changes no state in this class. Each frame keeps its own
	 * size.
	 */
	@Override
	protected void updateDimensions(int newWidth, int newHeight) {
	}

	private void selectFirstFrame() {
		// A null first item throws here.
		if (this.frames.get_Item(0) == null)
			throw new NullReferenceException( "The image don't contain frames" );

		this.defaultPage = this.frames.get_Item(0);
		// The image's pixel data is read through the first frame.
		this.setDataLoader( new FrameDataLoader(this.defaultPage) );
	}

	private void loadFrames(BaseStream stream, DecodeOptions options) {
		GifHeader header = new GifHeader();

		Iterator iterator = new FrameIterable(stream, this, header, options).iterator();
		try {
			while (iterator.hasNext()) {
				GifFrameStream frameStream = (GifFrameStream)iterator.next();
				GifFrame frame = new GifFrame(frameStream);
				// The frame is added before options and caching, so it already has its container
				// and that container's memory manager when it reads data.
				this.addBlock(frame);

				if (options != null)
					frame.applyOptions(options);

				// Force read frame data from stream
				frame.cacheData();
			}
		} finally {
			if (TypeHelper.isInstance(iterator, Disposable.class)) {
				((Disposable)iterator).dispose();
			}
		}

		// The header values are read only after all frames have been iterated. The masks make them
		// unsigned: an offset of -1 becomes 4294967295, and a count of -1 becomes 65535.
		this.header.setOffset(header.readOffset() & 0xFFFFFFFFL);
		this.header.setCount(header.readCount() & 0xFFFF);
		this.header.setData(header.readData());
		this.header.setWeight(header.readWeight());
		this.header.setLength(header.readLength());
		this.header.setFlag(header.readFlag());

		// Let the base image update the stored data offset against the stream
		long[] offsets = { this.dataOffset };
		Image2.adjustOffsets(offsets, stream);
		this.dataOffset = offsets[0];
	}

	/**
	 * Rotates the image.
	 *
	 * @param angle
	 * The angle.
	 * @param resizeImage
	 * If set to true resize image.
	 * @param backgroundColor
	 * Color of the background.
	 */
	@Override
	public void rotate(float angle, boolean resizeImage, Color2 backgroundColor) {
		// The background colour is cloned before it is passed on.
		super.rotate(angle, resizeImage, backgroundColor.Clone());
	}

	/**
	 * Resizes the image.
	 *
	 * @param newWidth
	 * The new width.
	 * @param newHeight
	 * The new height.
	 * @param resizeType
	 * The resize type.
	 */
	@Override
	public void resize(int newWidth, int newHeight, int resizeType) {
		super.resize(newWidth, newHeight, resizeType);
	}

	/**
	 * Resize image by width proportionally.
	 *
	 * @param newWidth
	 * New width.
	 * @param resizeType
	 * Type of the resize algorithm.
	 */
	@Override
	public void resizeWidthProportionally(int newWidth, int resizeType) {
		super.resizeWidthProportionally(newWidth, resizeType);
	}

	/**
	 * Resize image by height proportionally.
	 *
	 * @param newHeight
	 * New height.
	 * @param resizeType
	 * Type of the resize algorithm.
	 */
	@Override
	public void resizeHeightProportionally(int newHeight, int resizeType) {
		super.resizeHeightProportionally(newHeight, resizeType);
	}

	/**
	 * Rotate flip image.
	 *
	 * @param rotateFlipType
	 * Rotation and flip type.
	 */
	@Override
	public void rotateFlip(int rotateFlipType) {
		super.rotateFlip(rotateFlipType);
	}

	/**
	 * Dithering image.
	 *
	 * @param ditheringMethod
	 * Dithering method.
	 * @param bitsPerPixel
	 * Bits per pixel.
	 * @param customColors
	 * Custom colors palette.
	 */
	@Override
	public void dither(int ditheringMethod,
		int bitsPerPixel,
		ImagePalette customColors) {
		super.dither(ditheringMethod, bitsPerPixel, customColors);
	}

	/**
	 * Crops the image using the specified bounds
	 *
	 * @param bounds
	 * Bounds for crop.
	 */
	@Override
	public void crop(Rectangle2 bounds) {
		// The bounds are cloned before they are passed on.
		super.crop(bounds.Clone());
	}

	/**
	 * Crops the image using specified rectangle
	 *
	 * @param left
	 * Left border of cropping area.
	 * @param top
	 * Top border of cropping area.
	 * @param right
	 * Right border of cropping area.
	 * @param bottom
	 * Bottom border of cropping area.
	 */
	@Override
	public void crop(int left, int top, int right, int bottom) {
		super.crop(left, top, right, bottom);
	}

	/**
	 * Binarize the image using a fixed threshold.
	 *
	 * @param threshold
	 * Threshold value.
	 */
	@Override
	public void binarizeFixed(byte threshold) {
		super.binarizeFixed(threshold);
	}

	/**
	 * Adaptively binarizes the image using the Otsu method.
	 */
	@Override
	public void binarizeOtsu() {
		super.binarizeOtsu();
	}

	/**
	 * Binarizes an image using the Bradley method.
	 *
	 * @param threshold
	 * Threshold value.
	 * @param brightness
	 * Ratio between average and image brightness.
	 */
	@Override
	public void binarizeBradley(double threshold, int brightness) {
		super.binarizeBradley(threshold, brightness);
	}

	/**
	 * Grayscale image.
	 */
	@Override
	public void grayscale() {
		super.grayscale();
	}

	/**
	 * Applies gamma correction.
	 *
	 * @param gamma
	 * Gamma value.
	 */
	@Override
	public void adjustGamma(float gamma) {
		super.adjustGamma(gamma);
	}

	/**
	 * Applies gamma correction.
	 *
	 * @param greenGamma
	 * Gamma for green.
	 * @param blueGamma
	 * Gamma for blue.
	 * @param redGamma
	 * Gamma for red.
	 */
	@Override
	public void adjustGamma(float greenGamma, float blueGamma, float redGamma) {
		super.adjustGamma(greenGamma, blueGamma, redGamma);
	}

	/**
	 * Adjusts the brightness of the image.
	 *
	 * @param brightness
	 * Brightness level.
	 */
	@Override
	public void adjustBrightness(int brightness) {
		super.adjustBrightness(brightness);
	}

	/**
	 * Adjusts the contrast of the image.
	 *
	 * @param contrast
	 * Contrast level.
	 */
	@Override
	public void adjustContrast(float contrast) {
		super.adjustContrast(contrast);
	}

	/**
	 * Filters the image by given options.
	 *
	 * @param bounds
	 * Bounds to filter.
	 * @param options
	 * Filtering options.
	 */
	@Override
	public void filter(Rectangle2 bounds, OptionsBase options) {
		// The bounds are cloned before they are passed on.
		super.filter(bounds.Clone(), options);
	}

	/**
	 * Resize the image to the specified width and height.
	 *
	 * @param width The image width.
	 * @param height The image height.
	 * @param options
	 * The options.
	 */
	@Override
	public void resize(int width, int height, PngOptions2 options) {
		super.resize(width, height, options);
	}

}
