package com.belvovio.signature.internal.pixel.stream;

/**
 * Walks through a sub-rectangle of an image, invoking a callback for each pixel.
 * <p>
 * The walker is configured with an origin offset and dimensions within a larger
 * image. It passes both local coordinates within the sub-region and absolute
 * coordinates in the full image.
 */
public class RegionWalker {
    private int originX;
    private int originY;
    private int width;
    private int height;
    private ByteStream stream;

    /**
     * Creates a region walker for the specified sub-rectangle.
     *
     * @param originX horizontal offset of the sub-region in the full image
     * @param originY vertical offset of the sub-region in the full image
     * @param width   width of the sub-region in pixels
     * @param height  height of the sub-region in pixels
     * @param stream  destination byte stream for value writing
     */
    public RegionWalker(int originX, int originY, int width, int height, ByteStream stream) {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
        this.stream = stream;
    }

    /**
     * Walks every pixel in the sub-region in row-major order.
     * <p>
     * The callback receives both source coordinates (indices within the sub-region
     * and absolute coordinates in the full image) alongside the destination stream.
     *
     * @param callback the action to invoke per pixel
     */
    public void forEachPixel(RegionAction callback) {
        // A height of 0 makes no calls; a width of 0 still advances the stream once per row.
        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < width; ++col) {
                // Absolute coordinates are the local ones shifted by the origin; origin (16, 4)
                // with col 3 and row 2 gives (19, 6).
                callback.accept(col, row, col + originX, row + originY, stream);
            }
            // Only the destination stream has a cursor to advance; the callback reads the source
            // by absolute coordinates.
            stream.nextRow();
        }
    }

    /**
     * Callback invoked for each pixel during region traversal.
     */
    public interface RegionAction {
        /**
         * Handles a single pixel.
         *
         * @param localX  horizontal index within the sub-region (0-based)
         * @param localY  vertical index within the sub-region (0-based)
         * @param absoluteX absolute horizontal coordinate in the full image
         * @param absoluteY absolute vertical coordinate in the full image
         * @param writer  stream for writing the resulting byte value
         */
        void accept(int localX, int localY, int absoluteX, int absoluteY, ByteStream writer);
    }
}
