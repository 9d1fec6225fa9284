package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.CacheableStreamSource;
import com.belvovio.signature.internal.ext.imaging.core.Color2;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.ext.imaging.core.exceptions.ImageCreationException;
import com.belvovio.signature.internal.ext.imaging.core.exceptions.ImageExportException;
import com.belvovio.signature.internal.ext.imaging.core.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.ext.imaging.core.exceptions.PixelArrayException;
import com.belvovio.signature.internal.ext.imaging.core.exceptions.ProcessInterruptedException;
import com.belvovio.signature.internal.ext.imaging.core.handles.ColorSpaceHandle;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.allocation.ObjectFactory;
import com.belvovio.signature.internal.allocation.ReferenceHolder;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ReferenceCountedStream;
import com.belvovio.signature.internal.ext.imaging.core.impl.errors.ArgumentException2;
import com.belvovio.signature.internal.ext.imaging.core.impl.errors.ArgumentNullException2;
import com.belvovio.signature.internal.ext.imaging.core.impl.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.font.CachedFontProvider;
import com.belvovio.signature.internal.font.FontRegistry2;
import com.belvovio.signature.internal.core.engine.runtime.graphics.fontloading.FontLoader;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.image.FontCache;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.progress.ListenerProvider;
import com.belvovio.signature.internal.progress.ProgressTracker;
import com.belvovio.signature.internal.progress.TrackerHolder;
import com.belvovio.signature.internal.ext.imaging.core.impl.unwrapping.StreamUnwrapper;
import com.belvovio.signature.internal.ext.imaging.core.system.EventBase;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.FileStream2;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base class for images that are loaded from and saved to streams.
 */
public abstract class Image2 extends CacheableStreamSource implements Dimensioned, ListenerProvider, TrackerHolder
{
    /**
     * Assigned during class initialization by the instance initializer of streamProcessorEvent, so
     * after that it is a dispatcher over that event's invocation list.
     */
    static StreamProcessor streamProcessors;
    /**
     * The double-brace initializer ties the static dispatcher to this event instance; handlers
     * added to the event later are still reached, because the dispatcher reads the list at call
     * time.
     */
    public static final EventBase<StreamProcessor> streamProcessorEvent = new EventBase<StreamProcessor>()
    {{ streamProcessors = new MulticastStreamHandler(this); } };

    /**
     * Assigned the same way by longTransformEvent's initializer.
     */
    static LongTransform longTransforms;
    public static final EventBase<LongTransform> longTransformEvent = new EventBase<LongTransform>()
    {{ longTransforms = new MulticastInvoker(this); } };

    /**
     * Starts as a weak reference to null so getParent returns null without a check; being weak, it
     * never keeps the parent alive.
     */
    private WeakReference<Image2> parentRef = new WeakReference<Image2>(null);
    private Palette palette;
    private Object tag;
    /**
     * True when the scope now held was set with fromExternalSource; only then is it disposed on
     * replacement or release.
     */
    private boolean scoped;
    private boolean flagged;
    private boolean sourceOwned;
    /**
     * Null stands for MemoryScope.root; the atomic reference lets setMemoryScope and release swap
     * the value and get the previous one in one step.
     */
    private AtomicReference<MemoryScope> memoryScope;
    private ProgressTracker progressTracker;
    private CachedFontProvider cachedFontProvider;
    private boolean scopeRetained;
    private final Color2 backgroundColor = Color2.getDefaultColor();

    /** The source slice. */
    protected StreamSlice sourceSlice;

    /** The font cache. */
    FontCache fontCache;

    /**
     * Initializes a new instance of the {@link Image2} class.
     */
    protected Image2() {
        this.flagged = false;
        this.memoryScope = new AtomicReference<MemoryScope>(null);
        this.scopeRetained = false;
    }

    /**
     * Initializes a new instance of the {@link Image2} class using the specified palette
     * as an initial value.
     *
     * @param palette
     *            The initial palette.
     */
    protected Image2(Palette palette)
    {
        this.flagged = false;
        this.memoryScope = new AtomicReference<MemoryScope>(null);
        this.scopeRetained = false;
        this.palette = palette;
    }

    /**
     * Creates an instance of {@link Image2} using the specified options and initial size.
     * The returned image must be disposed by the caller.
     *
     * @param options
     *            The image creation options.
     * @param width
     *            The width of the image to be created.
     * @param height
     *            The height of the image to be created.
     * @return Created image instance.
     * @exception ArgumentNullException2
     *                Throws if the options or their source are not specified.
     * @exception ArgumentOutOfRangeException2
     *                Throws if width or height is zero or negative.
     * @exception ImageCreationException
     *                Throws if an unexpected error occurred during image creation.
     */
    public static Image2 create(ImageOptionsBase2 options, int width, int height)
    {
        // Checks run in this order, so null options are reported before a missing container, and
        // sizes are checked last; zero is rejected like a negative value.
        if (options == null)
        {
            throw new ArgumentNullException2("imageOptions");
        }
        if (options.getContainer() == null)
        {
            throw new ArgumentNullException2("imageOptions", "Please specify source for the image creation.");
        }
        if (width <= 0)
        {
            throw new ArgumentOutOfRangeException2("width", "Expected positive width value.");
        }
        if (height <= 0)
        {
            throw new ArgumentOutOfRangeException2("height", "Expected positive height value.");
        }

        return createImage(options, width, height);
    }

    public static long measureStream(ColorSpace2 stream)
    {
        // findState hands out a counted state; the finally releases it even when measuring throws,
        // and the position is handled under the state's lock.
        ReferenceCountedStream state = StreamSyncCache.getInstance().findState(stream);
        synchronized (state.getSyncRoot())
        {
            try
            {
                return measureStreamInternal(state, false);
            }
            finally
            {
                state.release();
            }
        }
    }

    /**
     * Returns the length reported by the matching provider, or 0. When no provider matches and
     * allowRecurse is false, the unwrapped stream is tried once; the nested call passes true, so
     * there is at most one level of unwrapping.
     */
    private static long measureStreamInternal(ColorSpace2 stream, boolean allowRecurse)
    {
        long length = 0;
        // Saved because probing for a provider can move the stream.
        long streamPosition = stream.getPosition();
        FactoryProvider factory = ImageLoaderRegistry.findProvider(stream, null);

        if (factory != null)
            length = factory.getDataLength();
        else if (!allowRecurse)
        {
            // Rewound so the unwrapper starts from where the caller left the stream.
            stream.setPosition(streamPosition);
            try
            {
                ColorSpace2 wrappedStream = StreamUnwrapper.unwrap(stream);
                if (wrappedStream != null)
                {
                    ColorSpace2 dispose0 = wrappedStream;
                    try
                    {
                        length = measureStreamInternal(wrappedStream, true);
                    }
                    finally
                    {
                        if (dispose0 != null)
                            dispose0.dispose();
                    }
                }
            }
            catch (RuntimeException e)
            {
                // An unreadable wrapped stream is reported as zero length.
            }
            finally
            {
                // Restored on every path, including a failed unwrap, so callers see the position
                // unchanged.
                stream.setPosition(streamPosition);
            }
        }

        return length;
    }

    /**
     * Gets the intersection of the specified rectangle and the size provided by the parameters width and height.
     * The intersection area represents the area to process.
     *
     * @param rect
     *            The rectangle.
     * @param width
     *            The maximum width.
     * @param height
     *            The maximum height.
     * @return Final rectangle.
     * @exception ArgumentException2
     *                The rectangle has no common processing area with the frame formed by the width and height parameters.
     */
    public static Rectangle2 getCommonRectangle(Rectangle2 rect, int width, int height)
    {
        // The frame sits at the origin with the absolute sizes, so a negative width acts like a
        // positive one. Example: rect (5,5,20,20) with width 10 and height 10 gives (5,5,5,5).
        Rectangle2 finalRectangle = Rectangle2.intersect(rect, new Rectangle2(
                new Point2(), new Size2(MathHelper.abs(width), MathHelper.abs(height))));
        if (finalRectangle.getWidth() <= 0 || finalRectangle.getHeight() <= 0)
        {
            throw new ArgumentException2("The rectangle has no common processing area. Cannot proceed.");
        }

        return finalRectangle;
    }

    /**
     * Computes the rectangle that can be safely used to extract the data from the pixels array provided by the parameter.
     *
     * @param rect
     *            The rectangle.
     * @param pixels
     *            The pixels array.
     * @param width
     *            The width of the pixel buffer.
     * @param height
     *            The height of the pixel buffer.
     * @return Final rectangle.
     * @exception ArgumentNullException2 Throws if pixels array is not provided (null value).
     * @exception ArgumentException2 The rectangle has no common processing area with the frame formed by the width and height parameters.
     * @exception PixelArrayException Throws if the pixels array is shorter than the final rectangle's area.
     */
    public static Rectangle2 getCommonRectangle(Rectangle2 rect, int[] pixels, int width, int height)
    {
        if (pixels == null)
        {
            throw new ArgumentNullException2("pixels");
        }
        Rectangle2 finalRectangle = getCommonRectangle(rect, width, height);

        // The length is compared with the clipped area, not the requested one. Example: a clipped
        // 4x3 rectangle needs at least 12 elements.
        if (pixels.length < finalRectangle.getWidth() * finalRectangle.getHeight())
        {
            String errorMessage = StringUtils.format("The passed rectangle does not correspond to pixels array size. Expected: {0} pixels, passed: {1} pixels.",
                    new Object[]{finalRectangle.getWidth() * finalRectangle.getHeight(), pixels.length});
            throw new PixelArrayException(errorMessage);
        }

        return finalRectangle;
    }

    /** Loads an image from the stream with the given load options.
     * @param stream
     *            Stream containing the encoded image.
     * @param options
     *            The load options, or {@code null}.
     * @return Newly created {@link Image2} instance. */
    public static Image2 load(ColorSpace2 stream, LoadOptions2 options)
    {
        StreamSlice streamSlice = StreamSlice.createSlice(stream, 0, false);
        return loadFromSlice(streamSlice, options);
    }


    /**
     * Loads an image from the input stream.
     *
     * @param stream
     *            Stream containing the encoded image.
     * @return Newly created {@link Image2} instance.
     */
    public static Image2 open(InputStream stream)
    {
        return openStream(ColorSpace2.fromInputStream(stream));
    }

    /**
     * Loads an image from the stream without load options.
     *
     * @param stream
     *            Stream containing the encoded image.
     * @return Newly created {@link Image2} instance.
     */
    public static Image2 openStream(ColorSpace2 stream)
    {
        return load(stream, null);
    }

    /**
     * Loads an image from the stream starting at the given offset.
     *
     * @param stream
     *            Stream containing the encoded image.
     * @param offset
     *            An offset from the start of stream.
     * @param options
     *            The load options, or {@code null}.
     * @return Newly created {@link Image2} instance.
     * */
    public static Image2 load(ColorSpace2 stream, long offset, LoadOptions2 options)
    {
        // The slice is disposed here before the error is rethrown.
        StreamSlice streamSlice = StreamSlice.createSlice(stream, offset, false);
        try
        {
            return loadFromSlice(streamSlice, options);
        }
        catch (RuntimeException error)
        {
            streamSlice.dispose();
            throw error;
        }
    }

    /**
     * Loads an image from the start of the stream without load options.
     *
     * @param stream
     *            Stream containing the encoded image.
     * @return Newly created {@link Image2} instance.
     * */
    public static Image2 openFromStart(ColorSpace2 stream)
    {
        return load(stream, 0, null);
    }

    /** Creates a page for the given options, frame number and bounds.
     *
     * @param options
     *            The image options.
     * @param snapshotFrameNumber
     *            The frame number.
     * @param rect
     *            The bounds.
     * @return The created page. */
    public abstract PageSize2 createPage(ImageOptionsBase2 options, int snapshotFrameNumber, Rectangle2 rect);

    /** Passes the value and the stream to the registered stream processors, if any.
     *
     * @param timestamp
     *            Single-element holder of the value to update.
     * @param stream
     *            The stream being handled. */
    protected static void processStream(long[] timestamp, ColorSpace2 stream)
    {
        // Does nothing while no dispatcher is assigned. The array is a one-element holder, so
        // processors can replace the value and the caller reads it back.
        if (streamProcessors != null)
        {
            streamProcessors.process(timestamp, stream);
        }
    }

    /** Passes the value and the parameter to the registered long transforms, if any.
     *
     * @param value
     *            Single-element holder of the value to update.
     * @param parameter
     *            The transform parameter. */
    protected static void applyLongTransform(long[] value, long parameter)
    {
        if (longTransforms != null)
        {
            longTransforms.fill(value, parameter);
        }
    }

    private static void advanceProgress(ProgressTracker tracker, int currentTask)
    {
        if (tracker != null)
        {
            tracker.advance(currentTask);
        }
    }

    /**
     * Creates the image; runtime failures and errors are wrapped into {@link ImageCreationException}.
     */
    private static Image2 createImage(ImageOptionsBase2 options, int width, int height)
    {
        // The dispose flag stays true until the image is fully set up; while it is true, the
        // finally blocks close the image and the slice. The tracker exists only when a visitor is
        // given, and advanceProgress ignores a null tracker.
        ProgressTracker tracker;
        boolean dispose = true;
        Image2 result = null;

        ColorSpaceHandle streamContainer = TypeUtils.tryCastTo(options.getContainer(), ColorSpaceHandle.class);
        ColorSpace2 stream = streamContainer == null ? null : streamContainer.getColorSpace();
        // With no stream, a fresh Object is locked, so concurrent creations without a stream do
        // not wait on each other.
        Object syncRoot = ReferenceCountedStream.resolveSyncRoot(stream, stream == null ? new Object() : stream);
        synchronized (syncRoot)
        {
            tracker = null;

            if (options.getVisitor() != null)
            {
                tracker = ProgressTracker.create(4);
                tracker.setHandler(options.getVisitor());
            }

            advanceProgress(tracker, 2);

            StreamSlice slice = options.getContainer().getSlice();

            try
            {
                RasterizerFactory rasterizerFactory = ExporterRegistry.findCodec(options);

                if (rasterizerFactory == null)
                {
                    // Thrown inside the try, so like any other runtime failure or Error it reaches
                    // the caller as ImageCreationException.
                    throw new InvalidChecksumException("Cannot create a new image. The image file format may be not supported at the moment.");
                }

                advanceProgress(tracker, 3);

                Image2 image = rasterizerFactory.createRasterizer(slice, options, width, height);

                try
                {
                    image.progressTracker = tracker;

                    advanceProgress(tracker, 4);

                    image.setStreamSource(slice);

                    // Passing true makes this image own the scope, so it is disposed when replaced
                    // or when the image is released.
                    image.setMemoryScope(ObjectFactory.createScopeForCreate(options), true);

                    advanceProgress(tracker, 5);

                    // The pixel count is multiplied as long to avoid int overflow: 50000 x 50000 =
                    // 2,500,000,000 exceeds the int range.
                    if (!options.isOverlayEnabled())
                    {
                        long[] cacheTimestamp = new long[]{image.cacheTimestamp};
                        applyLongTransform(cacheTimestamp, (long) image.getWidth4() * image.getHeight4());
                        image.cacheTimestamp = cacheTimestamp[0];
                    }

                    // From here the image owns the slice, so neither finally block closes
                    // anything.
                    dispose = false;
                    result = image;
                }
                finally
                {
                    if (dispose)
                    {
                        image.close();
                    }
                }
            }
            catch (RuntimeException e)
            {
                throw new ImageCreationException("Image creation failed.", e);
            }
            catch (Error e)
            {
                throw new ImageCreationException("Image creation failed.", e);
            }
            finally
            {
                if (dispose)
                {
                    slice.close();
                }

            }
        }

        return result;
    }

    /**
     * Loads the image from the slice; runtime failures and errors are wrapped into {@link InvalidChecksumException}.
     */
    private static Image2 loadFromSlice(StreamSlice streamSlice, LoadOptions2 options)
    {
        boolean dispose = true;
        MemoryScope scope = null;
        CachedFontProvider provider = null;
        Image2 result;

        try
        {
            // Zero-length input is rejected before any lock is taken or loader is probed.
            if (streamSlice.getLength() == 0)
            {
                throw new InvalidChecksumException("Cannot open an image. The image size can not be 0!");
            }

            // Loader lookup and image creation run under the slice's lock.
            synchronized (streamSlice.getSyncRoot())
            {
                ProgressTracker tracker = null;
                if (options != null && options.getSource() != null)
                {
                    tracker = ProgressTracker.create(4);
                    tracker.setHandler(options.getSource());
                }
                advanceProgress(tracker, 2);

                Factory factory = ImageLoaderRegistry.load(streamSlice.getBaseStream(), options, false);

                if (factory == null)
                {
                    // When no loader recognizes the data, the unwrapped stream is loaded
                    // recursively as its own slice.
                    ColorSpace2 wrappedStream = StreamUnwrapper.unwrap(streamSlice.getBaseStream());
                    if (wrappedStream != null)
                    {
                        if (streamSlice.getLength() == 0)
                        {
                            wrappedStream.dispose();
                            throw new InvalidChecksumException("Cannot open an image. The image size can not be 0!");
                        }

                        StreamSlice wrappedSlice = new StreamSlice(wrappedStream.toInputStream());
                        try
                        {
                            Image2 image = loadFromSlice(wrappedSlice, options);
                            // The outer slice is kept on the image so releaseManagedResources
                            // releases it together with the image.
                            image.sourceSlice = streamSlice;

                            // Clearing the flag stops the finally from disposing the outer slice
                            // the image now holds.
                            dispose = false;
                            result = image;
                        }
                        catch (RuntimeException e)
                        {
                            wrappedSlice.dispose();
                            throw e;
                        }
                    }
                    else
                    {
                        throw new InvalidChecksumException("Cannot open an image. The image file format may be not supported at the moment.");
                    }
                }
                else
                {
                    advanceProgress(tracker, 3);
                    // One scope per load; it is given to the factory when the factory holds a
                    // reference, then to the image, and closed in the finally if loading fails.
                    scope = ObjectFactory.createScopeForLoad(options);

                    if (TypeUtils.isInstanceOf(factory, ReferenceHolder.class))
                        ((ReferenceHolder) factory).setReference(scope);

                    // All loaders' providers are gathered in one CachedFontProvider, which the
                    // image unregisters from the global registry on release.
                    if (options != null && options.getFontLoaders() != null)
                    {
                        provider = new CachedFontProvider();
                        FontRegistry2 registry = FontRegistry2.getInstance();

                        for (FontLoader fontLoader : options.getFontLoaders())
                        {
                            registry.register(provider.addProvider(fontLoader.getFontsProvider()));
                        }
                    }

                    advanceProgress(tracker, 4);
                    Image2 image = factory.create(streamSlice, options);

                    // A factory may attach its own slice; that slice is disposed unless already
                    // disposed, and the image is rebound to the slice passed in.
                    if (image.getStreamSource() != streamSlice)
                    {
                        StreamSlice source = image.getStreamSource();
                        if (source != null && !source.getDisposed())
                        {
                            source.dispose();
                        }

                        image.setStreamSource(streamSlice);
                    }

                    image.setMemoryScope(scope, true);

                    image.progressTracker = tracker;
                    advanceProgress(tracker, 5);

                    if (provider != null)
                    {
                        image.cachedFontProvider = provider;
                    }

                    // Stream processors run unless the options are given and their flag is set.
                    if (options == null || !options.isFlag())
                    {
                        long[] cacheTimestamp = new long[]{image.cacheTimestamp};
                        processStream(cacheTimestamp, streamSlice.getBaseStream());
                        image.cacheTimestamp = cacheTimestamp[0];
                    }

                    // A freshly loaded image always starts unflagged.
                    image.flagged = false;

                    dispose = false;
                    result = image;
                }
            }
        }
        catch (ProcessInterruptedException e)
        {
            throw e;
        }
        catch (PixelArrayException e)
        {
            throw e;
        }
        catch (Error e)
        {
            throw new InvalidChecksumException("Image loading failed.", e);
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            throw new InvalidChecksumException("Image loading failed.", e);
        }
        finally
        {
            // On any failure the slice goes back through StreamSyncCache and the scope created for
            // this load is closed.
            if (dispose)
            {
                StreamSyncCache.disposeSlice(streamSlice);
                if (scope != null)
                {
                    scope.close();
                }
                if (provider != null)
                {
                    FontRegistry2.getInstance().unregister(provider);
                }
            }
        }

        return result;
    }

    /**
     * Gets the color depth of the image.
     *
     * @return Color depth of the image.
     **/
    public abstract int getBitDepth();

    @Override
	public Rectangle2 getBounds()
    {
        // Throws once disposed; the bounds always start at the origin.
        this.verifyNotDisposed();
        return new Rectangle2(Point2.emptyCopy(), this.getSize());
    }

    public Image2 getParent()
    {
        // Null when no parent was set or the parent has been collected.
        return this.parentRef.get();
    }

    /**
     * Gets the height of the image.
     *
     * @return Height of the image, in pixels.
     */
    @Override
    public abstract int getHeight4();

    public Palette getPalette()
    {
        return this.palette;
    }

    /** Sets the palette, notifying before and after the change when the instance differs.
     *
     * @see #onPaletteChanging(Palette, Palette) */
    public void setPalette(Palette value)
    {
        // Compared by reference, so setting the same instance raises no callbacks.
        // onPaletteChanging runs while the old palette is still in place.
        if (this.palette != value)
        {
            Palette previous = this.palette;
            this.onPaletteChanging(previous, value);
            this.palette = value;
            this.onPaletteChanged(previous, value);
        }
    }

    /**
     * Whether the image is locked; {@code false} by default.
     *
     * @return {@code false} unless overridden.
     **/
    public boolean isLocked()
    {
        return false;
    }

    public Size2 getSize()
    {
        this.verifyNotDisposed();
        return new Size2(this.getWidth4(), this.getHeight4());
    }

    /**
     * Gets the width of the image.
     *
     * @return Width of the image, in pixels.
     */
    @Override
    public abstract int getWidth4();

    /**
     * Gets the id of the memory scope associated with this instance.
     */
    public final int getMemoryScopeId()
    {
        // Reports the root scope's id when no scope is set.
        return this.getMemoryScope().getId();
    }

    public boolean isAnimated()
    {
        return false;
    }

    public long getSourceLength()
    {
        return 0;
    }

    /**
     * Gets the background color.
     *
     * @return The background color.
     */
    public Color2 getBackgroundColor()
    {
        return this.backgroundColor;
    }

    /**
     * Sets the flagged value.
     *
     * @param flagged
     *            The flagged value.
     */
    public void setFlagged(boolean flagged)
    {
        this.flagged = flagged;
    }

    /**
     * Gets the font cache, creating it on first use.
     *
     * @return The font cache.
     */
    public final FontCache getFontCache()
    {
        // Created on the first call and disposed in releaseManagedResources.
        if (this.fontCache == null)
        {
            this.fontCache = new FontCache();
        }

        return this.fontCache;
    }

    /**
     * Gets the memory scope associated with this instance, or the root scope if none is set.
     */
    public MemoryScope getMemoryScope()
    {
        MemoryScope scope = this.memoryScope.get();
        // A stored null means the root scope.
        return scope != null ? scope : MemoryScope.root;
    }

    /**
     * Provides access to the handler of the current progress tracker.
     *
     * @return The handler, or {@code null} if there is no progress tracker.
     */
    @Override
    public final ImageTransform getProgressHandler()
    {
        if (this.progressTracker == null)
            return null;

        return this.progressTracker.getHandler();
    }

    /**
     * Provides access to the current progress tracker instance.
     *
     * @return Current progress tracker instance.
     */
    @Override
    public final ProgressTracker getProgressTracker()
    {
        return this.progressTracker;
    }

    /**
     * Resizes current image instance to the specified width x height using the default resize type.
     *
     * @param width
     *            The new image width.
     * @param height
     *            The new image height.
     */
    public void resize(int width, int height)
    {
        // endOperation runs in the finally, so it happens even when resizing fails.
        synchronized (this.operationLock)
        {
            try
            {
                this.releaseResources(true);
                this.resizeTo(width, height, 7);
            }
            finally
            {
                this.endOperation(true);
            }
        }
    }

    /**
     * Resizes current image instance to the specified width x height.
     */
    public abstract void resizeTo(int width, int height, int flags);

    public ImageOptionsBase2 createOptions(Object[] args)
    {
        return null;
    }

    /**
     * Saves the image to the stream using the specified format options.
     *
     * @param stream
     *            Stream to save the image data to.
     * @param optionsBase
     *            Options specifying additional image rendering instructions, dependent on target image format.
     * @param boundsRectangle
     *            Image bounds rectangle to save.
     * @exception ArgumentNullException2
     *                Throws if optionsBase is not provided (null value).
     * @exception ArgumentOutOfRangeException2
     *                Throws if provided boundsRectangle has negative or zero either width or height values.
     * @exception ImageExportException
     *                Throws if an unexpected error occurred during exporting of the image.
     */
    public void save(ColorSpace2 stream, ImageOptionsBase2 optionsBase, Rectangle2 boundsRectangle)
    {
        // An empty bounds rectangle is accepted; a non-empty one needs positive width and height.
        // These checks throw before the try, so they are not wrapped.
        this.verifyNotDisposed();
        ReferenceCountedStream state = null;

        if (optionsBase == null)
        {
            throw new ArgumentNullException2("optionsBase");
        }

        if (!boundsRectangle.isEmpty() && (boundsRectangle.getWidth() <= 0 || boundsRectangle.getHeight() <= 0))
        {
            throw new ArgumentOutOfRangeException2("boundsRectangle", "Rectangle should have positive width and height");
        }

        boolean isExclusive = false;
        try
        {
            synchronized (this.operationLock)
            {
                // Exclusive mode is entered when saving to the stream the image is bound to; the
                // call then waits for the mutually exclusive event.
                isExclusive = this.isCurrentStream(stream);
                this.exclusiveMode = isExclusive;
                this.mutuallyExclusiveEvent.waitOne();
                if (optionsBase.getVisitor() != null)
                {
                    this.progressTracker = ProgressTracker.create(4);
                    this.progressTracker.setHandler(optionsBase.getVisitor());
                }
                else if (this.progressTracker != null)
                {
                    this.progressTracker.setTotal(this.progressTracker.getTotal() + 4);
                    optionsBase.setVisitor(this.progressTracker.getHandler());
                }

                synchronized (this.cacheLock)
                {
                    // While the count of active saves is above zero, the non-mutually-exclusive
                    // event stays reset; the finally decrements the count and sets the event again
                    // at zero.
                    if (this.activeOperations.incrementAndGet() > 0)
                    {
                        this.nonMutuallyExclusiveEvent.reset();
                    }
                }
            }
            advanceProgress(this.progressTracker, 2);

            StreamWriter2 exporter = LoaderRegistry.createLoader(this, optionsBase);

            if (exporter == null)
            {
                String message = this.getUnsupportedMessage(optionsBase);
                // Thrown inside the try, so it reaches the caller as ImageExportException.
                throw new ArgumentException2(message, "optionsBase");
            }

            // Export works on copies of the bounds, so prepareExport cannot change the caller's
            // rectangle.
            DisposableImage exportImage = this.createExportImage(optionsBase, boundsRectangle.copy(), exporter);
            Image2 outputImage = exportImage.getImage();

            try
            {
                advanceProgress(this.progressTracker, 3);
                state = StreamSyncCache.getInstance().findState(stream);
                synchronized (state.getSyncRoot())
                {
                    // Output is always written from the start of the target stream, whatever its
                    // previous position.
                    state.setPosition(0);
                    outputImage.cacheWhenCurrent(state);

                    advanceProgress(this.progressTracker, 4);
                    exporter.write(outputImage, state.toOutputStream(), optionsBase, boundsRectangle);
                    advanceProgress(this.progressTracker, 5);
                    this.updateCacheTimestamp(state);
                }
            }
            finally
            {
                // The export image is disposed and the state released even when writing fails.
                exportImage.dispose();
                StreamSyncCache.getInstance().releaseState(state);
            }
        }
        catch (ProcessInterruptedException e)
        {
            throw e;
        }
        catch (RuntimeException e)
        {
            throw new ImageExportException("Image export failed.", e);
        }
        finally
        {
            synchronized (this.cacheLock)
            {
                // Exclusive mode is cleared only when this call set it.
                if (isExclusive)
                {
                    this.exclusiveMode = false;
                }

                if (this.activeOperations.decrementAndGet() <= 0)
                {
                    this.nonMutuallyExclusiveEvent.set();
                }
            }
        }
    }

    public Object getTag()
    {
        return this.tag;
    }

    public void setTag(Object tag)
    {
        this.tag = tag;
    }

    public void setParent(Image2 value)
    {
        // Passing null clears the parent; onParentSet runs after every replacement.
        this.parentRef = new HashedWeakReference<Image2>(value);
        this.onParentSet();
    }

    public void onParentSet()
    {
    }

    /**
     * Sets the memory scope for the current instance; a previously owned scope is disposed when replaced.
     */
    public void setMemoryScope(MemoryScope value, boolean fromExternalSource)
    {
        // The scoped flag still describes the scope being replaced. If that scope was owned and
        // differs from the new value, it is disposed. Root is stored as null.
        if (this.scoped)
        {
            MemoryScope previousScope = this.memoryScope.getAndSet(ObjectUtil.areEqual(value, MemoryScope.root) ? null : value);

            if (previousScope != null && !ObjectUtil.areEqual(previousScope, value))
            {
                previousScope.dispose();
            }
        }
        else
        {
            this.memoryScope.set(ObjectUtil.areEqual(value, MemoryScope.root) ? null : value);
        }

        // Ownership now follows the new value's source.
        this.scoped = fromExternalSource;
    }

    protected boolean isFlagSupported(int flag)
    {
        return false;
    }

    protected String getUnsupportedMessage(ImageOptionsBase2 imageOptionsBase)
    {
        return StringUtils.concat(new String[]{ObjectUtil.findCodec(imageOptionsBase).getName(), ". Cannot save to the specified format as it is not supported at the moment"});
    }

    public Image2 getRoot()
    {
        return this;
    }

    /**
     * Checks whether this image, or any of its parents, owns its source.
     *
     * @return {@code true} if this image or a parent owns its source.
     */
    public boolean hasOwnSource()
    {
        Image2 parent = this.getParent();
        // True when any image up the parent chain owns its source.
        return this.sourceOwned || parent != null && parent.hasOwnSource();
    }

    /**
     * Clips the provided rectangle.
     *
     * @param rect
     *            The rectangle to be clipped.
     * @return Clipped rectangle.
     */
    protected Rectangle2 clipToImage(Rectangle2 rect)
    {
        // Throws ArgumentException2 when the rectangle does not overlap the image.
        return getCommonRectangle(rect, this.getWidth4(), this.getHeight4());
    }

    protected Image2 prepareExport(ImageOptionsBase2 options, Rectangle2 fragment, StreamWriter2 codec)
    {
        return this;
    }

    DisposableImage createExportImage(ImageOptionsBase2 options, Rectangle2 exportArea, StreamWriter2 codec)
    {
        return DisposableImage.of(this.prepareExport(options, exportArea.copy(), codec));
    }

    protected void onPaletteChanging(Palette oldPalette, Palette newPalette)
    {
    }

    protected void onPaletteChanged(Palette oldPalette, Palette newPalette)
    {
    }

    @Override
    protected void releaseManagedResources()
    {
        this.palette = null;

        // Taken out atomically, so a second release finds null and disposes nothing; the scope is
        // disposed only when this image owns it.
        MemoryScope scope = this.memoryScope.getAndSet(null);

        if (scope != null && this.scoped)
        {
            scope.dispose();
        }

        if (this.sourceSlice != null)
        {
            try
            {
                // A reference-counted base stream gives up one reference and is disposed, with the
                // slice, only when the count reaches zero; any other base stream is disposed at
                // once.
                ReferenceCountedStream refStream = TypeUtils.tryCastTo(this.sourceSlice.getBaseStream(), ReferenceCountedStream.class);

                if (refStream != null)
                {
                    refStream.release();

                    if (refStream.getRefCount() <= 0)
                    {
                        refStream.dispose();
                        this.sourceSlice.dispose();
                    }
                }
                else
                {
                    this.sourceSlice.getBaseStream().dispose();
                    this.sourceSlice.dispose();
                }

                // A reference-counted stream source is disposed and its backing file deleted. Any
                // Throwable from this block is ignored, so the font cleanup and the base release
                // still run.
                ColorSpace2 nextStream = this.getStreamSource().getBaseStream();
                if (nextStream instanceof ReferenceCountedStream)
                {
                    // Delete the backing file once its stream is released.
                    String name = ((FileStream2)((ReferenceCountedStream)nextStream).getCanvas()).getName();
                    nextStream.dispose();
                    this.getStreamSource().dispose();
                    FileOperations.deleteFile(name);
                }
            }
            catch (Throwable ignored)
            {
                // Failures while releasing the source are ignored.
            }
        }

        if (this.fontCache != null)
            this.fontCache.dispose();

        if (this.cachedFontProvider != null)
        {
            FontRegistry2.getInstance().unregister(this.cachedFontProvider);
        }

        // The base release runs last, after this class's resources are dropped.
        super.releaseManagedResources();
    }
}
