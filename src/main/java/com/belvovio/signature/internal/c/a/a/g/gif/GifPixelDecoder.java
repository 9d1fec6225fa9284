/*
 * Decodes one LZW-compressed, palette-indexed GIF frame into ARGB scan rows. decode wraps the
 * caller's ScanDecoder in a PixelsSink, and readFrame seeks to the frame's data, creates an
 * LzwDecoder and lets RegionTiler drive a RowReader over the frame area. The interlaced and
 * non-interlaced cases use different tiling calls. RowReader decodes each region's indices, crops
 * them to the requested rectangle and passes them to the sink. The sink maps indices through the
 * palette, clearing the alpha of the transparent index, and drives an IndexedRowWriter that emits
 * ARGB rows to the ScanDecoder. getPixels and decodeRows always throw NotSupportedException2;
 * output goes only through decode.
 */
package com.belvovio.signature.internal.c.a.a.g.gif;

import com.belvovio.signature.internal.codec.FrameDecoder;
import com.belvovio.signature.internal.codec.LineReader;
import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.c.a.a.g.compression.LzwDecoder;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderStateException;
import com.belvovio.signature.internal.shared.imaging.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shared.imaging.core.graphics.exceptions.EncoderException;
import com.belvovio.signature.internal.shared.imaging.core.graphics.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.extensions.GifFrame;
import com.belvovio.signature.internal.c.a.a.g.extensions.GraphicControlExtension;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteBuffers;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.Palette;
import com.belvovio.signature.internal.shared.imaging.core.graphics.imaging.PixelBuffer;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.c.a.a.g.imaging.RegionTiler;
import com.belvovio.signature.internal.c.a.a.g.imaging.SettingsRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;

public class GifPixelDecoder implements FrameDecoder {
    private final SubStream stream;
    private final PixelSource palette;
    private final int width;
    private final int height;
    /**
     * Handed unchanged to the LzwDecoder constructor.
     */
    private final int blockSize;
    private final boolean interlaced;
    /**
     * Offset of the compressed data; readFrame seeks back here on every call, so a frame can be
     * decoded more than once.
     */
    private final long position;

    @Override
    public boolean hasAlphaChannel() {
        // Always false; transparency is expressed instead by clearing the alpha byte of the
        // transparent palette color.
        return false;
    }

    @Override
    public PixelBuffer getPixels() {
        throw new NotSupportedException2();
    }

    @Override
    public void decodeRows(ColorModel3 bounds, PixelBuffer src, MaskReader mask) {
        throw new NotSupportedException2();
    }

    /**
     * Initializes a new instance of the {@link GifPixelDecoder} class
     *
     * @param loadPixelsDataStream Memory stream holding pixels data
     * @param startingPosition     Position of the data start
     * @param interlace            True if interlace style is applied
     * @param pixelsPalette        Image palette
     * @param imgWidth             Image width
     * @param imgHeight            Image height
     * @param blockSize            Data block size
     */
    public GifPixelDecoder(SubStream loadPixelsDataStream, long startingPosition, boolean interlace, PixelSource pixelsPalette, int imgWidth,
                           int imgHeight, int blockSize) {
        // Only the stream and palette are checked; width, height and blockSize are stored as
        // given.
        if (loadPixelsDataStream == null) {
            throw new ArgumentNullException2("loadPixelsDataStream");
        }

        if (pixelsPalette == null) {
            throw new ArgumentNullException2("pixelsPalette");
        }

        this.position = startingPosition;
        this.stream = loadPixelsDataStream;
        this.palette = pixelsPalette;
        this.width = imgWidth;
        this.height = imgHeight;
        this.blockSize = blockSize;
        this.interlaced = interlace;
    }

    /**
     * Optional; when null or lacking a transparent graphic control, every palette color keeps its
     * alpha.
     */
    private GifFrame transparency;

    public void setTransparency(GifFrame transparency) {
        this.transparency = transparency;
    }

    /**
     * Decodes the image to specified color model
     *
     * @param bounds        Decoding rectangle
     * @param scanProcessor Scan line processor
     */
    @Override
    public void decode(ColorModel3 bounds, ScanDecoder scanProcessor) {
        final PixelsSink output = new PixelsSink(bounds, this, scanProcessor);
        this.readFrame(bounds, output);
    }

    /**
     * Reads the frame pixel data into buffer
     *
     * @param rect   Decoded image area
     * @param output Target palette processor
     */
    public void readFrame(ColorModel3 rect, MaskReader output) {
        this.stream.seek(this.position, 0);
        final LzwDecoder reader = new LzwDecoder(this.stream, this.blockSize);
        // The decoder is reset before any rows are requested from it.
        reader.reset();
        final RowReader processor = new RowReader(reader, output, rect);
        // The area starts at row 0 and ends at the requested bottom, because the LZW data is
        // sequential and rows above the request must still be decoded. Example: width 300 and rect
        // bottom 50 give an area of 300 by 50.
        ColorModel3 totalArea = ColorModel3.create(0, 0, this.width & 65535, rect.getBottom());
        if (this.interlaced) {
            // Width and height are masked to 16 bits, matching the unsigned 16-bit dimensions a
            // GIF stores.
            RegionTiler.processWithLimits(totalArea, width & 65535, height & 65535, processor);
        } else {
            RegionTiler.processArea(totalArea, processor);
        }
    }

    private static class RowReader implements LineReader {
        private final LzwDecoder reader;
        private final MaskReader sink;
        private final PixelSource palette = null;
        private final Palette colorModel = null;
        private final int[] colorTable = null;
        private final byte flags = 0;
        private final int delay = 0;
        private final int disposal = 0;
        private final boolean hasTransparency = false;
        /**
         * A private copy, so later changes to the caller's rectangle cannot alter the crop.
         */
        private final ColorModel3 frameRect = new ColorModel3();

        public RowReader(LzwDecoder reader, MaskReader sink, ColorModel3 frameRect) {
            frameRect.copyTo(this.frameRect);
            this.reader = reader;
            this.sink = sink;
        }

        @Override
        public void readRow(ColorModel3 rect) {
            final int lineWidth = rect.getWidth();
            final int h = rect.getHeight();
            final int totalCount = lineWidth * h;
            // The limit applies only when it is positive. A region larger than the limit in pixels
            // is refused before its buffer is allocated.
            if (ByteBuffers.getMemoryLimit() > 0 && totalCount > ByteBuffers.getMemoryLimit()) {
                throw new EncoderException();
            }

            // Part of this region that lies inside the requested rectangle; only that part reaches
            // the sink.
            final ColorModel3 intere = ColorModel3.intersect(rect, frameRect);

            byte[] lineBuffer = new byte[totalCount];
            byte[] intersectBuffer = null;
            if (intere.getWidth() > 0 && intere.getHeight() > 0 && !intere.equals(rect)) {
                intersectBuffer = new byte[intere.getWidth() * intere.getHeight()];
            }

            // The decoder must fill the whole buffer and report success. For example, a 300 by 8
            // region needs exactly 2400 indices, otherwise an exception is thrown.
            final SettingsRecord result = reader.decode(lineBuffer, lineBuffer.length);
            int produced = result.level;
            if (lineBuffer.length == produced && result.enabled) {
                if (intere.getWidth() > 0 && intere.getHeight() > 0) {
                    // The crop rectangle is made relative to the region's origin for copying.
                    // Example: region at y 16 and overlap at y 20, height 4, give a local
                    // rectangle at y 4.
                    ColorModel3 corrected = new ColorModel3(intere.getX() - rect.getX(), intere.getY() - rect.getY(),
                            intere.getWidth(), intere.getHeight());
                    byte[] corrimg = ByteBuffers.copyRegion(lineBuffer, lineWidth, h, intersectBuffer, corrected, false);
                    // After copying, the rectangle is moved back to absolute coordinates before it
                    // is handed on.
                    corrected.setLocation(intere.getLocation());
                    // The min and max points are the top-left corner and the exclusive
                    // bottom-right corner of the cropped block.
                    sink.consume(corrected, corrimg, corrected.getLocation(), new Point2(corrected.getRight(), corrected.getBottom()));
                }
            } else {
                throw new EncoderStateException(
                        "Found inconsistency in image data. The image data contained has incorrect pixels count.");
            }
        }
    }

    /**
     * Lets to process pixels in gif image
     */
    private static class PixelsSink implements MaskReader {
        private final ScanDecoder consumer;
        private final GifPixelDecoder owner;
        private final ColorModel3 clipRect = new ColorModel3();

        public PixelsSink(ColorModel3 imageBounds, GifPixelDecoder owner, ScanDecoder consumer) {
            imageBounds.copyTo(this.clipRect);
            this.owner = owner;
            this.consumer = consumer;
        }

        @Override
        public void consume(ColorModel3 bounds, byte[] scans, Point2 minPixel, Point2 maxPixel) {
            // The colors array is edited in place below before being used for lookups.
            int[] colors = owner.palette.getColors();
            if (owner.transparency != null) {
                GraphicControlExtension ctrl = owner.transparency.getGraphicControl();
                if (ctrl != null && ctrl.isTransparent()) {
                    // Masking with 255 turns the signed byte into 0 to 255, so only the upper
                    // bound can actually fail, for palettes shorter than 256 entries.
                    int alphaIndex = ctrl.getTransparentIndex() & 255;
                    if (alphaIndex >= 0 && alphaIndex < colors.length) {
                        // Keeps the RGB bits and zeroes the alpha byte; for example 0xFF00FF00
                        // becomes 0x0000FF00.
                        colors[alphaIndex] &= 16777215;
                    }
                }
            }

            final IndexedRowWriter row = new IndexedRowWriter(scans, bounds, colors, consumer);
            // Tiles over the decode bounds given to decode; each tile is intersected with this
            // block's rectangle inside IndexedRowWriter.
            RegionTiler.processArea(this.clipRect, row);
        }
    }

    private static class IndexedRowWriter implements LineReader {
        private final byte[] pixelIndices;
        private final ScanDecoder target;
        private final int[] colorTable;
        private ColorModel3 sourceRect = new ColorModel3();

        public IndexedRowWriter(byte[] pixelIndices, ColorModel3 sourceRect, int[] colorTable, ScanDecoder target) {
            this.colorTable = colorTable;
            this.pixelIndices = pixelIndices;
            sourceRect.copyTo(this.sourceRect);
            this.target = target;
        }

        @Override
        public void readRow(ColorModel3 args) {
            final ColorModel3 readingArea = ColorModel3.intersect(this.sourceRect, args);
            // Tiles that miss the decoded block produce no output.
            if (!readingArea.isEmpty()) {
                int[] areaData = new int[readingArea.getWidth() * readingArea.getHeight()];
                for (int y = readingArea.getY(); y < readingArea.getBottom(); y++) {
                    // Offset of this row's first overlapping pixel in the index buffer, which is
                    // laid out with the source rectangle's width as its stride.
                    final int row = (y - this.sourceRect.getY()) * this.sourceRect.getWidth()
                            + (readingArea.getX() - this.sourceRect.getX());
                    // Start of this row in areaData, whose stride is the overlap width rather than
                    // the source width.
                    final int delta = (y - readingArea.getY()) * readingArea.getWidth();

                    for (int x = 0; x < readingArea.getWidth(); x++) {
                        // Example: with the source at x 0 and width 300, and an overlap starting
                        // at x 10 on the source's second row, row is 310, so x 0 reads index 310.
                        areaData[x + delta] = this.colorTable[pixelIndices[x + row] & 255];
                    }
                }

                // Emits ARGB values for just the overlap, with its absolute top-left and exclusive
                // bottom-right corners.
                this.target.consume(readingArea, areaData, readingArea.getLocation(),
                        new Point2(readingArea.getRight(), readingArea.getBottom()));
            }
        }
    }
}
