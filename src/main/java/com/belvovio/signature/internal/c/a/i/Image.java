package com.belvovio.signature.internal.c.a.i;

import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageCreateException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageSaveException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ImageOptionsRegistry;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PinnedImage;
import com.belvovio.signature.internal.c.a.i.internal.pixels.MultiPageImage;
import com.belvovio.signature.internal.c.a.i.internal.pixels.SharedStream;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CompressionFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.LongArrayDelegate;
import com.belvovio.signature.internal.c.a.i.internal.pixels.LongArrayStreamDelegate;
import com.belvovio.signature.internal.c.a.i.internal.pixels.FormatMatchDelegate;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseChecker;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseContext;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseStatus;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.UsageCounter;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.FormatContext;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressEventHandlerSource;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressProvider;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.caching.MemoryScopeFactory;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;
import com.belvovio.signature.internal.c.a.i.internal.fonts.FontCache;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.files.FileHelper;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCollection2;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontRegistry;
import com.belvovio.signature.internal.c.a.i.internal.events.EventList;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.Annotation2;
import com.belvovio.signature.internal.fonts5.FontLoader;
import com.belvovio.signature.internal.c.a.i.internal.filestream.RandomAccessFileStream;
import com.belvovio.signature.internal.c.a.i.internal.streams2.Action;
import com.belvovio.signature.internal.c.a.i.internal.streams2.StreamUtils;
import com.belvovio.signature.internal.core.base.runtime.internal.storage.StreamHelper;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.internal.utils.ImageHelper;
import com.belvovio.signature.internal.c.a.i.internal.javaio.WrappedOutputStream;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.progressmanagement.ProgressEventHandlerInfo;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The base image class. This class is abstract.
 */
public abstract class Image extends DataStreamSupporter implements IObjectWithBounds, ProgressEventHandlerSource,
        ProgressProvider {
    /**
     * Shared by every Image in the process; a handler added here runs for all loads, not only for
     * one instance.
     */
    public static final EventList<LongArrayStreamDelegate> streamHandlers = new EventList<LongArrayStreamDelegate>();
    /**
     * Invoked by runPositionHandlers after an image is created, with the image data span and its
     * pixel count.
     */
    public static final EventList<LongArrayDelegate> positionHandlers = new EventList<LongArrayDelegate>();
    /**
     * Consulted by createContext and the applyFormatHandlers methods; a handler returning true
     * makes the current load context attach.
     */
    public static final EventList<FormatMatchDelegate> formatHandlers = new EventList<FormatMatchDelegate>();
    /**
     * Starts as an empty weak reference, not null, so getContainer and save can call get() without
     * a null check.
     */
    private WeakReference<Image> containerRef = new WeakReference<Image>(null);
    /**
     * The image palette.
     */
    private IColorPalette palette;
    /**
     * The user object.
     */
    private Object tag;
    /**
     * Image modified state.
     */
    private boolean modified = false;
    /**
     * Adjust palette flag.
     */
    private boolean autoAdjustPalette;
    /**
     * The interrupt monitor.
     */
    private InterruptMonitor interruptMonitor;
    /**
     * The image buffering scope.
     */
    private final AtomicReference<MemoryScope> bufferSettings = new AtomicReference<MemoryScope>(null);
    /**
     * The image progress information.
     */
    private ProgressEventHandlerInfo progressInfo;
    /**
     * Font sources registered with the global FontRegistry during loading; releaseResources
     * removes them again through this field.
     */
    private FontCollection2 loadSettings;
    /**
     * Has background color flag.
     */
    private boolean backgroundColorSet = false;
    /**
     * Background color.
     */
    private final Color backgroundColor = Color.getWhite();
    /**
     * Source data container.
     */
    protected StreamContainer sourceContainer;
    /**
     * Additional resources.
     */
    private FontCache extraResources;
    /**
     * Loading context
     */
    public UsageCounter loadContext;

    /**
     * Thrown when neither a loader nor an inner container stream can be found for the data.
     */
    private static final String CANNOT_OPEN_IMAGE_MESSAGE = "Cannot open an image. The image file format may be not supported at the moment.";

    /**
     * Whether this image owns its buffer settings.
     */
    private boolean ownsBufferSettings;

    static {
        // Runs once when the class is first loaded, before any static entry point below can be
        // used.
        new com.belvovio.signature.internal.c.a.i.internal.startup.LibraryInitializer().run();
    }

    /**
     * Initializes a new instance of the "Image" class.
     */
    protected Image() {
    }

    /**
     * Initializes a new instance of the "Image" class.
     *
     * @param palette Image palette.
     */
    protected Image(IColorPalette palette) {
        // Kept by reference; later changes the caller makes to this palette are seen by the image.
        this.palette = palette;
    }

    /**
     * Determines whether image can be loaded with default load options.
     *
     * @param filePath The path.
     * @return "true" if image can be loaded; otherwise, "false".
     */
    public static boolean canLoad(String filePath) {
        return canLoad(filePath, null);
    }

    /**
     * Determines whether image can be loaded with specified load options.
     *
     * @param filePath    The path.
     * @param loadOptions The load options.
     * @return "true" if image can be loaded; otherwise, "false".
     */
    public static boolean canLoad(String filePath, LoadOptions loadOptions) {
        // File checks are serialized on SyncOperation; the file stream is disposed even when
        // detection throws.
        synchronized (SyncOperation) {
            FileStream stream = FileHelper.openFile(filePath, 3, 3, 3);
            try {
                return canLoadFromStream(stream, loadOptions);
            } finally {
                stream.dispose();
            }
        }
    }

    /**
     * Determines whether image can be loaded with default load options.
     *
     * @param stream The stream.
     * @return "true" if image can be loaded; otherwise, "false".
     */
    public static boolean canLoad(InputStream stream) {
        return canLoad2(Stream.fromJava(stream));
    }

    /**
     * Determines whether image can be loaded with default load options.
     *
     * @param stream The stream.
     * @return "true" if image can be loaded; otherwise, "false".
     */
    public static boolean canLoad2(Stream stream) {
        return canLoadFromStream(stream, null);
    }

    /**
     * Determines whether image can be loaded with specified load options.
     *
     * @param stream      The stream.
     * @param loadOptions The load options.
     * @return "true" if image can be loaded; otherwise, "false".
     */
    public static boolean canLoad(InputStream stream, LoadOptions loadOptions) {
        return canLoadFromStream(Stream.fromJava(stream), loadOptions);
    }

    /**
     * Determines whether image can be loaded with specified load options.
     *
     * @param stream      The stream.
     * @param loadOptions The load options.
     * @return "true" if image can be loaded; otherwise, "false".
     */
    public static boolean canLoadFromStream(Stream stream, LoadOptions loadOptions) {
        // Every acquire is paired with a release in finally, so a failed lookup does not leave the
        // shared wrapper counted as in use.
        SharedStream sharedStream = CompressionFactory.getInstance().acquire(stream);
        try {
            // Only reports whether a loader descriptor matches; no image is built.
            return ImageLoadersRegistry.findLoaderDescriptor(sharedStream, loadOptions) != null;
        } finally {
            CompressionFactory.getInstance().release(sharedStream);
        }
    }

    /**
     * Creates an image with specified width and height and the specified options.
     *
     * @param imageOptions The create options.
     * @param width        The width.
     * @param height       The height.
     * @return The created image.
     */
    public static Image create(ImageOptionsBase imageOptions, int width, int height) {
        // Checked in order: options, their source, then width and height; zero and negative sizes
        // are both rejected.
        if (imageOptions == null) {
            throw new ArgumentNullException("imageOptions");
        }
        if (imageOptions.getSource() == null) {
            throw new ArgumentNullException("imageOptions", "Please specify source for the image creation.");
        }
        if (width <= 0) {
            throw new ArgumentOutOfRangeException("width", "Expected positive width value.");
        }
        if (height <= 0) {
            throw new ArgumentOutOfRangeException("height", "Expected positive height value.");
        }
        // createContext writes its flag into r[0]; the array lets that flag reach applyFlag
        // together with the created image.
        boolean[] r = new boolean[]{false};
        return ImageHelper.applyFlag(Image.createImage(imageOptions, width, height,
                createContext(LicenseChecker.callerMethodName(Image.class.getSimpleName()), null, r)), r[0]);
    }

    /**
     * Creates the multipage tiff image from an array of images.
     *
     * @param images The images.
     * @return The created image.
     */
    public static Image create(Image[] images) {
        // This overload names the context after MultiPageImage and passes false for disposeSync.
        boolean[] r = new boolean[]{false};
        return ImageHelper.applyFlag(
                new MultiPageImage(images, false,
                        createContext(LicenseChecker.callerMethodName(MultiPageImage.class.getSimpleName()), null, r)),
                r[0]);
    }

    /**
     * Creates the multipage tiff image from an array of images.
     *
     * @param images      The images.
     * @param disposeSync Flag should we lock disposing of all parts
     * @return The created image.
     */
    public static Image create(Image[] images, boolean disposeSync) {
        boolean[] r = new boolean[]{false};
        return ImageHelper.applyFlag(
                new MultiPageImage(images, disposeSync,
                        createContext(LicenseChecker.callerMethodName(Image.class.getSimpleName()), null, r)),
                r[0]);
    }

    /**
     * Gets the file format of the specified image.
     *
     * @param filePath The path.
     * @return The file format
     */
    public static long getFileFormat(String filePath) {
        // The file stream is closed only after the shared wrapper has been released and, if
        // unused, disposed.
        FileStream stream = FileHelper.openFile(filePath, 3, 1, 1);
        SharedStream sharedStream = CompressionFactory.getInstance().acquire(stream);
        try {
            return getFileFormat2(sharedStream);
        } finally {
            sharedStream.release();
            // Disposed only when this was the last reference; another holder may still be reading.
            if (sharedStream.getRefCount() <= 0) {
                sharedStream.dispose();
            }
            stream.close();
        }
    }

    /**
     * Loads the image from file using the specified load options.
     *
     * @param filePath    The path.
     * @param loadOptions The load options.
     * @return The loaded image.
     */
    public static Image load(String filePath, LoadOptions loadOptions) {
        // The container is disposed only if loading throws; on success the returned image owns it.
        FileStreamContainer stream = FileStreamContainer.openFileStream(filePath, true);
        // Cleared only after the image is built, so any earlier exception leaves it true and
        // triggers the dispose below.
        boolean defuse = true;
        try {
            boolean[] r = new boolean[]{false};
            Image image = ImageHelper.applyFlag(Image.loadImage(
                            stream, loadOptions, createContext(LicenseChecker.callerMethodName(Image.class.getSimpleName()), loadOptions, r)),
                    r[0]);
            defuse = false;
            return image;
        } finally {
            if (defuse) {
                stream.dispose();
            }
        }
    }

    /**
     * Loads the image from file.
     *
     * @param filePath The path.
     * @return The loaded image.
     */
    public static Image load(String filePath) {
        // Same ownership rule as above: disposed on failure, handed to the image on success.
        FileStreamContainer stream = FileStreamContainer.openFileStream(filePath, true);
        boolean defuse = true;
        try {
            boolean[] r = new boolean[]{false};
            Image image = ImageHelper.applyFlag(Image.loadImage(stream, null,
                    createContext(LicenseChecker.callerMethodName(Image.class.getSimpleName()), null, r)), r[0]);
            defuse = false;
            return image;
        } finally {
            if (defuse) {
                stream.dispose();
            }
        }
    }

    /**
     * Loads an image from the random access file (file access by random access file descriptor).
     *
     * @param file        The random access file.
     * @param loadOptions Additional image load options (i.e. password)
     * @return The loaded image.
     */
    public static Image load(RandomAccessFile file, LoadOptions loadOptions) {
        // The wrapper is closed only when loading fails; a loaded image keeps reading through it.
        RandomAccessFileStream stream = new RandomAccessFileStream(file);
        boolean defuse = true;
        try {
            Image image = loadWithOptions(stream, loadOptions);
            defuse = false;
            return image;
        } finally {
            if (defuse) {
                stream.close();
            }
        }
    }

    /**
     * Loads an image from the random access file (file access by random access file descriptor).
     *
     * @param file The random access file.
     * @return The loaded image.
     */
    public static Image load(RandomAccessFile file) {
        // Same rule as the overload above, with null load options.
        RandomAccessFileStream stream = new RandomAccessFileStream(file);
        boolean defuse = true;
        try {
            Image image = loadWithOptions(stream, null);
            defuse = false;
            return image;
        } finally {
            if (defuse) {
                stream.close();
            }
        }
    }

    /**
     * Loads the image from stream using the specified load options.
     *
     * @param stream      The stream.
     * @param loadOptions The load options.
     * @return The loaded image.
     */
    public static Image load(InputStream stream, LoadOptions loadOptions) {
        return loadWithOptions(Stream.fromJava(stream), loadOptions);
    }

    /**
     * Loads an image from a file stream.
     *
     * @param stream      The data stream to load the image from.
     * @param loadOptions Additional image load options.
     * @return Created image.
     */
    public static Image loadWithOptions(Stream stream, LoadOptions loadOptions) {
        // Null options mean the caller's stream is not disposed along with the container.
        boolean disposeStream = loadOptions != null && loadOptions.isDisposeStream();
        StreamContainer imageData = new StreamContainer(stream, 0L, disposeStream);
        boolean defuse = true;
        try {
            boolean[] r = new boolean[]{false};
            // createContext gets null options here, so a new context is made whenever handlers
            // exist.
            Image image = ImageHelper.applyFlag(Image.loadImage(imageData, loadOptions,
                    createContext(LicenseChecker.callerMethodName(Image.class.getSimpleName()), null, r)),
                    r[0]);
            defuse = false;
            return image;
        } finally {
            if (defuse) {
                imageData.dispose();
            }
        }
    }

    /**
     * Loads the image from a stream.
     *
     * @param stream The input stream.
     * @return The new image instance.
     */
    public static Image load(InputStream stream) {
        return loadFromStream(Stream.fromJava(stream));
    }

    /**
     * Loads the image from a stream.
     *
     * @param stream The input stream.
     * @return The new image instance.
     */
    public static Image loadFromStream(Stream stream) {
        // No cleanup here on failure; loadImage itself hands the container to
        // CompressionFactory.releaseContainer when loading fails.
        boolean[] r = new boolean[]{false};
        return ImageHelper.applyFlag(Image.loadFromStreamWithContext(stream, null,
                createContext(LicenseChecker.callerMethodName(Image.class.getSimpleName()), null, r)), r[0]);
    }

    /**
     * Loads the image from a stream.
     *
     * @param stream      The input stream.
     * @param loadOptions Load options.
     * @return The new image instance.
     */
    public static Image loadFromStreamWith(Stream stream, LoadOptions loadOptions) {
        boolean[] r = new boolean[]{false};
        return ImageHelper
                .applyFlag(Image.loadFromStreamWithContext(stream, loadOptions, createContext(LicenseChecker.callerMethodName(Image.class.getSimpleName()), null, r)), r[0]);
    }

    /**
     * Loads an image from a stream.
     *
     * @param stream      The input stream.
     * @param loadOptions Load options.
     * @param r           Image load context.
     * @return The image instance.
     */
    public static Image loadFromStreamWithContext(Stream stream, LoadOptions loadOptions, UsageCounter r) {
        // Starts at offset 0 and fixes to false the third argument that loadWithOptions fills from
        // isDisposeStream, whatever loadOptions says.
        return Image.loadImage(new StreamContainer(stream, 0L, false), loadOptions, r);
    }

    /**
     * Loads an image from a part of the stream.
     *
     * @param stream        The input stream.
     * @param imagePosition Start position of the image in the stream.
     * @param loadOptions   Load options.
     * @param r             Image load context.
     * @return The loaded image.
     */
    public static Image loadFromStreamAt(Stream stream, long imagePosition, LoadOptions loadOptions, UsageCounter r) {
        boolean disposeStream = loadOptions != null && loadOptions.isDisposeStream();
        StreamContainer imageData = new StreamContainer(stream, 0L, disposeStream);
        // Move to the start position of the image.
        imageData.setPosition(imagePosition);
        boolean defuse = true;
        try {
            Image image = Image.loadImage(imageData, loadOptions, r);
            defuse = false;
            return image;
        } finally {
            if (defuse) {
                imageData.close();
            }
        }
    }

    /**
     * Loads an image from a part of the stream.
     *
     * @param stream        The input stream.
     * @param imagePosition Start position of the image in the stream.
     * @return The loaded image.
     */
    public static Image loadFromStreamAt(Stream stream, long imagePosition) {
        // No options and no context: no progress reports, default caching, and the image is left
        // without a load context.
        return loadFromStreamAt(stream, imagePosition, null, null);
    }

    /**
     * Loads an image from a stream.
     *
     * @param stream The input stream.
     * @return Output image.
     */
    public static Image loadImageFromStream(Stream stream) {
        // Reads from offset 0 with no options and no load context.
        return loadFromStreamAt(stream, 0L, null, null);
    }

    /**
     * Gets the image file format.
     *
     * @param stream The stream.
     * @return The file format.
     */
    public static long getFileFormat(InputStream stream) {
        return getFileFormat2(Stream.fromJava(stream));
    }

    /**
     * Gets the image file format.
     *
     * @param stream The stream.
     * @return The file format.
     */
    public static long getFileFormat2(Stream stream) {
        SharedStream dataSource = CompressionFactory.getInstance().acquire(stream);
        // The shared stream is locked so no other user moves its position while the format is
        // probed.
        synchronized (dataSource.getSyncRoot()) {
            try {
                return detectFormat(dataSource, false);
            } finally {
                CompressionFactory.getInstance().release(dataSource);
            }
        }
    }

    /**
     * Detects the format of the contents.
     *
     * @param dataSource  The data source.
     * @param checkZipped Is checking for zipped content option.
     * @return Guessed format.
     */
    private static long detectFormat(Stream dataSource, boolean checkZipped) {
        // Stays 0 when no descriptor matches, either directly or inside a container stream.
        long format = 0;
        // Remembered so the position can be restored around the container probe.
        long dataPosition = dataSource.getPosition();
        IImageLoaderDescriptor descriptor = ImageLoadersRegistry.getFirstSupportedDescriptor(dataSource, null, false);

        if (descriptor != null) {
            format = descriptor.getSupportedFormat();
        } else if (!checkZipped) {
            dataSource.setPosition(dataPosition);

            try {
                // A null result means the data is not a container; the format then stays 0.
                Stream containerSource = StreamHelper.openInnerStream(dataSource);

                if (containerSource != null) {
                    try {
                        // The inner stream is disposed after the nested probe, whether or not a
                        // format was found.
                        return detectFormat(containerSource, true);
                    } finally {
                        containerSource.dispose();
                    }
                }
            } catch (RuntimeException ex) {
                // An unreadable container yields an unknown format.
            } finally {
                // Restores the position on every path through the container probe, errors
                // included.
                dataSource.setPosition(dataPosition);
            }
        }

        return format;
    }

    /**
     * Gets 100% size rectangle that fits inside bounds of the rectangle and the source image.
     *
     * @param r      Source rectangle.
     * @param width  The image width.
     * @param height The image height.
     * @return Common size rectangle.
     */
    public static Rectangle getFittingRectangle(Rectangle r, int width, int height) {
        // The rectangle is compared with the image area anchored at (0, 0) with the given width
        // and height.
        Rectangle rectangle = Rectangle.intersect(r, new Rectangle(new Point(),
                new Size(MathUtils.toInt(width), MathUtils.toInt(height))));
        // An overlap with zero width or height throws ArgumentException instead of being returned.
        if (rectangle.getWidth() > 0 && rectangle.getHeight() > 0) {
            return rectangle;
        }
        throw new ArgumentException("The rectangle has no common processing area. Cannot proceed.");
    }

    /**
     * Gets 100% size rectangle that fits inside bounds of the specified array of pixels and the source image.
     *
     * @param r      Source rectangle.
     * @param pixels The pixels array.
     * @param width  The image width.
     * @param height The image height.
     * @return Common size rectangle.
     */
    public static Rectangle getFittingRectangle(Rectangle r, int[] pixels, int width, int height) {
        if (pixels == null) {
            throw new ArgumentNullException("pixels");
        }
        Rectangle rectangle = getFittingRectangle(r, width, height);
        // The array may be longer than the rectangle but not shorter; a 10 x 20 rectangle needs at
        // least 200 pixels.
        if (pixels.length < (rectangle.getWidth() * rectangle.getHeight())) {
            throw new ImageException(StringFormatter.format(
                    "The passed rectangle does not correspond to pixels array size. Expected: {0} pixels, passed: {1} pixels.",
                    new Object[]{rectangle.getWidth() * rectangle.getHeight(), pixels.length}));
        }
        return rectangle;
    }

    /**
     * Gets the width of the proportional image.
     *
     * @param origWidth  The original width.
     * @param origHeight The original height.
     * @param newHeight  The new height.
     * @return The calculated width.
     */
    public static int getProportionalWidth(int origWidth, int origHeight, int newHeight) {
        // Rounds half up by adding 0.5 before the cast: 400 x 300 scaled to height 150 gives 150 /
        // 300 * 400 = 200; 333 x 100 to height 50 gives 166.5 + 0.5, so 167.
        return TypeHelper.castToInt(((double) newHeight) / origHeight * origWidth + 0.5);
    }

    /**
     * Gets the height of the proportional image.
     *
     * @param origWidth  The original width.
     * @param origHeight The original height.
     * @param newWidth   The new width.
     * @return The calculated height.
     */
    public static int getProportionalHeight(int origWidth, int origHeight, int newWidth) {
        // Same rounding: 400 x 300 scaled to width 250 gives 250 / 400 * 300 = 187.5, rounded to
        // 188.
        return TypeHelper.castToInt(((double) newWidth) / origWidth * origHeight + 0.5);
    }

    public Page2 createImageData(ImageOptionsBase options, int pageIndex, Rectangle boundsRectangle) {
        throw new NotImplementedException();
    }

    public final boolean applyFormatHandlers(String filePath) {
        return applyFormatHandlers(filePath, null);
    }

    public final boolean applyFormatHandlers(String filePath, LicenseContext context) {
        // A changed license status is resolved before any handler runs.
        if (LicenseStatus.isChanged()) {
            LicenseStatus.requestLicense(new ActionDelegate2<Integer>() {
                @Override
                public void invoke(Integer model) {
                    LicenseChecker.applyModel(model);
                }
            }, new ActionDelegate2<Boolean>() {
                @Override
                public void invoke(Boolean signed) {
                    LicenseChecker.deactivate(signed);
                }
            });
        }
        // Created lazily and kept, so repeated calls share one counter.
        if (loadContext == null) {
            loadContext = new UsageCounter();
        }
        // Each handler returning true attaches the context; the method returns true whatever the
        // handlers report.
        for (FormatMatchDelegate handler : formatHandlers.getHandlers()) {
            if (handler.invoke(filePath, loadContext, context)) {
                attachContext(loadContext);
            }
        }
        return true;
    }

    public final <T> boolean applyFormatHandlersFor(Class<T> classType, String methodInfo) {
        return applyFormatHandlersFor(classType, methodInfo, null);
    }

    public final <T> boolean applyFormatHandlersFor(Class<T> classType, String methodInfo, LicenseContext context) {
        if (LicenseStatus.isChanged()) {
            LicenseStatus.requestLicense(new ActionDelegate2<Integer>() {
                @Override
                public void invoke(Integer model) {
                    LicenseChecker.applyModel(model);
                }
            }, new ActionDelegate2<Boolean>() {
                @Override
                public void invoke(Boolean signed) {
                    LicenseChecker.deactivate(signed);
                }
            });
        }
        // With no handler list the result is false and no context is created.
        List<FormatMatchDelegate> handlers = formatHandlers.getHandlers();
        if (handlers == null) {
            return false;
        }
        if (loadContext == null) {
            loadContext = new UsageCounter();
        }
        for (FormatMatchDelegate handler : handlers) {
            // Handlers receive a name joined from the class simple name and methodInfo.
            if (handler.invoke(LicenseChecker.joinName(classType.getSimpleName(), methodInfo), loadContext, context)) {
                attachContext(loadContext);
            }
        }
        return true;
    }

    protected static void runStreamHandlers(long[] span, Stream stream) {
        // Called after each load unless the options disable stream handling; every handler gets
        // the data span and the source stream.
        for (LongArrayStreamDelegate handler : streamHandlers.getHandlers()) {
            handler.invoke(span, stream);
        }
    }

    private static void runPositionHandlers(long[] span, long position) {
        for (LongArrayDelegate handler : positionHandlers.getHandlers()) {
            handler.invoke(span, position);
        }
    }

    /**
     * Callers pass a one-element array; its element receives the handler result.
     */
    public static UsageCounter createContext(String callInfo, LoadOptions loadOptions,
                                             boolean[] r) {
        // Reset first, so a call with no handlers leaves false.
        r[0] = false;
        if (LicenseStatus.isChanged()) {
            LicenseStatus.requestLicense(new ActionDelegate2<Integer>() {
                @Override
                public void invoke(Integer model) {
                    LicenseChecker.applyModel(model);
                }
            }, new ActionDelegate2<Boolean>() {
                @Override
                public void invoke(Boolean signed) {
                    LicenseChecker.deactivate(signed);
                }
            });
        }
        List<FormatMatchDelegate> handlers = formatHandlers.getHandlers();
        if (handlers != null) {
            // Null options, or options that allow it, get a fresh counter; with the load context
            // disabled the handlers receive null.
            UsageCounter loadContext = loadOptions == null || !loadOptions.isLoadContextDisabled() ? new UsageCounter() : null;
            for (FormatMatchDelegate handler : handlers) {
                // Each handler overwrites r[0], so only the last handler's result is kept.
                r[0] = handler.invoke(callInfo, loadContext, null);
            }
            return loadContext;
        }
        // Null when getHandlers() returns null.
        return null;
    }

    /**
     * Null progress info means no progress was requested; the event is then dropped.
     */
    private static void reportEvent(ProgressEventHandlerInfo progressInfo, EventType eventType) {
        if (progressInfo != null) {
            progressInfo.advance(eventType);
        }
    }

    /**
     * Creates the image instance.
     *
     * @param imageOptions The create options.
     * @param width        The image width.
     * @param height       The image height.
     * @param r            Image load context.
     * @return The new image.
     */
    private static Image createImage(
            ImageOptionsBase imageOptions, int width, int height, UsageCounter r) {
        // Only a StreamSource offers a stream to lock on.
        StreamSource streamSource = TypeHelper.tryCast(imageOptions.getSource(), StreamSource.class);
        Stream syncRoot = streamSource != null ? streamSource.getStream() : null;
        // Without a stream a new Object is locked, so such creations do not wait on each other.
        synchronized (SharedStream.syncRootOf(syncRoot, syncRoot == null ? new Object() : syncRoot)) {
            ProgressEventHandlerInfo progressInfo = null;
            if (imageOptions.getProgressEventHandler() != null) {
                // Four steps, matching the four events reported below: Initialization,
                // PreProcessing, Processing and Finalization.
                progressInfo = ProgressEventHandlerInfo.create(4);
                progressInfo.addHandler(imageOptions.getProgressEventHandler());
            }

            Image.reportEvent(progressInfo, EventType.Initialization);
            StreamContainer contentData = imageOptions.getSource().getStreamContainer();
            boolean defuse = true;

            try {
                // The first creator that supports the options is used; null leads to the exception
                // after this block.
                IImageCreator creator = ImageCreatorsRegistry.createFirstSupportedCreator(imageOptions);

                if (creator != null) {
                    Image image = null;
                    Image.reportEvent(progressInfo, EventType.PreProcessing);
                    image = creator.create(contentData, imageOptions, width, height);

                    try {
                        // The image keeps the same progress info, so its later reports go to the
                        // same handlers.
                        image.progressInfo = progressInfo;
                        reportEvent(progressInfo, EventType.Processing);
                        image.setDataStreamContainer(contentData);
                        // Cache options win over the default scope; true makes the image own the
                        // scope and dispose it when released.
                        image.setBufferSettings(
                                (imageOptions.getCacheOptions() != null) ? imageOptions.getCacheOptions().createScope()
                                        : MemoryScopeFactory.createDefault(imageOptions), true);
                        image.attachContext(r);
                        Image.reportEvent(progressInfo, EventType.Finalization);

                        // Notify the position handlers unless the options disable it.
                        if (!imageOptions.isPositionHandlingDisabled()) {
                            // Cast to long before multiplying: 50000 x 50000 is 2.5 billion, past
                            // Integer.MAX_VALUE.
                            Image.runPositionHandlers(image.dataSpan, ((long) image.getWidth() * image.getHeight()));
                        }
                        defuse = false;
                    } finally {
                        if (defuse) {
                            // On a failure after creation the image is closed here, and the outer
                            // finally also closes contentData.
                            image.close();
                        }
                    }
                    return image;
                }

                // Thrown inside the try, so it too reaches the caller wrapped in
                // ImageCreateException.
                throw new ImageLoadException("Cannot create a new image. The image file format may be not supported at the moment.");
            } catch (RuntimeException ex) {
                // Any failure, Errors included, surfaces as ImageCreateException with the original
                // as cause.
                throw new ImageCreateException("Image creation failed.", ex);
            } catch (Error ex) {
                throw new ImageCreateException("Image creation failed.", ex);
            } finally {
                if (defuse) {
                    contentData.close();
                }
            }
        }
    }

    /**
     * Loads an image from a stream.
     *
     * @param imageData   Image data.
     * @param loadOptions Load options.
     * @param r           Image load context.
     * @return The new image instance.
     */
    private static Image loadImage(StreamContainer imageData, LoadOptions loadOptions, UsageCounter r) {
        boolean defuse = true;
        MemoryScope streamCaching = null;

        try {
            // Empty data is rejected before any loader is tried.
            if (imageData.getLength() == 0) {
                throw new ImageLoadException("Cannot open an image. The image size can not be 0!");
            }
            // All loading from one container runs under its sync root.
            synchronized (imageData.getSyncRoot()) {
                ProgressEventHandlerInfo progressInfo = null;
                if ((loadOptions != null) && (loadOptions.getIProgressEventHandler() != null)) {
                    progressInfo = ProgressEventHandlerInfo.create(4);
                    progressInfo.addHandler(loadOptions.getIProgressEventHandler());
                }

                Image.reportEvent(progressInfo, EventType.Initialization);
                // No loader means the data may be a container; its inner stream is tried next.
                IImageLoader loader = ImageLoadersRegistry.createFirstSupportedLoader(imageData.getStream(), loadOptions, false);

                if (loader == null) {
                    Stream innerSource = StreamHelper.openInnerStream(imageData.getStream());

                    if (innerSource != null) {
                        // Check if inner source has no data
                        if (innerSource.getLength() == 0) {
                            // Close source stream and throw exception
                            innerSource.close();
                            throw new ImageLoadException("Cannot open an image. The image size can not be 0!");
                        }
                        StreamContainer innerData = new StreamContainer(innerSource, true);

                        try {
                            // Recursive call: a nested container is unwrapped again with the same
                            // options and context.
                            Image result = Image.loadImage(innerData, loadOptions, r);
                            // The outer container is kept so save() writes back into it and
                            // releaseManagedResources disposes it.
                            result.sourceContainer = imageData;
                            defuse = false;
                            return result;
                        } finally {
                            if (defuse) {
                                innerData.close();
                            }
                        }
                    }
                    // Neither a loader nor an inner stream was found.
                    throw new ImageLoadException(Image.CANNOT_OPEN_IMAGE_MESSAGE);
                }

                Image.reportEvent(progressInfo, EventType.PreProcessing);
                // Cache options win over the default scope; if loading fails the finally below
                // closes this scope.
                streamCaching = (loadOptions != null) && (loadOptions.getCacheOptions() != null)
                        ? loadOptions.getCacheOptions().createScope()
                        : MemoryScopeFactory.createDefault(loadOptions);
                // Only loaders that accept a memory scope receive one.
                if (TypeHelper.isInstance(loader, PixelLoaderSource.class)) {
                    ((PixelLoaderSource) loader).setMemoryScope(streamCaching);
                }
                FontCollection2 extCollection = null;
                // Each font loader's source is registered globally before loading;
                // releaseResources removes them through loadSettings.
                if (loadOptions != null && loadOptions.getFontLoaders() != null) {
                    extCollection = new FontCollection2();
                    FontRegistry fontRegistry = FontRegistry.getInstance();
                    for (FontLoader fontLoader : loadOptions.getFontLoaders()) {
                        fontRegistry.addProvider(extCollection.addSource(fontLoader.getSource()));
                    }
                }
                Image.reportEvent(progressInfo, EventType.Processing);
                Image image = loader.load(imageData, loadOptions);

                // A loader may build its own data container; it is disposed and replaced so the
                // image always ends up holding imageData.
                if (image.getDataStreamContainer() != imageData) {
                    StreamContainer dataStream = image.getDataStreamContainer();
                    if (dataStream != null && !dataStream.getDisposed()) {
                        dataStream.dispose();
                    }
                    image.setDataStreamContainer(imageData);
                }

                // Store the stream caching scope.
                image.setBufferSettings(streamCaching, true);
                // Set after loading so the image keeps reporting to the handler from the load
                // options.
                image.progressInfo = progressInfo;
                Image.reportEvent(progressInfo, EventType.Finalization);
                if (extCollection != null) {
                    image.loadSettings = extCollection;
                }
                // Notify the stream handlers unless the options disable it.
                if ((loadOptions == null) || (!loadOptions.isStreamHandlingDisabled())) {
                    Image.runStreamHandlers(image.dataSpan, imageData.getStream());
                }
                // A freshly loaded image always starts unmodified.
                image.modified = false;
                // Assigned directly, not through attachContext, so a null r is stored as it is.
                image.loadContext = r;
                defuse = false;
                return image;
            }
        } catch (OperationInterruptedException ex) {
            // Interruptions pass through unwrapped so callers can tell them from load errors.
            throw ex;
        } catch (ImageException ex) {
            // Already an image error; rethrown as is rather than wrapped again.
            throw ex;
        } catch (Error ex) {
            throw new ImageLoadException("Image loading failed.", ex);
        } catch (RuntimeException ex) {
            // Only runtime failures are logged; Errors are wrapped without logging.
            Debug2.writeException(ex);
            throw new ImageLoadException("Image loading failed.", ex);
        } finally {
            // Release the container and the caching scope on failure.
            if (defuse) {
                // Runs only when no image was returned; a returned image owns both the container
                // and the scope.
                CompressionFactory.releaseContainer(imageData);
                if (streamCaching != null) {
                    streamCaching.close();
                }
            }
        }
    }

    /**
     * Gets bits per pixel. This value specifies the bit depth of the image.
     */
    public abstract int getBitsPerPixel();

    /**
     * Gets the bounds.
     *
     * @return The bounds.
     */
    @Override
    public Rectangle getBounds() {
        // Throws on a disposed image before the size is read.
        verifyNotDisposed();
        return new Rectangle(Point.getEmpty(), getSize());
    }

    public Image getContainer() {
        // Null when no container was set or it has been collected.
        return containerRef.get();
    }

    /**
     * Gets the height.
     */
    @Override
    public abstract int getHeight();

    /**
     * Gets the palette.
     */
    public IColorPalette getPalette() {
        return palette;
    }

    /**
     * Sets the palette.
     * (warning: reference assigning, not copying!)
     */
    public void setPalette(IColorPalette value) {
        // The same reference again causes no change events and no modification notice.
        if (palette != value) {
            IColorPalette oldValue = palette;
            // Called before the field changes, so overrides still see the old palette in place.
            onPaletteChanging(oldValue, value);
            palette = value;
            onPaletteChanged(oldValue, value);
        }
    }

    /**
     * Checks whether current image use palette to decode pixel colors information.
     */
    public boolean isUsePalette() {
        return false;
    }

    /**
     * Gets the size.
     */
    @Override
    public Size getSize() {
        verifyNotDisposed();
        return new Size(getWidth(), getHeight());
    }

    /**
     * Gets the width.
     */
    @Override
    public abstract int getWidth();

    /**
     * Gets or sets the interrupt monitor.
     */
    public InterruptMonitor getInterruptMonitor() {
        return interruptMonitor;
    }

    public void setInterruptMonitor(InterruptMonitor value) {
        interruptMonitor = value;
    }

    /**
     * Gets or sets the size of the managed memory buffer.
     *
     * @return The buffer size.
     */
    public final int getBufferSizeHint() {
        // With no own scope this reads the root scope's limit.
        return getBufferSettings().getMemoryLimit();
    }

    public final void setBufferSizeHint(int value) {
        MemoryScope settings = getBufferSettings();
        // The shared root scope is never changed, so the hint is ignored when the image has no own
        // scope.
        if (!TypeUtils.valueEquals(settings, MemoryScope.rootScope)) {
            settings.setMemoryLimit(value);
        }
    }

    /**
     * Gets or sets a value indicating whether the properties automatically adjusted.
     */
    public boolean isAutoAdjustPalette() {
        return autoAdjustPalette;
    }

    public void setAutoAdjustPalette(boolean value) {
        autoAdjustPalette = value;
    }

    /**
     * Gets a value indicating whether image has background color.
     *
     * @return True if has color; otherwise - false.
     */
    public boolean hasBackgroundColor() {
        return backgroundColorSet;
    }

    /**
     * Gets the file format of the image.
     *
     * @return The file format.
     */
    public long getFileFormat() {
        // The base class returns 0, the same value detectFormat returns when nothing matches.
        return 0;
    }

    /**
     * Gets the background color.
     */
    public Color getBackgroundColor() {
        // The same instance is returned on every call; setBackgroundColor(Color) writes into it.
        return backgroundColor;
    }

    /**
     * Sets a flag that image has background color.
     *
     * @param value Flag status.
     */
    public void setBackgroundColor(boolean value) {
        // Changes only the flag; the stored color stays.
        backgroundColorSet = value;
    }

    /**
     * Sets the background color.
     *
     * @param value Color.
     */
    public void setBackgroundColor(Color value) {
        // Writes into the existing final instance, so earlier results of getBackgroundColor see
        // the new color; the flag is not touched.
        value.CloneTo(backgroundColor);
    }

    /**
     * Gets or sets a value indicating whether image data has been modified.
     */
    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean value) {
        modified = value;
    }

    public final FontCache getResourceList() {
        // Created on first use; releaseResources disposes it.
        if (extraResources == null) {
            extraResources = new FontCache();
        }
        return extraResources;
    }

    public MemoryScope getBufferSettings() {
        MemoryScope scope = bufferSettings.get();
        // An empty slot stands for the shared root scope, which this image never disposes.
        return scope != null ? scope : MemoryScope.rootScope;
    }

    @Override
    public boolean isBufferLimited() {
        return getBufferSettings().hasLimit();
    }

    public int getContextId() {
        // Falls back to the container's context and caches it here; 0 when neither has one.
        if (loadContext == null && getContainer() != null) {
            loadContext = getContainer().loadContext;
        }
        return loadContext == null ? 0 : loadContext.getCount();
    }

    @Annotation2
    @Override
    public final ProgressEventHandler getIProgressEventHandler() {
        if (progressInfo == null) {
            return null;
        }
        // Only the most recently added handler is returned.
        return this.progressInfo.getLastHandler();
    }

    @Annotation2
    @Override
    public final ProgressEventHandlerInfo getProgressEventHandlerInfo() {
        return progressInfo;
    }

    /**
     * Determines whether current image can be saved to specified file.
     */
    public boolean canSave(ImageOptionsBase options) {
        // Null is rejected before the disposed check.
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        verifyNotDisposed();
        // True when an exporter descriptor matches; nothing is written.
        return ImageExportersRegistry.getFirstSupportedDescriptor(this, options) != null;
    }

    /**
     * Resizes image.
     *
     * @param newWidth  The new width.
     * @param newHeight The new height.
     */
    public void resize(int newWidth, int newHeight) {
        synchronized (syncLock) {
            try {
                // endOperation runs in finally, so it is reached even if resize throws.
                beginOperation(true);
                resize(newWidth, newHeight, 7);
            } finally {
                endOperation(true);
            }
            // Reached only after a successful resize, so a failed one reports no modification.
            notifyModified(LicenseChecker.currentMethodName());
        }
    }

    /**
     * Resizes image utilizing the specified interpolation mode.
     *
     * @param width             Desired width.
     * @param height            Desired height.
     * @param interpolationMode The interpolation mode.
     */
    public abstract void resize(int width, int height, int interpolationMode);

    /**
     * Resizes image using specified resize settings.
     *
     * @param width    Desired width.
     * @param height   Desired height.
     * @param settings Resize settings.
     */
    public abstract void resize(int width, int height, ImageResizeSettings settings);

    public ImageOptionsBase getDefaultOptions(Object[] args) {
        return null;
    }


    public ImageOptionsBase getOriginalOptions() {
        return null;
    }


    /**
     * Resizes image proportionally.
     *
     * @param newWidth The new width.
     */
    public void resizeWidthProportionally(int newWidth) {
        synchronized (syncLock) {
            // 2 equals ImageOperation.ResizeWidthProportionally; the base shouldCache returns
            // false for it.
            boolean r = shouldCache(2);
            try {
                beginOperation(r);
                resizeWidthProportionally(newWidth, 7);
            } finally {
                endOperation(r);
            }
        }
    }

    /**
     * Resizes image proportionally.
     *
     * @param newHeight The new height.
     */
    public void resizeHeightProportionally(int newHeight) {
        synchronized (syncLock) {
            // 3 equals ImageOperation.ResizeHeightProportionally.
            boolean r = shouldCache(3);
            try {
                beginOperation(r);
                resizeHeightProportionally(newHeight, 7);
            } finally {
                endOperation(r);
            }
        }
    }

    /**
     * Resizes image proportionally.
     *
     * @param newWidth          The new width.
     * @param interpolationMode The interpolation mode.
     */
    public void resizeWidthProportionally(int newWidth, int interpolationMode) {
        // The height follows the current size: 400 x 300 with newWidth 200 gives 150.
        resize(newWidth, Image.getProportionalHeight(getWidth(), getHeight(), newWidth), interpolationMode);
    }

    /**
     * Resizes image proportionally.
     *
     * @param newHeight         The new height.
     * @param interpolationMode The interpolation mode.
     */
    public void resizeHeightProportionally(int newHeight, int interpolationMode) {
        // The width follows the current size: 400 x 300 with newHeight 150 gives 200.
        resize(Image.getProportionalWidth(getWidth(), getHeight(), newHeight), newHeight, interpolationMode);
    }

    public void resizeWidthProportionally(int newWidth, ImageResizeSettings settings) {
        synchronized (syncLock) {
            try {
                beginOperation(true);
                // Always passes true to beginOperation, unlike the overloads that ask shouldCache.
                resize(newWidth, Image.getProportionalHeight(getWidth(), getHeight(), newWidth), settings);
            } finally {
                endOperation(true);
            }
        }
    }

    public void resizeHeightProportionally(int newHeight, ImageResizeSettings settings) {
        synchronized (syncLock) {
            try {
                beginOperation(true);
                resize(Image.getProportionalWidth(getWidth(), getHeight(), newHeight), newHeight, settings);
            } finally {
                endOperation(true);
            }
        }
    }

    /**
     * Rotates the image and/or flips it horizontally.
     *
     * @param rotateFlipType The rotate flip.
     */
    public abstract void rotateFlip(int rotateFlipType);

    /**
     * Saves image to the same stream. Provides quick way to flush image changes.
     */
    @Override
    public final void save() {
        // A page inside a container must be saved through that container.
        if (containerRef.get() != null) {
            throw new FrameworkException(
                    "The result of this method is unpredictable since the current image has Container defined. Use the parent Container's Save() method instead.");
        }
        applyFormatHandlersFor(Image.class, LicenseChecker.currentMethodName());
        super.save();
        // If a source data container is defined, copy the saved data to the source stream.
        if (sourceContainer != null) {
            // Both streams start from position 0, so the source container is overwritten from its
            // start.
            sourceContainer.setPosition(0);
            Stream stream = getDataStreamContainer().getStream();
            stream.setPosition(0);
            StreamHelper.copyStream(stream, sourceContainer.getStream());
        }
    }

    @Override
    public void save(String filePath) {
        if (filePath == null) {
            throw new ArgumentNullException("filePath");
        }
        applyFormatHandlersFor(Image.class, LicenseChecker.currentMethodName());
        // Saving to the file already backing the image, or to a path with no matching options,
        // falls through to the base save.
        if (!isCurrentFile(filePath)) {
            ImageOptionsBase options = ImageOptionsRegistry.findOptions(filePath, this);
            if (options != null) {
                save(filePath, options);
                return;
            }
        }

        super.save(filePath);
    }

    /**
     * Saves image as file.
     *
     * @param filePath      The path to save image to.
     * @param optionsFormat The options format.
     */
    public void save(String filePath, ImageOptionsBase optionsFormat) {
        // An empty rectangle exports the whole image.
        save(filePath, optionsFormat, Rectangle.getEmpty());
    }

    /**
     * Saves part of an image to the file using specified options format and part bounds rectangle.
     *
     * @param filePath        The path to save image to.
     * @param optionsFormat   The options format.
     * @param boundsRectangle Part rectangle.
     */
    public void save(String filePath, ImageOptionsBase optionsFormat, Rectangle boundsRectangle) {
        verifyNotDisposed();
        if (optionsFormat == null) {
            throw new ArgumentNullException("options");
        }
        // Checked before the file is created.
        ImageOptionsRegistry.checkExtension(filePath, optionsFormat);
        try {
            FileStream stream = FileHelper.createFile(filePath);
            try {
                exportToStream(stream, optionsFormat, boundsRectangle);
                // Flushed before dispose so the written data reaches the file.
                stream.flush();
            } finally {
                stream.dispose();
            }
        } catch (OperationInterruptedException ex) {
            // Interruptions pass through unwrapped.
            throw ex;
        } catch (Error ex) {
            throw new ImageLoadException("Image saving failed.", ex);
        } catch (ImageSaveException ex) {
            // Already a save error; rethrown as is.
            throw ex;
        } catch (RuntimeException ex) {
            throw new ImageSaveException("Image saving failed.", ex);
        }
    }

    /**
     * Saves image as stream.
     *
     * @param stream        The stream to save image to.
     * @param optionsFormat The options format.
     */
    public void save(RandomAccessFile stream, ImageOptionsBase optionsFormat) {
        Stream imageOutputSource = new RandomAccessFileStream(stream);
        try {
            exportToStream(imageOutputSource, optionsFormat, Rectangle.getEmpty());
        } finally {
            // The wrapper is disposed after export, on failure too.
            imageOutputSource.dispose();
        }
    }

    public void save(RandomAccessFile stream, ImageOptionsBase optionsFormat, Rectangle boundsRectangle) {
        Stream imageOutputSource = new RandomAccessFileStream(stream);
        try {
            exportToStream(imageOutputSource, optionsFormat, boundsRectangle);
        } finally {
            imageOutputSource.dispose();
        }
    }

    public void save(OutputStream stream, ImageOptionsBase optionsFormat) {
        // Export directly to the wrapped stream.
        if (stream instanceof WrappedOutputStream) {
            exportToStream(((WrappedOutputStream) stream).getInnerStream(), optionsFormat, Rectangle.getEmpty());
            return;
        }

        // Other streams are adapted by StreamUtils.execute, which hands a Stream to invoke.
        StreamUtils.execute(new Action(stream) {
            @Override
            public void invoke(Stream s) {
                exportToStream(s, optionsFormat, Rectangle.getEmpty());
            }
        });
    }

    /**
     * @param stream          The stream to save image to.
     * @param optionsFormat   The options format.
     * @param boundsRectangle Bounds to export.
     */
    public void save(OutputStream stream, ImageOptionsBase optionsFormat, Rectangle boundsRectangle) {
        // Export directly to the wrapped stream.
        if (stream instanceof WrappedOutputStream) {
            exportToStream(((WrappedOutputStream) stream).getInnerStream(), optionsFormat, boundsRectangle);
            return;
        }

        StreamUtils.execute(new Action(stream) {
            @Override
            public void invoke(Stream s) {
                exportToStream(s, optionsFormat, boundsRectangle);
            }
        });
    }

    /**
     * Exports image to the specified stream using the specified options.
     *
     * @param stream          The stream to export to.
     * @param optionsBase     The options base.
     * @param boundsRectangle Bounds to export.
     */
    public void exportToStream(Stream stream, ImageOptionsBase optionsBase, Rectangle boundsRectangle) {
        verifyNotDisposed();
        if (optionsBase == null) {
            throw new ArgumentNullException("optionsBase");
        }
        // An empty rectangle means the whole image; a non-empty one needs positive width and
        // height.
        if (!boundsRectangle.isEmpty() && ((boundsRectangle.getWidth() <= 0) || (boundsRectangle.getHeight() <= 0))) {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Rectangle should have positive width and height");
        }
        boolean sameSourceStream = false;
        try {
            synchronized (syncLock) {
                // Exporting into the image's own source stream is flagged as a recursive call and
                // cleared again in the finally.
                sameSourceStream = isSameSourceStream_internalized(stream);
                isRecursiveCall = sameSourceStream;
                // Waits until no mutually exclusive operation is running before this export is
                // counted in.
                MutuallyExclusiveOperationIsNotRunningEvent_internalized.waitOne();

                if (optionsBase.getProgressEventHandler() != null) {
                    // A handler in the options replaces any progress info left from loading.
                    progressInfo = ProgressEventHandlerInfo.create(4);
                    progressInfo.addHandler(optionsBase.getProgressEventHandler());
                } else if (progressInfo != null) {
                    // Otherwise existing progress grows by four steps for this export, and its
                    // handler is written into optionsBase.
                    progressInfo.setMaxValue(progressInfo.getMaxValue() + 4);
                    optionsBase.setProgressEventHandler(this.progressInfo.getLastHandler());
                }

                synchronized (SyncNonExclusiveOperation_internalized) {
                    // Raised under its own lock; while any export runs the not-running event stays
                    // reset.
                    if (NonExclusiveRunningOperationsCount_internalized.incrementAndGet() > 0) {
                        NonMutuallyExclusiveOperationIsNotRunningEvent_internalized.reset();
                    }
                }
            }

            applyFormatHandlersFor(Image.class, LicenseChecker.currentMethodName(),
                    new FormatContext(optionsBase));
            Image.reportEvent(progressInfo, EventType.Initialization);

            IImageExporter exporter = ImageExportersRegistry.createFirstSupportedExporter(this, optionsBase);
            if (exporter == null) {
                String message = getCanNotSaveMessage(optionsBase);
                throw new ArgumentException(message, "optionsBase");
            }

            // The pinned image may differ from this one when getImage2Export is overridden; it is
            // released in the finally.
            PinnedImage tmpImage = createExportContext(optionsBase, boundsRectangle, exporter);
            Image imageToExport = tmpImage.getImage();
            SharedStream sharedStream = null;

            try {
                Image.reportEvent(progressInfo, EventType.PreProcessing);
                imageToExport.attachContext(imageToExport.loadContext);
                sharedStream = CompressionFactory.getInstance().acquire(stream);
                synchronized (sharedStream.getSyncRoot()) {
                    // Export always writes from position 0 of the target stream.
                    sharedStream.setPosition(0);
                    imageToExport.tryCacheImage(sharedStream);

                    Image.reportEvent(progressInfo, EventType.Processing);
                    exporter.export(imageToExport, sharedStream.toOutputStream(), optionsBase,
                            boundsRectangle);
                    Image.reportEvent(progressInfo, EventType.Finalization);

                    onExported(sharedStream);
                }
            } finally {
                CompressionFactory.getInstance().release(sharedStream);
                tmpImage.release();
            }
        } catch (OperationInterruptedException ex) {
            throw ex;
        } catch (RuntimeException ex) {
            // Every other runtime failure, an unsupported format included, surfaces as
            // ImageSaveException.
            throw new ImageSaveException("Image export failed.", ex);
        } finally {
            synchronized (SyncNonExclusiveOperation_internalized) {
                if (sameSourceStream) {
                    isRecursiveCall = false;
                }
                // When the last export ends the event is set so waiting operations can go on.
                if (NonExclusiveRunningOperationsCount_internalized.decrementAndGet() <= 0) {
                    NonMutuallyExclusiveOperationIsNotRunningEvent_internalized.set();
                }
            }
        }
    }

    /**
     * Sets the palette.
     *
     * @param paletteToUse Palette to use.
     * @param updatePixels Update pixel data.
     */
    public abstract void setPalette(IColorPalette paletteToUse, boolean updatePixels);

    /**
     * Gets or sets the object.
     */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object value) {
        tag = value;
    }

    public boolean attachContext(UsageCounter context) {
        // A null context changes nothing and returns false.
        if (context == null) {
            return false;
        }
        if (LicenseStatus.isChanged()) {
            // Refuses to attach while the license status is changed.
            throw new FrameworkException("Plugin license is not ready");
        }
        if (loadContext == null || loadContext != context) {
            loadContext = context;
        }
        return true;
    }

    public void setContainer(Image value) {
        // Weak, so this image does not keep its container alive; the context is then refreshed
        // from the new container.
        containerRef = new WeakReference<Image>(value);
        updateContext();
    }

    /**
     * Reports the progress.
     */
    public final void reportProgress(EventType eventType) {
        if (progressInfo != null) {
            // Each call advances by one step and reports the new value.
            progressInfo.setValue(progressInfo.getValue() + 1);
            progressInfo.updateEvent(eventType, progressInfo.getValue());
        }
    }

    public final void addProgressSteps(int increment) {
        if (progressInfo != null) {
            progressInfo.setMaxValue(progressInfo.getMaxValue() + increment);
        }
    }

    public void updateContext() {
        Image container = getContainer();
        if (container != null) {
            attachContext(container.loadContext);
        } else {
            // With no container attachContext(null) returns false and keeps the current context.
            attachContext((UsageCounter) null);
        }
    }

    /**
     * Sets the caching scope of the current image.
     *
     * @param cacheScope The new buffer settings.
     * @param isOwner    The owns flag.
     */
    public void setBufferSettings(MemoryScope cacheScope, boolean isOwner) {
        MemoryScope previous;
        // Only an owned previous scope is disposed; ownership is read here before isOwner replaces
        // it below.
        if (this.ownsBufferSettings) {
            previous = this.bufferSettings.getAndSet(
                    TypeUtils.valueEquals(cacheScope, MemoryScope.rootScope)
                            ? null : cacheScope);
            // Passing the current scope again keeps it alive.
            if (previous != null && !TypeUtils.valueEquals(previous, cacheScope)) {
                previous.dispose();
            }
        } else {
            this.bufferSettings.set(
                    TypeUtils.valueEquals(cacheScope, MemoryScope.rootScope)
                            ? null : cacheScope);
        }
        this.ownsBufferSettings = isOwner;
    }

    protected boolean shouldCache(int operation) {
        // Base images never cache, so callers then pass false to beginOperation.
        return false;
    }

    /**
     * @param optionsBase The options base.
     */
    protected String getCanNotSaveMessage(ImageOptionsBase optionsBase) {
        return "Cannot save to the specified format as it is not supported at the moment";
    }

    /**
     * @param optionsBase The options base.
     */
    public Image getExportSource(ImageOptionsBase optionsBase) {
        return this;
    }

    public boolean isAutoAdjustingInherited() {
        Image container = containerRef.get();
        // True if this image or any container up the chain auto-adjusts.
        return autoAdjustPalette || (container != null && container.isAutoAdjustingInherited());
    }

    public final boolean hasLoadSettings() {
        return loadSettings != null;
    }

    protected Rectangle getFitRectangle(Rectangle boundsRectangle) {
        return getFittingRectangle(boundsRectangle, getWidth(), getHeight());
    }

    protected Image getImage2Export(ImageOptionsBase optionsBase, Rectangle boundsRectangle,
                                    IImageExporter exporter) {
        return this;
    }

    public PinnedImage createExportContext(ImageOptionsBase optionsBase,
                                           Rectangle boundsRectangle, IImageExporter exporter) {
        return new PinnedImage(getImage2Export(optionsBase, boundsRectangle, exporter), false);
    }

    protected Rectangle getFitRectangle(Rectangle boundsRectangle, int[] pixels) {
        return getFittingRectangle(boundsRectangle, pixels, getWidth(), getHeight());
    }

    /**
     * Raises the PaletteChanged event.
     *
     * @param oldPalette Old palette.
     * @param newPalette New palette.
     */
    protected void onPaletteChanged(IColorPalette oldPalette, IColorPalette newPalette) {
        return;
    }

    /**
     * Raises the PaletteChanging event.
     *
     * @param oldPalette Old palette.
     * @param newPalette New palette.
     */
    protected void onPaletteChanging(IColorPalette oldPalette, IColorPalette newPalette) {
        // Every palette change made through setPalette reports a modification first.
        notifyModified(LicenseChecker.currentMethodName());
    }

    protected final void releaseResources() {
        // Drop the palette reference.
        palette = null;
        // Dispose the buffer settings.
        MemoryScope currentScope = bufferSettings.getAndSet(null);
        // A scope set with isOwner false belongs to someone else and is left alive.
        if (currentScope != null && this.ownsBufferSettings) {
            currentScope.dispose();
        }
        // Dispose the extra resources.
        if (extraResources != null) {
            extraResources.dispose();
        }
        // Unregister the load settings.
        if (loadSettings != null) {
            // Undoes the registration made while loading with font loaders.
            FontRegistry.getInstance().removeProvider(loadSettings);
        }
    }

    protected void releaseReferences() {
        releaseResources();
    }

    /**
     * Releases the managed resources.
     */
    @Override
    protected void releaseManagedResources() {
        releaseResources();
        // Only images unwrapped from an inner container have a source container.
        if (this.sourceContainer != null) {
            try {
                StreamContainer container = this.sourceContainer;
                Stream stream = container.getStream();
                if (stream instanceof SharedStream) {
                    SharedStream sharedStream = (SharedStream) stream;
                    // Dispose only when no other user holds the shared stream.
                    sharedStream.release();
                    if (sharedStream.getRefCount() <= 0) {
                        sharedStream.dispose();
                        container.dispose();
                    }
                } else {
                    // A plain stream belongs to this image alone and is disposed at once.
                    stream.dispose();
                    container.dispose();
                }
                StreamContainer dataStreamContainer = getDataStreamContainer();
                Stream source = dataStreamContainer.getStream();
                if (TypeHelper.isInstance(source, SharedStream.class)) {
                    Stream baseStream = ((SharedStream) source).getBaseStream();
                    // The file name is read before disposal; the file is deleted only after its
                    // stream is closed.
                    String copyFilePath = (baseStream instanceof FileStream)
                            ? ((FileStream) baseStream).getName() : null;
                    source.dispose();
                    dataStreamContainer.dispose();
                    if (FileHelper.exists(copyFilePath)) {
                        FileHelper.delete(copyFilePath);
                    }
                }
            } catch (Throwable e) {
                // Failures while releasing the source container are ignored.
            }
        }
        // Always reached, since failures above are swallowed.
        super.releaseManagedResources();
    }

    /**
     * Describes the image operation.
     */
    public static final class ImageOperation extends com.belvovio.signature.internal.c.a.i.system.Enum {
        /**
         * Image blending operation.
         */
        public final static int Blend = 0;
        /**
         * Image resize operation.
         */
        public final static int Resize = 1;
        /**
         * Image width resize proportional operation.
         */
        public final static int ResizeWidthProportionally = 2;
        /**
         * Image height resize proportional operation.
         */
        public final static int ResizeHeightProportionally = 3;
        /**
         * Image filter apply operation.
         */
        public final static int Filter = 4;
        /**
         * Image pixels load operation.
         */
        public final static int LoadPixels = 5;
        /**
         * Image pixels save operation.
         */
        public final static int SavePixels = 6;
        /**
         * Image crop operation.
         */
        public final static int Crop = 7;
        /**
         * Image binary fixed threshold operation.
         */
        public final static int BinarizeFixed = 8;
        /**
         * Image binary Otsu threshold operation.
         */
        public final static int BinarizeOtsu = 9;
        /**
         * Image binary Bradley threshold operation.
         */
        public final static int BinarizeBradley = 10;
        /**
         * Image grayscale operation.
         */
        public final static int Grayscale = 11;
        /**
         * Image brightness adjust operation.
         */
        public final static int AdjustBrightness = 12;
        /**
         * Image contrast adjust operation.
         */
        public final static int AdjustContrast = 13;
        /**
         * Image gamma adjust operation.
         */
        public final static int AdjustGamma = 14;
        /**
         * Image rotate operation.
         */
        public final static int Rotate = 15;
        /**
         * Image rotate and flip operation.
         */
        public final static int RotateFlip = 16;

        /**
         * No instances; only the int constants are used.
         */
        private ImageOperation() {
        }

        static {
            // Registers the constant names with Enum when the class loads.
            com.belvovio.signature.internal.c.a.i.system.Enum.register(new ImageOperationRegistration());
        }

        private static final class ImageOperationRegistration extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum {
            ImageOperationRegistration() {
                super(ImageOperation.class, Integer.class);
                // Names and values here must match the constants above; the proportional resize
                // methods pass 2 and 3 to shouldCache.
                addConstant("Blend", 0L);
                addConstant("Resize", 1L);
                addConstant("ResizeWidthProportionally", 2L);
                addConstant("ResizeHeightProportionally", 3L);
                addConstant("Filter", 4L);
                addConstant("LoadPixels", 5L);
                addConstant("SavePixels", 6L);
                addConstant("Crop", 7L);
                addConstant("BinarizeFixed", 8L);
                addConstant("BinarizeOtsu", 9L);
                addConstant("BinarizeBradley", 10L);
                addConstant("Grayscale", 11L);
                addConstant("AdjustBrightness", 12L);
                addConstant("AdjustContrast", 13L);
                addConstant("AdjustGamma", 14L);
                addConstant("Rotate", 15L);
                addConstant("RotateFlip", 16L);
            }
        }
    }


}
