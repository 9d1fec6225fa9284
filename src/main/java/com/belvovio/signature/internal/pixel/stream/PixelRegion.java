package com.belvovio.signature.internal.pixel.stream;

/**
 * Iterates over every pixel within a rectangular region of the source raster.
 * <p>
 * The region wraps {@link PixelBuffer} for reading from the source image and
 * a {@link ByteStream} for writing to the destination.
 */
public class PixelRegion {
    private int originX;
    private int originY;
    private int width;
    private int height;
    private PixelBuffer buffer;
    private ByteStream stream;

    /**
     * Creates a pixel region descriptor.
     *
     * @param originX starting horizontal coordinate in the source raster
     * @param originY starting vertical coordinate in the source raster
     * @param width   region width in pixels
     * @param height  region height in pixels
     * @param buffer  reader for source pixel values
     * @param stream  writer for output byte data
     */
    public PixelRegion(int originX, int originY, int width, int height, PixelBuffer buffer, ByteStream stream) {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
        this.stream = stream;
    }

    /**
     * Executes the per-pixel callback for every pixel in this rectangular region.
     * <p>
     * Pixels are visited in row-major order. After processing each row the pixel
     * buffer cursor moves to the next source row, and the byte stream is advanced
     * to the start of the next destination row.
     *
     * @param callback the action to invoke for each pixel
     */
    public void forEachPixel(PixelAction callback) {
        // No coordinates are passed to the callback; it must consume exactly one pixel's elements
        // from the reader, since this loop only makes the row-end advances.
        for (int row = 0; row < height; ++row) {
            // Process all pixels along the current row
            for (int col = 0; col < width; ++col) {
                // The same reader and writer are passed every time, so their cursors carry the
                // position from call to call.
                callback.accept(buffer, stream);
            }

            // Advance the source pixel cursor
            buffer.nextRow();

            // Advance the destination stream to the next row
            stream.nextRow();
        }
    }

    /**
     * Callback for per-pixel operations within a pixel region.
     */
    public interface PixelAction {
        /**
         * Processes a single pixel.
         *
         * @param reader pixel reader positioned at the current pixel
         * @param writer byte stream writer for the output
         */
        void accept(PixelBuffer reader, ByteStream writer);
    }
}
