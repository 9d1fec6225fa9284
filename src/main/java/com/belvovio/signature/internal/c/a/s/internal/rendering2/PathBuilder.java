package com.belvovio.signature.internal.c.a.s.internal.rendering2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.codecs.ImageBase;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.shading.BezierCurve;
import com.belvovio.signature.internal.c.a.s.internal.shading.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.shading.LinearGradient;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;

/**
 * Represents an entity that builds graphics paths.
 */
public interface PathBuilder {
    /**
     * Gets the list of graphics paths.
     */
    List<GraphicsPath2> getPaths();

    /**
     * Gets the previous graphics path.
     */
    GraphicsPath2 getLastPath();

    /**
     * Gets the current graphics path.
     */
    GraphicsPath2 getCurrentPath();

    /**
     * Append a new sub-path to this path
     *
     * @param point {@link PointF2}.
     */
    void moveTo(PointF2 point);

    /**
     * Add a line to the given point.
     *
     * @param point {@link PointF2}.
     */
    void lineTo(PointF2 point);

    /**
     * Add a rectangle to the path.
     *
     * @param point {@link PointF2}.
     */
    void addRectangle(PointF2 point, float width, float height, float phase);

    /**
     * Add a Bezier-curve to the path.
     *
     * @param c0 {@link PointF2}
     * @param c1 {@link PointF2}
     * @param c2 {@link PointF2}
     */
    void bezierCurveTo(PointF2 c0, PointF2 c1, PointF2 c2);

    /**
     * End the current sub-path
     */
    void closeFigure();

    /**
     * Fills the current graphics path and adds it to the path list.
     *
     * @param color         {@link ColorValue}
     */
    void fill(ColorValue color, int renderingMode, BezierCurve bezierCurve, LinearGradient gradient, ImageBase image, Matrix2 matrix, GraphicsState state);

    /**
     * Strokes the current graphics path and adds it to the path list.
     *
     * @param color   {@link ColorValue}
     */
    void strokePath(ColorValue color, float width, int style, int phase, float pen, float stroke, float[] pattern, Matrix2 matrix, GraphicsState state);

    /**
     * Ends the current path and keeps it as the last path.
     */
    void endFilledPath();

    /**
     * Clear the internal path storage.
     */
    void clear();
}
