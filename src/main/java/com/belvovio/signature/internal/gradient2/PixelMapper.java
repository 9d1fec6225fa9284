/*
 * Contract for computing a gradient shape's color at point (x, y); the mappers here return null
 * when projection fails.
 */
package com.belvovio.signature.internal.gradient2;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.bundled.graphics.core.internal.shapes.GradientShape;

public interface PixelMapper<T extends GradientShape> {
    DrawingColor colorAt(float x, float y, T shape);
}
