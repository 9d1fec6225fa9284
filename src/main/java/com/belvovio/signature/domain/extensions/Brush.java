package com.belvovio.signature.domain.extensions;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.utils.common.Public;

/**
 * Base of the brushes that fill the background of a signature: a solid colour, a linear or radial
 * gradient, or a texture image.
 */
public abstract class Brush {

    @Public
    public Brush() {
    }

    /**
     * Creates the drawing brush that fills a canvas of the given size.
     *
     * @param settings The settings of the signature job.
     * @param width    The canvas width.
     * @param height   The canvas height.
     * @return The drawing brush.
     */
    public abstract com.belvovio.signature.internal.c.a.ms.System.Drawing.Brush createBrush(SignatureSettings settings, int width, int height);
}
