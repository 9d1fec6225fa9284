/*
 * Provides the shared raster-image machinery: reading pixels through a lazily bound drawer, and
 * writing pixel rows through a swappable pixel operation. Reads such as getPixels, draw and
 * drawRegion clip or check the rectangle and pass it to the drawer held by imageRef. When no
 * source is bound, getDrawer binds a SourceAdapter, whose calls loop back into processRegion;
 * there IntRegionHandler or ByteRegionHandler allocates a buffer for each part and hands it to the
 * filter or sink. Writes go from writePixels to renderPixels, which holds operationLock and calls
 * pixelOperation, and that ends in the subclass's processPixels. The pixel operation is chosen at
 * construction and again by setDataSource, and a managed operation stays registered with
 * RenderBinding until it is replaced or the image is released.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.components.imaging.core.Color2;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Resolution2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.components.imaging.core.errors.ImagingException;
import com.belvovio.signature.internal.components.imaging.core.errors.LimitExceededException;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.render.RenderBinding;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.components.imaging.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.components.imaging.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.components.imaging.core.system.exceptions.EncoderException;
import com.belvovio.signature.internal.components.imaging.core.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.components.imaging.core.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.components.imaging.core.system.exceptions.OverflowException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.core.lib.common.licensing.LicenseDataReader;
import com.belvovio.signature.internal.allocation.ElementSizeCalculator;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.components.imaging.core.system.paths.BasePathRenderer;
import com.belvovio.signature.internal.c.a.a.g.rendering.ScaledCanvasBuilder;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpHeader;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMeta2;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpSchema;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpTrailer;
import com.belvovio.signature.internal.core.imaging.codec.xmp.schemas.basic.XmpBasicSchema;

/**
 * The base class of any raster image
 */
public abstract class RasterImage3
        extends Image2
        implements PostProcessor, ImageSource {
    /**
     * The Xmp Metadata.
     */
    protected XmpMetadata xmpMetadata;
    /**
     * Holds the binder that getDrawer reads and that bindSource and unbind replace; initialize
     * creates it, so it exists before any draw call.
     */
    private WeakImageRef imageRef;
    /**
     * Copied, together with pixelTransform and channels, into the settings returned by
     * getRawDataSettings.
     */
    private ByteMapper byteMapper;
    private PixelTransform pixelTransform;
    private int channels;
    private boolean metadataEnabled = false;
    private boolean premultiplied = false;
    private boolean cacheEnabled = true;
    /**
     * Strategy that renderPixels calls for every write. A ManagedPixelOperation is registered with
     * RenderBinding, so it is unregistered before it is replaced and again on release.
     */
    private PixelOperation pixelOperation;
    private double horizontalResolution = 96.0d;
    private double verticalResolution = 96.0d;
    private boolean suppressed = false;

    private final Color2 emptyColor = Color2.getEmpty();

    /**
     * Protected constructor
     */
    protected RasterImage3() {
        // Both constructors run initialize, so imageRef and pixelOperation are set before a
        // subclass constructor body can draw or write.
        initialize();
    }

    /**
     * Protected constructor
     */
    protected RasterImage3(Palette palette) {
        // The palette goes to the base class first, because initialize may register this image
        // with RenderBinding.
        super(palette);
        initialize();
    }

    /**
     * The Pre Multiplied flag
     */
    public boolean isPremultiplied() {
        return premultiplied;
    }

    /**
     * Gets or sets the cache enabled flag. Default value is true.
     */
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean value) {
        cacheEnabled = value;
    }

    /**
     * Flag indicates that xmp metadata must be created as required.
     */
    public boolean isMetadataEnabled() {
        return metadataEnabled;
    }

    /**
     * Xmp metadata of this instance
     */
    public XmpMetadata getXmpMetadata() {
        return null;
    }

    public void setXmpMetadata(XmpMetadata value) {
    }

    /**
     * Pixel byte mapper
     */
    public ByteMapper getByteMapper() {
        return byteMapper;
    }

    /**
     * Pixel transform
     */
    public PixelTransform getPixelTransform() {
        return pixelTransform;
    }

    /**
     * Channel count
     */
    public int getChannels() {
        return channels;
    }

    /**
     * Gets the settings from image.
     *
     * @return The Raw Data Settings2.
     */
    @Override
    public RawDataSettings2 getRawDataSettings() {
        // getDrawer may first bind a SourceAdapter; the area it returns is then overlaid with this
        // image's mapper, channel count and filter.
        RawDataSettings2 result = getDrawer().getArea();
        result.setTransformSettings(byteMapper);
        result.setChannels(channels);
        result.setFilter(pixelTransform);
        return result;
    }

    /**
     * Indicates that image contains transparent pixels.
     */
    @Override
    public boolean hasAlphaChannel() {
        // The result follows getPixelFormat, which here is an indexed 1-bit format, so subclasses
        // that override the format change this answer too.
        return getPixelFormat().isUseAlpha();
    }

    /**
     * Gets the palette if the image has an alpha channel, otherwise null.
     *
     * @return The Palette.
     */
    public final Palette getUsedPalette() {
        // ManagedPixelOperation passes this palette to drawIndexed, so images whose format lacks
        // alpha send null there.
        return hasAlphaChannel() ? getPalette() : null;
    }

    /**
     * Gets the pixel format of this image
     */
    public PixelFormat2 getPixelFormat() {
        return PixelFormat2.getRgbIndexed1Bpp();
    }

    /**
     * Gets a value indicating whether is drawable.
     *
     * @return <c>true</c> if is drawable; otherwise, <c>false</c>.
     */
    @Override
    public boolean isDrawable() {
        // Checked before getDrawer, which would otherwise bind a new SourceAdapter on a disposed
        // image.
        verifyNotDisposed();
        return getDrawer().isEnabled();
    }

    /**
     * Resolution, DPI, of this instance
     */
    public double getHorizontalResolution() {
        // Together with getVerticalResolution, this value is what save uses to fill in a missing
        // layout.
        return 96.0;
    }

    public double getVerticalResolution() {
        return 96.0;
    }

    /**
     * Indicator if the image is tiled
     */
    public boolean isTiled() {
        return false;
    }

    /**
     * Indicates if image is compressed
     */
    public boolean isCompressed() {
        return false;
    }

    /**
     * Returns empty color for this image.
     */
    public Color2 getEmptyColor() {
        return Color2.getEmpty();
    }

    /**
     * Gets the settings of the bound drawer.
     */
    protected ImageSource getDrawerSettings() {
        // Calling this on an unbound image binds the default SourceAdapter as a side effect.
        return getDrawer().getSettings();
    }

    /**
     * Set loader with settings
     *
     * @param value loader with settings
     */
    protected void setSource(ImageSource value) {
        // Null is rejected here because binding null is exactly what unbind does, so it would
        // silently clear the drawer.
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        bindSource(value);
    }

    /**
     * Sets the data source and chooses the pixel operation by its license mode.
     *
     * @param dataSource the data source, possibly wrapped
     */
    @Override
    public void setDataSource(Object dataSource) {
        // The wrapper is removed first, so the base class and the license reader both see the
        // inner object.
        if (TypeUtils.isInstanceOf(dataSource, DataSourceWrapper.class)) {
            dataSource = ((DataSourceWrapper) dataSource).getDataSource();
        }
        super.setDataSource(dataSource);
        // A null source keeps mode 0. Only 2 and 1 replace the operation; any other value leaves
        // the current pixelOperation and its registration as they are.
        int licenseMode = 0;
        if (dataSource != null) {
            licenseMode = LicenseDataReader.getLicenseMode(dataSource);
        }
        if (licenseMode == 2) {
            // The old operation is unregistered before being replaced. The direct operation is
            // never registered, since it needs no lookup.
            RenderBinding.unregister(pixelOperation);
            pixelOperation = new DirectPixelOperation();
        } else if (licenseMode == 1) {
            RenderBinding.unregister(pixelOperation);
            pixelOperation = new ManagedPixelOperation();
            // The registration lets ManagedPixelOperation.apply find its counterpart through
            // RenderBinding.lookup.
            RenderBinding.register(pixelOperation, this);
        }
    }

    /**
     * Gets the palette, or null if none is set.
     */
    public Palette getPaletteIfSet() {
        if (getPalette() != null) {
            return getPalette();
        }
        return null;
    }

    /**
     * Replaces the palette only if the image already has one.
     *
     * @param palette new palette
     * @return true if the palette was replaced
     */
    public boolean trySetPalette(Palette palette) {
        // With no existing palette this returns false and changes nothing, so it never adds a
        // palette to an image that lacks one.
        boolean hasPalette = getPalette() != null;
        if (hasPalette) {
            setPalette(palette);
        }
        return hasPalette;
    }

    /**
     * Main method of image processing pipeline
     *
     * @param area Area for processing
     * @param row row array
     */
    protected abstract void processPixels(Rectangle2 area, int[] row);

    /**
     * To comply a Dispose pattern we implement this way
     */
    @Override
    protected void releaseManagedResources() {
        // The wrapper entry and the registration are dropped first; releaseOwnResources then
        // unbinds the drawer and calls the base release last.
        WrapperCache.removeWrapper(this);
        RenderBinding.unregister(pixelOperation);
        releaseOwnResources();
    }

    /**
     * Saves current image using the specified options.
     *
     * @param customColorSpace The encoder specific options.
     * @param imageOptions The options.
     * @param boundsRectangle The bounds.
     */
    @Override
    public void save(ColorSpace2 customColorSpace, ImageOptionsBase2 imageOptions, Rectangle2 boundsRectangle) {
        verifyNotDisposed();
        if (imageOptions == null) {
            throw new ArgumentNullException2("optionsBase");
        }

        // A layout is filled in only when the caller set none and both resolutions are positive;
        // with the base values it becomes Resolution2(96, 96).
        if (imageOptions.getLayout() == null) {
            double hres = getHorizontalResolution();
            double vres = getVerticalResolution();
            if (hres > 0 && vres > 0) {
                imageOptions.setLayout(new Resolution2(hres, vres));
            }
        }

        super.save(customColorSpace, imageOptions, boundsRectangle);
    }

    /**
     * Processes the region through the pixel filter.
     *
     * @param rectangle rectangle
     * @param filter indexed process handler
     */
    public void processRegion(Rectangle2 rectangle, PixelFilter filter) {
        // The handler's memory methods describe each part's needs to RegionProcessor, and its
        // process method allocates an int buffer for every part it receives.
        RegionProcessor.processRegion(rectangle,
                new IntRegionHandler(this, filter),
                this);
    }

    /**
     * This byte-oriented variant is what SourceAdapter.drawRegion calls, and the settings decide
     * each buffer's line size.
     */
    public void processRegion(Rectangle2 rectangle, PixelSink sink, RawDataSettings2 settings) {
        RegionProcessor.processRegion(rectangle,
                new ByteRegionHandler(this, sink, settings),
                this);
    }

    /**
     * Allocates memory for pixels and fill them with empty color
     *
     * @param area Area for allocation (width and height are used)
     * @return int[] with area.Width * area.Height
     */
    public int[] createPixelArray(Rectangle2 area) {
        // Unfilled pixels take palette entry 0 when a palette exists, otherwise the empty colour's
        // ARGB value, so indexed images read blank areas as their first palette colour.
        int emptyPixel = Color2.getEmpty().toArgb();
        if (getPalette() != null) {
            emptyPixel = getPalette().getArgb32Color(0);
        }
        int[] result = null;
        try {
            // The width and height are multiplied as longs before narrowing to int; getPixels and
            // drawRegion reject oversized rectangles earlier through checkRectangleSize.
            result = new int[(int) ((long) area.getWidth() * (long) area.getHeight())];
            for (int i = 0; i < result.length; i++) {
                result[i] = emptyPixel;
            }
        } catch (OverflowException2 ex) {
            throw new EncoderException();
        }
        return result;
    }

    /**
     * Allocates a raw data buffer for the bounds.
     *
     * @param bounds bounds
     * @param rawDataSettings raw data settings
     * @return byte[]
     */
    public byte[] createRawBuffer(Rectangle2 bounds, RawDataSettings2 rawDataSettings) {
        if (rawDataSettings == null) {
            throw new ArgumentNullException2("rawDataSettings");
        }

        long lineSize = 0;
        // A full-width region uses the settings' line size, which may include row padding. A
        // partial row is measured from the byte holding its first bit to the byte holding its
        // last. For example, at 4 bits per pixel with left 3 and right 10, offset is 12/8 = 1 and
        // last is (40+7)/8 = 5, giving 4 bytes.
        if (bounds.getLeft() == 0 && bounds.getRight() == getWidth()) {
            lineSize = rawDataSettings.getLineSize();
        } else {
            int bitsPerPixel = rawDataSettings.getPixelFormat().getBitsPerPixel();
            int offset = (bounds.getLeft() * bitsPerPixel) / 8;
            int last = (((bounds.getRight() * bitsPerPixel) + 7) / 8);
            lineSize = last - offset;
        }

        // The total is the per-line size times the row count, for example 4 bytes by 20 rows,
        // which is 80 bytes; it is narrowed to int at allocation.
        long allSize = lineSize * bounds.getHeight();

        byte[] result = null;
        try {
            result = new byte[(int) allSize];
        } catch (OverflowException2 ex) {
            throw new EncoderException();
        }
        return result;
    }

    /**
     * Gets the pixel.
     *
     * @param x The x.
     * @param y The y.
     * @return The Pixel.
     */
    public int getPixelArgb(int x, int y) {
        verifyNotDisposed();
        // A one-pixel rectangle is read through drawInternal, which clips it to the image first.
        Rectangle2 rectangle = new Rectangle2(x, y, 1, 1);
        IntPixelLoader pixelsLoader = new IntPixelLoader(rectangle);
        drawInternal(rectangle, pixelsLoader);
        int[] pixels = pixelsLoader.getPixels();
        // An empty result is turned into an ImagingException whose message asks for a license
        // rather than returning a default colour.
        if ((pixels == null) || (pixels.length == 0)) {
            throw new ImagingException("Cannot get pixel in evaluation mode. Please set license first.");
        }
        return pixels[0];
    }

    /**
     * Gets the pixel.
     *
     * @param x The x.
     * @param y The y.
     * @return The Pixel.
     */
    public Color2 getPixel(int x, int y) {
        return Color2.fromArgb(getPixelArgb(x, y));
    }

    /**
     * Draws image bounded region or entire image through specified pixel filter
     *
     * @param rectangle Area for drawing
     * @param pixelFilter Pixel filter
     */
    @Override
    public void draw(final Rectangle2 rectangle, final PixelFilter pixelFilter) {
        verifyNotDisposed();

        // When isPremultiplied is true, the caller's filter is wrapped in PremultipliedAlphaFilter
        // before the drawer sees it.
        drawInternal(rectangle, isPremultiplied() ? new PremultipliedAlphaFilter(pixelFilter) : pixelFilter);
    }

    /**
     * Gets the pixels of the rectangle.
     */
    public int[] getPixels(final Rectangle2 rectangle) {
        verifyNotDisposed();

        // The size is checked before the loader is made; createPixelLoader is overridable, so
        // subclasses can supply another loader.
        checkRectangleSize(rectangle);
        IntPixelLoader pixelsLoader = createPixelLoader(rectangle);
        drawInternal(rectangle, isPremultiplied() ? new PremultipliedAlphaFilter(pixelsLoader) : pixelsLoader);
        return pixelsLoader.getPixels();
    }

    /**
     * Processes bounded part of whole image raw data.
     *
     * @param bounds area to process.
     * @param requestedRawDataSettings requested raw data format.
     * @param sink receiver of the data.
     */
    @Override
    public void drawRegion(
            final Rectangle2 bounds,
            final RawDataSettings2 requestedRawDataSettings,
            final PixelSink sink) {
        verifyNotDisposed();

        // Zero or negative sizes are rejected. Unlike draw, the bounds are not clipped and reach
        // the drawer as given.
        if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0) {
            throw new ArgumentException2("The rectangle is empty or width and height is negative. Cannot proceed.");
        }
        checkRectangleSize(bounds);
        getDrawer().drawRegion(bounds, requestedRawDataSettings, sink);
    }

    /**
     * Processes bounded part of whole image raw data.
     *
     * @param bounds area to process.
     * @param clip clip area.
     * @param requestedRawDataSettings requested raw data format.
     * @param sink receiver of the data.
     */
    public void drawRegion(Rectangle2 bounds,
                           Rectangle2 clip,
                           RawDataSettings2 requestedRawDataSettings,
                           PixelSink sink) {
        verifyNotDisposed();
        // An empty intersection, such as two disjoint rectangles, is rejected. The size check that
        // follows still uses the full bounds, so large bounds fail even when the clip is small.
        Rectangle2 realClip = Rectangle2.intersect(bounds, clip);

        if (realClip.getWidth() <= 0 || realClip.getHeight() <= 0) {
            throw new ArgumentException2("The rectangle has no common processing area. Cannot proceed.");
        }

        checkRectangleSize(bounds);
        getDrawer().drawRegion(realClip, requestedRawDataSettings, sink);
    }

    @Override
    public void writePixels(Rectangle2 rectangle, int[] rawPixels) {
        // All bulk writes pass through renderPixels, which runs them one at a time under
        // operationLock.
        renderPixels(rectangle, rawPixels);
    }

    @Override
    public void setPixel(int x, int y, int argb) {
        // Single-pixel writes are refused here; callers must write rectangles through writePixels.
        throw new NotSupportedException2();
    }

    public void setDepth(int value) {
        throw new NotSupportedException2();
    }

    public void setScale(float value) {
        throw new NotSupportedException2();
    }

    /**
     * Builds the image; a lossless request uses the raster image of the data info when available.
     */
    @Override
    public PageSize2 buildImage(ImageOptionsBase2 options, int page, Rectangle2 bounds) {
        // A lossless request on an image that is also ImageDataInfo builds from that object's
        // raster image; otherwise this image is used.
        RasterImage3 raster = (options.isLossless() && TypeUtils.isInstanceOf(this, ImageDataInfo.class))
                ? ((ImageDataInfo) this).getRasterImage()
                : this;
        PageSize2 result = ScaledCanvasBuilder.buildImage(
                raster,
                options.getFormat(),
                page,
                Size2.toSizeF(bounds.toSize()));
        // Only a separate raster obtained for the lossless case is closed here; this image itself
        // stays open for its owner.
        if (raster != this) {
            raster.close();
        }
        return result;
    }

    public void setImageSource(ImageSource source) {
        if (TypeUtils.isInstanceOf(source, Converter.class)) {
            source = TypeUtils.safeCast(source, Converter.class).convert(this);
        }

        bindSource(source);
    }

    @Override
    protected boolean isFlagSet(int flag) {
        // Flag 3 is always reported as set for raster images; every other flag is answered by the
        // base class.
        if (flag == 3) {
            return true;
        }

        return super.isFlagSet(flag);
    }

    protected void updateMetadata() {
        // Nothing happens unless metadataEnabled is true.
        if (!metadataEnabled) {
            return;
        }

        try {
            XmpMetadata baseMeta = getXmpMetadata();
            if (baseMeta == null) {
                // When there is no metadata yet, a fresh package is built whose header is named by
                // a newly generated key.
                XmpHeader header = new XmpHeader(DescriptorKey.newKey().toString());
                XmpTrailer trailer = new XmpTrailer(true);
                XmpMeta2 meta = new XmpMeta2();
                baseMeta = new XmpMetadata(header, trailer, meta);
            }

            XmpBasicSchema documentSchema = null;
            // safeCast yields null for non-matching schemas, as the null check shows, so the loop
            // stops at the first XmpBasicSchema.
            for (XmpSchema schema : baseMeta.getSchemas()) {
                // if xmp info already contains schema do no add new schema
                documentSchema = TypeUtils.safeCast(schema, XmpBasicSchema.class);
                if (documentSchema != null) {
                    break;
                }
            }

            if (documentSchema == null) {
                documentSchema = new XmpBasicSchema();
                baseMeta.addSchema(documentSchema);
            }

            // setting last modified
            documentSchema.setModifyDate(DateTime2.now());
            // Any runtime failure while building or storing the metadata is only logged, so a
            // metadata error never aborts the caller.
            setXmpMetadata(baseMeta);
        } catch (RuntimeException ex) {
            Debug2.logLine(StringUtils.concat(new String[]{"Exception on RasterImage.UpdateMetadata: ", ex.toString()}));
        }
    }

    protected IntPixelLoader createPixelLoader(Rectangle2 area) {
        // Overridable factory used by getPixels to make the loader that collects the pixels.
        return new IntPixelLoader(area.copy());
    }

    private void initialize() {
        // cacheEnabled is reset to true here as well, matching its field default.
        imageRef = new WeakImageRef(this);
        cacheEnabled = true;
        // if evaluation mode
        if (LicenseChecker.isEvaluation(this)) {
            pixelOperation = new ManagedPixelOperation();
            RenderBinding.register(pixelOperation, this);
        } else {
            pixelOperation = new DirectPixelOperation();
        }
    }

    private void releaseOwnResources() {
        // Unbinding happens only when a binder exists, so releasing never creates a drawer just to
        // remove it.
        if (imageRef.getBinder() != null) {
            unbind();
        }
        super.releaseManagedResources();
    }

    private void checkRectangleSize(Rectangle2 rectangle) {
        // The product is computed as a long to avoid int overflow; for example, 50000 by 50000
        // gives 2500000000, which exceeds Integer.MAX_VALUE and throws.
        if ((long) rectangle.getWidth() * rectangle.getHeight() > Integer.MAX_VALUE) {
            throw new LimitExceededException("Too large rectangle! So large array does not support by Java!");
        }
    }

    private RenderContext4 getDrawer() {
        // When nothing is bound, a SourceAdapter for this image is bound on first use, so drawer
        // calls end up in this image's processRegion.
        if (imageRef.getBinder() == null) {
            // bind a default source that reads pixels from this image
            bindSource(new SourceAdapter(this));
        }
        return imageRef.getBinder();
    }

    private void bindSource(ImageSource source) {
        ProcessorBinder.bind(imageRef, source);
    }

    private void unbind() {
        ProcessorBinder.bind(imageRef, null);
    }

    private void drawInternal(Rectangle2 rectangle, PixelFilter pixelFilter) {
        verifyNotDisposed();

        // The rectangle is clipped to the image before drawing, so out-of-range reads such as
        // getPixelArgb past the edge reach the drawer in a reduced form.
        Rectangle2 fixedRectangle = clipRectangle(rectangle);
        getDrawer().draw(fixedRectangle, pixelFilter);
    }

    private void renderPixels(Rectangle2 area, int[] row) {
        synchronized (operationLock) {
            // The flag is read once, so beginUpdate and endUpdate get the same value, and the
            // finally block runs endUpdate even when apply throws.
            boolean isThumb = isFlagSet(5);
            try {
                beginUpdate(isThumb);
                verifyNotDisposed();
                // The image is marked changed before the pixels are applied, so a failed apply
                // still leaves it flagged as changed.
                setChanged(true);

                pixelOperation.apply(this, area, row);
            } finally {
                endUpdate(isThumb);
            }
        }
    }

    /**
     * Hands the rows straight to the subclass's processPixels with no extra drawing step.
     */
    private static class DirectPixelOperation
            extends PixelOperation {
        @Override
        public void apply(RasterImage3 image, Rectangle2 area, int[] data) {
            image.processPixels(area, data);
        }
    }

    /**
     * Adapts a PixelFilter to RegionProcessor by giving each part a fresh, prefilled int buffer.
     */
    private static class IntRegionHandler
            implements
            MemoryAwareProcessor {
        private final PixelFilter filter;
        private final RasterImage3 owner;

        IntRegionHandler(RasterImage3 theOwner, PixelFilter theFilter) {
            super();
            owner = theOwner;
            filter = theFilter;
        }

        @Override
        public final MemoryScope getScope() {
            // Memory accounting uses the owner's scope; setScope below refuses any change to it.
            return owner.getMemoryScope();
        }

        @Override
        public final void setScope(MemoryScope scope) {
            throw new NotSupportedException3();
        }

        @Override
        public void process(Rectangle2 part) {
            // The filter receives the part, its buffer, the part's top-left point and its
            // right-bottom point.
            int[] allocated = owner.createPixelArray(part);
            filter.process(part, allocated, part.toPoint(), new Point2(part.getRight(), part.getBottom()));
        }

        @Override
        public final long getRequiredBytes(Rectangle2 part) {
            // Equals the element size times width times height; for example, with an element size
            // of 4, a 100 by 10 part needs 4000 bytes.
            return getLineBytes(part) * part.getHeight();
        }

        @Override
        public final long getLineBytes(Rectangle2 part) {
            return getElementSize() * part.getWidth();
        }

        @Override
        public final long getElementSize() {
            return ElementSizeCalculator.getByteSize(Integer.class, 1);
        }
    }

    /**
     * First obtains a renderer from WrapperCache, keyed by the image hash XORed with the salt's
     * hash. Its registered counterpart then draws the indexed data using getUsedPalette, and
     * finally the same data goes on to processPixels.
     */
    private static class ManagedPixelOperation
            extends PixelOperation {
        @Override
        public void apply(RasterImage3 image, Rectangle2 area, int[] data) {
            final BasePathRenderer renderer = WrapperCache
                    .processWrapped(
                            image,
                            area,
                            data,
                            image.hashCode() ^ WrapperCache.salt.hashCode());
            RenderBinding
                    .lookup(this)
                    .drawIndexed(image, area, data, image.getUsedPalette(), renderer);
            image.processPixels(area, data);
        }
    }

    /**
     * Adapts a PixelSink to RegionProcessor by giving each part a byte buffer sized from the raw
     * data settings.
     */
    private static class ByteRegionHandler
            implements
            MemoryAwareProcessor {
        private final PixelSink sink;
        private final RasterImage3 owner;
        private final RawDataSettings2 settings;

        ByteRegionHandler(RasterImage3 theOwner, PixelSink theSink, RawDataSettings2 theSettings) {
            super();
            owner = theOwner;
            sink = theSink;
            settings = theSettings;
        }

        @Override
        public final MemoryScope getScope() {
            return owner.getMemoryScope();
        }

        @Override
        public final void setScope(MemoryScope scope) {
            throw new NotSupportedException3();
        }

        @Override
        public void process(Rectangle2 part) {
            byte[] allocated = owner.createRawBuffer(part, settings);
            sink.process(part, allocated, part.toPoint(), new Point2(part.getRight(), part.getBottom()));
        }

        @Override
        public final long getRequiredBytes(Rectangle2 part) {
            return getLineBytes(part) * part.getHeight();
        }

        @Override
        public final long getLineBytes(Rectangle2 part) {
            // This is the same formula that createRawBuffer uses, so the reported line size
            // matches the buffer actually allocated for each part.
            long lineSize = 0;
            if (part.getLeft() == 0 && part.getRight() == owner.getWidth()) {
                lineSize = settings.getLineSize();
            } else {
                int bitsPerPixel = settings.getPixelFormat().getBitsPerPixel();
                int offset = (part.getLeft() * bitsPerPixel) / 8;
                int last = (((part.getRight() * bitsPerPixel) + 7) / 8);
                lineSize = last - offset;
            }
            return lineSize;
        }

        @Override
        public final long getElementSize() {
            return ElementSizeCalculator.getByteSize(Byte.class, 4);
        }
    }

    /**
     * The default source bound by getDrawer. It reports itself as always drawable and forwards
     * both kinds of draw back into the owner's processRegion.
     */
    private static class SourceAdapter
            implements
            ImageSource {
        private final RasterImage3 owner;

        public SourceAdapter(RasterImage3 image) {
            super();
            this.owner = image;
        }

        @Override
        public boolean isDrawable() {
            // indicates that source is always accessible
            return true;
        }

        @Override
        public RawDataSettings2 getRawDataSettings() {
            RawDataSettings2 result = new RawDataSettings2();
            result.setPixelFormat(PixelFormat2.getRgb32Bpp());
            // The line size is four bytes per pixel with no padding, for example 400 bytes for an
            // image 100 pixels wide.
            result.setLineSize(owner.getWidth() * 4);
            return result;
        }

        @Override
        public final void draw(Rectangle2 rectangle, PixelFilter pixelFilter) {
            // Routes int-based draws into the owner's region processing, where IntRegionHandler
            // fills the buffers.
            owner.processRegion(rectangle, pixelFilter);
        }

        @Override
        public void drawRegion(Rectangle2 rectangle, RawDataSettings2 dataSettings, PixelSink pixelSink) {
            // Byte-based draws go through ByteRegionHandler, using the settings supplied by the
            // caller rather than those from getRawDataSettings.
            owner.processRegion(rectangle, pixelSink, dataSettings);
        }
    }

}
