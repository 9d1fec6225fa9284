/*
 * Mutable per-path drawing settings with package-visible fields; the indices and the line-width
 * override start at −1.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;

class PathStyle {
    Color2 lineCap = Color2.TransparentWhite;
    boolean enabled = true;
    int fromIndex = -1;
    int toIndex = -1;
    float[] dashArray = new float[0];
    float lineWidthOverride = -1.0f;
    float offsetX = 0.0f;

    float scaleX = 1.0f;
    float scaleY = 1.0f;
    float opacity = 1.0f;
    float strokeOpacity = 1.0f;
}
