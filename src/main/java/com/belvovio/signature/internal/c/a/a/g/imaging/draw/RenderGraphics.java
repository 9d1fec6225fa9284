package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.shaded.graphics.core.runtime.BaseFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.shaded.graphics.core.system.drawing2d.GraphicsPath;
import com.belvovio.signature.internal.shaded.graphics.core.system.drawing2d.GraphicsState;
import com.belvovio.signature.internal.drawing.geometry.GraphicsStateHolder;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.shaded.graphics.core.system.imaging.ImageAttributes;
import com.belvovio.signature.internal.common.lib.core.system.imaging.Metafile;
import com.belvovio.signature.internal.shaded.graphics.core.system.imaging.RenderSettings;
import com.belvovio.signature.internal.metafile.MetafileRecord;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Abstract drawing surface backed by a {@link Graphics2D}.
 */
public abstract class RenderGraphics
        implements Disposable {

    /**
     * Creates a graphics for the given image: metafiles get a {@link WmfGraphics},
     * other images a {@link RasterGraphics}.
     *
     * @param image the target image
     * @return the graphics.
     */
    public static RenderGraphics create(RasterImageBase image) {
        // The Metafile test comes first; every other image gets the raster implementation.
        if (image instanceof Metafile) return new WmfGraphics((Metafile) image);
        return new RasterGraphics(image);
    }

    /**
     * Releases the graphics.
     */
    @Override
    public abstract void dispose();

    /**
     * Fills full background with color.
     *
     * @param color The color.
     */
    public abstract void fillColor(ArgbColor color);

    /**
     * Draws a rectangle with the given offsets.
     */
    public abstract void drawRectangleAt(Pen pen, FloatRectangle rect, float dx, float dy);

    /**
     * Draws an arc in a rectangle specified by floating point coordinates.
     *
     * @param pen        the pen.
     * @param x          the x in float.
     * @param y          the y in float.
     * @param w          the w in float.
     * @param h          the h in float.
     * @param startAngle the start angle.
     * @param arcAngle   the arc angle.
     */
    public abstract void drawArc(Pen pen, float x, float y, float w, float h, float startAngle, float arcAngle);

    /**
     * Draws a cubic Bezier line.
     *
     * @param pen         the Pen.
     * @param startPoint  the start Point.
     * @param controlPt1  the control Pt1.
     * @param controlPt2  the control Pt2.
     * @param endPoint    the end Point.
     */
    public abstract void drawBezier(Pen pen, PointF startPoint, PointF controlPt1, PointF controlPt2, PointF endPoint);

    /**
     * Draws a polyline through the given points.
     *
     * @param pen    The pen to use to draw the polyline.
     * @param coords The points of the polyline.
     */
    public abstract void drawPolyline(Pen pen, PointF[] coords);

    /**
     * Draws a spline curve through the given points.
     */
    public abstract void drawSpline(Pen pen, PointF[] points, float tension, int offset);

    /**
     * Draws a polyline through the given integer points.
     *
     * @param pen        the pen.
     * @param coordsPair The points of the path.
     */
    public abstract void drawPolylineInt(Pen pen, PointI[] coordsPair);

    /**
     * Draws a closed spline through the given points.
     */
    public abstract void drawClosedSpline(Pen pen, PointF[] points, float tension);

    /**
     * Draws a spline through a range of the given points.
     */
    public abstract void drawSplineRange(Pen pen, PointF[] coords, int offset, int count, float tension);

    /**
     * Draws the outline of a rectangle specified by floating point coordinates.
     *
     * @param pen the pen.
     * @param rc  the rectangle.
     */
    public abstract void drawFloatRectangle(Pen pen, FloatRectangle rc);

    /**
     * Draws a single point.
     *
     * @param bitmap the image.
     * @param p      the point.
     */
    public abstract void drawPoint(RasterImageBase bitmap, PointI p);

    /**
     * Draws an image into a rectangle.
     *
     * @param image    the source image
     * @param rc       the destination rectangle.
     */
    public abstract void drawImageInRect(RasterImageBase image, IntRectangle rc);

    /**
     * Draws an image at integer coordinates.
     */
    public abstract void drawImageAt(RasterImageBase image, int topLeft, int height);

    public abstract void drawImageAtFloat(RasterImageBase image, float x, float y);

    /**
     * Draws a portion of an image into a target rectangle.
     */
    public abstract void drawImageMapped(RasterImageBase image, FloatRectangle src, FloatRectangle target, int mode);

    /**
     * Draws an image mapped to the given destination points.
     */
    public abstract void drawImagePolygon(RasterImageBase image, PointF[] dst, FloatRectangle src, int unit);

    /**
     * Draws an image mapped to the given destination points using image attributes.
     */
    public abstract void drawImagePolygonState(RasterImageBase image, PointF[] dst,
                                               FloatRectangle src, int unit, ImageAttributes attr);

    public abstract void drawImageRectInt(RasterImageBase image, int x, int y, int cx, int cy);

    /**
     * Draws a portion of an image into a destination rectangle using image attributes.
     */
    public abstract void drawImageAdvanced(RasterImageBase image,
                                           IntRectangle source, int x, int y, int width, int height,
                                           int unit, ImageAttributes attr);

    /**
     * Draws a section of an image.
     *
     * @param image    the source image
     * @param srcRect  the rectangle.
     */
    public abstract void drawImageSection(RasterImageBase image, IntRectangle srcRect);

    /**
     * Draws an image at the specified point.
     */
    public abstract void drawImageOffset(RasterImageBase image, int x, int y);

    /**
     * Draws an image into a frame rectangle.
     */
    public abstract void drawImageFrame(RasterImageBase image, IntRectangle rect);

    /**
     * Draws a line.
     *
     * @param pen            the Pen.
     * @param pt1            The start point.
     * @param pt2            The end point.
     */
    public abstract void drawLine(Pen pen, PointF pt1, PointF pt2);

    /**
     * Fills a rectangle specified by integer coordinates.
     */
    public abstract void fillRectInt(Pen filler, int left, int top, int width, int height);

    /**
     * Fills a rectangle specified by floating point coordinates.
     */
    public abstract void fillRectFloat(Pen filler, float x, float y,
                                       float cx, float cy);

    /**
     * Fills a polygon.
     */
    public abstract void fillPolygon(Pen pen, PointF[] points);

    /**
     * Draws the specified path.
     *
     * @param pen  the pen.
     * @param path the path.
     */
    public abstract void drawPath(Pen pen, GraphicsPath path);

    /**
     * Fills a rectangle with the given offsets.
     */
    public abstract void fillRectAt(Pen filler, FloatRectangle rc, float radius, float padding);

    /**
     * Draws a polygon.
     *
     * @param pen    the pen.
     * @param points the vertices of the polygon.
     */
    public abstract void drawPolygon(Pen pen, PointF[] points);

    /**
     * Draws the outline of an integer rectangle.
     */
    public abstract void drawIntRect(Pen rp, IntRectangle rect);

    /**
     * Draws the outline of a rectangle specified by floating point coordinates.
     */
    public abstract void drawRectFloat(Pen pen, float left, float top,
                                       float width, float height);

    /**
     * Draws the outline of a rectangle specified by integer coordinates.
     */
    public abstract void drawRectInt(Pen pen, int left, int top,
                                     int width, int height);

    /**
     * Draws a series of rectangles.
     */
    public abstract void drawRectangles(Pen rp, FloatRectangle[] rcs);

    /**
     * Draws a string in specified font inside the rectangle.
     */
    public abstract void drawString(String string, FontDescriptor font, TransformablePaint foreColor,
                                    FloatRectangle layoutRectangle);

    /**
     * Draws a string in specified font at a point.
     */
    public abstract void drawStringAtPoint(String string, FontDescriptor font, TransformablePaint foreColor, PointF at);

    /**
     * Draws a string in specified font at a point with a format.
     */
    public abstract void drawStringFormatted(String text, FontDescriptor font, TransformablePaint renderer, PointF location, StringFormat format);

    /**
     * Draws a string in specified font inside the rectangle with a format.
     */
    public abstract void drawStringInRect(String typeface, FontDescriptor font, TransformablePaint filler, FloatRectangle rect, StringFormat format);

    /**
     * Begins new graphics state.
     *
     * @param state the state.
     */
    public abstract void beginState(GraphicsStateHolder state);

    /**
     * Gets current GraphicsStateHolder.
     *
     * @return GraphicsStateHolder.
     */
    public abstract GraphicsStateHolder getStateHolder();

    /**
     * Creates new graphics state.
     */
    public abstract GraphicsStateHolder createStateHolder(FloatRectangle rc,
                                                          FloatRectangle rc0, int rotation);

    /**
     * Gets current GraphicsState.
     *
     * @return State.
     */
    public abstract GraphicsState getState();

    /**
     * Sets current GraphicsState.
     *
     * @param state the state.
     */
    public abstract void setState(GraphicsState state);

    /**
     * Fills polygon with paint.
     */
    public abstract void fillPaintPolygon(TransformablePaint renderer,
                                          PointF[] points, int style, float tension);

    /**
     * Fills rectangle with paint.
     */
    public abstract void fillPaintRect(TransformablePaint renderer,
                                       FloatRectangle rectangle);

    /**
     * Fills path with paint.
     */
    public abstract void fillPaintPath(TransformablePaint renderer,
                                       GraphicsPath points);

    /**
     * Fills a rectangle with paint using the given offsets.
     */
    public abstract void fillPaintRectAt(TransformablePaint task,
                                         IntRectangle rectangle, float dx, float dy);

    /**
     * Fills an arc with paint.
     */
    public abstract void fillPaintArc(TransformablePaint renderer, float x,
                                      float y, float w, float h, float startAngle, float arcAngle);

    /**
     * Fills polygon with paint.
     */
    public abstract void fillPaintPoly(TransformablePaint renderer,
                                       PointF[] points);

    /**
     * Fills polygon with paint using a mode.
     */
    public abstract void fillPaintPolyMode(TransformablePaint renderer,
                                           PointF[] points, int mode);

    public abstract void drawPaintRect(TransformablePaint renderer,
                                       FloatRectangle rectangle);

    /**
     * Fills rectangle with paint.
     */
    public abstract void fillPaintIntRect(TransformablePaint renderer,
                                          IntRectangle rect);

    public abstract void drawPaintRectInt(TransformablePaint renderer,
                                          int x, int y, int cx, int cy);

    public abstract void drawPaintRectFloat(TransformablePaint renderer,
                                            float x, float y, float cx, float cy);

    /**
     * Fills rectangles with paint.
     */
    public abstract void fillPaintRects(TransformablePaint renderer,
                                        FloatRectangle[] rects);

    /**
     * Fills a render task with paint.
     */
    public abstract void fillPaintTask(TransformablePaint renderer,
                                       RenderTask comp);

    /**
     * Measures the glyphs of a string laid out in a rectangle.
     */
    public abstract RenderTask[] measureGlyphs(String text,
                                               FontDescriptor font, FloatRectangle rc, StringFormat format);

    /**
     * Measures the string.
     *
     * @param s    String to measure.
     * @param font the font.
     * @return the size of the string.
     */
    public abstract FloatSize measureString(String s, FontDescriptor font);

    /**
     * Measures the string within a maximum size using a format.
     */
    public abstract FloatSize measureStringSized(String text,
                                                 FontDescriptor font, FloatSize maxSize, StringFormat format);

    /**
     * Sets the given matrix as the current transform.
     *
     * @param matrix the matrix.
     */
    public abstract void setMatrix(Matrix2 matrix);

    /**
     * Applies the given matrix using a mode.
     */
    public abstract void setMatrixMode(Matrix2 t, int mode);

    /**
     * Saves the state of the graphics.
     */
    public abstract void save();

    /**
     * Restores the state saved by {@link #save()}.
     */
    public abstract void restore();

    public abstract void scaleWithMode(float s, int mode);

    public abstract void scaleXY(float sx, float sy, int mode);

    public abstract void applyTask(RenderTask task);

    /**
     * Combines a rectangle with the clip region.
     */
    public abstract void clipRect(FloatRectangle rc, int combine);

    /**
     * Combines a render task with the clip region.
     */
    public abstract void clipTask(RenderTask path, int combine);

    /**
     * Combines a path with the clip region.
     */
    public abstract void clipPath(GraphicsPath path, int combine);

    public abstract void translate(float mx, float dy);

    public abstract void translateMode(float matrix, float dy, int unit);

    public abstract RenderTask getClipTask();

    public abstract int getRenderQuality();

    public abstract void setRenderQuality(int value);

    public abstract int getTextQuality();

    public abstract void setTextQuality(int value);

    public abstract float getResolutionX();

    public abstract float getResolutionY();

    public abstract int getInterpolation();

    public abstract void setInterpolation(int value);

    /**
     * Gets pageScale of the graphics
     *
     * @return the page scale
     */
    public abstract float getPageScale();

    /**
     * Sets pageScale of the graphics
     *
     * @param value the new value of pageScale
     */
    public abstract void setPageScale(float value);

    public abstract int getPageUnit();

    public abstract void setPageUnit(int value);

    public abstract int getRenderMode();

    public abstract void setRenderMode(int normalrender);

    public abstract PointI getClipRegionState();

    public abstract void setClipRegionState(PointI value);

    public abstract int getAntialiasMode();

    public abstract void setAntialiasMode(int value);

    public abstract int getHintLevel();

    public abstract void setHintLevel(int mode);

    public abstract int getTextAntialias();

    public abstract void setTextAntialias(int value);

    /**
     * Gets the current matrix.
     *
     * @return the current matrix.
     */
    public abstract Matrix2 getCurrentMatrix();

    /**
     * Sets the current matrix.
     *
     * @param matrix the new current matrix.
     */
    public abstract void setCurrentMatrix(Matrix2 matrix);

    /**
     * getTransform3, setTransform5, concatenate2 and getGraphics2 dereference this, so
     * implementations must not return null.
     */
    public abstract Graphics2D getGraphics2D();

    /**
     * Starts drawing onto the image with the given transform.
     */
    public abstract void beginRender(RasterImageBase image, Matrix2 t);

    /**
     * Wraps the transform of the underlying {@link Graphics2D}.
     *
     * @return the current transform.
     */
    public Matrix2 getTransform3() {
        // Graphics2D.getTransform returns a copy, so changes to the wrapped matrix reach the
        // graphics only through setTransform5.
        return Matrix2.wrap(getGraphics2D().getTransform());
    }

    /**
     * Sets the transform of the underlying {@link Graphics2D}.
     *
     * @param transform The transform to be set.
     */
    public void setTransform5(Matrix2 transform) {
        // Replaces the whole current transform instead of combining with it; concatenate2
        // combines.
        getGraphics2D().setTransform(transform.getTransform());
    }

    /**
     * Concatenates the given transform with the transform of the underlying {@link Graphics2D}.
     *
     * @param transform The transform to be concatenated.
     */
    public void concatenate2(AffineTransform transform) {
        // Graphics2D applies the last-specified transform first, so the given transform acts on
        // coordinates before the existing one.
        getGraphics2D().transform(transform);
    }

    public abstract Shape getClipShape();

    public static Graphics2D getGraphics2(RenderGraphics n) {
        // Null gives null instead of throwing.
        if (n == null) return null;
        return n.getGraphics2D();
    }

    /**
     * Wraps an existing {@link Graphics2D} in a raster graphics over a 1x1 bitmap.
     */
    public static RenderGraphics fromGraphics(Graphics2D graphics) {
        // The 1x1 bitmap only satisfies the RasterGraphics constructor. The graphics field is then
        // overwritten, so drawing goes to the given Graphics2D.
        RenderGraphics result = new RasterGraphics(new RasterBitmap(1,
                1));
        ((RasterGraphics) result).graphics = graphics;
        return result;
    }

    /**
     * Operation that renders a metafile record.
     */
    public abstract static class RenderOperation
            extends BaseFilter {
        /**
         * Renders a metafile record.
         *
         * @param image    the metafile.
         * @param record   the record.
         * @param rg       the graphics.
         * @param settings the render settings.
         * @return the result of the operation.
         */
        public abstract boolean execute(Metafile image, MetafileRecord record, RenderGraphics rg, RenderSettings settings);
    }
}
