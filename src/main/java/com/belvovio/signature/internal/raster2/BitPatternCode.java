package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.imaging.core.base.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.imaging.core.base.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.imaging.core.base.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.imaging.core.base.internal.async.DeferredOperation;
import com.belvovio.signature.internal.drawing.callbacks.ColorModelInfo;
import com.belvovio.signature.internal.drawing.callbacks.ImageSurfaceFactory;
import com.belvovio.signature.internal.drawing.callbacks.ScanFilterFactory;
import com.belvovio.signature.internal.drawing.callbacks.SurfaceFactory;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpIoException;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpNotFoundException;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpOperationException;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.imaging.core.base.internal.io.FileStreams;
import com.belvovio.signature.internal.imaging.core.base.internal.loading.ImageLoader;
import com.belvovio.signature.internal.reference.ObjectReference;
import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Image base class. The parent and owner links and the tag are dropped on release, and the busy
 * and dirty flags are kept per instance.
 */
public abstract class BitPatternCode extends ManagedStream implements ColorModelInfo
{
	private BitPatternCode parent;
	private TileData owner;
	private Object tag;
	private boolean busy = false;

	/**
	 Gets the bit depth.

	 @return The bit depth.
	 */
	public abstract int getBitDepth();

	/**
	 Gets the bounds of the image, located at the origin.

	 @return The image bounds.
	 */
	public final Rect2 getPalette()
	{
		// Throws once disposed. Each call builds a new origin-anchored rectangle, so callers may
		// change the result freely.
		throwIfDisposed();
		return new Rect2(IntPoint.EMPTY.copy(), getSpace().copy());
	}

	/**
	 Gets the parent image (if the image was created from other image). Otherwise, returns null.

	 @return The parent image.
	 */
	public final BitPatternCode getParent()
	{
		return parent;
	}

	protected BitPatternCode()
	{
	}

	protected BitPatternCode(TileData owner)
	{
		this.owner = owner;
	}

	/**
	 Gets the image height.

	 @return The image height.
	 */
	public abstract int getHeight();

	/**
	 Gets the owner of this bitmap data, or {@code null}, if none.

	 @return The owner of this bitmap data, or {@code null}, if none.
	 */
	public final TileData getOwner()
	{
		return owner;
	}

	public final void setOwner(TileData value)
	{
		// The hooks run only when the reference actually changes. Setting the same owner again
		// fires nothing.
		if (owner != value)
		{
			TileData oldOwner = owner;
			// Runs while the old owner is still stored. If it throws, the owner stays unchanged
			// and onOwnerChanged is skipped.
			onOwnerChanging(oldOwner, value);
			owner = value;
			onOwnerChanged(oldOwner, value);
		}
	}

	/**
	 Gets the size of the image.

	 @return The image size.
	 */
	public final Size2 getSpace()
	{
		throwIfDisposed();
		return new Size2(getWidth(), getHeight());
	}

	/**
	 Gets the image width.

	 @return The image width.
	 */
	public abstract int getWidth();
	/**
	 * Set only through writeToStream. Checked per instance by isDirty and across parents by
	 * isDirtyInHierarchy.
	 */
	private boolean dirty;

	// Determines, whether the stream data has been modified after the
	// initial load or not.
	public final boolean isDirty()
	{
		return dirty;
	}

	public final void writeToStream(boolean value)
	{
		dirty = value;
	}


	/**
	 Gets a value indicating whether the image is cached in memory.

	 @return The value indicating whether the image is cached in memory.
	 */
	public boolean isCached()
	{
		return false;
	}

	public void setCached(boolean value)
	{
	}


	/**
	 Gets the uncompressed data length in bytes.

	 @return The data length in bytes.
	 */
	public long getDataLength()
	{
		return 0;
	}


	/**
	 Gets the color space of the image

	 @return The color space
	 */
	public DrawingColor getColorSpace()
	{
		return DrawingColor.getTransparent();
	}


	public void setColorSpace(DrawingColor value)
	{
	}


	/**
	 Gets a value indicating whether this instance is busy.

	 @return {@code true} if this instance is busy; otherwise, {@code false}.
	 */
	public boolean isBusy()
	{
		return busy;
	}


	/**
	 Sets a value indicating whether this instance is busy.

	 @param value {@code true} if this instance is busy; otherwise, {@code false}.
	 */
	protected void setBusy(boolean value)
	{
		busy = value;
	}

	/**
	 Checks if the image file specified by path can be loaded and decoded.

	 @param first The path to the image file.
	 @return {@code true} if the specified image is supported; otherwise, {@code false}.
	 */
	public static boolean isSameFile(String first)
	{
		// Shorthand for canLoad with no fill settings.
		return BitPatternCode.canLoad(first, null);
	}

	/**
	 Checks if the image file specified by path can be loaded and decoded.

	 @param path The path to the image file.
	 @return {@code true} if the specified image is supported; otherwise, {@code false}.
	 */
	public static boolean canLoad(String path, FillSettings settings)
	{
		// All path-based checks in this class share staticLock, so only one runs at a time.
		synchronized (staticLock)
		{
			FileStream2 stream = FileStreams.open(path, 3, 3, 3);
			try
			{
				Boolean result = BitPatternCode.canLoad(stream, settings);
				return result;
			}
			finally
			{
				// Released in finally, so the file handle is freed even when format detection
				// throws.
				if (stream != null)
				{
					stream.release();
				}
			}
		}
	}

	/**
	 Checks if the image stream can be loaded and decoded.

	 @param stream The stream containing image data.
	 @return {@code true} if the specified image is supported; otherwise, {@code false}.
	 */
	public static boolean canLoad(AsyncStream stream)
	{
		return canLoad(stream, null);
	}

	/**
	 Checks if the image stream can be loaded and decoded.

	 @param stream The stream containing image data.
	 @return {@code true} if the specified image is supported; otherwise, {@code false}.
	 */
	public static boolean canLoad(AsyncStream stream, FillSettings settings)
	{
		CodecPool codecPool = null;
		try
		{
			// The pool is closed in finally whether or not a loader is found. The result is true
			// only when a loader matched.
			codecPool = StreamCache.getInstance().open(stream);
			ScanFilterFactory loader = LoaderRegistry.findLoader(codecPool, settings);
			return loader != null;
		}
		finally
		{
			StreamCache.getInstance().close(codecPool);
		}
	}




	public static BitPatternCode create(ImageOptionsBase2 options, int width, int height)
	{
		if (options == null)
		{
			throw new ArgumentNullException2("imageOptions");
		}

		if (options.getContainer() == null)
		{
			throw new ArgumentNullException2("imageOptions", "Please specify source for the image creation.");
		}

		// Both dimensions must be at least 1. Zero or negative values are rejected before any
		// stream is opened.
		if (width <= 0)
		{
			throw new ArgumentOutOfRangeException2("width", "Expected positive width value.");
		}

		if (height <= 0)
		{
			throw new ArgumentOutOfRangeException2("height", "Expected positive height value.");
		}

		BitPatternCode image = BitPatternCode.createImage(options, width, height);

		return image;
	}

	public static long getDataSize(String path)
	{
		FileStream2 stream = FileStreams.open(path, 3, 1, 1);
		long dataSize = 0;
		try
		{
			CodecPool codecPool = StreamCache.getInstance().open(stream);
			// Holds the pool's own lock so the size read does not interleave with other users of the
			// same pool.
			synchronized (codecPool.getSyncRoot())
			{
				try
				{
					dataSize = getDataSize(codecPool);
				}
				finally
				{
					// The pool is closed through the cache, which releases it once nothing else
					// still references it.
					StreamCache.getInstance().close(codecPool);
				}
			}
		}
		finally
		{
			if (stream != null)
			{
				stream.release();
			}
		}

		return dataSize;
	}

	public static long getDataSize(AsyncStream stream)
	{
		long dataSize = 0;
		ScanFilterFactory loader = LoaderRegistry.findLoader(stream, null);
		if (loader != null)
		{
			// Stays 0 when no loader recognises the stream.
			dataSize = loader.getDataSize();
		}

		return dataSize;
	}

	public static Rect2 clipRectangle(Rect2 target, int width, int height)
	{
		Rect2 allowedRect = new Rect2(new IntPoint(),
				new Size2(MathUtil.normalize(width), MathUtil.normalize(height)));
		// prevent modification of original rect
		target = Rect2.intersect(target.copy(), allowedRect).copy();
		if (target.getWidth() <= 0 || target.getHeight() <= 0)
		{
			throw new ArgumentException2("The rectangle has no common processing area. Cannot proceed.");
		}

		return target;
	}

	public static Rect2 clipRectangleForPixels(Rect2 rectangle, int[] pixels, int width, int height)
	{
		if (pixels == null)
		{
			throw new ArgumentNullException2("pixels");
		}

		// Clipping happens before the length check, so the array is measured against the clipped
		// area. For example, a 10x10 request clipped to 10x8 needs only 80 entries. Longer arrays
		// are accepted.
		Rect2 copy = BitPatternCode.clipRectangle(rectangle.copy(), width, height).copy();
		if (pixels.length < copy.getWidth() * copy.getHeight())
		{
			String errorText = ErrorText.format("The passed rectangle does not correspond to pixels array size. Expected: {0} pixels, passed: " + "{1} pixels.", new Object[]{copy.getWidth() * copy.getHeight(), pixels.length});
			throw new XmpOperationException(errorText);
		}

		return copy;
	}

	/**
	 Loads image from file at a given path.

	 @param path The file system path.
	 */
	public static BitPatternCode load(String path, FillSettings fillSettings)
	{
		OffsetStream rStream = FileBackedStream.createNew(path, true);
		BitPatternCode result = open(rStream, fillSettings);
		return result;
	}

	/**
	 Loads image from file at a given path.

	 @param path The file system path.
	 */
	public static BitPatternCode load(String path)
	{
		OffsetStream rStream = FileBackedStream.createNew(path, true);
		BitPatternCode result = open(rStream, null);
		return result;
	}

	/**
	 Loads image from an input stream.

	 @param stream The stream containing image data.
	 */
	public static BitPatternCode load(AsyncStream stream, FillSettings fillSettings)
	{
		return ImageLoader.load(stream, fillSettings);
	}

	/**
	 Loads image from an input stream.

	 @param stream The stream containing image data.
	 */
	public static BitPatternCode load(AsyncStream stream)
	{
		return BitPatternCode.load(stream, null);
	}

	static BitPatternCode loadAtOffset(AsyncStream stream, long offset,
												FillSettings fillSettings)
	{
		return ImageLoader.load(stream, offset, fillSettings);
	}

	static BitPatternCode loadAtOffset(AsyncStream stream, long offset)
	{
		return BitPatternCode.loadAtOffset(stream, offset, null);
	}

	public ImageOptionsBase2 createSaveOptions(Object[] options)
	{
		return null;
	}


	public ImageOptionsBase2 getDefaultSaveOptions()
	{
		return null;
	}


	/**
	 Attaches the image to the given owner data.

	 @param parent The owner data.
	 @param remap  The remap flag.
	 */
	public abstract void attach(TileData parent, boolean remap);


	/**
	 * Scales a coordinate from one dimension to another, rounding to the nearest integer.
	 * @param coordinate coordinate before scaling
	 * @param initialDimension the dimension before scaling
	 * @param targetDimension the dimension after scaling
	 * @return coordinate after scaling
	 */
	public static int scaleValue(int coordinate, int initialDimension, int targetDimension)
	{
		// Adding 0.5 before the conversion rounds to nearest. For example, coordinate 3 scaled
		// from 4 to 10 gives 10 / 4 * 3 + 0.5 = 8.0, so 8. A zero initialDimension does not throw
		// here, because double division yields infinity or NaN.
		return TypeHelper.castNumber((double)targetDimension / initialDimension * coordinate + 0.5, 14);
	}


	/**
	 * Scales a coordinate back from one dimension to another, rounding to the nearest integer.
	 * @param dimension initial dimension of the image
	 * @param coordinate coordinate before inverse scaling
	 * @param targetDimension dimension after inverse scaling
	 * @return coordinate after inverse scaling
	 */
	public static int inverseScaleValue(int dimension, int coordinate, int targetDimension)
	{
		// Same formula as scaleValue, with dimension as the source size. For example, dimension
		// 10, coordinate 8 and target 4 gives 3.2 + 0.5 = 3.7.
		return TypeHelper.castNumber((double)targetDimension / dimension * coordinate + 0.5, 14);
	}

	public void setTag(Object value)
	{
		tag = value;
	}

	final Object getTag()
	{
		return tag;
	}

	public final void setParent(BitPatternCode parent)
	{
		this.parent = parent;
	}


	protected boolean supportsOperation(int operation)
	{
		return false;
	}


	protected String getUnsupportedSaveMessage(ImageOptionsBase2 options)
	{
		return "Cannot save to the specified format as it is not supported at the moment";
	}

	/**
	 Checks if the parent (if any) is not saved before. If any of parents
	 changed we also need to consider this image as changed.
	 */
	final boolean isDirtyInHierarchy()
	{
		// Walks up the parent chain and stops at the first dirty image or at a null parent.
		return this.isDirty() || (this.parent != null && this.parent.isDirtyInHierarchy());
	}

	protected final Rect2 clipToSize(Rect2 rect)
	{
		return BitPatternCode.clipRectangle(rect.copy(), getWidth(), getHeight());
	}

	protected BitPatternCode applyOptions(ImageOptionsBase2 options)
	{
		return this;
	}

	protected final Rect2 clipPixels(Rect2 rectangle, int[] pixels)
	{
		return BitPatternCode.clipRectangleForPixels(rectangle.copy(), pixels, getWidth(), getHeight());
	}


	protected void onOwnerChanged(TileData oldOwner, TileData newOwner)
	{
	}


	protected void onOwnerChanging(TileData oldOwner, TileData newOwner)
	{
	}


	/**
	 Clears the parent and owner references and releases the base resources.
	 */
	@Override
	protected void releaseManagedResources()
	{
		// The fields are cleared directly rather than through setOwner, so onOwnerChanging and
		// onOwnerChanged are not called on release.
		this.parent = null;
		this.owner = null;
		super.releaseManagedResources();
	}


	/**
	 Incapsulates basic information about the operation.
	 */
	static abstract class Operation extends AsyncBase
	{
		public abstract void execute(long[] offset, AsyncStream stream);

		/**
		 * The one-element offset array acts as an in/out value. execute may change offset[0], and
		 * the same array is stored as result 0.
		 */
		public final AsyncOperation executeAsync(final long[] offset, final AsyncStream stream, AsyncAction callback, Object state)
		{
			return AsyncCompletion.begin(new DeferredOperation(this, callback, state)
			{
				@Override
				public void invoke()
				{
					Operation.this.execute(offset, stream);
					Operation.this.setResults(new Object[]{offset});
				}
			});
		}

		public final void executeInto(long[] offset, AsyncOperation operation)
		{
			AsyncCompletion.end(this, operation);
			// Copies the offset produced by execute back into the caller's array once the
			// asynchronous operation has ended.
			offset[0] = ((long[])getResult(0))[0];
		}
	}

	/**
	 Enumerates kinds of the operation to perform on an image.
	 */
	public static final class OperationKind extends EnumBase
	{
		/**
		 The resize operation.
		 */
		public static final int Resize = 0;

		/**
		 The proportional resize operation with respect to the image width.
		 */
		public static final int ResizeWidthProportionally = 1;

		/**
		 The proportional resize operation with respect to the image height.
		 */
		public static final int ResizeHeightProportionally = 2;

		/**
		 The filter operation.
		 */
		public static final int Filter = 3;

		/**
		 The load pixels operation.
		 */
		public static final int LoadPixels = 4;

		/**
		 The save pixels operation.
		 */
		public static final int SavePixels = 5;

		/**
		 The crop rectangle operation.
		 */
		public static final int Crop = 6;

		/**
		 The binarization operation with fixed threshold.
		 */
		public static final int BinarizeFixed = 7;

		/**
		 The binarization operation with threshold valuated by Otsu algorithm.
		 */
		public static final int BinarizeOtsu = 8;

		/**
		 The binarization operation with threshold valuated by Bradley algorithm.
		 */
		public static final int BinarizeBradley = 9;

		public static final int Grayscale = 10;

		/**
		 The adjust brightness operation.
		 */
		public static final int AdjustBrightness = 11;

		/**
		 The adjust contrast operation.
		 */
		public static final int AdjustContrast = 12;

		/**
		 The gamma filter operation.
		 */
		public static final int AdjustGamma = 13;

		/**
		 The rotation operation.
		 */
		public static final int Rotate = 14;

		/**
		 The rotation flip operation.
		 */
		public static final int RotateFlip = 15;

		/**
		 * Each name and value registered here must match the constant of the same name above.
		 */
		static
		{
			register(new ValueEnumInfo(OperationKind.class, Integer.class)
			{{
				addValue("Resize", 0L);
				addValue("ResizeWidthProportionally", 1L);
				addValue("ResizeHeightProportionally", 2L);
				addValue("Filter", 3L);
				addValue("LoadPixels", 4L);
				addValue("SavePixels", 5L);
				addValue("Crop", 6L);
				addValue("BinarizeFixed", 7L);
				addValue("BinarizeOtsu", 8L);
				addValue("BinarizeBradley", 9L);
				addValue("Grayscale", 10L);
				addValue("AdjustBrightness", 11L);
				addValue("AdjustContrast", 12L);
				addValue("AdjustGamma", 13L);
				addValue("Rotate", 14L);
				addValue("RotateFlip", 15L);
			}});
		}

		private OperationKind()
		{
		}
	}

	/**
	 * Assigned by the OperationEventSource constructor while handlerCache is initialised. An
	 * initializer on this field placed after handlerCache would overwrite that assignment.
	 */
	static Operation handler;

	static final EventSource<Operation> handlerCache = new OperationEventSource();


	/**
	 Passes the offset and the stream to the registered handler, if any.
	 */
	protected static void delegateToHandler(long[] offset, AsyncStream stream)
	{
		// Does nothing when no handler is installed, so offset[0] is left as passed.
		if (handler != null)
		{
			handler.execute(offset, stream);
		}
	}

	/**
	 Creates image using the provided options.

	 @param options The image options.
	 @param width   The image width.
	 @param height  The image height.
	 @return The created image.
	 */
	private static BitPatternCode createImage(ImageOptionsBase2 options, int width, int height)
	{
		BitPatternCode image;
		// Locks on the sync root resolved from the container's target stream. When the container
		// gives no target, the fresh Object passed as fallback is shared with no other thread.
		ObjectReference sRef = TypeHelper.as(options.getContainer(), ObjectReference.class);
		Object stream = sRef != null ? sRef.getTarget() : null;
		Object sync = CodecPool.resolveSyncRoot(stream, new Object());
		synchronized (sync)
		{
			OffsetStream offsetStream = options.getContainer().openStream();
			try
			{
				ImageSurfaceFactory creator = CreatorRegistry.findCreatorFormat(options);
				if (creator != null)
				{
					image = creator.create(offsetStream, options, width, height);
					image.setStream(offsetStream);
				}
				else
				{
					throw new XmpIoException(
							"Cannot create a new image. The image file format may be not supported at the moment.");
				}
			}
			catch (RuntimeException e)
			{
				offsetStream.release();
				throw new XmpNotFoundException("Image creation failed.", e);
			}
		}

		return image;

	}

	/**
	 Loads an image from the given stream.

	 @param stream The stream.
	 @return Loaded image.
	 */
	public static BitPatternCode open(OffsetStream stream, FillSettings fillSettings)
	{
		BitPatternCode image;
		try
		{
			Object sync = stream.getSyncRoot();
			synchronized (sync)
			{
				SurfaceFactory loader = LoaderRegistry.findSurfaceFactory(stream.getBaseStream(), fillSettings, false);
				if (loader != null)
				{
					image = loader.load(stream, fillSettings);
					image.setStream(stream);
					// The handler runs unless the settings are marked hidden. The offset it
					// returns replaces the image's offset.
					if (fillSettings == null || !fillSettings.isHidden())
					{
						long[] offset = new long[1];
						offset[0] = image.offset;
						delegateToHandler(offset, stream.getBaseStream());
						image.offset = offset[0];
					}

					// Cleared only after loading and offset adjustment have both finished.
					image.setBusy(false);
				}
				else
				{
					throw new XmpIoException("Cannot open an image. The image file format may be not " + "supported at the moment.");
				}
			}
		}
		catch (RuntimeException e)
		{
			((StreamCache)StreamCache.getInstance()).releaseImage(stream);
			throw new XmpIoException("Image loading failed.", e);
		}

		return image;
	}
}
