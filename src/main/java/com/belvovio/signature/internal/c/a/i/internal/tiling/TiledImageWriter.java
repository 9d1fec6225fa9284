/*
 * Renders a clipped region of an image into a BufferedImage one strip at a time. process allocates
 * a byte buffer per plane and asks the render context for row ranges while onImageData and
 * onProgress are registered as its handlers; onImageData copies each delivered row into the strip
 * buffers and widens pendingRegion, and onProgress, when a strip fills or the last row arrives,
 * passes the buffers to the per-plane writers and then to a raster writer picked by pixel format.
 * The row counters, strip height, buffers and pending region are state shared by process and both
 * callbacks.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiling;

import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegArrays;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegComponentState;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegImage2;
import com.belvovio.signature.internal.c.a.i.internal.allocation.ImageAllocationException;
import com.belvovio.signature.internal.c.a.i.internal.render.RenderContext;
import com.belvovio.signature.internal.c.a.i.internal.output.ColorSpace2;
import com.belvovio.signature.internal.c.a.i.internal.output.ImageSink;
import com.belvovio.signature.internal.c.a.i.internal.rasterwrite.BgrWriter;
import com.belvovio.signature.internal.c.a.i.internal.rasterwrite.CmykProfiledWriter;
import com.belvovio.signature.internal.c.a.i.internal.rasterwrite.DitheredYccWriter;
import com.belvovio.signature.internal.c.a.i.internal.rasterwrite.InvertedCmykWriter;
import com.belvovio.signature.internal.c.a.i.internal.rasterwrite.PlanarCopyWriter;
import com.belvovio.signature.internal.c.a.i.internal.rasterwrite.PlanarRgbWriter;
import com.belvovio.signature.internal.c.a.i.internal.rasterwrite.RasterWriter;
import com.belvovio.signature.internal.c.a.i.internal.rasterwrite.YcckToCmykWriter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.imaging.cache.IccProfiles;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.RawDataSettings2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.jpeg3.BitMath;
import com.belvovio.signature.internal.imaging.jpeg3.JpegConstants;

import java.awt.image.BufferedImage;

public class TiledImageWriter implements ImageSink {
    private final BufferedImage image;
    /**
     * One-based row within the current render, recomputed in each callback as rowIndex - firstRow
     * + 1; process resets it to 0 before each attempt.
     */
    private int currentRow = 0;
    private final RenderContext context;
    /**
     * One buffer per plane, each holding stripHeight rows; reassigned from the holder after
     * flushing, so a plane writer may substitute a different array.
     */
    private byte[][] buffers = new byte[JpegConstants.defaultPrecision][];
    /**
     * Rows per strip buffer; process starts it at the aligned region height and halves it whenever
     * a render attempt runs out of memory.
     */
    private int stripHeight = 1;
    private int rowCount = 0;
    private final ColorSpace2 target;
    private final JpegImage2 jpeg;
    private final boolean needsColorConversion;
    private int firstRow = 0;
    /**
     * Area covered by the rows gathered since the current strip began; written to the target when
     * the strip is flushed.
     */
    private Rectangle2 pendingRegion = new Rectangle2();
    private final RawDataSettings2 settings;

    public TiledImageWriter(RenderContext renderContext, ColorSpace2 target, RawDataSettings2 settings, JpegImage2 jpeg, BufferedImage image) {
        this.context = renderContext;
        this.target = target;
        this.jpeg = jpeg;
        RawDataSettings2 effectiveSettings = settings;
        if (effectiveSettings == null) {
            effectiveSettings = this.context.getDefaultSettings();
        }
        this.settings = effectiveSettings;
        // Reads the caller's argument, not the fallback: null always means no conversion,
        // otherwise conversion is needed only when its palette format type differs from the
        // default's.
        this.needsColorConversion = settings != null && this.context.getDefaultSettings().getColorPalette().getFormatType() != settings.getColorPalette().getFormatType();
        this.image = image;
    }

    // Renders the region in strips. On OutOfMemoryError it first retries with fewer rows per pass,
    // then with a smaller strip buffer.
    @Override
    public void process(Rectangle2 region) {
        this.context.getSource().getCanvas().begin();
        try {
            Rectangle2 regionCopy = new Rectangle2(region.getX(), region.getY(), region.getWidth(), region.getHeight());
            this.context.prepareRender(this.context.getSource().getCanvas(), regionCopy.toBox(), -1, -1, -1, false);
            this.context.flush();
            // The region is clipped to the image, whose width and height are read as unsigned
            // 16-bit values.
            Rectangle2 intersect = Rectangle2.intersect(new Rectangle2(0, 0, this.context.getSource().getHeader().getWidth() & 65535, 65535 & this.context.getSource().getHeader().getHeight()), region);
            // The start row is the clipped y divided by bytesPerPixel * 8, so y 24 with 1 byte per
            // pixel starts at row 3.
            int startRow = intersect.getY() / (this.context.getSource().getHeader().getBytesPerPixel() * 8);
            this.rowCount = BitMath.alignUp(TypeHelper.convertToWidth(Integer.valueOf(this.context.getSource().getHeader().getHeight()), 8), this.context.getSource().getHeader().getBytesPerPixel() * 8);
            // Clipped height rounded up to a multiple of bytesPerPixel * 8; every render attempt
            // covers this many rows, and it is the first strip height tried.
            int alignedHeight = BitMath.alignUp(intersect.getHeight(), this.context.getSource().getHeader().getBytesPerPixel() * 8);
            boolean allocated = false;
            this.stripHeight = alignedHeight;
            int alignDown = BitMath.alignDown(TypeHelper.convertToWidth(Integer.valueOf(this.context.getSource().getHeader().getWidth()), 8), this.context.getSource().getHeader().getSampleBytes() * 8);
            int bitsPerPixel = 8 * this.context.getSource().getHeader().getBytesPerPixel();
            while (!allocated) {
                this.currentRow = 0;
                int plane = 0;
                try {
                    // Each plane buffer holds stripHeight * alignDown * bitsPerPixel bytes; an
                    // OutOfMemoryError here reaches the outer handler, which halves the strip
                    // height and retries.
                    for (; plane < this.context.getSource().getHeader().getPlanes().length; plane++) {
                        this.buffers[plane] = new byte[this.stripHeight * alignDown * bitsPerPixel];
                    }
                    int rowsLeft = alignedHeight;
                    int rowsPerPass;
                    // Picks the largest divisor of stripHeight not above the rows left, so a whole
                    // number of passes fills each strip; while stripHeight equals alignedHeight
                    // the region goes in one pass.
                    for (rowsPerPass = rowsLeft; this.stripHeight % rowsPerPass != 0; rowsPerPass--) {
                    }
                    this.firstRow = startRow;
                    int fromRow = startRow;
                    int toRow = rowsLeft > rowsPerPass ? fromRow + rowsPerPass - 1 : fromRow + rowsLeft - 1;
                    boolean rendered = false;
                    CallbackDelegate<RenderContext.ImageDataEventArgs> imageDataHandler = new CallbackDelegate<RenderContext.ImageDataEventArgs>() {
                        @Override
                        public void invoke(Object sender, RenderContext.ImageDataEventArgs args) {
                            TiledImageWriter.this.onImageData(sender, args);
                        }
                    };
                    CallbackDelegate<RenderContext.ProgressEventArgs> progressHandler = new CallbackDelegate<RenderContext.ProgressEventArgs>() {
                        @Override
                        public void invoke(Object sender, RenderContext.ProgressEventArgs args) {
                            TiledImageWriter.this.onProgress(sender, args);
                        }
                    };
                    while (!rendered) {
                        retry: {
                            try {
                                try {
                                    // Handlers are added on each attempt and removed on every way
                                    // out of it, whether success, retry or exception, so each
                                    // attempt starts with neither registered.
                                    this.context.rowHandlers.add(imageDataHandler);
                                    this.context.progressHandlers.add(progressHandler);
                                    do {
                                        this.context.renderRows(fromRow, toRow, this.rowCount - 1, intersect.toBox());
                                        // For example, from startRow 2 with 16 rows and 8 per
                                        // pass, the passes cover rows 2–9 and 10–17, then rowsLeft
                                        // reaches 0; toRow is always inclusive.
                                        rowsLeft -= rowsLeft > rowsPerPass ? rowsPerPass : rowsLeft;
                                        fromRow = toRow + 1;
                                        toRow = rowsLeft > rowsPerPass ? fromRow + rowsPerPass - 1 : fromRow + rowsLeft - 1;
                                    } while (rowsLeft != 0);
                                } catch (OutOfMemoryError e) {
                                    // At one row per pass there is nothing smaller to try, so the
                                    // error goes on to the outer handler, which halves the strip.
                                    if (rowsPerPass == 1) {
                                        throw e;
                                    }
                                    rowsLeft = alignedHeight;
                                    rowsPerPass--;
                                    // Steps down to the next divisor of stripHeight, never below
                                    // 1: with stripHeight 16 and 16 rows per pass, the retry uses
                                    // 8.
                                    for (rowsPerPass = MathUtils.max(1, rowsPerPass); this.stripHeight % rowsPerPass != 0; rowsPerPass--) {
                                    }
                                    // Leaving the labeled block skips the success steps, and the
                                    // whole region is rendered again from startRow with the
                                    // smaller pass size.
                                    break retry;
                                }
                            } catch (Throwable th) {
                                this.context.rowHandlers.remove(imageDataHandler);
                                this.context.progressHandlers.remove(progressHandler);
                                throw th;
                            }
                            rendered = true;
                            this.context.rowHandlers.remove(imageDataHandler);
                            this.context.progressHandlers.remove(progressHandler);
                            continue;
                        }
                        fromRow = startRow;
                        toRow = rowsLeft > rowsPerPass ? fromRow + rowsPerPass - 1 : fromRow + rowsLeft - 1;
                        this.context.rowHandlers.remove(imageDataHandler);
                        this.context.progressHandlers.remove(progressHandler);
                    }
                    allocated = true;
                } catch (OutOfMemoryError e) {
                    if (this.stripHeight == 1) {
                        throw e;
                    }
                    // Halving, for example 48 to 24, halves each plane buffer on the next
                    // allocation; clearing the references first lets the old buffers be collected
                    // before reallocation.
                    this.stripHeight >>= 1;
                    for (int i = 0; i < this.context.getSource().getHeader().getPlanes().length; i++) {
                        this.buffers[i] = null;
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            throw new ImageAllocationException("Cannot allocate image in memory. Image size exceeds memory size", e);
        }
    }

    private void onImageData(Object sender, RenderContext.ImageDataEventArgs args) {
        this.currentRow = (args.getRowIndex() - this.firstRow) + 1;
        // Null plane data is rejected; an empty array is ignored, though currentRow has already
        // advanced.
        if (args.getImageData() == null) {
            throw new ArgumentNullException("e.ImageData");
        } else if (args.getImageData().length != 0) {
            int planeCount = 0;
            byte[][] imageData = args.getImageData();
            for (byte[] planeData : imageData) {
                if (planeData != null) {
                    planeCount++;
                }
            }
            int length = args.getImageData()[0].length;
            int stripPosition = this.currentRow % this.stripHeight;
            for (int i = 0; i < planeCount; i++) {
                int sampling = this.context.getSource().getHeader().getPlanes()[i].getLowerNibble() & 255;
                // Slot of this row inside the strip: with stripHeight 8, currentRow 10 gives (10 -
                // 1) % 8 = 1, the second slot of the second strip.
                int rowInStrip = this.stripHeight == 1 ? 0 : (this.currentRow - 1) % this.stripHeight;
                // Bytes per row scale with the plane's sampling value: a row length of 64 with
                // sampling 1 and 2 bytes per pixel gives 32.
                int rowBytes = (sampling * length) / this.context.getSource().getHeader().getBytesPerPixel();
                JpegArrays.copy(args.getImageData()[i], 0, this.buffers[i], rowInStrip * rowBytes, rowBytes);
            }
            Rectangle2 region = args.getRegion();
            // A remainder of 1 marks the first row of a strip and starts a new pendingRegion;
            // later rows with a larger origin y only add their height.
            if (stripPosition == 1 || this.stripHeight == 1) {
                // A copy is kept so the later setHeight calls do not change the region object
                // supplied by the context.
                this.pendingRegion = new Rectangle2(region.getX(), region.getY(), region.getWidth(), region.getHeight());
            } else if (this.pendingRegion.getOriginY() < region.getOriginY()) {
                this.pendingRegion.setHeight(this.pendingRegion.getHeight() + region.getHeight());
            }
        }
    }

    private void onProgress(Object sender, RenderContext.ProgressEventArgs args) {
        this.currentRow = (args.getRowIndex() - this.firstRow) + 1;
        int row = this.currentRow;
        int strip = this.stripHeight;
        // Flushes when the strip is full or the last row has arrived; with stripHeight 8 and
        // rowCount 20, flushes happen at rows 8, 16 and 20.
        if (row % strip == 0 || row == this.rowCount) {
            // The one-element holder lets flushPlanes and writeRegion hand back a replacement
            // buffer array, which is copied back into buffers after each step.
            byte[][][] holder = {this.buffers};
            flushPlanes(holder);
            this.buffers = holder[0];
            writeRegion(holder, this.pendingRegion.toBox());
            this.buffers = holder[0];
        }
    }

    private void flushPlanes(byte[][][] holder) {
        for (JpegComponentState componentState : this.context.getSource().getHeader().getPlanes()) {
            this.context.getPlaneWriters().forPlane(componentState).write(holder);
        }
    }

    /**
     * Converts the strip into the output image with a writer chosen from the default settings'
     * pixel format, then passes the region box, height and origin to the target with an empty byte
     * array.
     */
    private void writeRegion(byte[][][] holder, Rectangle2 region) {
        // The width is read as unsigned 16-bit before being aligned down to a multiple of
        // sampleBytes * 8.
        int alignDown = BitMath.alignDown(this.context.getSource().getHeader().getWidth() & 65535, this.context.getSource().getHeader().getSampleBytes() * 8);
        PixelFormat2 pixelFormat = this.context.getDefaultSettings().getColorPalette();
        createWriter(region.getWidth(), region.getHeight(), pixelFormat).write(holder[0], alignDown);
        this.target.writeRegion(region.toBox(), new byte[0], region.getSize().getHeight(), new Point2(region.getOriginX(), region.getOriginY()));
    }

    /**
     * Types 4 and 5 use a profile-based writer fed with secondary and primary profile streams when
     * needsColorConversion is set, and InvertedCmykWriter otherwise; types 0 to 3 each map to one
     * fixed writer; any other type throws NotImplementedException naming the format.
     */
    private RasterWriter createWriter(int width, int height, PixelFormat2 pixelFormat) {
        if (pixelFormat.getFormatType() == 5) {
            return this.needsColorConversion ? new YcckToCmykWriter(width, height, new BoundedStream(getSecondaryStream()), new BoundedStream(getPrimaryStream()), this.image) : new InvertedCmykWriter(width, height, this.image);
        }
        if (pixelFormat.getFormatType() == 4) {
            return this.needsColorConversion ? new CmykProfiledWriter(width, height, new BoundedStream(getSecondaryStream()), new BoundedStream(getPrimaryStream()), this.image) : new InvertedCmykWriter(width, height, this.image);
        }
        if (pixelFormat.getFormatType() == 1) {
            return new PlanarRgbWriter(width, height, this.image);
        }
        if (pixelFormat.getFormatType() == 2) {
            return new BgrWriter(width, height, this.image);
        }
        if (pixelFormat.getFormatType() == 0) {
            return new PlanarCopyWriter(width, height, this.image);
        }
        if (pixelFormat.getFormatType() == 3) {
            return new DitheredYccWriter(width, height, this.image);
        }
        throw new NotImplementedException(StringFormatter.format("Cannot perform conversion for {0} format.", new Object[]{pixelFormat}));
    }

    /**
     * Opens the image's own secondary profile, or the one from IccProfiles.getSwopProfile() when
     * the image has none or isModified() is true; each call opens a new stream.
     */
    private Stream getSecondaryStream() {
        return (this.jpeg.getSecondaryInfo() == null || this.jpeg.isModified()) ? IccProfiles.getSwopProfile().openStream() : this.jpeg.getSecondaryInfo().openStream();
    }

    /**
     * Same choice for the primary profile, falling back to IccProfiles.getSrgbProfile().
     */
    private Stream getPrimaryStream() {
        return (this.jpeg.getPrimaryInfo() == null || this.jpeg.isModified()) ? IccProfiles.getSrgbProfile().openStream() : this.jpeg.getPrimaryInfo().openStream();
    }
}
