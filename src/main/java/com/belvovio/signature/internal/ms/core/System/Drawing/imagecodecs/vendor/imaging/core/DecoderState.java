/*
 * Provides an abstract raster image that routes every pixel read through a replaceable
 * AsyncSubmitter and every int pixel write through the abstract writePixels. Int reads such as
 * readPixels, readRow, readPixel and getColors build an IntPixelCollector, clip the requested area
 * to the image through readIntPixels, then wrap the current submitter and the processor in a
 * PreparableSubmitter handed to ImageDataWriter.process. Raw byte reads go from runAsync to
 * submitter.runAsync. The default submitter sends both paths back into submitPixels and
 * submitBytes, which allocate fresh buffers per area. The object owns its submitter, releasing it
 * on replacement and in releaseManaged, and most public calls check throwIfDisposed first.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.shared.graphics.lib.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.callbacks.AsyncSubmitter;
import com.belvovio.signature.internal.callbacks.BlendOperation;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.callbacks.IntPixelCallback;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.callbacks.PixelConverter;
import com.belvovio.signature.internal.callbacks.Preparable;

public abstract class DecoderState extends RasterImage2 implements AsyncSubmitter {
    /**
     * Owned by this object: setSubmitter releases the previous instance if it is Releasable, and
     * releaseManaged releases it and sets it to null.
     */
    private AsyncSubmitter submitter;
    /**
     * Blend, converter and mode are only stored here; createSettings copies all three onto the
     * settings the submitter produces.
     */
    private BlendOperation blend;
    private PixelConverter converter;
    private int mode;

    protected DecoderState() {
        // The default submitter calls back into this object's own submitPixels and submitBytes, so
        // a fresh instance can serve reads before any custom submitter is installed.
        this.submitter = new DecoderState.DefaultSubmitter(this);
    }

    protected DecoderState(IndexedPalette indexedPalette) {
        super(indexedPalette);
        this.submitter = new DecoderState.DefaultSubmitter(this);
    }

    public BlendOperation getBlend() {
        return this.blend;
    }

    public void setBlend(BlendOperation value) {
        this.blend = value;
    }

    public PixelConverter getConverter() {
        return this.converter;
    }

    public void setConverter(PixelConverter value) {
        this.converter = value;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int value) {
        this.mode = value;
    }

    public ColorPalette2 createSettings() {
        // The submitter supplies the base settings (for DefaultSubmitter, 32-bit ARGB with a line
        // size of width*4), and the values held by this object then overwrite blend, mode and
        // converter.
        ColorPalette2 settings = this.submitter.createSettings();
        settings.setBlend(this.blend);
        settings.setMode(this.mode);
        settings.setConverter(this.converter);
        return settings;
    }

    public double getHorizontalResolution() {
        return 96.0D;
    }

    public void setHorizontalResolution(double value) {
    }

    public double getVerticalResolution() {
        return 96.0D;
    }

    public void setVerticalResolution(double value) {
    }

    public boolean isInterlaced() {
        return false;
    }

    public void setInterlaced(boolean value) {
    }

    public int getOrientation() {
        return 0;
    }

    public void setOrientation(int value) {
    }

    public ColorSpaceType getColorSpace() {
        return ColorSpaceType.getDefaultFormat();
    }

    public int getOffset() {
        return 0;
    }

    public boolean isReady() {
        // Fails on a disposed image before asking the submitter, because releaseManaged has set
        // the submitter to null by then.
        this.throwIfDisposed();
        return this.submitter.isReady();
    }

    public AsyncSubmitter getSubmitter() {
        return this.submitter;
    }

    public void setSubmitter(AsyncSubmitter value) {
        // Null is rejected so that the read paths, which dereference the submitter without checks,
        // always have one to call.
        if (value == null) {
            throw new ArgumentNullException2("value");
        } else {
            // Passing the instance already installed does nothing, so it is not released while it
            // is still in use.
            if (value != this.submitter) {
                Releasable disp = TypeHelper.tryCast(this.submitter, Releasable.class);
                if (disp != null) {
                    disp.release();
                }

                this.submitter = value;
            }

        }
    }

    @Override
    public void resize(int width, int height, int bitsPerPixel) {
        throw new NotImplementedException2();
    }

    public void resize(int width, int height) {
        // Passes a null palette to the abstract three-argument overload that subclasses implement.
        this.resize(width, height, (IndexedPalette)null);
    }

    public abstract void resize(int width, int height, IndexedPalette palette);

    public void crop(int leftCrop, int rightCrop, int topCrop, int bottomCrop) {
        // Turns the four margins into the rectangle that remains: for a 100x50 image, crop(10, 20,
        // 5, 5) gives x=10, y=5, width 100-10-20=70, height 50-5-5=40.
        Rectangle2 boundaries = new Rectangle2(leftCrop, topCrop, this.getWidth() - leftCrop - rightCrop, this.getHeight() - topCrop - bottomCrop);
        this.clipTo(boundaries);
    }

    public void setScale(float widthCoef) {
        // Uses residualTone true and workersCount 0 as the defaults for the full overload.
        this.setScale(widthCoef, true, 0);
    }

    public void setScale(float widthCoef, boolean residualTone, int workersCount) {
        throw new NotImplementedException2();
    }

    public void setOpacity(float levelsNumber) {
        throw new NotImplementedException2();
    }

    public void setRgb(float bitsPerSample, float predictor, float transformOperator) {
        throw new NotImplementedException2();
    }

    public void setBrightness(float residualBitsPerPixel) {
        throw new NotImplementedException2();
    }

    public void writeByte(byte value) {
        throw new NotImplementedException2();
    }

    public void flush() {
        throw new NotImplementedException2();
    }

    public void finish() {
        throw new NotImplementedException2();
    }

    public void setRawValue(int value) {
        throw new NotImplementedException2();
    }

    public void submitPixels(Rectangle2 bounds, IntPixelProcessor callbackReceiver) {
        // Each area prepared through ImageDataWriter.process gets its own buffer from
        // createPixelBuffer, pre-filled with the background value, before the processor sees it.
        DecoderState.IntPixelPreparer preparer = new DecoderState.IntPixelPreparer(this, callbackReceiver);
        ImageDataWriter.process(bounds.copy(), preparer);
    }

    public void submitBytes(Rectangle2 bounds, BytePixelCallback callbackReceiver, ColorPalette2 outputSettings) {
        // Same pattern as submitPixels, but each area gets a zeroed byte buffer sized by
        // createRawBuffer for the given output settings.
        DecoderState.RawBytePreparer preparer2 = new DecoderState.RawBytePreparer(this, callbackReceiver, outputSettings);
        ImageDataWriter.process(bounds.copy(), preparer2);
    }

    public void clipTo(Rectangle2 newBounds) {
        throw new NotImplementedException2();
    }

    protected void submitWithSubmitter(Rectangle2 rect, IntPixelProcessor callbackReceiver) {
        // Reads whichever submitter is installed at the moment of the call, so a later
        // setSubmitter does not affect a read that has already started.
        PreparableSubmitter preparer = new PreparableSubmitter(this.submitter, callbackReceiver);
        ImageDataWriter.process(rect.copy(), preparer);
    }

    /**
     * Receives every int write in this class, including setPixelValue, writeRow, setPixels,
     * setColors and the dithering branch of applyPalette, with the area as given by the caller.
     */
    protected abstract void writePixels(Rectangle2 area, int[] pixels);

    public int[] createPixelBuffer(Rectangle2 rect) {
        // The background is palette entry 0 when a palette is set, and 0 otherwise.
        int backgroundValue = 0;
        if (this.getPalette() != null) {
            backgroundValue = this.getPalette().getValue(0);
        }

        int[] pixels;
        try {
            // The element count is multiplied in long before the cast, so a 3x2 rectangle gives 6
            // entries, each set to the background value.
            pixels = new int[(int) ((long) rect.getWidth() * rect.getHeight())];

            for(int i = 0; i < pixels.length; ++i) {
                pixels[i] = backgroundValue;
            }

            return pixels;
        } catch (ArithmeticOverflowException overflow) {
            throw new OutOfMemoryException2();
        }
    }

    public byte[] createRawBuffer(Rectangle2 bounds, ColorPalette2 rawDataSettings) {
        if (rawDataSettings == null) {
            throw new ArgumentNullException2("rawDataSettings");
        } else {
            long scanLineSize;
            // A rectangle that spans the full image width uses the settings' own line size, so any
            // padding in that stride is included in every row.
            if (bounds.getLeft() == 0 && bounds.getRight() == this.getWidth()) {
                scanLineSize = rawDataSettings.getLineSize();
            } else {
                // For a partial width, the row length is the byte span that covers the bits from
                // left to right: at 4 bits per pixel with left 3 and right 8, left=12/8=1 and
                // width=(32+7)/8-1=3 bytes.
                int currentBytesPerPixel = rawDataSettings.getColorSpace().getBitsPerPixel();
                int left = currentBytesPerPixel * bounds.getLeft() / 8;
                int width = (currentBytesPerPixel * bounds.getRight() + 7) / 8 - left;
                scanLineSize = (long)width;
            }

            // The total is one scan line times the row count, for example 3 bytes times 10 rows
            // gives 30 bytes.
            long totalSize = scanLineSize * (long)bounds.getHeight();

            byte[] xx;
            try {
                xx = new byte[(int) totalSize];
            } catch (ArithmeticOverflowException overflow) {
                throw new OutOfMemoryException2();
            }

            return xx;
        }
    }

    public int readPixel(int x, int y) {
        this.throwIfDisposed();
        // Reads through the same collector path as block reads, using a 1x1 area at the requested
        // point.
        Rectangle2 area = new Rectangle2(x, y, 1, 1);
        DecoderState.IntPixelCollector processor = new DecoderState.IntPixelCollector(area.copy());
        this.readIntPixels(area.copy(), true, (IntPixelProcessor)processor);
        // An absent or empty collector array means no block reached the collector, and this case
        // throws ParseException2 instead of returning a value.
        if (processor.getPixels() != null && processor.getPixels().length != 0) {
            return processor.getPixels()[0];
        } else {
            throw new ParseException2("Cannot get pixel in evaluation mode. Please set license first.");
        }
    }

    public int getPixel(int x, int y) {
        return this.readPixel(x, y);
    }

    public void setPixelValue(int x, int y, int color) {
        this.throwIfDisposed();
        this.writeIntPixels(new Rectangle2(x, y, 1, 1), new int[]{color}, true);
    }

    public void setPixel(int x, int y, int color) {
        this.setPixelValue(x, y, color);
    }

    public int[] readRow(int y) {
        this.throwIfDisposed();
        // The row always spans x from 0 to the image width.
        Rectangle2 area = new Rectangle2(0, y, this.getWidth(), 1);
        DecoderState.IntPixelCollector processor = new DecoderState.IntPixelCollector(area.copy());
        this.readIntPixels(area.copy(), true, (IntPixelProcessor)processor);
        return processor.getPixels();
    }

    public void writeRow(int y, int[] values) {
        this.throwIfDisposed();
        this.writeIntPixels(new Rectangle2(0, y, this.getWidth(), 1), values, true);
    }

    public void submit(Rectangle2 area, IntPixelProcessor processor) {
        this.throwIfDisposed();
        // Unlike readPixels, the caller's processor receives each block directly and nothing is
        // gathered into one array.
        this.readIntPixels(area.copy(), true, processor);
    }

    public void submitCallback(Rectangle2 area, IntPixelCallback processor) {
        this.throwIfDisposed();
        // Wraps the IntPixelCallback so it can travel the IntPixelProcessor path unchanged.
        DecoderState.IntCallbackAdapter adapter = new DecoderState.IntCallbackAdapter(processor);
        this.readIntPixels(area.copy(), true, adapter);
    }

    private int[] readIntPixels(Rectangle2 area, boolean throwOnError, IntPixelProcessor processor) {
        this.throwIfDisposed();
        // Writes the clipped rectangle back into area, so everything passed on from here only
        // covers the part of the request that lies inside the image.
        this.clipToBounds(area.copy()).copyTo(area);
        int[] result = new int[1];
        // Callers get their pixels through the processor, not through this return value.
        return this.submitIntPixels(area.copy(), result, throwOnError, processor);
    }

    private int[] submitIntPixels(Rectangle2 area, int[] pixels, boolean throwIfUnsupported, IntPixelProcessor processor) {
        int[] result = null;
        this.submitWithSubmitter(area.copy(), processor);
        return result;
    }

    private void writeIntPixels(Rectangle2 area, int[] pixels, boolean throwIfUnsupported) {
        this.throwIfDisposed();
        // Every caller in this class passes true, so writes always reach writePixels.
        if (throwIfUnsupported) {
            this.writePixels(area.copy(), pixels);
        }

    }

    public int[] readPixels(Rectangle2 area) {
        this.throwIfDisposed();
        DecoderState.IntPixelCollector processor = new DecoderState.IntPixelCollector(area.copy());
        this.readIntPixels(area.copy(), true, (IntPixelProcessor)processor);
        return processor.getPixels();
    }

    public int[] getPixels(Rectangle2 area) {
        return this.readPixels(area.copy());
    }

    public CmykColor[] getColors(Rectangle2 area) {
        this.throwIfDisposed();
        DecoderState.IntPixelCollector collector = new DecoderState.IntPixelCollector(area.copy());
        this.readIntPixels(area.copy(), true, (IntPixelProcessor)collector);
        // Collects int pixels first and converts them with EncodingMode.toColors, returning null
        // if no block arrived.
        int[] rawData = collector.getPixels();
        CmykColor[] result = null;
        if (rawData != null) {
            result = EncodingMode.toColors(rawData);
        }

        return result;
    }

    public void runAsync(Rectangle2 area, ColorPalette2 rawDataSettings, BytePixelCallback processor) {
        this.throwIfDisposed();
        this.runRawAsync(area.copy(), true, rawDataSettings, processor);
    }

    private byte[] runRawAsync(Rectangle2 area, boolean throwIfUnsupported, ColorPalette2 rawDataSettings, BytePixelCallback processor) {
        this.throwIfDisposed();
        // Clips the same way as readIntPixels before the byte read goes to the submitter's
        // runAsync, which DefaultSubmitter routes to submitBytes.
        this.clipToBounds(area.copy()).copyTo(area);
        byte[] rented = new byte[4];
        byte[] lastResort = new byte[8];
        this.runRawAsyncInto(area.copy(), rented, throwIfUnsupported, rawDataSettings, processor);
        return rented;
    }

    private byte[] runRawAsyncInto(Rectangle2 area, byte[] lastResort, boolean throwIfUnsupported, ColorPalette2 rawDataSettings, BytePixelCallback processor) {
        byte[] result = null;
        this.submitter.runAsync(area.copy(), rawDataSettings, processor);
        return result;
    }

    public void writeRaw(byte[] imageTile, int imageTileStride, Rectangle2 area, ColorPalette2 rawDataSettings) {
        throw new NotImplementedException2();
    }

    public void setPixels(Rectangle2 area, int[] pixels) {
        this.throwIfDisposed();
        this.writeIntPixels(area.copy(), pixels, true);
    }

    public void putPixels(Rectangle2 area, int[] pixels) {
        this.setPixels(area.copy(), pixels);
    }

    public void setColors(Rectangle2 area, CmykColor[] pixels) {
        // Converts the colors with EncodingMode.toArgb and then follows the same write path as
        // setPixels.
        this.setPixels(area.copy(), EncodingMode.toArgb(pixels));
    }

    public void setResolution(double newHorizontalResolution, double newVerticalResolution) {
    }

    @Override
    public void applyPalette(IndexedPalette newPalette, boolean dithering) {
        // With dithering, the whole surface is read while the old palette is still set, and after
        // the switch the pixels are written back through writePixels. Reading after setPalette
        // would read under the new palette instead.
        if (dithering) {
            Rectangle2 bounds = this.getSurface().copy();
            int[] colors = this.readPixels(bounds.copy());
            this.setPalette(newPalette);
            this.setPixels(bounds.copy(), colors);
        } else {
            this.setPalette(newPalette);
        }

    }

    @Override
    protected void releaseManaged() {
        // Releases the owned submitter before the base class releases its own resources, and the
        // null left behind is what later calls hit once the image is disposed.
        Releasable disp = TypeHelper.tryCast(this.submitter, Releasable.class);
        if (disp != null) {
            disp.release();
        }

        this.submitter = null;
        super.releaseManaged();
    }

    private static void validatePixelArgs(Rectangle2 area, int[] pixels, IntPoint start, IntPoint end) {
        if (pixels == null) {
            throw new ArgumentNullException2("pixels");
        } else if (IntPoint.notEqual(start, area.getLocation())) {
            throw new ArgumentOutOfRangeException2("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        } else if (IntPoint.notEqual(end, new IntPoint(area.getRight(), area.getBottom()))) {
            throw new ArgumentOutOfRangeException2("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        } else {
            // The array needs at least width*height entries, so a 4x3 area needs 12.
            int requiredPixelsCount = area.getWidth() * area.getHeight();
            if (pixels.length < requiredPixelsCount) {
                throw new ArgumentOutOfRangeException2("pixels", ErrorText.concat4(new String[]{"The pixels array cannot have less values than specified rectangle. Expected at least ", Int32.toString(requiredPixelsCount), " integer values."}));
            }
        }
    }

    private static void validateRawArgs(Rectangle2 area, byte[] imageTile, IntPoint start, IntPoint end, ColorPalette2 rawDataSettings) {
        if (imageTile == null) {
            throw new ArgumentNullException2("data");
        } else if (rawDataSettings == null) {
            throw new ArgumentNullException2("rawDataSettings");
        } else if (IntPoint.notEqual(start, area.getLocation())) {
            throw new ArgumentOutOfRangeException2("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        } else if (IntPoint.notEqual(end, new IntPoint(area.getRight(), area.getBottom()))) {
            throw new ArgumentOutOfRangeException2("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        } else {
            // Computes the byte span from the byte holding the first pixel to the byte holding the
            // last bit: at 24 bits per pixel with left 2 and right 5, the first byte is 48/8=6,
            // the last is (120-1)/8=14, and the span is 14-6+1=9 bytes.
            int requiredLineSize = area.getLeft() * rawDataSettings.getColorSpace().getBitsPerPixel() / 8;
            requiredLineSize = (area.getRight() * rawDataSettings.getColorSpace().getBitsPerPixel() - 1) / 8 - requiredLineSize + 1;
            if (rawDataSettings.getLineSize() < requiredLineSize) {
                throw new ArgumentOutOfRangeException2("rawDataSettings", ErrorText.concat4(new String[]{"The line size for raw data settings is incorrect. Expected ", Int32.toString(requiredLineSize), " bytes at least."}));
            } else {
                int requiredDataSize = rawDataSettings.getLineSize() * area.getHeight();
                // A single row only needs its own span rather than a full line stride, so a
                // one-row tile may be shorter than the line size.
                if (area.getHeight() == 1) {
                    requiredDataSize = requiredLineSize;
                }

                if (imageTile.length < requiredDataSize) {
                    throw new ArgumentOutOfRangeException2("data", ErrorText.concat4(new String[]{"The raw data array cannot have less values than specified rectangle. Expected at least ", Int32.toString(requiredDataSize), " raw data values."}));
                }
            }
        }
    }

    private static class ByteCallbackAdapter implements BytePixelCallback {
        private final BytePixelCallback callback;
        private final DecoderState owner;
        private final ColorPalette2 settings;

        public ByteCallbackAdapter(DecoderState owner, ColorPalette2 settings, BytePixelCallback callback) {
            this.callback = callback;
            this.owner = owner;
            this.settings = settings;
        }

        public void processBytes(Rectangle2 area, byte[] imageTile, IntPoint start, IntPoint end) {
            // Checks the tile against the stored settings before the wrapped callback sees it.
            DecoderState.validateRawArgs(area.copy(), imageTile, start.copy(), end.copy(), this.settings);
            this.callback.processBytes(area.copy(), imageTile, start.copy(), end.copy());
        }

        public void processBytesWithOptions(Rectangle2 area, byte[] imageTile, IntPoint start, IntPoint end, ImageData2 options) {
            throw new NotImplementedException2();
        }
    }

    private static class IntCallbackAdapter implements IntPixelProcessor {
        private final IntPixelCallback callback;

        public IntCallbackAdapter(IntPixelCallback callback) {
            this.callback = callback;
        }

        public void processIntPixels(Rectangle2 area, int[] pixels, IntPoint start, IntPoint end) {
            this.callback.processPixels(area.copy(), pixels, start.copy(), end.copy());
        }
    }

    private static class ValidatingIntProcessor implements IntPixelProcessor {
        private final DecoderState owner;
        private final IntPixelProcessor processor;

        public ValidatingIntProcessor(DecoderState owner, IntPixelProcessor processor) {
            this.owner = owner;
            this.processor = processor;
        }

        public void processIntPixels(Rectangle2 area, int[] pixels, IntPoint start, IntPoint end) {
            // Validates the int block against its area before forwarding it to the wrapped
            // processor.
            DecoderState.validatePixelArgs(area.copy(), pixels, start.copy(), end.copy());
            this.processor.processIntPixels(area.copy(), pixels, start.copy(), end.copy());
        }
    }

    /**
     * Gathers the blocks delivered for one target area into a single row-major array of
     * width*height entries.
     */
    private static class IntPixelCollector implements IntPixelProcessor {
        private Rectangle2 area;
        private int[] pixels;

        public IntPixelCollector(Rectangle2 area) {
            this.area = new Rectangle2();
            area.copyTo(this.area);
        }

        public int[] getPixels() {
            return this.pixels;
        }

        public void processIntPixels(Rectangle2 area, int[] pixels, IntPoint start, IntPoint end) {
            // A block that matches the whole area is kept as it is, without copying.
            if (area.equals(TypeHelper.box(this.area))) {
                this.pixels = pixels;
            } else {
                // Copy only the part of the incoming block that overlaps the collected area.
                Rectangle2 intersection = Rectangle2.intersect(this.area.copy(), area.copy()).copy();
                // Blocks that do not overlap the area are ignored, and the target array is only
                // allocated once the first partial overlap arrives.
                if (intersection.getWidth() > 0 && intersection.getHeight() > 0) {
                    if (this.pixels == null) {
                        try {
                            // Any failure to allocate the full-area array, whether out of memory
                            // or overflow, is reported as ParseException2.
                            this.pixels = new int[(int) ((long)this.area.getWidth() * this.area.getHeight())];
                        } catch (OutOfMemoryError outOfMemory) {
                            throw new ParseException2("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
                        } catch (ArithmeticOverflowException overflow) {
                            throw new ParseException2("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
                        }
                    }

                    int startIndex;
                    int y;
                    int endIndex;
                    // When the block has the same left and right edges as the target, rows are
                    // contiguous in both arrays and one copy is enough. For a target with top 10
                    // and width 5, a block with top 8 gives y=-10, so 10 source entries (two rows)
                    // are skipped and writing starts at index 0.
                    if (area.getLeft() == this.area.getLeft() && area.getRight() == this.area.getRight()) {
                        startIndex = 0;
                        y = (area.getTop() - this.area.getTop()) * this.area.getWidth();
                        if (y < 0) {
                            startIndex = y * -1;
                            y = 0;
                        }

                        System.arraycopy(pixels, startIndex, this.pixels, y, intersection.getWidth() * intersection.getHeight());
                    } else {
                        startIndex = 0;
                        // Here y is the destination row, startIndex the source offset and endIndex
                        // the destination column. For a target at (10,10) of size 5x5 and a block
                        // at (8,12) of size 4x2, y=2 and endIndex=-2, so startIndex becomes 2 and
                        // endIndex 0. Row 0 then copies 2 values from source index 2 to 10, and
                        // row 1 copies from 6 to 15.
                        y = area.getTop() - this.area.getTop();
                        if (y < 0) {
                            startIndex = (this.area.getTop() - area.getTop()) * area.getWidth();
                            y = 0;
                        }

                        endIndex = area.getLeft() - this.area.getLeft();
                        if (endIndex < 0) {
                            startIndex += endIndex * -1;
                            endIndex = 0;
                        }

                        for(int yy = 0; yy < intersection.getHeight(); ++yy) {
                            int sourceIndex = startIndex + yy * area.getWidth();
                            int destIndex = y++ * this.area.getWidth() + endIndex;
                            System.arraycopy(pixels, sourceIndex, this.pixels, destIndex, intersection.getWidth());
                        }
                    }

                }
            }
        }
    }

    private static class RawBytePreparer implements Preparable {
        private final DecoderState owner;
        private final BytePixelCallback callback;
        private final ColorPalette2 settings;

        public RawBytePreparer(DecoderState owner, BytePixelCallback callback, ColorPalette2 settings) {
            this.owner = owner;
            this.callback = callback;
            this.settings = settings;
        }

        public void prepare(Rectangle2 area) {
            byte[] pixels = this.owner.createRawBuffer(area.copy(), this.settings);
            // Start and end are the area's location and its bottom-right corner, the only values
            // validateRawArgs accepts.
            this.callback.processBytes(area.copy(), pixels, area.getLocation().copy(), new IntPoint(area.getRight(), area.getBottom()));
        }
    }

    private static class IntPixelPreparer implements Preparable {
        private final DecoderState owner;
        private final IntPixelProcessor processor;

        public IntPixelPreparer(DecoderState owner, IntPixelProcessor processor) {
            this.processor = processor;
            this.owner = owner;
        }

        public void prepare(Rectangle2 area) {
            int[] pixels = this.owner.createPixelBuffer(area.copy());
            // Passes the same whole-area start and end points that validatePixelArgs requires.
            this.processor.processIntPixels(area.copy(), pixels, area.getLocation().copy(), new IntPoint(area.getRight(), area.getBottom()));
        }
    }

    /**
     * Serves as the fallback submitter: it always reports ready and routes reads back to its
     * owner's submitPixels and submitBytes.
     */
    private static class DefaultSubmitter implements AsyncSubmitter {
        private final DecoderState owner;

        public DefaultSubmitter(DecoderState owner) {
            this.owner = owner;
        }

        public boolean isReady() {
            return true;
        }

        public ColorPalette2 createSettings() {
            ColorPalette2 settings = new ColorPalette2();
            settings.setColorSpace(ColorSpaceType.getArgb32());
            // Four bytes per ARGB32 pixel, so a 100-pixel-wide image gets a 400-byte line size.
            settings.setLineSize(this.owner.getWidth() * 4);
            return settings;
        }

        public void submit(Rectangle2 area, IntPixelProcessor callbackReceiver) {
            this.owner.submitPixels(area.copy(), callbackReceiver);
        }

        public void runAsync(Rectangle2 area, ColorPalette2 palette, BytePixelCallback callbackReceiver) {
            this.owner.submitBytes(area.copy(), callbackReceiver, palette);
        }
    }

    private static class PreparableSubmitter implements Preparable {
        private final AsyncSubmitter submitter;
        private final IntPixelProcessor processor;

        public PreparableSubmitter(AsyncSubmitter submitter, IntPixelProcessor processor) {
            this.submitter = submitter;
            this.processor = processor;
        }

        public void prepare(Rectangle2 area) {
            // Forwards each prepared area to the submitter that was captured when this object was
            // built.
            this.submitter.submit(area.copy(), this.processor);
        }
    }
}
