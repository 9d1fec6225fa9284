package com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional;

import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Provides access to a color space canvas.
 */
public interface CanvasProvider
{
    ColorSpace2 getCanvas();
}
