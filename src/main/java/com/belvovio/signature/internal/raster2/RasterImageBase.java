/*
 * Abstract raster image whose pixel reads and raw reads all pass through a ProcessingContext
 * holder, while writes go to the abstract writeRegionRaw. Read methods call checkState, build a
 * collector such as PixelBuffer (optionally wrapped in AlphaBlendFilter), and hand the region to
 * the holder's container. When no pixel source is attached, getContainer attaches a
 * RasterPixelSource that routes reads back into this class. Reads then yield arrays filled with
 * the owner's first value and zero-filled raw buffers. Writes take syncRoot, bracket the work with
 * beginOperation/endOperation and go through a RasterTileWriter to writeRegionRaw.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.EncoderParamKey;
import com.belvovio.signature.internal.arrayutil.MemoryUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.drawing.callbacks.ByteBlockWriter;
import com.belvovio.signature.internal.imaging.lib.core.internal.callbacks.ColorPalette;
import com.belvovio.signature.internal.drawing.callbacks.ContextApplier;
import com.belvovio.signature.internal.drawing.callbacks.ContextCloser;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ReadableTarget;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing.callbacks.SegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.c.a.b.internal.io.FileInfo;
import com.belvovio.signature.internal.imaging.lib.core.internal.io.FileUtil;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.imaging.lib.core.internal.rendering.BitmapFiller;
import com.belvovio.signature.internal.lib.imaging.core.internal.support.ResourceRegistry;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.xmp2.XmpDocument;
import com.belvovio.signature.internal.xmp2.XmpHeader;
import com.belvovio.signature.internal.xmp2.XmpMeta2;
import com.belvovio.signature.internal.xmp2.XmpSchema;
import com.belvovio.signature.internal.xmp2.XmpTrailer;
import com.belvovio.signature.internal.xmp3.XmpCoreProperties;
import com.belvovio.signature.internal.xmp3.XmpPropertyNames;

import java.awt.image.BufferedImage;
import java.util.Arrays;

/**
 * Base raster image that gives access to pixel data and raw data by region.
 */
public abstract class RasterImageBase extends RasterImage2
    implements ReadableTarget, ContextApplier 
{
    /**
     * Created in initialize with this image; getContainer reads its callback, and
     * setPixelSourceValidated and clearHolder attach or detach a ReadableTarget on it through
     * ResourceRegistry.
     */
    private ProcessingContext holder;
	
    /**
     * getContext copies this, palette and bitDepth into the state it returns, as fill color,
     * stroke color and offsetY.
     */
    private ByteBlockWriter colorModel;
	
    private ColorPalette palette;
	
    private int bitDepth;

	protected XmpDocument metadata;
	
    private boolean modified = false;
	
    /**
     * When true, apply, readRegionToCallback, readRegionInts and the CMYK reads wrap their
     * collector in an AlphaBlendFilter; readRegionLongs and getPixel never do.
     */
    private boolean threadSafe = false;
	
    private boolean cached = true;
	
    /**
     * Set in initialize; every write from writeRegionSynchronized is passed through it to
     * writeRegionRaw.
     */
    private RegionProcessor writer;

    /**
     * Both constructors call initialize so that holder and writer exist before any getter or read
     * runs.
     */
    protected RasterImageBase() {
        this.initialize();
    }

    /**
     * The source goes to the superclass before initialize runs.
     */
    protected RasterImageBase(TileData source) {
        super(source);
        this.initialize();
    }

    public boolean isThreadSafe() {
        return this.threadSafe;
    }

    public void setThreadSafe(boolean value) {
        this.threadSafe = value;
    }

    public boolean isCached2() {
        return this.cached;
    }

    public void setCached2(boolean value) {
        this.cached = value;
    }
	
    public boolean isModified() {
        return this.modified;
    }

    public void setModified(boolean value) {
        this.modified = value;
    }
	
    public XmpDocument getMetadata() {
        throw new NotImplementedException2();
    }
	
    public void setMetadata(XmpDocument value) {
        throw new NotImplementedException2();
    }

    public final ByteBlockWriter getColorModel() {
        return this.colorModel;
    }

    public final void setColorModel(ByteBlockWriter value) {
        this.colorModel = value;
    }

    public final ColorPalette getPalette3() {
        return this.palette;
    }

    public final void setPalette(ColorPalette value) {
        this.palette = value;
    }

    public final int getBitDepth2() {
        return this.bitDepth;
    }

    public final void setBitDepth(int value) {
        this.bitDepth = value;
    }

    /**
     * The three settings are written into whatever object getValue returns, and that same object
     * is handed back.
     */
    public final ContextState getContext() {
        ContextState state = this.getContainer().getValue();
        state.setFillColor(this.getColorModel());
        state.setOffsetY(this.getBitDepth2());
        state.setStrokeColor(this.getPalette3());
        return state;
    }

    public PixelFormat2 getColorPalette() {
        return PixelFormat2.getIndexed1();
    }

    public int getFrameIndex() {
        return 0;
    }

    /**
     * checkState runs first, so a state failure surfaces before the container is created or asked
     * whether it is loaded.
     */
    public final boolean isReady() {
        checkState();
        return this.getContainer().isLoaded();
    }

    /**
     * holder must be set before anything calls getContainer, which dereferences it.
     */
    private void initialize() {
        this.holder = new ProcessingContext(this);
        this.cached = true;
        this.writer = new RasterImageBase.RasterTileWriter();
    }
	
    public double getHorizontalResolution() {
        return 96;
    }
	
    public void setHorizontalResolution(double value) {}
	
    public double getVerticalResolution() {
        return 96;
    }
	
    public void setVerticalResolution(double value) {}
	
    public boolean isIndexed() {
        return false;
    }
	
    public void setIndexed(boolean value) {}
	
    public boolean hasAlpha() {
        return false;
    }

    public DrawingColor getBackgroundColor() {
        return DrawingColor.EMPTY;
    }
	
    public void setBackgroundColor(DrawingColor value) {}
	
    protected final ReadableTarget getPixelSource() {
        return this.getContainer().getElement();
    }

    /**
     * Rejects null, unlike setPixelSourceValidated and setPixelSourceDirect, which pass the value
     * to the holder unchecked.
     */
    protected final void setPixelSource(ReadableTarget value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        this.setPixelSourceValidated(value);
    }

    /**
     * Returns the owner when one is set and null otherwise, which is the same value getOwner
     * gives.
     */
    public TileData getSource() {
        if (this.getOwner() != null) {
            return this.getOwner();
        }

        return null;
    }

    /**
     * Replaces the owner only when one is already set and reports whether it did; with no owner
     * the value is ignored and false is returned.
     */
    public boolean trySetSource(TileData value) {
        boolean temp = this.getOwner() != null;
        if (temp) {
            this.setOwner(value);
        }

        return temp;
    }

    /**
     * If the holder has no callback yet, a RasterPixelSource over this image is attached first, so
     * reads made before any explicit source is set are served by readRegionAsync and
     * readRawRegionAsync.
     */
    public ImageDataHolder getContainer() {
        if (this.holder.getCallback() == null) {
            setPixelSourceValidated(new RasterImageBase.RasterPixelSource(this));
        }

        return this.holder.getCallback();
    }

    public void setPixelSourceValidated(ReadableTarget value) {
        ResourceRegistry.attachResource(this.holder, value);
    }

    private void clearHolder() {
        ResourceRegistry.attachResource(this.holder, null);
    }

    /**
     * The pixel source is detached only when one is attached, and the base class's managed
     * resources are released afterwards either way.
     */
    private void releaseResources() {
        if (this.holder.getCallback() != null) {
            this.clearHolder();
        }
        super.releaseManagedResources();
    }

    /**
     * The file's last write time is read first and is returned at once when preferFileInfo is set
     * and the read succeeded. Otherwise, the first XmpCoreProperties schema that holds MODIFY_DATE
     * wins. For example, with preferFileInfo false, an existing file and a metadata date, the
     * metadata date is returned. Only when no schema has the date is the file time used, and with
     * neither an exception is thrown.
     */
    public DateTimeValue getLastModifiedDate(boolean preferFileInfo) {
        String result = StringHelper.EMPTY;
        // The same format string is used to write the file time as text, and DateTimeValue.parse
        // later reads that text back.
        String format = "G";
        boolean success = false;

        try {
            try {
                String fileName = this.getFileName();
                // File system date, used as a fallback
                if (!StringHelper.isNullOrEmpty(fileName) && FileUtil.exists(fileName)) {
                    FileInfo fileInfo = new FileInfo(fileName);
                    fileInfo.refresh();

                    result = fileInfo.getLastWriteTime().toString(format);
                    success = true;
                }
            } catch (RuntimeException ex) {
                Debug2.writeMessage(StringHelper.concat4(new String[] {
                    "Exception on RasterImage.GetModifyDate: ",
                    ex.toString()}));
            }

            if (preferFileInfo && success) {
                return DateTimeValue.parse(result);
            }

            XmpDocument metadata = this.getMetadata();
            if (metadata != null) {
                for (XmpSchema value : metadata.getSchemaArray()) {
                    XmpCoreProperties props = TypeHelper.tryCast(value, XmpCoreProperties.class);
                    if (props == null) {
                        continue;
                    }

                    if (props.hasProperty(XmpPropertyNames.MODIFY_DATE)) {
                        // A ClassCastException means the property is not a DateTimeValue, so the
                        // string cast below is tried. If that cast fails as well, the error is
                        // wrapped by the outer catch.
                        try {
                            return TypeHelper.cast(props.getProperty(XmpPropertyNames.MODIFY_DATE), DateTimeValue.class).copy();
                        } catch (ClassCastException ignored) {
                            // The date is stored as a string; parse it below.
                        }

                        return DateTimeValue.parse((String) props.getProperty(XmpPropertyNames.MODIFY_DATE));
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw new XmpBaseException("Couldn't get the last modified date for the image", ex);
        }

		// No date in the metadata; fall back to the file system date.
        if (!StringHelper.isNullOrEmpty(result)) {
            return DateTimeValue.parse(result);
        }

        throw new XmpBaseException("Couldn't get the last modified date for the image");
    }

    /**
     * A TileReader is handed to RegionProcessor2 with a copy of the region; each strip it decodes
     * is turned into fill values and written to source.
     */
    public final void readRegionAsync(Rect2 region, IntSegmentWriter source) {
        RasterImageBase.TileReader reader = new RasterImageBase.TileReader(this, source);
        RegionProcessor2.process(region.copy(), reader);
    }

    /**
     * Same pattern as readRegionAsync, but each strip becomes a zero-filled byte buffer sized by
     * readRawBytes for the given settings.
     */
    public final void readRawRegionAsync(Rect2 region, ResultSink source, ContextState context) {
        RasterImageBase.RawTileWriter writer = new RasterImageBase.RawTileWriter(this, source, context);
        RegionProcessor2.process(region.copy(), writer);
    }

    /**
     * No pixels are read here. The result is width times height ints, all set to the owner's value
     * at index 0, or to the empty color's ARGB when there is no owner. For example, a 3 by 2
     * region yields 6 equal ints.
     */
    public final int[] readRegionValues(Rect2 region) {
		// Fill the requested region with the source's default color
        int[] result = null;
        int color = DrawingColor.EMPTY.getArgbInt();
        if (this.getOwner() != null) {
            color = this.getOwner().getValue(0);
        }

        try {
            // Width and height are multiplied as long before the cast to int.
            result = new int[(int) ((long) region.getWidth() * region.getHeight())];
        } catch (ArithmeticOverflowException ex) {
            throw new OutOfMemoryException2();
        }

        Arrays.fill(result, color);
        return result;
    }

    /**
     * Only allocates the buffer; the bytes stay zero. For example, a non-full-width region with 4
     * bits per pixel from left 3 to right 10 gives bsize 1 and (40 + 7) / 8 - 1 = 4 bytes per row,
     * so a height of 5 yields 20 bytes.
     */
    public final byte[] readRawBytes(Rect2 region, ContextState rawDataSettings) {
        if (rawDataSettings == null) {
            throw new ArgumentNullException2("rawDataSettings");
        }

        byte[] result = null;

        // compute buffer size
        int rx1 = region.getLeft();
        int rx2 = region.getRight();
        long buffsize = 0;
        // A full-width region uses the stride stored in the settings instead; RasterPixelSource
        // stores width * 4 there.
        if (rx1 == 0 && rx2 == this.getWidth()) {
            buffsize = rawDataSettings.getOpacity();
        } else {
			// Buffer width is the length of one scan line, extended to the byte boundary.
            int bpc = rawDataSettings.getClipper().getBitsPerPixel();
			// byte delta to begin on even byte boundary (for bits per channel values less than 8)
            int bsize = (int) ((bpc * rx1) / 8);
			// buffer to read the entire region
            buffsize = ((bpc * rx2) + 7) / 8 - bsize;
        }

        // The per-row byte count is scaled by the region's row count.
        buffsize = (long) (buffsize * region.getHeight());

        try {
            result = new byte[(int) buffsize];
        } catch (ArithmeticOverflowException ex) {
            throw new OutOfMemoryException2();
        }

        return result;
    }

    /**
     * Reads a 1 by 1 region into a PixelBuffer without an AlphaBlendFilter; a null or empty buffer
     * leads to an exception rather than a default value.
     */
    public final int getPixel(int x, int y) {
        checkState();
        Rect2 area = new Rect2(x, y, 1, 1);
        PixelBuffer dest = new PixelBuffer(area.copy());
        this.writeRegionPrivate(area.copy(), dest);
        if (dest.getPixels() != null && dest.getPixels().length != 0) {
            return dest.getPixels()[0];
        } else {
            throw new XmpBaseException(
                "Cannot get pixel in evaluation mode. Please set license first.");
        }
    }
	
    public final DrawingColor getColor(int x, int y) {
        return DrawingColor.fromArgbInt(this.getPixel(x, y));
    }
	
    /**
     * A single-element array for a 1 by 1 rectangle goes through the synchronized write path, as
     * setColor does.
     */
    public final void setPixel(int x, int y, int value) {
        this.writeRegionSynchronized(new Rect2(x, y, 1, 1), new int[] { value });
    }
	
    public final void setColor(int x, int y, DrawingColor value) {
        this.writeRegionSynchronized(new Rect2(x, y, 1, 1), new int[] { value.getArgbInt() });
    }

    public final DrawingColor[] getRowColors(int row) {
        return ColorHelper.toColors(getRowValues(row));
    }
	
    /**
     * Reads the full-width row at y = row; the width comes from getWidth at call time.
     */
    public final int[] getRowValues(int row) {
        checkState();
        Rect2 area = new Rect2(0, row, this.getWidth(), 1);
        PixelBuffer result = new PixelBuffer(area.copy());
        this.writeRegionPrivate(area.copy(), result);
        return result.getPixels();
    }

    public final void setRowColors(int row, DrawingColor[] value) {
        setRowValues(row, ColorHelper.toArgbArray(value));
    }
	
    /**
     * The array is handed to the write path as given; its length is not compared with the row
     * width here.
     */
    public final void setRowValues(int row, int[] value) {
        checkState();
        this.writeRegionSynchronized(new Rect2(0, row, this.getWidth(), 1), value);
    }

    public final void apply(Rect2 region, IntSegmentWriter action) {
        checkState();
        IntSegmentWriter filter = action;
        if (isThreadSafe()) {
            filter = new AlphaBlendFilter(action);
        }

        this.writeRegionPrivate(region.copy(), filter);
    }

    /**
     * PixelRowWriter converts each int segment to DrawingColor values before action receives it.
     */
    public final void readRegionToCallback(Rect2 region, SegmentWriter action) {
        checkState();
        IntSegmentWriter writerFilter = new RasterImageBase.PixelRowWriter(action);
        IntSegmentWriter filter = writerFilter;
        if (isThreadSafe()) {
            filter = new AlphaBlendFilter(writerFilter);
        }

        this.writeRegionPrivate(region.copy(), filter);
    }

    public final int[] readRegionInts(Rect2 area) {
        checkState();

        PixelBuffer pixelBuffer = new PixelBuffer(area.copy());
        IntSegmentWriter filter = pixelBuffer;
        if (isThreadSafe()) {
            filter = new AlphaBlendFilter(pixelBuffer);
        }

        // The filter wraps pixelBuffer, so the pixels are read from pixelBuffer itself after the
        // walk.
        this.writeRegionPrivate(area.copy(), filter);
        return pixelBuffer.getPixels();
    }

    public final long[] readRegionLongs(Rect2 area) {
        checkState();
        // Unlike the int reads, this path never adds an AlphaBlendFilter, whatever isThreadSafe
        // returns.
        LongPixelProcessor processor = new LongPixelProcessor(area.copy());
        this.writeRegionPrivate(area.copy(), processor);
        return processor.getData();
    }

    public final DrawingColor[] readRegionColors(Rect2 area) {
        return ColorHelper.toColors(readRegionInts(area.copy()));
    }

    @Deprecated
    public final CmykColor[] readRegionCmyk(Rect2 area) {
        checkState();
        PixelBuffer dest = new PixelBuffer(area.copy());
        IntSegmentWriter filter = dest;
        if (isThreadSafe()) {
            filter = new AlphaBlendFilter(dest);
        }

        this.writeRegionPrivate(area.copy(), filter);
        int[] pixels = dest.getPixels();
        CmykColor[] result = null;
        // When the collector produced no pixels, the method returns null rather than an empty
        // array.
        if (pixels != null) {
            result = CmykColor.fromArgbArray(pixels);
        }

        return result;
    }

    public final int[] readRegionCmykInts(Rect2 area) {
        checkState();
        PixelBuffer dest = new PixelBuffer(area.copy());
        IntSegmentWriter filter = dest;
        if (isThreadSafe()) {
            filter = new AlphaBlendFilter(dest);
        }

        this.writeRegionPrivate(area.copy(), filter);
        int[] temp = dest.getPixels();
        int[] result = null;
        if (temp != null) {
            result = ColorConversion.toCmykInts(temp);
        }

        return result;
    }

    public final void apply(Rect2 region, ContextState rawDataSettings,
            ResultSink rawRegionProcessor) {
        checkState();

        // Zero or negative width or height is rejected before the container is reached.
        if (region.getWidth() <= 0 || region.getHeight() <= 0) {
            throw new ArgumentException2(
                "The rectangle is empty or width and height is negative. Cannot proceed.");
        }

        this.getContainer().process(region.copy(), rawDataSettings, rawRegionProcessor);
    }

    public final void apply(Rect2 origin, Rect2 region, ContextState rawDataSettings,
            ResultSink rawRegionProcessor) {
        checkState();

        // The intersection is copied back into origin before the emptiness check, so the caller's
        // rectangle changes even when the exception below is thrown.
        Rect2 r1 = Rect2.intersect(origin.copy(), region.copy());

        r1.copyTo(origin);
		
        if (r1.getWidth() <= 0 || r1.getHeight() <= 0) {
            throw new ArgumentException2(
                "The rectangle has no common processing area. Cannot proceed.");
        }

        this.getContainer().process(r1.copy(), rawDataSettings, rawRegionProcessor);
    }
	
    public final void writeRawBytes(byte[] buffer, int bufferBytesPerRow, Rect2 region,
            ContextState rawDataSettings) {
        throw new NotImplementedException2();
    }

    /**
     * Writes baseColors into the region through the synchronized path, which also serves the CMYK
     * writers after they convert their values to ARGB.
     */
    public final void apply(Rect2 region, int[] baseColors) {
        this.writeRegionSynchronized(region.copy(), baseColors);
    }

    public BufferedImage toBufferedImage() {
        return com.belvovio.signature.internal.imaging.lib.core.internal.drawing4.RasterImage2.toBufferedImage(this.createUnderlyingImage());
    }

    /**
     * The new image is sized from getWidth and getHeight and filled with readRegionInts over the
     * rectangle from getPalette, together with the owner.
     */
    com.belvovio.signature.internal.imaging.lib.core.internal.drawing4.RasterImage2 createUnderlyingImage() {
        com.belvovio.signature.internal.imaging.lib.core.internal.drawing4.RasterImage2 data =
            new com.belvovio.signature.internal.imaging.lib.core.internal.drawing4.RasterImage2(this.getWidth(), this.getHeight());
        BitmapFiller.fill(data, this.readRegionInts(this.getPalette().copy()),
            this.getPalette().copy(), this.getOwner());
        return data;
    }

    @Deprecated
    public final void writeRegionCmyk(Rect2 area, CmykColor[] values) {
        this.apply(area.copy(), CmykColor.toArgbArray(values));
    }

    public final void writeRegionCmykInts(Rect2 area, int[] values) {
        this.apply(area.copy(), ColorConversion.invertArgbArray(values));
    }

    public void setResolution(double xDpi, double yDpi) {
    }

    /**
     * With retainPixels, the current pixels over the getPalette rectangle are read, the owner is
     * swapped, and the same pixels are written back. All of this happens under syncRoot, with
     * endOperation in finally. The nested write takes syncRoot again, which Java's reentrant
     * monitors allow.
     */
    @Override
    public void attach(TileData source, boolean retainPixels) {
        if (retainPixels) {
            synchronized (syncRoot) {
                try {
                    beginOperation(true);
                    Rect2 rgn = getPalette().copy();
                    int[] imageData = this.readRegionInts(rgn.copy());
                    this.setOwner(source);
                    apply(rgn.copy(), imageData);
                } finally {
                    endOperation(true);
                }
            }
        } else {
            this.setOwner(source);
        }
    }

    public final void setPixelSourceDirect(ReadableTarget value) {
        this.setPixelSourceValidated(value);
    }

    @Override
    protected boolean setMode(int mode) {
        // Mode 3 is accepted here without consulting the base class; other modes go to
        // super.setMode.
        if (mode == 3) {
            return true;
        } else {
            return super.setMode(mode);
        }
    }

    /**
     * Runs only when the image is flagged modified. It takes the first XmpCoreProperties schema,
     * creating a document or schema when either is missing, and stamps the modify date with the
     * current time. Runtime errors are logged, not rethrown.
     */
    protected void loadMetadata() {
        if (isModified()) {
            try {
                XmpDocument doc = this.getMetadata();
                if (doc == null) {
					// Default XMP document if none is found.
                    XmpHeader header = new XmpHeader(EncoderParamKey
                        .newKey().toString());
                    XmpTrailer trailer = new XmpTrailer(true);
                    XmpMeta2 meta = new XmpMeta2();
                    doc = new XmpDocument(header, trailer, meta);
                }

                XmpCoreProperties props = null;

                for (XmpSchema value : doc.getSchemaArray()) {
                    props = TypeHelper.tryCast(value, XmpCoreProperties.class);
                    if (props != null) {
                        break;
                    }
                }

                if (props == null) {
                    props = new XmpCoreProperties();
                    doc.addSchema(props);
                }

                props.setModifyDate(DateTimeValue.now().copy());

                this.setMetadata(doc);
            } catch (RuntimeException ex) {
                Debug2.writeMessage(StringHelper.concat4(new String[] {
                    "Exception on RasterImage.UpdateMetadata: ",
                    ex.toString()}));
            }
        }
    }

    /**
     * The only place writes reach concrete storage; RasterTileWriter calls it with a copy of the
     * region.
     */
    protected abstract void writeRegionRaw(Rect2 region, int[] data);

    /**
     * Although named as a write, this drives reads: the region is clipped to the image size in
     * place and then passed with action to the container's process.
     */
    private void writeRegionPrivate(Rect2 region, IntSegmentWriter action) {
        checkState();
        this.clipToSize(region.copy()).copyTo(region);

        this.getContainer().process(region.copy(), action);
    }

    private void writeRegionSynchronized(Rect2 region, int[] rowdata) {
        synchronized (syncRoot) {
            boolean temp = false;
            // The flag returned by setMode decides what beginOperation and endOperation receive,
            // so both see the same value.
            temp = this.setMode(5);
            try {
                beginOperation(temp);

                this.checkState();
                this.setBusy(true);
                this.writer.process(this, region.copy(), rowdata);
            } finally {
                endOperation(temp);
            }
        }
    }

    @Override
    protected void releaseManagedResources() {
        this.releaseResources();
    }

    /**
     * For each strip, allocates a buffer through readRawBytes and passes it to the sink with the
     * strip's top-left point and its right-bottom corner.
     */
    private static class RawTileWriter implements ContextCloser {
        private final ResultSink sink;

        private final RasterImageBase owner;

        private final ContextState state;

        public RawTileWriter(RasterImageBase owner, ResultSink sink, ContextState state) {
            this.owner = owner;
            this.sink = sink;
            this.state = state;
        }

        public final void decodeStrip(Rect2 area) {
            byte[] bytes = this.owner.readRawBytes(area.copy(), this.state);
            this.sink.write(area.copy(), bytes, area.getLocation().copy(), new IntPoint(area.getRight(), area.getBottom()));
        }
    }

    private static class PixelRowWriter implements IntSegmentWriter {
        private final SegmentWriter target;

        public PixelRowWriter(SegmentWriter target) {
            this.target = target;
        }

        public final void write(Rect2 rect, int[] pixels, IntPoint scanlineBase, IntPoint destOffset) {
            this.target.write(rect.copy(), ColorHelper.toColors(pixels), scanlineBase.copy(),
                destOffset.copy());
        }
    }

    /**
     * For each strip, gets fill values from readRegionValues and forwards them to the writer with
     * the strip's corners.
     */
    private static class TileReader implements ContextCloser {
        private final IntSegmentWriter writer;

        private final RasterImageBase owner;

        public TileReader(RasterImageBase owner, IntSegmentWriter writer) {
            this.owner = owner;
            this.writer = writer;
        }

        public final void decodeStrip(Rect2 region) {
            int[] imageData = this.owner.readRegionValues(region.copy());
            this.writer.write(region.copy(), imageData, region.getLocation().copy(),
                new IntPoint(region.getRight(), region.getBottom()));
            // When a memory limit is enabled, garbage collection is requested after every strip.
            if (MemoryUtils.isLimitEnabled()) {
                MemoryUtil.collectGarbage();
            }
        }
    }

    /**
     * The source getContainer attaches by default; its apply methods call back into the owner's
     * readRegionAsync and readRawRegionAsync.
     */
    private static class RasterPixelSource implements ReadableTarget {
        private final RasterImageBase owner;

        public RasterPixelSource(RasterImageBase owner) {
            this.owner = owner;
        }

        public final boolean isReady() {
            return true;
        }

        public final ContextState getContext() {
            ContextState s = new ContextState();
            s.setClipper(PixelFormat2.getRgb32());
            // Four bytes per pixel for Rgb32, so a width of 100 gives a stride of 400.
            s.setOpacity(this.owner.getWidth() * 4);
            return s;
        }

        public final void apply(Rect2 region, IntSegmentWriter action) {
            owner.readRegionAsync(region.copy(), action);
        }

        public final void apply(Rect2 region, ContextState rawDataSettings,
                ResultSink rawRegionProcessor) {
            owner.readRawRegionAsync(region.copy(), rawRegionProcessor, rawDataSettings);
        }
    }

    /**
     * Forwards each write to the image's writeRegionRaw with a copy of the region.
     */
    private static class RasterTileWriter extends RegionProcessor {
        @Override
        public void process(RasterImageBase img, Rect2 r, int[] data) {
            img.writeRegionRaw(r.copy(), data);
        }
    }
}
