/*
 * Abstract base for raster images that routes pixel reads through a pluggable loader held in an
 * ImageContext, and routes writes through a PixelProcessor into the subclass's writeArgbPixels. If
 * no loader is bound, getActiveLoader installs a LoaderProxy that sends requests back to
 * readPixels and writePixels. Those tile the area with PixelRegionTiler, and each tile receives a
 * new buffer. Public reads clip and copy rectangles before passing them on, so loaders never share
 * the caller's instance. When the image is locked, ARGB output is wrapped in an
 * UnpremultiplyingPixelWriter.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.s.exceptions.OverflowException;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.Consumer2;
import com.belvovio.signature.internal.pathcallbacks.IntArrayFiller;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.PairConsumer;
import com.belvovio.signature.internal.pathcallbacks.Renderer;
import com.belvovio.signature.internal.pathcallbacks.Transform;
import com.belvovio.signature.internal.c.a.s.internal.support.ResourceRegistry;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpHeader;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMeta2;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMetadata;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpSchema;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpTrailer;
import com.belvovio.signature.internal.c.a.s.internal.xmpschemas.XmpBasicSchema;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.NoOpHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class RasterImage2 extends ImageBase implements IntArrayFiller, Renderer
{
    /**
     * Holds the loader state; it is read by getActiveLoader and cleared on disposal.
     */
    private ImageContext dispatcher;
    private PairConsumer palette;
    private int bitDepth;
    private Transform colorSpace;
    
    /**
     * When false, updateMetadata returns at once.
     */
    private boolean modified = false;
    /**
     * When true, ARGB reads go through an UnpremultiplyingPixelWriter.
     */
    private boolean locked = false;
    private boolean enabled = true;

    /**
     * Set in initialize; fill uses it to write pixels.
     */
    private PixelProcessor pixelLoader;

    protected RasterImage2() {
        // The constructor sets up the context and pixel loader before any subclass code can
        // request pixels.
        initialize();
    }

    public boolean getLocked() {
        return locked;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getModified() {
        return modified;
    }

    /**
     * Throws NotImplementedException unless a subclass overrides it; updateMetadata relies on
     * these accessors.
     */
    public XmpMetadata getRasterSettings() {
        throw new NotImplementedException();
    }

    public void setRasterSettings(XmpMetadata value) {
        throw new NotImplementedException();
    }

    public final PairConsumer getPalette() {
        return palette;
    }

    public final Transform getColorSpace() {
        return colorSpace;
    }

    public final int getBitDepth() {
        return bitDepth;
    }

    public PixelFormat2 getDefaultOptions() {
        return PixelFormat2.getIndexed1Bpp();
    }

    @Override
    public final boolean isReady() {
        checkNotDisposed();
        // Readiness is taken from the active loader, which may first be created here.
        return getActiveLoader().isActive();
    }

    public boolean hasAlphaChannel() {
        return false;
    }

    public boolean isReadOnlyBacking() {
        return false;
    }

    public ColorValue getDefaultPixelFormat() {
        return ColorValue.DEFAULT;
    }

    protected final Renderer getLoader() {
        return getActiveLoader().getRenderer();
    }

    protected final void setLoaderChecked(Renderer value) {
        // Null is rejected here, while setLoader and assignLoaderDirect pass null through
        // unchanged.
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        setLoader(value);
    }

    public CffFdSelectReader getActiveLoader() {
        // With no state bound, a LoaderProxy is bound through setLoader, and the state is then
        // read again from the context.
        if (dispatcher.getState() == null) {
            setLoader(new LoaderProxy(this));
        }
        return dispatcher.getState();
    }

    public final void readPixels(Rectangle2 area, IntArrayVisitor callback) {
        // Each tile produced by PixelRegionTiler receives a new buffer filled with the default
        // colour, not the stored pixels.
        ArgbCallback argbCallback = new ArgbCallback(this, callback);
        PixelRegionTiler.processPartial(area.copy(), argbCallback);
    }

    public final void writePixels(Rectangle2 area, ByteArrayVisitor callback, RenderParams rawDataSettings) {
        // Each tile gets a zero-filled raw buffer sized by createRawBuffer for the given settings.
        RawDataCallback rawDataCallback = new RawDataCallback(this, callback, rawDataSettings);
        PixelRegionTiler.processPartial(area.copy(), rawDataCallback);
    }

    public final int[] createArgbBuffer(Rectangle2 rectangle) {
        // Palette images use the first colour-table entry; others use ColorValue.DEFAULT.
        int defaultColor = ColorValue.DEFAULT.toArgb();
        if (getColorTable() != null) {
            defaultColor = getColorTable().getArgb(0);
        }

        try
        {
            // The width times height product is computed in long before narrowing to int; a 3x2
            // area gives 6 entries.
            int[] pixels = new int[(int)((long)rectangle.getWidth() * rectangle.getHeight())];

            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = defaultColor;
            }

            return pixels;
        }
        catch (OverflowException e) {
            throw new OutOfMemoryException();
        }
    }

    public final byte[] createRawBuffer(Rectangle2 rectangle, RenderParams rawDataSettings) {
        if (rawDataSettings == null) {
            throw new ArgumentNullException("rawDataSettings");
        }
        long size;
        // A rectangle spanning the full image width takes its row size from getFlags of the
        // settings.
        if ((rectangle.getLeft() == 0) && (rectangle.getRight() == getImageWidth()))
        {
            size = rawDataSettings.getFlags();
        }
        else
        {
            // Partial rows are measured in bytes covering the pixel bits. With 4 bits per pixel,
            // left 3 and right 8, the offset is 12/8 = 1 and the size is (32+7)/8 - 1 = 3.
            int totalBits = rawDataSettings.getPixelFormat().getTotalBits();
            int blockBitsOffset = totalBits * rectangle.getLeft() / 8;
            int blockBitsSize = (totalBits * rectangle.getRight() + 7) / 8 - blockBitsOffset;

            size = blockBitsSize;
        }
        // The total buffer size is the row size times the row count.
        long totalSize = size * rectangle.getHeight();

        try
        {
            return new byte[(int)totalSize];
        }
        catch (OverflowException e) {
            throw new OutOfMemoryException();
        }
    }

    @Override
    public final void render(Rectangle2 area, IntArrayVisitor callback) {
        checkNotDisposed();
        // The locked flag chooses between the raw callback and an unpremultiplying wrapper.
        IntArrayVisitor args = getLocked() ? new UnpremultiplyingPixelWriter(callback) : callback;
        readPixelsInto(area.copy(), args);
    }

    public final int[] readArgb(Rectangle2 area) {
        checkNotDisposed();
        PartialPixelBuffer callback = new PartialPixelBuffer(area.copy());
        // Pixels are gathered into a PartialPixelBuffer sized for the requested area, and its
        // array is returned.
        IntArrayVisitor args = getLocked() ? new UnpremultiplyingPixelWriter(callback) : callback;
        readPixelsInto(area.copy(), args);
        return callback.getPixels();
    }

    public final long[] readLongArray(Rectangle2 area) {
        checkNotDisposed();
        PixelBlockCopier visitor = new PixelBlockCopier(area.copy());
        readPixelsInto(area.copy(), visitor);
        return visitor.getPixels();
    }

    public final ColorValue[] readPixelColors(Rectangle2 area) {
        // The ARGB values are converted one by one into ColorValue entries.
        return PixelFormats.toPixelFormats(readArgb(area.copy()));
    }

    @Override
    public final void render(Rectangle2 targetRectangle, RenderParams rawSettings, ByteArrayVisitor callback) {
        checkNotDisposed();
        // Empty or negative areas are rejected before the loader sees them.
        if ((targetRectangle.getWidth() <= 0) || (targetRectangle.getHeight() <= 0)) {
            throw new ArgumentException("The rectangle is empty or width and height is negative. Cannot proceed.");
        }
        getActiveLoader().render(targetRectangle.copy(), rawSettings, callback);
    }

    public final void processIntersection(Rectangle2 targetRectangle, Rectangle2 destRectangle, RenderParams rawSettings, ByteArrayVisitor callback) {
        checkNotDisposed();
        // The intersection is written back into targetRectangle, so the caller's rectangle is
        // changed even when the exception follows.
        Rectangle2.intersect(targetRectangle.copy(), destRectangle.copy()).copyTo(targetRectangle);
        if ((targetRectangle.getWidth() <= 0) || (targetRectangle.getHeight() <= 0)) {
            throw new ArgumentException("The rectangle has no common processing area. Cannot proceed.");
        }
        getActiveLoader().render(targetRectangle.copy(), rawSettings, callback);
    }

    @Override
    public final void fill(Rectangle2 area, int[] pixels) {
        // All fills go through the locked, flag-guarded write path.
        writePixelsSynchronized(area.copy(), pixels);
    }

    public final void assignLoaderDirect(Renderer value) {
        setLoader(value);
    }

    @Override
    protected boolean isFlagSet(int flag) {
        // Flag 3 always reports true; any other flag is answered by the base class.
        if (flag == 3) {
            return true;
        }

        return super.isFlagSet(flag);
    }

    protected void updateMetadata() {
        if (!getModified()) {
            return;
        }
        try
        {
            XmpMetadata metadata = getRasterSettings();

            // Missing metadata is built from a new GUID-based header, a trailer and an empty
            // XmpMeta2.
            if (metadata == null) {
                XmpHeader header = new XmpHeader(ClassType.newGuid().toString());
                XmpTrailer trailer = new XmpTrailer(true);
                XmpMeta2 xmpMeta = new XmpMeta2();
                metadata = new XmpMetadata(header, trailer, xmpMeta);
            }

            XmpBasicSchema result = null;
            // The first XmpBasicSchema present is reused; one is added only if none exists.
            for (XmpSchema schema : metadata.getSchemas()) {
                result = TypeHelper.tryCast(schema, XmpBasicSchema.class);
                if (result != null) {
                    break;
                }
            }

            if (result == null) {
                result = new XmpBasicSchema();
                metadata.addSchema(result);
            }
            // Only the modify date is updated, in local time.
            result.setModifyDate(DateTime2.getNow().toLocal());
            setRasterSettings(metadata);
        }
        catch (RuntimeException e) {
            Debug2.logLine(StringHelper.concat(new String[] { "Exception on RasterImage.UpdateMetadata: ", e.toString() }));
        }
    }

    protected abstract void writeArgbPixels(Rectangle2 area, int[] pixels);

    @Override
    protected void onDisposed()
    {
        // Disposal unbinds the loader first, then runs the base disposal.
        releaseResources();
    }

    private void initialize() {
        dispatcher = new ImageContext(this);
        enabled = true;

        pixelLoader = new DefaultPixelLoader();
    }

    public void setLoader(Renderer loaderProxy) {
        ResourceRegistry.bindResource(dispatcher, loaderProxy);
    }

    private void releaseResources() {
        if (dispatcher.getState() != null) {
            clearLoader();
        }
        super.onDisposed();
    }

    private void clearLoader() {
        ResourceRegistry.bindResource(dispatcher, null);
    }

    private void readPixelsInto(Rectangle2 area, IntArrayVisitor callback) {
        checkNotDisposed();

        // The requested area is clipped to the image before rendering.
        clipRectangle(area.copy()).copyTo(area);
        getActiveLoader().render(area.copy(), callback);
    }

    private void writePixelsSynchronized(Rectangle2 area, int[] pixels) {
        // Writes are serialised on syncRoot.
        synchronized (syncRoot)
        {
            // The state of flag 5 is saved so that restoreFlagState can reapply it in finally,
            // even if the disposal check or the render throws.
            boolean flag = isFlagSet(5);
            try
            {
                setFlagState(flag);
                checkNotDisposed();
                setBusy(true);
                pixelLoader.render(this, area.copy(), pixels);
            }
            finally {
                restoreFlagState(flag);
            }
        }
    }

    /**
     * Adapts tiles into raw-byte visits; the corner passed along is the tile's right and bottom.
     */
    private static class RawDataCallback implements Consumer2
    {
        private final ByteArrayVisitor visitor;
        private final RasterImage2 owner;
        private final RenderParams params;

        public RawDataCallback(RasterImage2 instance, ByteArrayVisitor callback, RenderParams rawDataSettings)
        {
            owner = instance;
            visitor = callback;
            params = rawDataSettings;
        }

        @Override
        public final void consume(Rectangle2 rectangle) {
            byte[] bytes = owner.createRawBuffer(rectangle.copy(), params);
            visitor.apply(rectangle.copy(), bytes, rectangle.getLocation().copy(), new Point3(rectangle.getRight(), rectangle.getBottom()));
        }
    }

    private static class ArgbCallback implements Consumer2
    {
        private final IntArrayVisitor visitor;
        private final RasterImage2 owner;

        public ArgbCallback(RasterImage2 instance, IntArrayVisitor callback)
        {
            owner = instance;
            visitor = callback;
        }

        @Override
        public final void consume(Rectangle2 rectangle) {
            // The buffer holds only default colours, so the visitor is responsible for any real
            // pixel data.
            int[] pixels = owner.createArgbBuffer(rectangle.copy());
            visitor.apply(rectangle.copy(), pixels, rectangle.getLocation().copy(), new Point3(rectangle.getRight(), rectangle.getBottom()));

            if (ResourceConfig.isEnabled()) {
                NoOpHelper.doNothing();
            }
        }
    }

    /**
     * Fallback loader that reports itself always ready and sends both render forms back to the
     * owning image.
     */
    private static class LoaderProxy implements Renderer
    {
        private final RasterImage2 owner;

        public LoaderProxy(RasterImage2 instance)
        {
            owner = instance;
        }

        @Override
        public final boolean isReady() {
            return true;
        }

        @Override
        public final void render(Rectangle2 area, IntArrayVisitor callback) {
            owner.readPixels(area.copy(), callback);
        }

        @Override
        public final void render(Rectangle2 area, RenderParams rawDataSettings, ByteArrayVisitor callback) {
            owner.writePixels(area.copy(), callback, rawDataSettings);
        }
    }

    /**
     * Sends every fill to the image's abstract writeArgbPixels.
     */
    private static class DefaultPixelLoader extends PixelProcessor
    {
        @Override
        public void render(RasterImage2 image, Rectangle2 rect, int[] pixels)
        {
            image.writeArgbPixels(rect.copy(), pixels);
        }
    }
}
