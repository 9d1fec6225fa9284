package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.internal.streams3.SegmentHandler;

/**
 * An implementation of the {@link SegmentHandler} that writes the processed segments to a {@link RasterImageBase}.
 *
 */
public class PaletteHandler implements SegmentHandler {

    /**
     * The raster image handler.
     */
    private final RasterImageBase handler;

    /**
     * Instantiates a new instance of the {@link PaletteHandler} class.
     *
     * @param handler The {@link RasterImageBase} handler.
     */
    public PaletteHandler(RasterImageBase handler) {
        // Not checked for null; a null handler fails only when process runs.
        this.handler = handler;
    }

    /**
     * Processes the specified bounds.
     *
     * @param bounds The bounds.
     * @param colors The colors.
     * @param start  The start.
     * @param end    The end.
     */
    @Override
    public void process(Rectangle2 bounds, int colors[], Point2 start, Point2 end)
    {
        // Only bounds and colors reach the image; start and end are not used.
        handler.writePixels(bounds.copy(), colors);
    }
}
