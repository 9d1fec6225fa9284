/*
 * Carries a pen with its path, and the base request receives the pen's brush, so transform changes
 * and restore act on that brush.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.renderers;

import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

class PathRequest extends RenderRequest {
    protected PathRequest(Pen2 source, GraphicsPath2 path)
    {
        super(source.getBrush(), path);
        this.source = source;
    }

    Pen2 source;
}
