package com.belvovio.signature.internal.common.graphics.imaging.internal.postscript;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.fileformats.eps.EpsImage;
import com.belvovio.signature.internal.c.a.i.internal.rendering2.EpsRenderContext;
import com.belvovio.signature.internal.core.api.imaging.internal.device.GraphicsDevice;
import com.belvovio.signature.internal.c.a.i.internal.interpreter.Interpreter;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.rendering4.ImageRasterizer;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.UsageCounter;

/**
 * EPS images to raster converter.
 *
 */
public final class EpsConverter {

    /**
     * Only static members exist, so instances are not created.
     */
    private EpsConverter() {

    }

    /// <summary>
    /// Converts eps image to raster representation for rendering.
    /// </summary>
    /// <param name="eps">EPS Image.</param>
    /// <param name="options">Options for rendering.</param>
    /// <returns>Rendered page.</returns>
    public static Page2 rasterize(EpsImage eps, ImageOptionsBase options) {
        // The order matters: the device draws into the context, and the interpreter drives the
        // device. The surface is read only after the whole program has run.
        EpsRenderContext context = new EpsRenderContext(eps, options);
        GraphicsDevice device = new GraphicsDevice(context);
        Interpreter interpreter = new Interpreter(device);
        interpreter.run(eps.getPostScript());

        return device.getSurface();
    }

    /// <summary>
    /// Creates <see cref="Image" /> instance from EPS image.
    /// </summary>
    /// <param name="eps">EPS Image.</param>
    /// <param name="options">Options for rendering.</param>
    /// <param name="modelRegistry">The model usage counter.</param>
    /// <returns>Returns <see cref="Image"/> instance.</returns>
    public static Image toImage(EpsImage eps, ImageOptionsBase options, UsageCounter modelRegistry) {
        // The EPS program is interpreted first. The resulting page, together with the original
        // source, is then passed to the raster step.
        Page2 page = rasterize(eps, options);
        return ImageRasterizer
                .rasterizeWithFallback(eps.getSource(), modelRegistry, page, options, true, MemoryScope.rootScope);
    }
}
