/*
 * Loads a WMF metafile from a stream into an ObjectRecordList, reports its size, resolution and
 * bounds, plays its records onto a GraphicsContext, and writes the headers and records back out.
 * At the end of loading, one of two Canvas strategies is chosen, and every Metafile override
 * forwards to it. BaseMetafileCanvas hands each call to the list's first record when there is no
 * placeable header. RenderedCanvas works out dpi and bounds itself and plays records through an
 * EmfPlusRecorderInit. Bounds are computed lazily, in logical units (bounds2) and in 96-per-inch
 * units (bounds); when the headers give no size, the records are played into a BoundsRecorder to
 * measure the drawn area.
 */
package com.belvovio.signature.internal.metafile;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.emfplus.records.ObjectRecordIterator;
import com.belvovio.signature.internal.emfplus.records.ObjectRecordList;
import com.belvovio.signature.internal.vendor.imaging.common.graphics.collections.RecordListIterator;
import com.belvovio.signature.internal.vendor.imaging.common.graphics.defaults.DefaultValues;
import com.belvovio.signature.internal.vendor.imaging.common.graphics.draw.GraphicsContext;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.vendor.imaging.common.graphics.extents.SizeRecord;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.imaging.core.shared.graphics.wmf.WmfHeader;
import com.belvovio.signature.internal.imaging.core.shared.graphics.wmf.WmfPlaceableHeader;
import com.belvovio.signature.internal.vendor.imaging.common.graphics.measure.BoundsRecorder;
import com.belvovio.signature.internal.vendor.imaging.common.graphics.platform.PlatformFlags;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorderInit;
import com.belvovio.signature.internal.metafile.records.WindowExtentRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.wmf.WmfReader;
import com.belvovio.signature.internal.vendor.imaging.common.graphics.wmfrecords.Record;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.ShortRecord;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

public final class WmfImage2 extends Metafile
{
    
    /**
     * Drawn area measured by the last BoundsRecorder pass, reused by
     * RenderedCanvas.getDeviceBounds until computeFallbackBounds clears it.
     */
    private Rectangle cachedBounds = null;
    /**
     * Logical units per inch, which are the units of bounds2; computeBounds sets it, starting from
     * defaultDpiX.
     */
    private float dpi;
    private float defaultDpiY;
    /**
     * initDefaults sets both reference resolutions to 96; only defaultDpiX enters the bounds
     * conversions, while createPlayer uses each one for its own axis.
     */
    private float defaultDpiX;
    /**
     * Page rectangle given to every player. It starts at the DefaultValues size and becomes the
     * same object as bounds2 when a placeable header exists; computeFallbackBounds may shift its
     * origin.
     */
    private Rectangle pageBounds;
    private AffineTransform transform;
    /**
     * Player and record iterator created by RenderedCanvas.iterate, then used by playRecord and
     * endPlayback during step-by-step playback.
     */
    private EmfPlusRecorderInit renderer;
    private ObjectRecordIterator recordIterator;
    private ObjectRecordList metafile;
    /**
     * Integer bounds in logical units; null means computeBounds has not run yet.
     */
    private Rectangle bounds2;
    /**
     * Chosen once by selectCanvas at the end of load.
     */
    private Canvas canvas;
    private static byte[] recordBuffer = null;
    
    /**
     * Must run after captureFirstRecord, because hasOnlyBase reads the first record. A placeable
     * header makes RenderedCanvas win even when a first record exists.
     */
    private void selectCanvas() {
        if (this.hasOnlyBase()) {
            this.canvas = new BaseMetafileCanvas(this.metafile.getFirstRecord());
        }
        else {
            this.canvas = new RenderedCanvas();
        }
    }
    
    /**
     * Once computeBounds returns normally, both fields are set, so later calls do nothing.
     */
    private void ensureBounds() {
        if (this.bounds2 == null || this.bounds == null) {
            this.computeBounds();
        }
    }
    
    private void computeBounds() {
        // Starting at 96 makes the fallback path, which never picks a resolution, convert between
        // the two bounds at a 1:1 ratio.
        this.dpi = this.defaultDpiX;
        this.bounds2 = null;
        this.bounds = null;
        if (this.hasPlaceable()) {
            // pageBounds becomes the very same Rectangle as bounds2, so players use the placeable
            // bounds as their page.
            this.bounds2 = this.getPlaceableHeader().bounds;
            this.dpi = getPlaceableHeader().unitsPerInch;
            pageBounds = bounds2;
        }
        else {
            if (this.metafile.getPenList() != null) {
                // logical units per inch, chosen by the mapping mode
                switch (this.metafile.getPenList().getStyle()) {
                    case 3:
                    case 7:
                    case 8: {
                        this.dpi = 2540.0f;
                        break;
                    }
                    case 5: {
                        this.dpi = 1000.0f;
                        break;
                    }
                    case 6: {
                        this.dpi = 1440.0f;
                        break;
                    }
                    case 4: {
                        this.dpi = 100.0f;
                        break;
                    }
                    case 2: {
                        this.dpi = 254.0f;
                        break;
                    }
                    default: {
                        this.dpi = defaultDpiX;
                        break;
                    }
                }
                // Only magnitudes are kept and the origin is fixed at 0,0. With case 6 and a width
                // of 2880, the conversion below gives 2880 / 1440 * 96 = 192.
                this.bounds2 = new Rectangle(0, 0, Math.abs(this.metafile.getPenList().getWidth()), Math.abs(this.metafile.getPenList().getHeight()));
            }
        }
        // Neither header gave a size, so the size is measured from the records instead.
        if (this.bounds2 == null) {
            this.computeFallbackBounds();
        }
        // computeFallbackBounds found a zero width or height. The device bounds are then taken as
        // 96-per-inch bounds and scaled up to logical units: width 192 at dpi 1440 gives round(192
        // / 96 * 1440) = 2880.
        if (this.bounds2 == null) {
            final Rectangle bounds = new Rectangle(this.getDeviceBounds().getX(), this.getDeviceBounds().getY(), this.getDeviceBounds().getWidth(), this.getDeviceBounds().getHeight());
            this.bounds = new Rectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height);
            this.bounds2 = new Rectangle(Math.round(this.bounds.x / this.defaultDpiX * this.dpi), Math.round(this.bounds.y / this.defaultDpiX * this.dpi), Math.round(this.bounds.width / this.defaultDpiX * this.dpi), Math.round(this.bounds.height / this.defaultDpiX * this.dpi));
        }
        else {
            // Float bounds come from logical units: width 2880 at dpi 1440 gives 2880 / 1440 * 96
            // = 192.
            this.bounds = new Rectangle2D.Float(this.bounds2.x / this.dpi * this.defaultDpiX, this.bounds2.y / this.dpi * this.defaultDpiX, this.bounds2.width / this.dpi * this.defaultDpiX, this.bounds2.height / this.dpi * this.defaultDpiX);
        }
    }
    
    /**
     * Uses the measured device bounds, or 1x1 when measuring failed, as bounds2, then clamps them
     * to pageBounds. referenceBounds and bounds2 are the same object, so the clamping changes
     * bounds2 directly. A zero width or height leaves bounds2 null for computeBounds to handle.
     */
    private void computeFallbackBounds() {
        final ColorModel3 deviceBounds = this.getDeviceBounds();
        Rectangle referenceBounds;
        if (deviceBounds == null) {
            referenceBounds = new Rectangle(0, 0, 1, 1);
        }
        else {
            referenceBounds = new Rectangle(deviceBounds.getX(), deviceBounds.getY(), deviceBounds.getWidth(), deviceBounds.getHeight());
        }
        this.bounds2 = referenceBounds;
        // Cleared after getDeviceBounds filled it, so the next getDeviceBounds call measures
        // again.
        this.cachedBounds = null;
        Dimension imageSize = null;
        // the last window-extent or size record determines the image size
        final Iterator<MetafileRecord> iterator = this.getRecords();
        while (iterator.hasNext()) {
            final MetafileRecord record = iterator.next();
            // getSize() holds the record's kind code here, the same value writeRecords writes into
            // each record's type field; 524 and 9 select the two record classes that carry a size.
            if (record.getSize() == 524) {
                imageSize = ((WindowExtentRecord)record).getSize4();
            }
            else {
                if (record.getSize() != 9) {
                    continue;
                }
                imageSize = ((SizeRecord)record).getSize3();
            }
        }
        // Clamping happens only when no size record was found or its size fits the page. An excess
        // width moves the page origin left by half the excess: a measured width of 1000 on an
        // 800-wide page gives x -= 100 and width 800.
        if (imageSize == null || (imageSize.width <= this.pageBounds.width && imageSize.height <= this.pageBounds.height)) {
            if (referenceBounds.width > this.pageBounds.width) {
                final Rectangle pageBounds = this.pageBounds;
                pageBounds.x = (int)(pageBounds.x - (referenceBounds.width - this.pageBounds.width) / 2.0f);
                referenceBounds.width = this.pageBounds.width;
            }
            if (referenceBounds.height > this.pageBounds.height) {
                final Rectangle pageBounds2 = this.pageBounds;
                pageBounds2.y = (int)(pageBounds2.y - (referenceBounds.height - this.pageBounds.height) / 2.0f);
                referenceBounds.height = this.pageBounds.height;
            }
        }
        // A degenerate rectangle is dropped, which also covers a measured area that is zero wide
        // or zero high.
        if (referenceBounds.width == 0 || referenceBounds.height == 0) {
            referenceBounds = (this.bounds2 = null);
        }
    }
    
    private void initDefaults() {
        this.defaultDpiY = 96.0f;
        this.defaultDpiX = 96.0f;
        final Dimension defaultSize3 = DefaultValues.getDefaultSize();
        this.pageBounds = new Rectangle(defaultSize3);
    }
    
    /**
     * Only the public constructor calls this, so every instance has run load and has a canvas.
     */
    private WmfImage2() {
        this.initDefaults();
    }
    
    public WmfImage2(final InputStream inputStream) throws RenderException {
        this();
        this.load(inputStream);
    }
    
    /**
     * Throws RenderException when the reader finds no WMF header. Every record read is kept,
     * including the one that ends the loop; a null from readRecord also stops it.
     * captureFirstRecord must come before selectCanvas, which checks the first record.
     */
    private void load(final InputStream inputStream) throws RenderException {
        final WmfReader reader = new WmfReader();
        reader.open(inputStream);
        if (reader.getHeader() == null) {
            throw new RenderException("Not WMF metafile");
        }
        this.metafile = new ObjectRecordList(reader.getHeader(), reader.getPlaceableHeader());
        Record record = null;
        // read until the end-of-file record (type 0)
        do {
            record = reader.readRecord();
            if (record != null) {
                this.metafile.add(record);
            }
        } while (record != null && record.getSize() != 0);
        this.metafile.captureFirstRecord();
        this.selectCanvas();
    }
    
    /**
     * writeRecords updates this header's object count, file size and largest record before writing
     * it.
     */
    public WmfHeader getWmfHeader() {
        return this.metafile.getFontList();
    }
    
    /**
     * Null when the stream had no placeable header.
     */
    private WmfPlaceableHeader getPlaceableHeader() {
        return this.metafile.getBrushList();
    }
    
    public boolean hasPlaceable() {
        return this.getPlaceableHeader() != null;
    }
    
    public boolean hasBase() {
        return this.metafile.getFirstRecord() != null;
    }
    
    /**
     * True with neither a placeable header nor a first record; under PlatformFlags.fixedDpi,
     * RenderedCanvas then reports 72 dpi.
     */
    public boolean isEmpty() {
        return !this.hasPlaceable() && !this.hasBase();
    }
    
    private boolean hasOnlyBase() {
        return !this.hasPlaceable() && this.hasBase();
    }
    
    @Override
    public boolean isPlaceable() {
        // Reports true whether or not a placeable header was read.
        return true;
    }
    
    @Override
    public int getMetafileType() {
        // 2 with a placeable header, 1 without.
        return this.hasPlaceable() ? 2 : 1;
    }
    
    @Override
    public float getWidth2() {
        // This and the overrides below forward to the canvas chosen at load; getWidth2 and
        // getHeight2 return the canvas's resolution values.
        return this.canvas.getDpiX();
    }
    
    @Override
    public float getHeight2() {
        return this.canvas.getDpiY();
    }
    
    @Override
    public float getX() {
        return this.canvas.getOffsetX();
    }
    
    @Override
    public float getY() {
        return this.canvas.getOffsetY();
    }
    
    @Override
    public int getPixelWidth() {
        return this.canvas.getPixelWidth();
    }
    
    @Override
    public int getPixelHeight() {
        return this.canvas.getPixelHeight();
    }
    
    public ColorModel3 getDeviceBounds() {
        return this.canvas.getDeviceBounds();
    }
    
    @Override
    public Rectangle2D.Float getBounds() {
        return this.canvas.getBoundsF();
    }
    
    @Override
    public Iterator<MetafileRecord> getRenderIterator(final GraphicsContext graphicsContext) {
        return this.canvas.iterate(graphicsContext);
    }
    
    @Override
    public void release(final GraphicsContext graphicsContext) {
        this.canvas.endPlayback(graphicsContext);
    }
    
    @Override
    public void playRecord(final int n, final MetafileRecord metafileRecord, final GraphicsContext graphicsContext) {
        this.canvas.playRecord(n, metafileRecord, graphicsContext);
    }
    
    @Override
    public void play(final GraphicsContext graphicsContext, final AffineTransform affineTransform) throws RenderException {
        this.canvas.play(graphicsContext, affineTransform);
    }
    
    public Iterator<MetafileRecord> getRecords() {
        return this.metafile.iterator();
    }
    
    @Override
    public void addRecord(final MetafileRecord metafileRecord) {
        this.metafile.addBeforeLast(metafileRecord);
    }
    
    /**
     * Logical-unit bounds, computed on first use.
     */
    private Rectangle getBounds3() {
        this.ensureBounds();
        return this.bounds2;
    }
    
    private Rectangle2D.Float getBoundsF() {
        this.ensureBounds();
        return this.bounds;
    }
    
    public float getDefaultDpiX() {
        return this.defaultDpiX;
    }
    
    public float getDpi() {
        // computeBounds is what sets dpi, so bounds are ensured first.
        this.ensureBounds();
        return this.dpi;
    }
    
    public void writeTo(final ColorSpace2 colorSpace2) throws IOException {
        this.writeRecords(colorSpace2.toOutputStream());
    }
    
    /**
     * Works in two passes. The first totals sizes and updates the WMF header; the second writes
     * the placeable header, the WMF header and every record through one shared buffer.
     */
    private void writeRecords(OutputStream outputStream) throws IOException {
        int maxSize = 0;
        int maxSize2 = 0;
        int fileSize = 0;
        int fileSize2 = 0;
        if (this.hasPlaceable()) {
            final int size = this.getPlaceableHeader().getSize();
            // fileSize2 keeps the placeable size so it can be taken out of the header's file size.
            fileSize = size;
            maxSize = ((size > maxSize) ? size : maxSize);
            fileSize2 = size;
        }
        if (this.getWmfHeader() != null) {
            final int size2 = this.getWmfHeader().getSize();
            fileSize += size2;
            maxSize = ((size2 > maxSize) ? size2 : maxSize);
        }
        int numOfObjects = 0;
        for (MetafileRecord rec : this.metafile.getRecords()) {
            // records that reference an object index
            if (rec.getSize() == 301 || rec.getSize() == 496) {
                // Example: records naming indexes 0, 4 and 2 give a count of 5.
                numOfObjects = Math.max(((ShortRecord)rec).getValue() + 1, numOfObjects);
            }
            // Each record's byte length from getType(), padded by align2, adds to the file size
            // and may raise the largest-record value.
            final int align2 = ByteUtils.align2(rec.getType());
            fileSize += align2;
            maxSize2 = ((align2 > maxSize2) ? align2 : maxSize2);
        }
        this.metafile.getFontList().setNumObjects((short)numOfObjects);
        // Sizes are stored in 16-bit words: 22 bytes of placeable header, 18 of header and 16 of
        // records give (56 - 22 + 1) / 2 = 17.
        this.metafile.getFontList().setFileSize((fileSize - fileSize2 + 1) / 2);
        this.metafile.getFontList().setMaxRecordSize(maxSize2 / 2);
        int n = 0;
        // Other stream kinds are wrapped so the many small writes are buffered. The stream is
        // flushed, never closed, so the caller's stream stays open.
        if (!(outputStream instanceof FileOutputStream) && !(outputStream instanceof ByteArrayOutputStream) && !(outputStream instanceof BufferedOutputStream)) {
            outputStream = new BufferedOutputStream(outputStream);
        }
        try {
            // Sized for the largest header or padded record, so every write fits from offset 0.
            final byte[] array = new byte[Math.max(maxSize, maxSize2)];
            if (this.hasPlaceable()) {
                final int size3 = this.getPlaceableHeader().getSize();
                n = this.getPlaceableHeader().write(array, 0);
                // A count different from the declared size would make the file size computed above
                // wrong, so writing stops with AssertionError.
                if (size3 != n) {
                    throw new AssertionError("Internal error writing WmfPlaceableHeader");
                }
                outputStream.write(array, 0, n);
            }
            if (this.getWmfHeader() != null) {
                final int size4 = this.getWmfHeader().getSize();
                n = this.getWmfHeader().write(array, 0);
                if (size4 != n) {
                    throw new AssertionError("Internal error writing WmfHeader");
                }
                outputStream.write(array, 0, n);
            }
            for (MetafileRecord rec2 : this.metafile.getRecords()) {
                final int length = rec2.getType();
                final int size5 = rec2.getSize();
                // record header: size in 16-bit words, then the record type
                ByteUtils.writeInt(array, 0, (length + 1) / 2);
                ByteUtils.writeShort(array, 4, (short)size5);
                // The payload goes after the 6-byte prefix, and the returned n must equal the
                // record's length; the first align2(n) bytes of the buffer are then sent.
                n = rec2.writeTo(array, 6);
                if (length != n) {
                    throw new AssertionError("Internal error writing WMF record (" + rec2.getSize() + ")");
                }
                n = ByteUtils.align2(n);
                outputStream.write(array, 0, n);
            }
        }
        finally {
            // Flushed even when a write fails, so buffered bytes reach the caller's stream.
            outputStream.flush();
        }
    }
    
    /**
     * Calls whose behaviour differs between delegating to the first record and rendering directly;
     * every metric and playback call of the outer class goes through it.
     */
    private interface Canvas
    {
        float getDpiX();
        
        float getDpiY();
        
        int getPixelWidth();
        
        int getPixelHeight();
        
        float getOffsetX();
        
        float getOffsetY();
        
        ColorModel3 getDeviceBounds();
        
        Rectangle2D.Float getBoundsF();
        
        Iterator<MetafileRecord> iterate(final GraphicsContext p0);
        
        void endPlayback(final GraphicsContext p0);
        
        void playRecord(final int p0, final MetafileRecord p1, final GraphicsContext p2);
        
        void play(final GraphicsContext p0, final AffineTransform p1) throws RenderException;
    }
    
    /**
     * Forwards each call to the EmfMetafile taken from the list's first record, without using the
     * outer class's own bounds or dpi.
     */
    private class BaseMetafileCanvas implements Canvas
    {
        private EmfMetafile metafile;
        
        public BaseMetafileCanvas(final EmfMetafile metafile) {
            this.metafile = metafile;
        }
        
        @Override
        public float getDpiX() {
            return this.metafile.getWidth2();
        }
        
        @Override
        public float getDpiY() {
            return this.metafile.getHeight2();
        }
        
        @Override
        public int getPixelWidth() {
            return this.metafile.getPixelWidth();
        }
        
        @Override
        public int getPixelHeight() {
            return this.metafile.getPixelHeight();
        }
        
        @Override
        public float getOffsetX() {
            return this.metafile.getX();
        }
        
        @Override
        public float getOffsetY() {
            return this.metafile.getY();
        }
        
        @Override
        public ColorModel3 getDeviceBounds() {
            return this.metafile.getBounds2();
        }
        
        @Override
        public Rectangle2D.Float getBoundsF() {
            return this.metafile.getBounds();
        }
        
        @Override
        public Iterator<MetafileRecord> iterate(final GraphicsContext graphicsContext) {
            return this.metafile.getRenderIterator(graphicsContext);
        }
        
        @Override
        public void endPlayback(final GraphicsContext graphicsContext) {
            this.metafile.release(graphicsContext);
        }
        
        @Override
        public void playRecord(final int n, final MetafileRecord metafileRecord, final GraphicsContext graphicsContext) {
            this.metafile.playRecord(n, metafileRecord, graphicsContext);
        }
        
        @Override
        public void play(final GraphicsContext graphicsContext, final AffineTransform affineTransform) throws RenderException {
            this.metafile.play(graphicsContext, affineTransform);
        }
    }
    
    private class RenderedCanvas implements Canvas
    {
        @Override
        public float getDpiX() {
            // 72 only when fixedDpi is on and there is neither a placeable header nor a first
            // record; otherwise it returns the logical units per inch, the same value for both
            // axes.
            return PlatformFlags.fixedDpi && WmfImage2.this.isEmpty() ? 72.0f : WmfImage2.this.getDpi();
        }
        
        @Override
        public float getDpiY() {
            return PlatformFlags.fixedDpi && WmfImage2.this.isEmpty() ? 72.0f : WmfImage2.this.getDpi();
        }
        
        @Override
        public int getPixelWidth() {
            // Sizes and offsets come from bounds2 in logical units, truncated to int.
            return (int)WmfImage2.this.getBounds3().getWidth();
        }
        
        @Override
        public int getPixelHeight() {
            return (int)WmfImage2.this.getBounds3().getHeight();
        }
        
        @Override
        public float getOffsetX() {
            return (int)WmfImage2.this.getBounds3().getMinX();
        }
        
        @Override
        public float getOffsetY() {
            return (int)WmfImage2.this.getBounds3().getMinY();
        }
        
        @Override
        public ColorModel3 getDeviceBounds() {
            try {
                if (WmfImage2.this.cachedBounds == null) {
                    // play the records into a recorder that only measures the drawn area
                    final BoundsRecorder boundsRecorder = new BoundsRecorder();
                    // With a BoundsRecorder as the target, createPlayer skips ensureBounds.
                    // Without that check, it would call back into computeBounds and this method
                    // while bounds are still null.
                    this.play(GraphicsContext.fromGraphics(boundsRecorder), null);
                    Rectangle2D rectangle2D = boundsRecorder.getBounds();
                    if (rectangle2D == null) {
                        // When nothing is drawn, a 1x1 area at the origin is used.
                        rectangle2D = new Rectangle2D.Float(0.0f, 0.0f, 1.0f, 1.0f);
                    }
                    // Adding 0.5 before truncating rounds positive values: 10.4 gives 10 and 10.6
                    // gives 11.
                    WmfImage2.this.cachedBounds = new Rectangle((int)(rectangle2D.getX() + 0.5), (int)(rectangle2D.getY() + 0.5), (int)(rectangle2D.getWidth() + 0.5), (int)(rectangle2D.getHeight() + 0.5));
                }
                // Built from the cached ints on each call, so callers get an object separate from
                // the cached Rectangle.
                return new ColorModel3(WmfImage2.this.cachedBounds.x, WmfImage2.this.cachedBounds.y, WmfImage2.this.cachedBounds.width, WmfImage2.this.cachedBounds.height);
            }
            catch (RenderException ex) {
                // A playback failure reports no device bounds; computeFallbackBounds then falls
                // back to 1x1.
                return null;
            }
        }
        
        @Override
        public Rectangle2D.Float getBoundsF() {
            return WmfImage2.this.getBoundsF();
        }
        
        @Override
        public Iterator<MetafileRecord> iterate(final GraphicsContext graphicsContext) {
            // Stores the player and iterator in outer fields that playRecord and endPlayback
            // depend on, so iterate must run before them.
            WmfImage2.this.renderer = this.createPlayer(graphicsContext, null);
            return WmfImage2.this.recordIterator = (ObjectRecordIterator)WmfImage2.this.metafile.iterator();
        }
        
        @Override
        public void endPlayback(final GraphicsContext graphicsContext) {
            if (WmfImage2.this.renderer != null) {
                // Finishes the player that iterate created.
                WmfImage2.this.renderer.finish();
            }
            if (WmfImage2.this.transform != null) {
                graphicsContext.setTransform5(Matrix2.wrap(WmfImage2.this.transform));
            }
        }
        
        @Override
        public void playRecord(final int n, final MetafileRecord metafileRecord, final GraphicsContext graphicsContext) {
            // Plays through the player and iterator saved by iterate, passing 0 as the index.
            WmfImage2.this.playSingleRecord(metafileRecord, WmfImage2.this.renderer, WmfImage2.this.recordIterator, 0);
        }
        
        @Override
        public void play(final GraphicsContext graphicsContext, final AffineTransform affineTransform) throws RenderException {
            final EmfPlusRecorderInit player = this.createPlayer(graphicsContext, Matrix2.wrap(affineTransform));
            final RecordListIterator iterator = WmfImage2.this.metafile.iterator();
            // The player receives the full record list as text providers before playback starts.
            player.setTextProviders(WmfImage2.this.metafile.getRecords());
            int index = 0;
            try {
                while (iterator.hasNext()) {
                    final MetafileRecord record = iterator.next();
                    // index is incremented after it is passed, so a failure in the third record
                    // (index 2) is reported as record number 3.
                    WmfImage2.this.playSingleRecord(record, player, iterator, index++);
                }
            }
            catch (RenderException ex) {
                throw new RenderException("Error playing metafile", new RenderException("Error rendering record number " + index, ex));
            }
            finally {
                // The player is finished on success and on failure alike.
                player.finish();
            }
        }
        
        private EmfPlusRecorderInit createPlayer(final GraphicsContext graphicsContext, final Matrix2 matrix2) {
            final EmfPlusRecorderInit emfPlusRecorderInit = new EmfPlusRecorderInit(graphicsContext, matrix2);
            if (!(graphicsContext.getGraphics2D() instanceof BoundsRecorder)) {
                WmfImage2.this.ensureBounds();
            }
            emfPlusRecorderInit.getState().srcOverComposite = 8;
            // Clones keep the player from changing pageBounds.
            emfPlusRecorderInit.getState().sourceBounds = (Rectangle)WmfImage2.this.pageBounds.clone();
            emfPlusRecorderInit.getState().targetBounds = (Rectangle)WmfImage2.this.pageBounds.clone();
            emfPlusRecorderInit.setTextSuppressed(true);
            emfPlusRecorderInit.setPageSize(WmfImage2.this.pageBounds.getSize());
            // The viewport is the page size times 25 per 96 units: a page 960 wide gives round(960
            // * 25 / 96) = 250, so the unit width below is 960 / 250 = 3.84.
            emfPlusRecorderInit.setViewportSize(new Dimension((int)Math.round(WmfImage2.this.pageBounds.getWidth() * 25.0 / WmfImage2.this.defaultDpiX), (int)Math.round(WmfImage2.this.pageBounds.getHeight() * 25.0 / WmfImage2.this.defaultDpiY)));
            emfPlusRecorderInit.setUnitWidth(emfPlusRecorderInit.getPageSize().getWidth() / emfPlusRecorderInit.getViewportSize().getWidth());
            emfPlusRecorderInit.setUnitHeight(emfPlusRecorderInit.getPageSize().getHeight() / emfPlusRecorderInit.getViewportSize().getHeight());
            // dpi 1440 gives 1440 / 96 = 15, and the default 96 gives 1.
            emfPlusRecorderInit.setScaleFactor(WmfImage2.this.dpi / WmfImage2.this.defaultDpiX);
            return emfPlusRecorderInit;
        }
    }
}
