/*
 * Pairs the brush a queued path is painted with and the path itself; PathRenderer reads both
 * fields when drawing an item.
 */
package com.belvovio.signature.internal.c.a.b.internal.render3;

import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.drawing4.Brush2;

class DrawItem
{
    Brush2 target;
    GraphicsPath2 path;

    protected DrawItem(Brush2 target, GraphicsPath2 path) {
        this.target = target;
        this.path = path;
    }
}
