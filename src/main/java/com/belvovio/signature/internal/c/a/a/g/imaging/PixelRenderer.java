/*
 * Base for an image that decodes regions through a replaceable FrameDecoder and writes pixels
 * through the subclass's writeRegion. Public read calls copy the rectangle, clip it to the image,
 * then hand it to RegionTiler with a ScanForwarder that calls the current decoder. The default
 * decoder, DelegatingSource, calls back into decodeRegion or decodeMaskRegion. Their handlers
 * build a buffer per rectangle: scans get pixels filled with the first palette entry, and masks
 * get zeroed bytes sized from RawDataSettings. PixelCollector gathers scans into one array for
 * readPixels.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.codec.BlockTransform;
import com.belvovio.signature.internal.codec.FrameDecoder;
import com.belvovio.signature.internal.codec.LineReader;
import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.codec.PlaneFiller;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwException;
import com.belvovio.signature.internal.lib.drawing.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.lib.drawing.core.graphics.exceptions.EncoderException;
import com.belvovio.signature.internal.lib.drawing.core.graphics.exceptions.OverflowException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public abstract class PixelRenderer extends ImageBase implements FrameDecoder {
    /**
     * Starts as a DelegatingSource bound to this renderer; setDecoder swaps it and onDispose sets
     * it to null.
     */
    private FrameDecoder decoder = new DelegatingSource(this);
    private PlaneFiller planeFiller;
    private BlockTransform blockTransform;
    private int channelCount;


    protected PixelRenderer() {
    }

    protected PixelRenderer(PixelSource iPixelSource) {
        super(iPixelSource);
    }

    public PlaneFiller getPlaneFiller() {
        return this.planeFiller;
    }

    public BlockTransform getBlockTransform() {
        return this.blockTransform;
    }

    public int getChannelCount() {
        return this.channelCount;
    }

    @Override
    public RawDataSettings createSettings() {
        // The decoder supplies the base settings, which for the default decoder means the color
        // model and row size. This renderer's plane filler, channel count and block transform then
        // overwrite the matching values.
        RawDataSettings rawDataSettings = this.decoder.createSettings();
        rawDataSettings.setPlaneFiller(this.planeFiller);
        rawDataSettings.setChannelCount(this.channelCount);
        rawDataSettings.setBlockTransform(this.blockTransform);
        return rawDataSettings;
    }

    public ColorModel2 getColorModel() {
        return ColorModel2.createRgbIndexed1Bpp();
    }

    @Override
    public boolean canDecode() {
        ensureNotDisposed();
        return this.decoder.canDecode();
    }

    public boolean hasAlpha() {
        return false;
    }

    public void setAlphaEnabled(boolean alphaEnabled) {
    }

    public int getPadding() {
        return 0;
    }

    public FrameDecoder getDecoder() {
        return this.decoder;
    }

    public void setDecoder(FrameDecoder value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        // Setting the current decoder again is a no-op, so it is not disposed while still in use.
        // An old decoder that is not Disposable is simply dropped.
        if (value != this.decoder) {
            Disposable disposable = TypeUtils.castOrNull(this.decoder, Disposable.class);
            if (disposable != null) {
                disposable.dispose();
            }
            this.decoder = value;
        }
    }

    public void decodeRegion(ColorModel3 rectangle, ScanDecoder scanDecoder) {
        // Reached from DelegatingSource.decodeScan; ScanRegionHandler builds a freshly filled
        // pixel buffer for each rectangle it is given.
        RegionTiler.processArea(rectangle.duplicate(), new ScanRegionHandler(this, scanDecoder));
    }

    public void decodeMaskRegion(ColorModel3 rectangle, MaskReader maskReader, RawDataSettings rawDataSettings) {
        RegionTiler.processArea(rectangle.duplicate(), new MaskRegionHandler(this, maskReader, rawDataSettings));
    }

    public int[] createFilledPixels(ColorModel3 rectangle) {
        // fill with the first palette entry, or 0 when there is no palette
        int n = 0;
        if (getPalette() != null) {
            n = getPalette().getValue(0);
        }
        try {
            // The size is multiplied as a long before the cast; a 100 by 50 region gives 5000
            // entries, all set to n.
            int[] lflags = new int[(int) ((long) rectangle.getWidth() * rectangle.getHeight())];
            for (int i = 0; i < lflags.length; i++) {
                lflags[i] = n;
            }
            return lflags;
        } catch (OverflowException2 e) {
            throw new EncoderException();
        }
    }

    public byte[] createRawBuffer(ColorModel3 rectangle, RawDataSettings rawDataSettings) {
        long byteCount = 0;
        if (rawDataSettings == null) {
            throw new ArgumentNullException2("rawDataSettings");
        }
        int left = rectangle.getLeft();
        int right = rectangle.getRight();
        // A rectangle spanning the whole image width takes the settings' row size as is.
        if (left == 0 && right == getWidth()) {
            byteCount = rawDataSettings.getRowSize();
        } else {
            // Otherwise the bytes run from the one holding the first pixel to the one holding the
            // last. At 4 bits per pixel, left 3 and right 10 give offset 12 / 8 = 1 and last byte
            // (40 + 7) / 8 = 5, so 4 bytes per row.
            int bpp = rawDataSettings.getColorModel().getBitsPerPixel();
            int offset = bpp * left / 8;
            int lastByte = (bpp * right + 7) / 8;
            byteCount = lastByte - offset;
        }
        try {
            // Rows times bytes per row, kept in a long until the cast.
            byteCount *= rectangle.getHeight();
            return new byte[(int) (byteCount)];
        } catch (OverflowException2 e) {
            throw new EncoderException();
        }
    }

    @Override
    public void decodeScan(ColorModel3 rectangle, ScanDecoder scanDecoder) {
        ensureNotDisposed();
        // Passes a copy so the clipping inside does not change the caller's rectangle.
        decodeScanPixels(rectangle.duplicate(), true, scanDecoder);
    }

    public int[] readPixels(ColorModel3 rectangle) {
        ensureNotDisposed();
        // The collector's bounds are the requested rectangle before clipping; decodeScanPixels
        // clips only its own copy.
        PixelCollector collector = new PixelCollector(rectangle.duplicate());
        this.decodeScanPixels(rectangle.duplicate(), true, collector);
        // Null if no scan overlapping the bounds with positive width and height was written.
        return collector.getPixels();
    }

    public int[] getPixels(ColorModel3 rectangle) {
        return readPixels(rectangle.duplicate());
    }

    @Override
    public void decodeMask(ColorModel3 rectangle, RawDataSettings rawDataSettings, MaskReader maskReader) {
        ensureNotDisposed();
        decodeMaskPixels(rectangle.duplicate(), true, rawDataSettings, maskReader);
    }

    public void writePixels(ColorModel3 rectangle, int[] pixels) {
        ensureNotDisposed();
        // Always passes true, so writeRegion runs on every call.
        writeIfNeeded(rectangle.duplicate(), pixels, true);
    }

    public void storePixels(ColorModel3 rectangle, int[] pixels) {
        writePixels(rectangle.duplicate(), pixels);
    }

    protected void forwardScan(ColorModel3 rectangle, ScanDecoder scanDecoder) {
        RegionTiler.processArea(rectangle.duplicate(), new ScanForwarder(this.decoder, scanDecoder));
    }

    protected abstract void writeRegion(ColorModel3 rectangle, int[] pixels);

    @Override
    protected void onDispose() {
        Disposable disposable = TypeUtils.castOrNull(this.decoder, Disposable.class);
        if (disposable != null) {
            disposable.dispose();
        }
        // getDecoder returns null once the renderer is disposed.
        this.decoder = null;
        super.onDispose();
    }

    private int[] decodeScanPixels(ColorModel3 rectangle, boolean enabled, ScanDecoder scanDecoder) {
        ensureNotDisposed();
        // narrow the requested area to the image bounds
        ColorModel3 rect = clipToBounds(rectangle.duplicate());
        // Copies the clipped bounds back into this method's own rectangle, which is already a copy
        // made by the caller.
        rect.copyTo(rectangle);
        int[] pixels = new int[1];
        return processScan(rectangle.duplicate(), pixels, enabled, scanDecoder);
    }

    private void writeIfNeeded(ColorModel3 rectangle, int[] pixels, boolean enabled) {
        ensureNotDisposed();
        if (enabled) {
            writeRegion(rectangle.duplicate(), pixels);
        }
    }

    private int[] processScan(ColorModel3 rectangle, int[] pixels, boolean enabled, ScanDecoder scanDecoder) {
        int[] lflags = null;
        // Each rectangle handed to ScanForwarder goes to the current decoder's decodeScan, so
        // replacing the decoder redirects every scan read.
        forwardScan(rectangle.duplicate(), scanDecoder);
        return lflags;
    }

    private byte[] decodeMaskPixels(ColorModel3 rectangle, boolean enabled, RawDataSettings rawDataSettings,
                                    MaskReader maskReader) {
        ensureNotDisposed();
        // narrow the requested area to the image bounds
        ColorModel3 rect = clipToBounds(rectangle.duplicate());
        rect.copyTo(rectangle);
        byte[] scanline = new byte[4];
        decodeMaskInto(rectangle.duplicate(), scanline, enabled, rawDataSettings, maskReader);
        return scanline;
    }

    private byte[] decodeMaskInto(ColorModel3 rectangle, byte[] scanline, boolean enabled, RawDataSettings rawDataSettings,
                                  MaskReader maskReader) {
        byte[] lflags = null;
        // Sends the clipped rectangle to the current decoder; with the default decoder this comes
        // back through decodeMaskRegion.
        this.decoder.decodeMask(rectangle.duplicate(), rawDataSettings, maskReader);
        return lflags;
    }

    /**
     * The default FrameDecoder decodes nothing itself and routes both scan and mask requests back
     * into the owning renderer's region methods.
     */
    private static class DelegatingSource implements FrameDecoder {
        private final PixelRenderer renderer;

        public DelegatingSource(PixelRenderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public boolean canDecode() {
            return true;
        }

        @Override
        public RawDataSettings createSettings() {
            RawDataSettings rawDataSettings = new RawDataSettings();
            rawDataSettings.setColorModel(ColorModel2.createRgb32Bpp());
            // Uses four bytes per pixel to match the 32 bits per pixel color model: a
            // 640-pixel-wide image gives 2560 bytes per row.
            rawDataSettings.setRowSize(this.renderer.getWidth() * 4);
            return rawDataSettings;
        }

        @Override
        public void decodeScan(ColorModel3 rectangle, ScanDecoder decoder) {
            this.renderer.decodeRegion(rectangle.duplicate(), decoder);
        }

        @Override
        public void decodeMask(ColorModel3 rectangle, RawDataSettings rawDataSettings, MaskReader maskReader) {
            this.renderer.decodeMaskRegion(rectangle.duplicate(), maskReader, rawDataSettings);
        }
    }

    private static class MaskRegionHandler implements LineReader {
        private final PixelRenderer renderer;
        private final MaskReader maskReader;
        private final RawDataSettings rawDataSettings;

        public MaskRegionHandler(PixelRenderer renderer, MaskReader maskReader, RawDataSettings rawDataSettings) {
            this.renderer = renderer;
            this.maskReader = maskReader;
            this.rawDataSettings = rawDataSettings;
        }

        @Override
        public void readLine(ColorModel3 rectangle) {
            // Allocates a zeroed buffer sized for this rectangle under the given settings, and
            // passes it along with the top-left point and the point (right, bottom).
            byte[] scanline = this.renderer.createRawBuffer(rectangle.duplicate(), this.rawDataSettings);
            this.maskReader.readMask(rectangle.duplicate(), scanline, rectangle.getLocation().duplicate(),
                    new Point2(rectangle.getRight(), rectangle.getBottom()));
        }
    }

    private static class ScanForwarder implements LineReader {
        private final FrameDecoder decoder;
        private final ScanDecoder scanDecoder;

        public ScanForwarder(FrameDecoder decoder, ScanDecoder scanDecoder) {
            this.decoder = decoder;
            this.scanDecoder = scanDecoder;
        }

        @Override
        public void readLine(ColorModel3 rectangle) {
            this.decoder.decodeScan(rectangle.duplicate(), this.scanDecoder);
        }
    }

    /**
     * Assembles the pixels of a requested rectangle from the scans that writeScan receives. It
     * allocates a bounds-sized array only when a scan does not match the bounds exactly.
     */
    private static class PixelCollector implements ScanDecoder {
        private ColorModel3 bounds;
        private int[] pixels;

        public PixelCollector(ColorModel3 rectangle) {
            this.bounds = new ColorModel3();
            // Copying into a fresh instance keeps later changes to the caller's rectangle out of
            // the bounds.
            rectangle.copyTo(this.bounds);
        }

        public int[] getPixels() {
            return this.pixels;
        }

        @Override
        public void writeScan(ColorModel3 rectangle, int[] scanPixels, Point2 point1, Point2 point2) {
            int srcIndex = 0;
            int dstIndex = 0;
            ColorModel3 intersection = null;
            if (rectangle.equals(this.bounds)) {
                // An exact match keeps the caller's array itself rather than copying it.
                this.pixels = scanPixels;
            } else {
                intersection = ColorModel3.intersect(this.bounds, rectangle);
                // Skips scans that miss the bounds or only touch them, since intersect then
                // returns EMPTY or a zero-width or zero-height rectangle.
                if (intersection.getWidth() > 0 && intersection.getHeight() > 0) {
                    if (this.pixels == null) {
                        try {
                            // Allocated once, on the first partial scan, and reused for the rest;
                            // its size is computed as a long before the cast.
                            this.pixels = new int[(int) ((long) this.bounds.getWidth() * this.bounds.getHeight())];
                        } catch (OutOfMemoryError e) {
                            throw new LzwException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
                        } catch (OverflowException2 e) {
                            throw new LzwException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
                        }
                    }
                    if (rectangle.getLeft() == this.bounds.getLeft() && rectangle.getRight() == this.bounds.getRight()) {
                        // full rows: one contiguous copy
                        srcIndex = 0;
                        // Rows start at the top offset within the bounds, and for a scan above the
                        // bounds the negative offset becomes a source skip. Bounds top 10 and
                        // width 100 with scan top 8 give -200, so copying starts at source index
                        // 200 and destination 0.
                        dstIndex = (rectangle.getTop() - this.bounds.getTop()) * this.bounds.getWidth();
                        if (dstIndex < 0) {
                            srcIndex = dstIndex * -1;
                            dstIndex = 0;
                        }
                        // Copies the whole overlap at once, which works because source and
                        // destination rows have the same width here.
                        System.arraycopy(scanPixels, srcIndex, this.pixels, dstIndex, intersection.getWidth() * intersection.getHeight());
                    } else {
                        // partial rows: copy row by row
                        srcIndex = 0;
                        dstIndex = rectangle.getTop() - this.bounds.getTop();
                        if (dstIndex < 0) {
                            // A scan starting above the bounds skips its first rows: bounds top
                            // 10, scan top 8 and scan width 20 give source index 40.
                            srcIndex = (this.bounds.getTop() - rectangle.getTop()) * rectangle.getWidth();
                            dstIndex = 0;
                        }
                        int dstColumn = rectangle.getLeft() - this.bounds.getLeft();
                        if (dstColumn < 0) {
                            // A scan starting left of the bounds skips that many columns in each
                            // row: scan left 2 against bounds left 5 adds 3 to the source index.
                            srcIndex += dstColumn * -1;
                            dstColumn = 0;
                        }
                        int height = intersection.getHeight();
                        int width = intersection.getWidth();
                        int srcStride = rectangle.getWidth();
                        int dstStride = this.bounds.getWidth();
                        for (int row = 0; row < height; row++) {
                            int srcPos = srcIndex + row * srcStride;
                            // dstIndex counts destination rows and advances once per copied row;
                            // each row copies only the overlap width.
                            int dstPos = dstIndex++ * dstStride + dstColumn;
                            System.arraycopy(scanPixels, srcPos, this.pixels, dstPos, width);
                        }
                    }
                }
            }
        }
    }

    private static class ScanRegionHandler implements LineReader {
        private final PixelRenderer renderer;
        private final ScanDecoder scanDecoder;

        public ScanRegionHandler(PixelRenderer renderer, ScanDecoder scanDecoder) {
            this.renderer = renderer;
            this.scanDecoder = scanDecoder;
        }

        @Override
        public void readLine(ColorModel3 rectangle) {
            // Each rectangle gets a new buffer filled by createFilledPixels, so the default scan
            // path yields uniform pixels.
            int[] pixels = this.renderer.createFilledPixels(rectangle.duplicate());
            this.scanDecoder.writeScan(rectangle.duplicate(), pixels, rectangle.getLocation().duplicate(),
                    new Point2(rectangle.getRight(), rectangle.getBottom()));
        }
    }
}
