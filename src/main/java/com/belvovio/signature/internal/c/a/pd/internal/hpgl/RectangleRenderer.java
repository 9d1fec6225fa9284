/*
 * Declares rectangle, polyline, round-rectangle, gradient and glyph drawing calls for a renderer,
 * with a fill pattern supplied as a DrawState through setFillPattern and an isEnabled check
 * callers can consult. The interface holds no state, so any buffering that flush empties belongs
 * to each implementation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Generic rectangle renderer.
 */
public interface RectangleRenderer {
    boolean isEnabled();

    void setFillPattern(DrawState fillPattern);

    void drawPolyline(float[] pen, boolean fill);

    void drawRect(Rectangle2D.Float rectangle, boolean fill);

    void fillRect(Rectangle2D.Float rectangle, boolean fill);

    void drawRoundRect(Rectangle2D.Float rectangle, float x, float y, boolean fill);

    void drawGlyphs(char[] ch, int[] startposition, int[] endposition, boolean shadowsEnabled);

    void drawGradientRect(Rectangle2D.Float rectangle, Point2D.Float startpoint, Point2D.Float endpoint, boolean fill);

    void fillGradientRect(Rectangle2D.Float rectangle, Point2D.Float startpoint, Point2D.Float endpoint, boolean shadowsEnabled);

    void clipGradientRect(Rectangle2D.Float rectangle, Point2D.Float startpoint, Point2D.Float endpoint, boolean clipmode);

    void flush();
}
