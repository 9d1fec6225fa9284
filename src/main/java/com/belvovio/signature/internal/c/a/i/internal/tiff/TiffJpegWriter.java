/*
 * Compresses ARGB pixels into JPEG-encoded TIFF tiles or strips and passes the encoded bytes to a
 * buffer processor. The constructor decides whether the image fits in one JPEG frame or must be
 * split through a tile reader. writePixels then either fills the single frame and flushes it once
 * every expected pixel has arrived, or hands the pixels to writeTiledPixels, which encodes and
 * flushes one region at a time. Each flush serializes the frame to a memory stream, forwards it,
 * and reports the frame height as finished rows.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IAdvancedBufferProcessor;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.vendor.graphics.imaging.imageoptions.TiffOptions;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.pixels.PhotometricMapper;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.tiff.tile.TiffTileReader;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.UsageCounter;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.jpegoptions.JpegLayerOptions;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.buffers.StreamBufferProcessor;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/*package*/
class TiffJpegWriter
        extends DisposableObject {
    private final IAdvancedBufferProcessor processor;
    private final JpegImage jpegImage;
    private final boolean tiled;
    /**
     * Pixels still expected on the single-frame path. It starts at width*height, for example
     * 100x50 gives 5000, and the frame is flushed only when it reaches exactly zero.
     */
    private int pendingPixels;
    private TiffTileReader tiler;
    /**
     * Holds one tile-reader region of pixels; it is allocated only when the image is split.
     */
    private int[] tileBuffer;

    public TiffJpegWriter(int width, int height, IAdvancedBufferProcessor processor, TiffOptions options, MemoryScope scope, UsageCounter counter) {
        // planar configuration 2 = separate planes
        if (options.getPlanarConfiguration() == 2) {
            throw new NotSupportedException("Tiff with Jpeg compression currently supports only Contiguous planar mode.");
        }

        this.processor = processor;
        this.pendingPixels = width * height;
        this.tiled = options.isTiled();

        int jpegWidth = width;
        int jpegHeight = height;
        // check whether the source exceeds a single tile or strip
        boolean jpegSizeChanged = options.isTiled()
                ? (height > (options.getTileLength() & 0xFFFFFFFFL) || width > (options.getTileWidth() & 0xFFFFFFFFL))
                : (height > (options.getRowsPerStrip() & 0xFFFFFFFFL));

        // Tile and strip sizes are masked to be read as unsigned. A 600-row image with
        // RowsPerStrip 256 exceeds one strip, so the frame shrinks to the tile reader's region
        // size.
        if (jpegSizeChanged) {
            tiler = new TiffTileReader(options, scope);
            jpegWidth = tiler.getTileWidth();
            jpegHeight = tiler.getTileHeight();
            tileBuffer = new int[jpegWidth * jpegHeight];
        } else {
            if (options.isTiled()) {
                // An image smaller than a tile is still encoded at full tile size, so 100x100 with
                // 256x256 tiles gives a 256x256 frame.
                jpegWidth = (int) Math.max(jpegWidth, options.getTileWidth() & 0xFFFFFFFFL);
                jpegHeight = (int) Math.max(jpegHeight, options.getTileLength() & 0xFFFFFFFFL);
            }
        }

        JpegLayerOptions jpegOptions = new JpegLayerOptions();
        jpegOptions.setColorType(PhotometricMapper.toColorType(options.getPhotometric()));
        jpegOptions.setQuality(options.getCompressedQuality());
        // photometric 6 = YCbCr
        jpegOptions.setSubImages(options.getPhotometric() == 6
                ? FrameComponent.createYCbCrComponents(
                options.getYCbCrSubsampling())
                : null);

        // Only the first channel's bit depth is used. 8 bits selects compression type 0, and any
        // other depth selects type 2.
        jpegOptions.setBitsPerChannel((byte) options.getBitsPerSample()[0]);
        jpegOptions.setCompressionType((jpegOptions.getBitsPerChannel() & 0xFF) == 8
                ? 0
                : 2);

        this.jpegImage = new JpegImage(jpegOptions, jpegWidth, jpegHeight);
        this.jpegImage.setBufferSettings(scope, false);
        this.jpegImage.attachContext(counter);
    }

    public final void writePixels(int[] argbPixels, Rectangle rect) {
        if (this.tiler == null) {
            jpegImage.saveArgb32Pixels(rect, argbPixels);
            pendingPixels -= rect.getWidth() * rect.getHeight();

            if (pendingPixels == 0) {
                this.flushImage(jpegImage);
            }
        } else {
            writeTiledPixels(argbPixels, rect);
        }
    }

    private void writeTiledPixels(int[] argbPixels, Rectangle rect) {
        if (this.tiler == null) {
            return;
        }

        JpegImage jpeg = jpegImage;
        TiffTileReader tiler = this.tiler;

        // The first check compares areas rather than dimensions. Either match lets the rectangle
        // be encoded directly without buffering in the tiler.
        boolean tiffRegion = (rect.getWidth() * rect.getHeight()) == (jpeg.getWidth() * jpeg.getHeight());
        boolean singleStrip = Rectangle.op_Equality(tiler.getPendingRegion(), rect);
        if (!tiffRegion && !singleStrip) {
            // Partial data is buffered in the tiler. Then every region it can now complete is read
            // into tileBuffer, encoded and flushed.
            tiler.writePixels(argbPixels, rect);
            Rectangle[] regionBuffer = new Rectangle[1];

            Rectangle imageBounds = jpeg.getBounds();
            // for each region in image, update jpeg buffer and flush to stream
            while (tiler.fillRegions(regionBuffer)) {
                tiler.createPixelReader(regionBuffer[0]).writePixels(tileBuffer);
                jpeg.saveArgb32Pixels(imageBounds, tileBuffer);
                // The last strip can be shorter than the frame. Cropping to the region keeps the
                // JPEG from encoding rows past the image bottom.
                if (!this.tiled && regionBuffer[0].getBottom() == tiler.getImageHeight()) {
                    // prevent jpeg appending rows after image bottom
                    jpeg.crop(new Rectangle(0, 0, regionBuffer[0].getWidth(), regionBuffer[0].getHeight()));
                }
                flushImage(jpeg);
            }
            return;
        }

        if (singleStrip) {
            tiler.getLastRegion();
            // A rectangle reaching the right edge covers whole rows. The current region moves down
            // by its height so the tiler stays in step with rows that bypassed it.
            boolean mapRows = rect.getRight() == tiler.getImageWidth();
            if (mapRows) {
                Rectangle current = tiler.getCurrentRegion();
                current.offset(0, rect.getHeight());
            }
        }

        // if only one part - call jpeg compression
        rect.setY(0);
        rect.setX(0);
        // The caller's rectangle is moved to the origin because the frame holds only this part of
        // the image.
        jpeg.saveArgb32Pixels(rect, argbPixels);
        flushImage(jpeg);
    }

    @Override
    protected void releaseManagedResources() {
        // Checking disposal first avoids disposing the JPEG image a second time.
        if (jpegImage != null && !jpegImage.getDisposed()) {
            jpegImage.dispose();
        }
        if (tiler != null) {
            tiler.dispose();
        }

        super.releaseManagedResources();
    }

    private void flushImage(JpegImage image) {
        MemoryStream stream = new MemoryStream();
        try {
            image.writeToStream(stream);
            // A stream processor takes the stream itself. Other processors get the backing array
            // plus the written length, because the array can be larger than the data.
            if (processor instanceof StreamBufferProcessor) {
                ((StreamBufferProcessor) processor).processStream(stream);
            } else {
                byte[] buffer = stream.getBuffer();
                processor.processBuffer(buffer, (int) stream.getLength());
            }
            // The row count reported is the frame's current height, which reflects any crop.
            processor.finishRows(image.getHeight());
        } finally {
            stream.dispose();
        }
    }
}
