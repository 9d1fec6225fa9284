package com.belvovio.signature.internal.c.a.a.g.rendering3;

import com.belvovio.signature.internal.core.platform.engine.gfx.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;

// <summary>
// Keeps information about rendering environment.
// </summary>
public class RenderContext2 {
    // <summary>
    // Gets the surface.
    // </summary>
    // <value>The surface.</value>
    private RasterBitmap surface;

    /**
     * ShapeRenderer rasterizes Scene nodes directly into this bitmap rather than through
     * getGraphics.
     */
    public final RasterBitmap getSurface() {
        return surface;
    }

    private void setSurface(RasterBitmap value) {
        surface = value;
    }

    // <summary>
    // Gets the graphics.
    // </summary>
    // <value>The graphics.</value>
    private GraphicsContext graphics;

    public final GraphicsContext getGraphics() {
        return graphics;
    }

    private void setGraphics(GraphicsContext value) {
        graphics = value;
    }

    // <summary>
    // Initializes a new instance of the <see cref="RenderContext2"/> class.
    // </summary>
    // <param name="surface">The surface.</param>
    // <param name="graphics">The graphics.</param>
    public RenderContext2(RasterBitmap surface, GraphicsContext graphics) {

        // Neither argument is checked for null here. A null graphics fails only once rendering
        // reads it.
        setSurface(surface);
        setGraphics(graphics);
    }
}
