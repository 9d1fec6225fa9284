/*
 * Accumulates drawing commands into one current GraphicsPath2 at a time. moveTo or addRectangle
 * creates that path when none exists, drawing a fresh id from the IdSource, and lineTo,
 * bezierCurveTo and closeFigure do nothing until then. fill, strokePath and endFilledPath each
 * finish the current path: they apply its appearance or filled flag, append it to the paths list
 * and set the current path back to null, so the next moveTo or addRectangle starts a new one.
 * lastPath holds the path finished by endFilledPath and is reset by the other two finishers and by
 * clear.
 */
package com.belvovio.signature.internal.c.a.s.internal.rendering2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.codecs.ImageBase;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.shading.BezierCurve;
import com.belvovio.signature.internal.c.a.s.internal.shading.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.shading.LinearGradient;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;

/**
 * Provides a family of functions for working with graphics lines and curves, including methods and
 * properties for updating the current graphics path.
 */
public class PathBuilderImpl implements PathBuilder {

    private final IdSource idSource;
    private GraphicsPath2 currentPath;
    private List<GraphicsPath2> paths;
    /**
     * Refers to a path that is also in paths; it is non-null only between endFilledPath and the
     * next fill, strokePath or clear.
     */
    private GraphicsPath2 lastPath;

    @Override
    public final List<GraphicsPath2> getPaths() {
        // Returns the live list, so callers see later additions, and clear empties the list they
        // hold.
        return paths;
    }

    private void setPaths(List<GraphicsPath2> value) {
        paths = value;
    }

    @Override
    public final GraphicsPath2 getLastPath() {
        return lastPath;
    }

    private void setLastPath(GraphicsPath2 value) {
        lastPath = value;
    }

    @Override
    public final GraphicsPath2 getCurrentPath() {
        return currentPath;
    }

    public PathBuilderImpl(IdSource orderer) {
        if (orderer == null) {
            throw new ArgumentNullException("IOrderer instance can not be null.");
        }
        idSource = orderer;
        setPaths(new List<GraphicsPath2>());
    }

    @Override
    final public void moveTo(PointF2 point) {
        if (currentPath == null) {
            int pathId = idSource.next();
            // The new path is created at the point and then moved to that same point again below;
            // an id is used only when a path is created.
            currentPath = new GraphicsPath2(point.toPointF(), pathId);
        }
        currentPath.moveTo(point.toPointF());
    }

    @Override
    final public void lineTo(PointF2 point) {
        if (currentPath != null) {
            currentPath.lineTo(point.toPointF());
        }
    }

    @Override
    final public void addRectangle(PointF2 point, float width, float height, float phase) {
        if (currentPath == null) {
            int pathId = idSource.next();
            // A rectangle can start a path by itself, so this figure needs no prior moveTo.
            currentPath = new GraphicsPath2(point.toPointF(), width, height, pathId, phase);
        } else {
            currentPath.addRectangle(point.toPointF(), width, height, phase);
        }
    }

    @Override
    final public void bezierCurveTo(PointF2 p1, PointF2 p2, PointF2 p3) {
        if (currentPath != null) {
            currentPath.bezierCurveTo(p1.toPointF(), p2.toPointF(), p3.toPointF());
        }
    }

    @Override
    final public void closeFigure() {
        if (currentPath != null) {
            currentPath.close();
        }
    }

    @Override
    final public void fill(ColorValue color, int renderingMode,
                           BezierCurve bezierCurve, LinearGradient gradient, ImageBase image, Matrix2 matrix, GraphicsState state) {
        // Nothing happens when no path is open, and lastPath is left unchanged in that case.
        if (currentPath != null) {
            currentPath.setAppearance(color.toColorValue(), renderingMode, bezierCurve, gradient, image, matrix, state);
            this.getPaths().addItem(currentPath);
            currentPath = null;
            setLastPath(null);
        }
    }


    @Override
    final public void strokePath(ColorValue color, float width, int style,
                                 int phase, float pen, float stroke, float[] pattern, Matrix2 matrix, GraphicsState state) {
        // This check runs before the current-path test, so a null color throws even when no path
        // is open.
        if (color == null) {
            throw new ArgumentNullException("Color instance for StrokePath method can not be null.");
        }
        if (color == null) {
            throw new ArgumentNullException("PdfLineDashPattern instance for StrokePath method can not be null.");
        }
        if (currentPath != null) {
            currentPath.setStrokeStyle(color.toColorValue(), width, style, phase, pen, stroke, pattern, matrix, state);
            this.getPaths().addItem(currentPath);
            currentPath = null;
            setLastPath(null);
        }
    }


    @Override
    final public void endFilledPath() {
        if (currentPath != null) {
            // Only the filled flag is set here, with no appearance, and the finished path remains
            // reachable through getLastPath.
            currentPath.setFilled(true);
            this.getPaths().addItem(currentPath);
            setLastPath(currentPath);
            currentPath = null;
        }
    }

    @Override
    final public void clear() {
        currentPath = null;
        setLastPath(null);
        // The IdSource is not reset, so ids keep increasing across clears.
        this.getPaths().clear();
    }
}
