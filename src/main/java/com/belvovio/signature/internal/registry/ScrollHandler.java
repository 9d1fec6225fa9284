/*
 * Implemented by ScrollController, which passes itself to record handlers. It exposes the canvas
 * and the fit flags, and takes the points or rectangles that grow the measured bounds.
 */
package com.belvovio.signature.internal.registry;

import com.belvovio.signature.internal.imaging.engine.core.Point;
import com.belvovio.signature.internal.imaging.engine.core.Rectangle;
import com.belvovio.signature.internal.c.a.a.g.rendering2.MetafilePlayer;

public interface ScrollHandler {
    MetafilePlayer getCanvas();

    void setFitWidth(boolean value);

    void setFitHeight(boolean value);

    void scrollTo(Point point);

    void scrollToRegion(Rectangle region);
}
