/*
 * Draws onto the pixel buffer of a raster image through the Graphics2D taken from its
 * BufferedImage. A world matrix (matrixState) and a cached inverse of it (transform) are kept
 * beside the page unit and page scale, and together they map user coordinates to device pixels.
 * Shape calls build a GraphicsPath and hand it to the pen, shape or image painters, each of which
 * is built with a reference to this object. Text first goes through font resolution, digit
 * localization and cleanup, and then TextLayouter draws or measures it one line at a time.
 * Clipping lives in the Graphics2D in device space, and save and restore use a linked stack of
 * GraphicsState nodes. Numeric quality and interpolation modes are written into AWT
 * RenderingHints, and metafiles are rendered record by record with the transform and resolution
 * swapped for the duration.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.imaging.codec.E.DefaultValues;
import com.belvovio.signature.internal.imaging.codec.E.FontAdapter;
import com.belvovio.signature.internal.imaging.codec.E.HintKeys;
import com.belvovio.signature.internal.imaging.codec.E.PixelScaler;
import com.belvovio.signature.internal.imaging.codec.F.PathExecutor;
import com.belvovio.signature.internal.imaging.codec.M.EmfMetafileInfo;
import com.belvovio.signature.internal.imaging.codec.M.MetafileInfo;
import com.belvovio.signature.internal.imaging.codec.M.MetafileRecord;
import com.belvovio.signature.internal.imaging.codec.S.Culture;
import com.belvovio.signature.internal.c.a.a.g.text.TextLayouter;
import com.belvovio.signature.internal.c.a.a.g.text.TextLine;
import com.belvovio.signature.internal.c.a.a.g.av.RenderState;
import com.belvovio.signature.internal.fonts.FontUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.ValueHolder;
import com.belvovio.signature.internal.c.a.a.g.e.ArgumentException;
import com.belvovio.signature.internal.c.a.a.g.e.ArgumentNullException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatUtils;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.DebugLog;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath;
import com.belvovio.signature.internal.drawing.geometry.GraphicsState;
import com.belvovio.signature.internal.drawing.geometry.GraphicsStateHolder;
import com.belvovio.signature.internal.drawing.geometry.Matrix;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageAttributes;
import com.belvovio.signature.internal.common.lib.core.system.imaging.Metafile;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Graphics for raster images
 */
class RasterGraphics extends GraphicsBase {
    /**
     * Plain numeric mode. isRasterMode treats 2 and 4 as non-raster and every other value as
     * raster, and equalsState compares it.
     */
    private int renderMode = 0;
    /**
     * World matrix. getMatrixState hands out this live object, while getCurrentMatrix returns a
     * copy of it. The transform methods change it through applyTransform, and setCurrentMatrix
     * copies into it, so the object itself is never replaced after construction.
     */
    Matrix matrixState;
    /**
     * Starts at 1. setPageUnit rejects 0, and buildTransform adds the page-scale step only when
     * the unit is not 1.
     */
    private int pageUnit = 1;
    /**
     * Kept positive by setPageScale. It is used by buildTransform and getDeviceTransform, and
     * equalsState compares it bit for bit.
     */
    private float pageScale = 1;
    /**
     * Cache of the inverse of the world matrix, as computed by toAffine. It is refreshed after
     * each world-matrix change. getClipRegion uses it to map the device clip back into world
     * coordinates.
     */
    private AffineTransform transform = new AffineTransform();
    /**
     * Rectangle at the origin with the image's width and height. getClipBounds returns it, and no
     * clip operation changes it.
     */
    Rectangle clipBounds;
    /**
     * Opaque pair that is stored and returned as is. The setter rejects null.
     */
    private PointI clipRegionState = new PointI(0, 0);
    /**
     * Top of a singly linked stack of saved states, chained through getPrevious. It is null when
     * nothing is saved.
     */
    private GraphicsState clipStack = null;
    /**
     * Painter used for every fill call (ellipse, path, rectangle and region). Draw calls go to
     * pathRenderer and image calls go to imageRenderer instead.
     */
    @Deprecated
    private final ShapePainter shapeRenderer = new ShapePainter(this);
    private final PenPainter pathRenderer = new PenPainter(this);
    private final ImageRenderer imageRenderer = new ImageRenderer(this);
    /**
     * Interpolation value that getInterpolation reports. It can differ from interpolationMode:
     * setInterpolation(2) stores 7 here, and setInterpolation(0) or setInterpolation(1) store 3,
     * while interpolationMode keeps the raw argument.
     */
    private Integer interpolationHint = 3;

    /**
     * Internal using only. Is set by InterpolationMode setter.
     */
    Integer interpolationMode = 3;
    /**
     * Taken from the image's BufferedImage in the constructor. Every hint, clip, paint and
     * transform change in this class goes to this object, and dispose releases it.
     */
    Graphics2D graphics2D;
    /**
     * Holds the render quality and text state, which this class only forwards through the getters
     * and setters.
     */
    private final RenderState renderState;
    /**
     * Last value passed to setAntialiasMode. getAntialias returns it as stored, while
     * getAntialiasMode derives its answer from the current hints.
     */
    private int antialiasMode = 0;
    /**
     * Hint level, kept between 0 and 12 by setHintLevel.
     */
    private int textQuality = 4;
    private int textAntialiasMode;
    /**
     * RasterImageBase associated with this RasterGraphics
     */
    RasterImageBase sourceImage;
    private float resolutionX;
    private float resolutionY;

    /**
     * Constructor for RasterGraphics
     *
     * @param image the image to draw on
     */
    RasterGraphics(final RasterImageBase image) {
        // The null check has to come before isIndexed, because that call dereferences the image to
        // get its pixel format.
        if (image == null)
            throw new ArgumentNullException("Value of 'image' cannot be null");
        if (RasterImageBase.isIndexed(image.getPixelFormat()))
            throw new RuntimeException("Cannot create graphic object from indexed image format");

        // The Graphics2D must be assigned before the setter calls below, because each of them
        // reads and rewrites its rendering hints.
        graphics2D = (Graphics2D) image.getDataSource().getImageData().getBufferedImage()
                .getGraphics();
        sourceImage = image;
        setMatrixState(new Matrix());
        this.getGraphics2D().setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
                RenderingHints.VALUE_COLOR_RENDER_QUALITY);

        // Initial hints: interpolation 3 sets bilinear, text antialias 0 turns text antialiasing
        // on with fractional metrics off, and antialias mode 3 selects render speed with
        // antialiasing off.
        setInterpolation(3);
        setTextAntialias(0);
        setAntialiasMode(3);
        setHintLevel(4);

        // Resolutions come from the image DPI. renderMetafileRecords replaces them for the
        // duration of an EMF render and then puts them back.
        resolutionX = sourceImage.getDpiX();
        resolutionY = sourceImage.getDpiY();
        clipBounds = new Rectangle(sourceImage.getWidth(), sourceImage.getHeight());
        renderState = new RenderState(this);

        // Stores this object and both resolutions under custom hint keys, so anything that holds
        // only the Graphics2D can read them from its rendering hints.
        graphics2D.setRenderingHint(HintKeys.OWNER, this);
        graphics2D.setRenderingHint(HintKeys.RESOLUTION_X, resolutionX);
        graphics2D.setRenderingHint(HintKeys.RESOLUTION_Y, resolutionY);
    }

    /**
     * Returns the live matrix and not a copy, so any change made through the result alters the
     * world transform without refreshing the cached inverse in transform.
     */
    Matrix getMatrixState() {
        return matrixState;
    }

    private void setMatrixState(final Matrix value) {
        this.matrixState = value;
    }

    /**
     * Return default graphic engine for raster graphics
     *
     * @return The Graphics2D object default engine for raster graphics
     */
    @Override
    public Graphics2D getGraphics2D() {
        return graphics2D;
    }

    /**
     * Checking if raster rendering mode
     *
     * @return true unless the render mode is 2 or 4
     */
    boolean isRasterMode() {
        // Reads the mode through getRenderMode rather than the field, so an override of the getter
        // decides the result.
        return getRenderMode() != 4
                && getRenderMode() != 2;
    }

    /**
     * Disposing Graphics2D object
     */
    @Override
    public void dispose() {
        getGraphics2D().dispose();
    }

    /**
     * Paints the whole current clip with one colour, or the default Region area when there is no
     * clip. The clip area is filled as a shape while clipping is switched off, and the inner
     * finally puts back both paint and clip.
     */
    @Override
    public void fill(ArgbColor color) {
        int savedRenderQuality = this.getRenderQuality();
        try {
            // Only for images whose pixel format carries the extended flag and a colour that is
            // not fully opaque. Each channel is snapped to a multiple of 255/alpha. For example,
            // alpha 128 gives a factor of about 1.992, so red 200 becomes round(100.4)=100, then
            // 199.2, and is cast to 199. With alpha 0 the factor is infinite, 0 times infinity is
            // NaN, and the int cast turns every channel into 0.
            if (RasterImageBase.hasExtendedFlag(this.sourceImage.computePixelFormat())
                    && (color.getAlpha() & 0xFF) < 255) {
                //this is for grayscale image with alpha
                int alpha = color.getAlpha() & 0xFF;
                double factor = 255.0 / (alpha);

                color = ArgbColor.fromArgb(
                        alpha,
                        (int) (Math.round((double) (color.getRed() & 0xFF) / factor) * factor),
                        (int) (Math.round((double) (color.getGreen() & 0xFF) / factor) * factor),
                        (int) (Math.round((double) (color.getBlue() & 0xFF) / factor) * factor));
                // Render quality is lowered only in the alpha case. The outer finally restores the
                // saved value whether or not the fill succeeds.
                this.setRenderQuality(1);
            }
            Graphics2D graphics = getGraphics2D();
            Shape clip = graphics.getClip();
            graphics.setClip(null);
            Area area = new Area(clip == null ? new Region().getArea() : clip);
            Paint oldPaint = graphics.getPaint();
            try {
                graphics.setPaint(color.toPaint());
                graphics.fill(area);
            } finally {
                graphics.setPaint(oldPaint);
                graphics.setClip(clip);
            }
        } finally {
            this.setRenderQuality(savedRenderQuality);
        }
    }

    /**
     * Both arc overloads, like most draw calls here, become a one-figure GraphicsPath that is
     * stroked by drawPath.
     */
    @Override
    public void drawArc(Pen pen, RectangleF rect, final float startAngle, final float sweepAngle) {
        drawArc(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void drawArc(Pen pen, float x, float y, float width, float height,
                  final float startAngle, final float sweepAngle) {
        GraphicsPath path = new GraphicsPath();
        path.addArc(x, y, width, height, startAngle, sweepAngle);
        drawPath(pen, path);
    }

    @Override
    public void drawBezier(Pen pen, PointF p1, PointF p2, PointF p3, PointF p4) {
        drawBezier(pen, p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY(),
                p4.getX(), p4.getY());
    }

    /**
     * Goes straight to pathRenderer instead of through drawPath, so an override of drawPath does
     * not see this call. drawEllipse, drawLines and drawRectangle do the same.
     */
    public void drawBezier(Pen pen, float x1, float y1, float x2, float y2,
                  float x3, float y3, float x4, float y4) {
        GraphicsPath path = new GraphicsPath();
        path.addBezier(x1, y1, x2, y2, x3, y3, x4, y4);
        this.pathRenderer.draw(pen, path);
    }

    @Override
    public void drawBeziers(Pen pen, PointF[] points) {
        GraphicsPath path = new GraphicsPath();
        path.addBeziers(points);
        drawPath(pen, path);
    }

    /**
     * The fill mode is only given to the path constructor. For a stroke it does not change the
     * outline that is drawn.
     */
    @Override
    public void drawClosedCurve(Pen pen, PointF[] points, float tension, int fillMode) {
        GraphicsPath path = new GraphicsPath(fillMode);
        path.addClosedCurve(points, tension);
        drawPath(pen, path);
    }

    /**
     * Draws a cardinal spline through a specified array of points with the
     * default tension of 0.5.
     *
     * @param pen    Pen object
     * @param points - The array of points through which the spline is drawn.
     */
    @Override
    public void drawCurve(Pen pen, final PointI[] points) {
        // Resolves to the PointI overload that takes an explicit tension.
        drawCurve(pen, points, 0.5f);
    }

    @Override
    public void drawCurve(Pen pen, PointF[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value 'points' cannot be null");
        }
        // n points are passed as offset 0 with n-1 segments, so the spline runs through the whole
        // array.
        drawCurve(pen, points, 0, points.length - 1, tension);
    }

    /**
     * Draws a cardinal spline through a specified array of points.
     *
     * @param pen     Pen object
     * @param points  - The array of points through which the spline is drawn.
     * @param tension - A value greater than or equal to 0.0F that specifies the
     *                tension of the curve.
     */
    public void drawCurve(Pen pen, final PointI[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value 'points' cannot be null");
        }
        drawCurve(pen, points, 0, points.length - 1, tension);
    }

    /**
     * Draws a cardinal spline through a specified array of points. The
     * drawing begins offset from the beginning of the array.
     *
     * @param pen    Pen object
     * @param points - The array of points through which the spline is drawn.
     */
    public void drawCurve(final Pen pen, final PointI[] points, final int offset,
                  final int numberOfSegments, final float tension) {
        // The last two counts go to addCurve unchanged, so their meaning is the one GraphicsPath
        // gives them.
        GraphicsPath path = new GraphicsPath();
        path.addCurve(points, offset, numberOfSegments, tension);
        this.drawPath(pen, path);
    }

    @Override
    public void drawCurve(final Pen pen, PointF[] points, final int offset, final int length, float tension) {
        GraphicsPath path = new GraphicsPath();
        path.addCurve(points, offset, length, tension);
        drawPath(pen, path);
    }

    @Override
    public void drawEllipse(final Pen pen, RectangleF rect) {
        drawEllipse(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Draws an ellipse defined by a bounding rectangle specified by a
     * coordinate pair, a width, and a height.
     *
     * @param pen    Pen object
     * @param x      The x-coordinate of the upper-left corner of the bounding rectangle.
     * @param y      The y-coordinate of the upper-left corner of the bounding rectangle.
     * @param width  The width of the bounding rectangle.
     * @param height The height of the bounding rectangle.
     */
    public void drawEllipse(Pen pen, float x, float y, float width, float height) {
        GraphicsPath path = new GraphicsPath();
        path.addEllipse(x, y, width, height);
        this.pathRenderer.draw(pen, path);
    }

    @Override
    public void drawImage(final RasterImageBase image, PointI point) {
        imageRenderer.drawImage(image, point);
    }

    @Override
    public void drawImage(RasterImageBase image, RectangleI rect) {
        imageRenderer.drawImage(image, rect);
    }

    @Override
    public void drawImage(RasterImageBase image, int x, int y) {
        imageRenderer.drawImage(image, x, y);
    }

    /**
     * Draws the specified image using its original physical size at the
     * location specified by a coordinate pair.
     *
     * @param image Image object
     * @param x     The x-coordinate of the upper-left corner of the drawn image.
     * @param y     The y-coordinate of the upper-left corner of the drawn image.
     */
    @Override
    public void drawImage(RasterImageBase image, float x, float y) {
        imageRenderer.drawImage(image, x, y);
    }

    /**
     * Draws the specified portion of the specified image at the specified
     * location and with the specified size.
     *
     * @param image Image object
     * @param rect  destination rectangle
     * @param rect1 source rectangle
     * @param flags units of the source rectangle
     */
    @Override
    public void drawImage(RasterImageBase image, RectangleF rect, RectangleF rect1, int flags) {
        imageRenderer.drawImage(image, rect, rect1, flags);
    }

    @Override
    public void drawImage(final RasterImageBase image, PointF[] points, RectangleF rect, int flags) {
        imageRenderer.drawImage(image, points, rect, flags);
    }

    /**
     * Draws the specified image at the specified location and with the
     * specified size.
     *
     * @param image         Image object
     * @param destinationX  The x-coordinate of the upper-left corner of the drawn image.
     * @param destinationY  The y-coordinate of the upper-left corner of the drawn image.
     * @param destinationXe The width of the rectangle
     * @param destinationYe The height of the rectangle
     */
    @Override
    public void drawImage(RasterImageBase image, int destinationX,
                  int destinationY, int destinationXe, int destinationYe) {
        imageRenderer.drawImage(image, destinationX, destinationY, destinationXe, destinationYe);
    }

    @Override
    public void drawImage(RasterImageBase image, PointF[] points, RectangleF rect, int flags, ImageAttributes attributes) {
        imageRenderer.drawImage(image, points, rect, flags, attributes);
    }

    public void drawImage(RasterImageBase image, RectangleI rect, int destinationX, int destinationY,
                  int destinationXe, int destinationYe, int flags) {
        imageRenderer.drawImage(image, rect, destinationX, destinationY, destinationXe, destinationYe, flags);
    }

    @Override
    public void drawImage(RasterImageBase image, RectangleI rect, int destinationX, int destinationY, int destinationXe, int destinationYe, int flags, final ImageAttributes attributes) {
        imageRenderer.drawImage(image, rect, destinationX, destinationY, destinationXe, destinationYe, flags, attributes);
    }

    @Override
    public void drawImage(RasterImageBase image, Matrix driverMatrix) {
        imageRenderer.drawImage(image, driverMatrix, false);
    }

    @Override
    public void drawImageUnscaled(RasterImageBase image, final RectangleI rect) {
        drawImageUnscaled(image, rect.getX(), rect.getY());
    }

    @Override
    public void drawImageUnscaled(final RasterImageBase image, final int destPointX, final int destPointY) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        // Draws at the image's own pixel width and height, so no scaling is requested.
        drawImage(image, destPointX, destPointY, image.getWidth(), image.getHeight());
    }

    /**
     * The destination size is the smaller of rectangle and image in each direction. For example, a
     * 100x50 rectangle with an 80x120 image gives 80x50. The clip is first intersected with the
     * rectangle (combine mode 1), and afterwards the Graphics2D clip saved earlier is set back
     * directly.
     */
    @Override
    public void drawImageUnscaledAndClipped(RasterImageBase image, final RectangleI rect) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        int destWidth = (int) (Math.min(rect.getWidth(),
                image.getWidth()));
        int destHeight = (int) (Math.min(rect.getHeight(), image.getHeight()));
        final Shape clip = getGraphics2D().getClip();
        setClip(rect, 1);
        drawImage(image, rect, 0, 0, destWidth, destHeight, 2);
        getGraphics2D().setClip(clip);
    }

    /**
     * Draws a line connecting the two points.
     *
     * @param pen Pen Object
     * @param p1  The first point.
     * @param p2  The second point.
     */
    @Override
    public void drawLine(Pen pen, PointF p1, PointF p2) {
        drawLine(pen, p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    @Override
    public void drawLine(Pen pen, int x1, int y1, int x2, int y2) {
        drawLine(pen, (float) x1, (float) y1, (float) x2, (float) y2);
    }

    /**
     * Draws a line connecting the two points specified by coordinate pairs.
     *
     * @param pen  Pen object
     * @param x1   - x-coordinate of the first point.
     * @param y1   - y-coordinate of the first point.
     * @param x2   - x-coordinate of the second point.
     * @param y2   - y-coordinate of the second point.
     */
    @Override
    public void drawLine(Pen pen, float x1, float y1, float x2, float y2) {
        // Identical end points draw nothing at all, whatever pen is used.
        if (x1 == x2 && y1 == y2) {
            return;
        }

        GraphicsPath path = new GraphicsPath();
        path.addLine(x1, y1, x2, y2);
        drawPath(pen, path);
    }

    @Override
    public void drawLines(Pen pen, PointF[] points) {
        GraphicsPath path = new GraphicsPath();
        path.addLines(points);
        this.pathRenderer.draw(pen, path);
    }

    /**
     * Applies the page unit scale to the world transform when the page unit
     * differs from the device resolution.
     *
     * @return the world transform before scaling
     */
    Matrix scaleToPageUnit() {
        // Returns a copy of the world matrix taken before any scaling. The scaling is applied only
        // when the converted unit factor (checked against resolutionY) is more than 0.001 away
        // from 1 and the page unit is not a device unit. It is appended with order 1, not the
        // order 0 that multiplyTransform(matrix) uses, and multiplyTransform also refreshes the
        // cached inverse.
        Matrix result = this.getCurrentMatrix();
        if (Math.abs(DefaultValues.convertUnits(2, getPageUnit(), getResolutionY()) - 1.0F) > 0.001
                && !DefaultValues.isDeviceUnit(getPageUnit())) {
            float pageSX = DefaultValues.convertUnits(2,
                    getPageUnit(), getResolutionX());
            float pageSY = DefaultValues.convertUnits(2,
                    getPageUnit(), getResolutionY());
            Matrix matrix = new Matrix(
                    pageSX, 0, 0, pageSY, 0, 0);
            multiplyTransform(matrix, 1);
        }
        return result;
    }

    @Override
    public void drawPath(Pen pen,
                  final GraphicsPath path) {
        this.pathRenderer.draw(pen, path);
    }

    /**
     * Draws a pie shape defined by an ellipse specified by a rectangle
     * and two radial lines.
     */
    @Override
    public void drawPie(Pen pen, RectangleF rect,
                  final float startAngle, final float sweepAngle) {
        drawPie(pen, rect.getX(), rect.getY(), rect.getWidth(), rect
                .getHeight(), startAngle, sweepAngle);
    }

    /**
     * Draws a pie shape defined by an ellipse specified by a coordinate pair,
     * a width, a height and two radial lines.
     *
     * @param x          The x-coordinate of the upper-left corner of the rectangle that
     *                   defines the ellipse.
     * @param y          The y-coordinate of the upper-left corner of the rectangle that
     *                   defines the ellipse.
     * @param width      The width of the rectangle that defines the ellipse.
     * @param height     The height of the rectangle that defines the ellipse.
     * @param startAngle The starting angle, measured in degrees clockwise from
     *                   the x-axis.
     * @param sweepAngle The angle between startAngle and the end, measured
     *                   in degrees clockwise.
     */
    public void drawPie(Pen pen, float x, float y,
                  float width, float height, float startAngle, float sweepAngle) {
        GraphicsPath path = new GraphicsPath();
        path.addPie(x, y, width, height, startAngle, sweepAngle);
        drawPath(pen, path);
    }

    /**
     * Draws a polygon defined by an array of points.
     *
     * @param pen    Pen Object
     * @param points - The array of points of the polygon to draw.
     */
    @Override
    public void drawPolygon(Pen pen, PointF[] points) {
        GraphicsPath path = new GraphicsPath();
        path.addPolygon(points);
        drawPath(pen, path);
    }

    /**
     * Draws a rectangle using a pen specified by x,y,width,height.
     */
    @Override
    public void drawRectangle(Pen pen, RectangleI rect) {
        drawRectangle(pen, rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Draws a rectangle specified by a coordinate pair, a width, and a height.
     *
     * @param pen    Pen object
     * @param x      The x-coordinate of the upper-left corner of the rectangle to draw.
     * @param y      The y-coordinate of the upper-left corner of the rectangle to draw.
     * @param width  The width of the rectangle to draw.
     * @param height The height of the rectangle to draw.
     */
    @Override
    public void drawRectangle(Pen pen, float x, float y, float width, float height) {
        GraphicsPath path = new GraphicsPath();
        path.addRectangle(x, y, width, height);
        this.pathRenderer.draw(pen, path);
    }

    /**
     * Draws a rectangle specified by a coordinate pair, a width, and a height.
     *
     * @param pen    Pen object
     * @param x      The x-coordinate of the upper-left corner of the rectangle to draw.
     * @param y      The y-coordinate of the upper-left corner of the rectangle to draw.
     * @param width  The width of the rectangle to draw.
     * @param height The height of the rectangle to draw.
     */
    @Override
    public void drawRectangle(Pen pen, int x, int y, int width, int height) {
        drawRectangle(pen, (float) x, y, width, height);
    }

    /**
     * Draws a series of rectangles specified.
     *
     * @param pen   Pen
     * @param rects the rectangles to draw
     */
    @Override
    public void drawRectangles(Pen pen, RectangleF[] rects) {
        for (RectangleF rect : rects) {
            drawRectangle(pen, rect.getLeft(), rect.getTop(), rect.getWidth(),
                    rect.getHeight());
        }
    }

    /**
     * Draws the specified text string in the specified rectangle
     */
    @Override
    public void drawString(final String text, final FontDescriptor font, Brush brush, final RectangleF rect) {
        drawString(text, font, brush, rect.getX(), rect.getY(), rect.getWidth(),
                rect.getHeight(), null);
    }

    @Override
    public void drawString(final String text, final FontDescriptor font, Brush brush, final PointF point) {
        drawString(text, font, brush, point.getX(), point.getY(),
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
    }

    /**
     * Draws the specified text string at the specified point with the
     * specified format
     */
    @Override
    public void drawString(final String text, final FontDescriptor font, Brush brush, final PointF point,
                     final StringFormat format) {
        drawString(text, font, brush, point.getX(), point.getY(),
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, format);
    }

    /**
     * Draws the specified text string in the specified rectangle with the
     * specified format
     */
    @Override
    public void drawString(final String text, final FontDescriptor font, Brush brush, final RectangleF rect,
                     final StringFormat format) {
        drawString(text, font, brush, rect.getX(), rect.getY(), rect.getWidth(),
                rect.getHeight(), format);
    }

    /**
     * Shared pipeline for every public drawString. Brush and font are checked first, then the text
     * is localized, converted and cleaned, the font is resolved and adjusted, and drawLayout
     * renders the result.
     */
    private void drawString(String text, final FontDescriptor font, Brush brush,
                      float xParam, float yParam, float width, float height,
                      StringFormat format) {
        if (brush == null) {
            throw new ArgumentNullException("brush");
        }
        if (font == null) {
            throw new ArgumentNullException("font");
        }

        FontDescriptor originalFont = font;
        // Digit substitution runs only when a format is given, because the culture and the method
        // both come from that format.
        if (format != null) {
            text = this.localizeDigits(text, format);
        }

        String text2 = FontUtils.convertText(font,
                FontUtils.prepareText(font.getName(), text));
        FontDescriptor resolvedFont = FontUtils.resolveFont(font, text2);
        {
            String origFontName = (resolvedFont).getName();
            // If the substitute font has a different name than the resolved one, the fallback is
            // resolved again against the converted text, so that the new family can still show it.
            FontDescriptor substitutedFont = substituteFont(resolvedFont);
            {
                // Check we substituted a default font in this case
                if (!origFontName
                        .equalsIgnoreCase((substitutedFont).getName())) {
                    substitutedFont = FontUtils.resolveFallback(substitutedFont, text2, 1);
                }
            }
            resolvedFont = substitutedFont;
        }
        // NUL characters and repeated combining marks are removed after font resolution, so they
        // take part in font selection but are never laid out.
        text2 = stripNulls(text2);
        text2 = this.removeCombiningMarks(text2);

        FontDescriptor globalFont = FontAdapter.adjustForTextRendering(resolvedFont, format, this.getTextAntialias());
        boolean antialiasDisabled = this.disableAntialiasForArial(globalFont, format, getTextAntialias());
        // Tab characters with no format get a deep clone of the generic default format, so the
        // shared default is not changed. Its tab stops start at 0 and step by the tab size
        // computed for the adjusted font.
        if (text2.contains("\t") && format == null) {
            format = (StringFormat) StringFormat.getGenericDefault().deepClone();
            format.setTabStops(0f, FontAdapter.getTabSize(this, globalFont));
        }

        this.drawLayout(text2, globalFont, originalFont, brush, xParam, yParam, width, height, format);

        // disableAntialiasForArial changes only the Graphics2D hint and not textAntialiasMode, so
        // applying the stored mode again puts back the earlier text hints.
        if (antialiasDisabled) {
            this.setTextAntialias(this.getTextAntialias());
        }

    }

    /**
     * Renders text that has already been prepared into the box (x, y, width, height), where an
     * infinite width or height means unbounded. Alignment shifts the origin, the box is clipped
     * unless that is disabled, and each TextLayouter line is drawn under the device transform.
     */
    private void drawLayout(String text, FontDescriptor globalFont, FontDescriptor originalFont, Brush brush, float xParam, float yParam, float width, float height, StringFormat format) {
        // A width of 0 means the same as no width limit.
        if (width == 0) {
            width = Float.POSITIVE_INFINITY;
        }
        // The values before any shift are kept, because the clip rectangle further down uses the
        // original box and not the shifted one.
        final float originalWidth = width;
        final float originalHeight = height;
        float x = xParam;
        float y = yParam;

        // The measure call limits only the flow direction: the width for horizontal text and the
        // height for vertical text. The other direction gets Integer.MAX_VALUE.
        if (format != null && format.getAlignment() != 0) {
            SizeF layoutSize = measureString(text, globalFont, format,
                    format.isVertical() ? Integer.MAX_VALUE : width,
                    format.isVertical() ? height : Integer.MAX_VALUE,
                    null);
            float realWidth = width;
            float realHeight = height;

            // With an infinite width both real sizes become 0, so the shift is the negative
            // measured size. Alignment 1 then halves it. For example, a measured height of 40
            // gives a shift of -20.
            if (FloatUtils.isInfinity(width)) {
                realHeight = realWidth = 0;
            }
            // Horizontal example: with height 100, measured height 40 and alignment 1, the
            // translate is (100-40)/2=30, so y increases by 30 and the height becomes 70.
            float translate = format.isVertical() ? realWidth - layoutSize.getWidth()
                    : realHeight - layoutSize.getHeight();
            if (format.getAlignment() == 1) {
                translate /= 2;
            }
            if (format.isVertical()) {
                // Vertical text moves along x, except for right-to-left with alignment 2. A finite
                // width is reduced by the same amount either way.
                if (!format.isRightToLeft() || format.getAlignment() != 2) {
                    x += translate;
                }
                if (!FloatUtils.isInfinity(width)) {
                    width -= translate;
                }
            } else {
                y += translate;
                if (!FloatUtils.isInfinity(height)) {
                    height -= translate;
                }
            }
        }

        // Paint and transform are saved here and restored in the outer finally, after the clip has
        // been dealt with in the inner one.
        Paint oldPaint = getGraphics2D().getPaint();
        AffineTransform oldTransform = getGraphics2D().getTransform();
        try {
            getGraphics2D().setPaint(brush);
            getGraphics2D().setTransform(getDeviceTransform());

            // Clipping is skipped for an unbounded width or a format with the no-clip flag. A zero
            // width or height also skips it in the check below.
            boolean noClipping = false;
            if (FloatUtils.isInfinity(width)
                    || (format != null && format.isNoClip()))
                noClipping = true;

            Shape oldClipRegion = null;
            // Graphics2D.clip intersects with the existing clip in the user space of the device
            // transform that was just set.
            if (!noClipping && width != 0 && height != 0) {
                oldClipRegion = getGraphics2D().getClip();
                getGraphics2D().clip(
                        new Rectangle2D.Float(xParam, yParam, originalWidth,
                                originalHeight));
            }
            try {
                // Both fonts are scaled through FontAdapter for this graphics. The original font
                // is kept separately so the layouter gets both the resolved and the requested
                // font.
                FontDescriptor transformedFont = FontAdapter.scaleFont(this, globalFont);
                FontDescriptor origFont = null;
                if (originalFont != null) {
                    origFont = FontAdapter.scaleFont(this, originalFont);
                }

                TextLayouter layout = new TextLayouter(this, text, transformedFont,
                        origFont, (getGraphics2D().getFontRenderContext()),
                        format, width, height, false);
                // The layout transform is appended, so every line is drawn under device transform
                // followed by layout transform.
                getGraphics2D().transform(layout.getTransform());

                TextLine line = layout.nextLine();
                while (line != null) {
                    AffineTransform oldTransform2 = getGraphics2D().getTransform();

                    // A fresh Matrix is built from the current transform, so that the shear below
                    // does not touch the saved oldTransform2.
                    Matrix matrix = new Matrix();
                    matrix.multiply(Matrix.fromAffineTransform(oldTransform2));

                    float italicShift = 0;

                    // Fonts without a real italic face are drawn sheared
                    if (transformedFont.isItalic()
                            && FontDescriptor.toAwtFont(transformedFont).getItalicAngle() == 0) {
                        matrix.getAffineTransform().concatenate(AffineTransform.getShearInstance(-0.17, 0));

                        getGraphics2D().setTransform(matrix.getAffineTransform());

                        GraphicsPath path = new GraphicsPath();
                        SizeF realSize = measureString(text, transformedFont,
                                new PointF(x, y), format).copy();
                        path.addRectangle(x, y, realSize.getWidth(), realSize.getHeight());

                        path.transform(Matrix.fromAffineTransform(AffineTransform.getShearInstance(-0.17, 0)));
                        FontMetrics fm = getGraphics2D().getFontMetrics(FontDescriptor.toAwtFont(transformedFont));
                        if (path.getPointCount() > 0) {
                            italicShift = x - (float) (path.getPathPoints()[0].getX() + (path.getLastPoint().getX() - path.getPathPoints()[0].getX()) * fm.getAscent() / fm.getHeight());
                        }
                    }
                    // Texture brushes are bracketed by beginRender and endRender for each line,
                    // and the finally makes endRender run even when drawing throws.
                    if (brush instanceof TextureBrush) {
                        ((TextureBrush) brush).beginRender(this);
                        try {
                            line.draw(this, x + italicShift, y);
                        } finally {
                            ((TextureBrush) brush).endRender(this);
                        }
                    } else {
                        line.draw(this, x + italicShift, y);
                    }
                    // Each line starts again from the transform captured before its own shear, so
                    // the shear does not build up from line to line.
                    getGraphics2D().setTransform(oldTransform2);
                    line = layout.nextLine();
                }
            } finally {
                // The clip was read under the device transform, and getClip and setClip work in
                // the current user space, so that transform must be active again when the clip is
                // put back.
                if (!noClipping && width != 0 && height != 0) {
                    getGraphics2D().setTransform(getDeviceTransform());
                    getGraphics2D().setClip(oldClipRegion);
                }
            }
        } finally {
            getGraphics2D().setTransform(oldTransform);
            getGraphics2D().setPaint(oldPaint);
        }
    }

    /**
     * Finds signed integers and decimals in match order, filling both lists in step. For example,
     * "-12.5 and 7" gives "-12.5" at 0 and "7" at 10. A dot or comma separates the fraction, and
     * an optional colon may follow the plus sign, the separator or the digits. The pattern is
     * compiled again on every call.
     */
    private void collectNumbers(String text,
                                ValueHolder<List<String>> numbers,
                                ValueHolder<List<Integer>> position) {
        Pattern regex = Pattern
                .compile(
                        "((-|\\+:?)?[0-9]+((,|\\.:?)[0-9]+:?)?)",
                        Pattern.UNIX_LINES | Pattern.CASE_INSENSITIVE
                                | Pattern.MULTILINE | Pattern.DOTALL
                                | Pattern.UNICODE_CASE | Pattern.CANON_EQ);

        Matcher matcher = regex.matcher(text);
        matcher.reset();
        while (matcher.find()) {
            (numbers.value).add(matcher.group(1));
            (position.value).add(matcher.start(1));
        }
    }

    /**
     * Replaces ASCII digits and the decimal separator with those of the format's culture. It
     * returns the text unchanged when the culture id is 0 or less, or when the substitution method
     * is neither 2 nor 3.
     */
    private String localizeDigits(String text, StringFormat format) {
        int cultureId = format.getDigitSubstitutionLanguage();
        if (cultureId <= 0 || format.getDigitSubstitutionMethod() != 3
                && format.getDigitSubstitutionMethod() != 2) {
            return text;
        }
        Culture culture = new Culture(cultureId);
        // Indian cultures use en-IN for method 2 and mr-IN otherwise
        if (culture.getName().endsWith("IN")) {
            if (format.getDigitSubstitutionMethod() == 2)
                culture = new Culture("en-IN");
            else
                culture = new Culture("mr-IN");
        }


        ValueHolder<List<String>> numbers = new ValueHolder<List<String>>(new ArrayList<String>());
        ValueHolder<List<Integer>> position = new ValueHolder<List<Integer>>(new ArrayList<Integer>());
        collectNumbers(text, numbers, position);
        if (numbers.value.isEmpty()) {
            return text;
        }

        List<int[]> bocks = new ArrayList<int[]>();
        // For cultures whose name starts with "ar", numbers separated only by whitespace form one
        // block of indexes into the list. Any other text between two numbers starts a new block.
        // For example, "1 2 x 3" gives blocks [0,1] and [2,2]: " " splits into no parts, while " x
        // " splits into two.
        if (culture.getName().startsWith("ar")) {
            int start = 0;
            int end = start;
            for (int i = 0; i < (position.value).size() - 1; i++) {
                int spaceStart = position
                        .value.get(i)
                        + numbers.value.get(i)
                        .length();
                int spaceEnd = (position
                        .value.get(i + 1));
                String errorText = text.substring(spaceStart,
                        spaceEnd);
                String[] digitsInSpace = errorText.split("[\\s]+");
                if (digitsInSpace.length == 1 && digitsInSpace[0].length() > 0
                        || digitsInSpace.length > 1) {
                    bocks.add(new int[]{start, end});
                    start = i + 1;
                }
                end = i + 1;
            }
            bocks.add(new int[]{start, end});

            // The number format of the culture in use is given the original culture id before any
            // digit or separator is read from it.
            culture.getNumberFormat().setCultureId(cultureId);

            for (int[] block : bocks) {
                StringBuilder sb = new StringBuilder();
                // Each block is rebuilt with its numbers in reverse order and the original gaps
                // between them, so "1 2" becomes "2 1". When a block holds more than one number, a
                // leading sign moves to the end: "-1 2" becomes "2 1-". Every number has its first
                // dot or comma replaced with the culture separator, and then each digit 0 to 9
                // replaced with the native digit.
                for (int i = 0; i <= block[1] - block[0]; i++) {
                    String number = numbers.value.get(block[1] - i)
                            .replaceFirst("[\\.,]",
                                    culture.getNumberFormat().getDecimalSeparator());
                    for (int j = 0; j < 10; j++)
                        number = number.replaceAll(String.valueOf(j),
                                culture.getNumberFormat().getNativeDigits()[j]);
                    if (block[1] > block[0]
                            && (number.startsWith("+") || number
                            .startsWith("-")))
                        // Correcting signs for number blocks
                        number = number.substring(1) + number.charAt(0);
                    sb.append(number);
                    if (i < block[1] - block[0])
                        sb.append(text, position.value.get(
                                block[1] - i - 1)
                                + numbers.value.get(
                                block[1] - i - 1).length(),
                                position.value.get(block[1]
                                        - i));
                }
                // The block is spliced in from the start of its first number to the end of its
                // last number, using the positions recorded on the original text.
                text = text.substring(0,
                        position.value.get(block[0])) + sb
                        + text.substring(position.value.get(block[1])
                        + numbers.value.get(block[1]).length());
            }
        } else {
            // Other cultures get each number converted where it stands, with the same separator
            // and digit replacement but no reordering.
            for (int i = 0; i < (numbers.value)
                    .size(); i++) {
                String number = numbers.value.get(i).replaceFirst(
                        "[\\.,]", culture.getNumberFormat().getDecimalSeparator());
                for (int j = 0; j < 10; j++)
                    number = number.replaceAll(String.valueOf(j), culture
                            .getNumberFormat().getNativeDigits()[j]);

                text = text.substring(0, (position
                        .value.get(i)))
                        + number
                        + text.substring((position.value.get(i))
                        + numbers.value.get(i).length());
            }
        }
        return text;
    }

    /**
     * replaceAll works on non-overlapping pairs, so one pass only halves a run. The loop repeats
     * until the length stops changing. For example, a run of three marks shrinks to two and then
     * to one.
     */
    private String removeCombiningMarks(String text) {
        // Collapse repeated combining marks into a single one
        String[] pairs = new String[]{"\u0483\u0483", "\u0484\u0484", "\u0485\u0485",
                "\u0486\u0486"};
        String tmp;
        for (String p : pairs) {
            do {
                tmp = text;
                text = tmp.replaceAll(p, p.substring(1));
            } while (text.length() != tmp.length());
        }
        return text;
    }

    /**
     * Turns text antialiasing off for styled Arial text in text antialias mode 2.
     *
     * @return true if the rendering hints were changed
     */
    private boolean disableAntialiasForArial(final FontDescriptor font,
                                             final StringFormat format, final int textAntialias) {
        // Applies only to the one font name checked here, with text antialias mode 2, a non-zero
        // style, and a format that is null or does not preserve antialiasing. Only the Graphics2D
        // hint is switched off, and textAntialiasMode is left as it was.
        if (font.getName().equalsIgnoreCase(
                "Arial")
                && (format == null || !format.isAntialiasPreserved())
                && (textAntialias == 2 && font.getStyle() != 0)) {
            RenderingHints renderingHints = this.getGraphics2D().getRenderingHints();
            renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            this.getGraphics2D().setRenderingHints(renderingHints);
            return true;
        }
        return false;
    }

    private void pushClip(GraphicsState node) {
        node.setPrevious(clipStack);
        clipStack = node;
    }

    /**
     * Dereferences the top node, so the stack must not be empty. restore checks containsClip
     * before it calls this.
     */
    private GraphicsState popClip() {
        GraphicsState result = clipStack;
        this.clipStack = clipStack.getPrevious();
        return result;
    }

    /**
     * Checks by identity and not by equals, walking from the top to the bottom of the stack.
     */
    private boolean containsClip(final GraphicsState item) {
        GraphicsState node = clipStack;
        while (node != null) {
            if (node == item)
                return true;
            node = node.getPrevious();
        }
        return false;
    }

    /**
     * Closes the specified container and restores its state.
     */
    @Override
    public void endContainer(final GraphicsStateHolder holder) {
        if (holder == null) {
            throw new ArgumentNullException("Value of 'container' cannot be null");
        }
        restore(holder.getState());
    }

    /**
     * Like save, but the state is created with the reset flag set to true.
     */
    @Override
    public GraphicsStateHolder beginContainer() {
        return new GraphicsStateHolder(this.saveState(Matrix.IDENTITY, true));
    }

    @Override
    public GraphicsStateHolder beginContainer(final RectangleF source,
                                 final RectangleF target,
                                 final int targetUnit) {
        // The matrix is built from the target rectangle and three corners of the source: top-left,
        // top-right and bottom-left. It is then scaled evenly by the factor that converts from the
        // page unit, by way of unit 2, into targetUnit.
        Matrix mtx = new Matrix(target.copy(),
                new PointF[]{new PointF(source.getX(), source.getY()),
                        new PointF(source.getX() + source.getWidth(), source.getY()),
                        new PointF(source.getX(), source.getY() + source.getHeight())});
        float num = (float) DefaultValues.convertUnits(
                2, targetUnit, DefaultValues.convertUnits(
                this.getPageUnit(), 2, 1.0));
        mtx.scale(num, num);
        return new GraphicsStateHolder(this.saveState(mtx, true));
    }

    /**
     * Every saved state, from save or from a container, is pushed onto the same stack, so restore
     * and endContainer unwind each other's entries.
     */
    private GraphicsState saveState(final Matrix transform, final boolean resetTransform) {
        GraphicsState result = new GraphicsState(this, transform,
                resetTransform);
        pushClip(result);
        return result;
    }

    @Override
    public GraphicsState save() {
        return this.saveState(Matrix.IDENTITY, false);
    }

    /**
     * A state that is not on the stack is ignored. Otherwise every entry above it is popped and
     * discarded together with it. For example, after save A and save B, restore(A) removes both,
     * and a later restore(B) does nothing.
     */
    @Override
    public void restore(GraphicsState state) {
        if (containsClip(state)) {
            GraphicsState tmp = null;
            do {
                tmp = popClip();
            } while (tmp != state);

            state.restore(this);
        }
    }

    @Override
    public void fillClosedCurve(Brush brush, final PointF[] points,
                  final int fillMode, final float tension) {
        GraphicsPath path = new GraphicsPath(fillMode);
        path.addClosedCurve(points, tension);
        this.fillPath(brush, path);
    }

    @Override
    public void fillEllipse(Brush brush, RectangleF rect) {
        this.fillEllipse(brush, rect.getX(), rect.getY(), rect.getWidth(),
                rect.getHeight());
    }

    /**
     * Fills the interior of an ellipse defined by a bounding rectangle
     * specified by x-y pair, a width and a height.
     */
    public void fillEllipse(Brush brush, float x, float y,
                  float width, float height) {
        // Passes an AWT ellipse to the shape painter directly, without building a GraphicsPath.
        this.shapeRenderer
                .fill(brush, new Ellipse2D.Float(x, y, width, height));
    }

    @Override
    public void fillPath(Brush brush,
                  final GraphicsPath path) {
        this.shapeRenderer.fillPath(brush, path);
    }

    @Override
    public void fillPie(Brush brush, RectangleI rect,
                        final float startAngle, final float sweepAngle) {
        this.fillPie(brush, rect.getX(), rect.getY(), rect.getWidth(),
                rect.getHeight(), startAngle, sweepAngle);
    }

    /**
     * Fills the interior of a pie section defined by an ellipse specified by
     * x-y pair, a width and a height and two radial lines.
     */
    @Override
    public void fillPie(Brush brush, float x, float y, float width,
                  float height, final float startAngle, final float sweepAngle) {
    	GraphicsPath path = new GraphicsPath();
        path.addPie(x, y, width, height, startAngle, sweepAngle);
        fillPath(brush, path);
    }

    @Override
    public void fillPolygon(Brush brush, PointF[] points) {
        // Fill mode 0 is the default. The points are joined with lines and the figure is closed
        // before filling.
        fillPolygon(brush, points, 0);
    }

    @Override
    public void fillPolygon(Brush brush, PointF[] points, final int fillMode) {
    	GraphicsPath path = new GraphicsPath(fillMode);
        path.addLines(points);
        path.closeFigure();
        fillPath(brush, path);
    }

    /**
     * Fills the interior of the specified rectangle
     */
    @Override
    public void fillRectangle(Brush brush, RectangleF rect) {
        fillRectangle(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillRectangle(Brush brush, RectangleI rect) {
        fillRectangle(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Fills the interior of a rectangle specified by a pair of coordinates,
     * a width, and a height.
     */
    @Override
    public void fillRectangle(Brush brush, int x, int y, int width, int height) {
        fillRectangle(brush, (float) x, y, width, height);
    }

    /**
     * Fills the interior of a rectangle specified by x-y pair, a width and
     * a height.
     *
     * @param brush
     * @param x
     * @param y
     * @param width
     * @param height
     */
    @Override
    public void fillRectangle(Brush brush, float x, float y, float width, float height) {
        // For a texture brush with wrap mode 4, the brush transform is read first and set back in
        // a finally, so that whatever the painter does to it during this fill does not last.
        if (brush instanceof TextureBrush && ((TextureBrush) brush).getWrapMode() == 4) {
            // Restore the brush transform after painting
            Matrix cm = ((TextureBrush) brush).getTransform();
            try {
                this.shapeRenderer.fill(brush,
                        new Rectangle2D.Float(x, y, width, height));
            } finally {
                ((TextureBrush) brush).setTransform(cm);
            }
        } else {
            this.shapeRenderer.fill(brush, new Rectangle2D.Float(x, y, width, height));
        }
    }

    /**
     * Fills the interiors of a series of rectangles.
     *
     * @param b     Brush to use
     * @param rects the rectangles to fill
     */
    @Override
    public void fillRectangles(Brush b, RectangleF[] rects) {
        // A null array and an empty array are both rejected. Each rectangle is then filled as its
        // own path, one painter call per rectangle.
        if (rects == null) {
            throw new ArgumentNullException(
                    "Value of 'rects' cannot be null");
        }
        if (rects.length == 0) {
            throw new ArgumentException(
                    "Value of 'rects' cannot be empty");
        }
        for (RectangleF rect : rects) {
            GraphicsPath gp = new GraphicsPath();
            gp.addRectangle(rect);
            this.shapeRenderer.fill(b, gp.getPathData());
        }
    }

    /**
     * Fills the interior of a region.
     */
    @Override
    public void fillRegion(Brush brush, final Region region) {
        this.shapeRenderer.fill(brush, region);
    }

    /**
     * Returns one Region per measurable character range of the format, covering the laid-out glyph
     * boxes of that range line by line. Empty text returns an empty array before the font and
     * format are checked.
     */
    @Override
    public Region[] measureCharacterRanges(final String text, final FontDescriptor font,
                                            final RectangleF rect, final StringFormat format) {
        if (text == null || text.length() == 0) {
            return new Region[0];
        }
        if (font == null) {
            throw new ArgumentNullException(
                    "Value of 'font' cannot be null");
        }

        if (format == null) {
            throw new ArgumentException(
                    "Value of 'stringFormat' is invalid");
        }

        Region emptyRegion = new Region();

        // With a width of 0 or less and a negative height, every entry is the same
        // default-constructed Region instance. Otherwise the missing size is written back into the
        // caller's rect from the default Region's bounds, so the argument is changed.
        if (rect.getWidth() <= 0) {
            if (rect.getHeight() < 0) {
                Region[] results = new Region[format
                        .getMeasurableCharacterRanges().length];
                for (int i = 0; i < format.getMeasurableCharacterRanges().length; i++) {
                    results[i] = emptyRegion;
                }
                return results;
            } else {
                rect.setWidth((float) emptyRegion.getBounds().width);
            }
        }

        if (rect.getHeight() <= 0) {
            rect.setHeight((float) emptyRegion.getBounds().height);
        }

        CharacterRange[] ranges = format.getMeasurableCharacterRanges();
        if (ranges == null || ranges.length == 0) {
            return new Region[0];
        }

        // Every range must lie inside the text and start at 0 or later. A single bad range rejects
        // the whole call.
        for (CharacterRange range : format.getMeasurableCharacterRanges()) {
            if (range.getFirst() + range.getLength() > text.length()
                    || range.getFirst() < 0) {
                throw new ArgumentException(
                        "Value of 'stringFormat' is invalid");
            }
        }

        GraphicsPath[] list = new GraphicsPath[ranges.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = new GraphicsPath();
        }

        // The layouter is built in measuring mode (last argument true), and the lines it produces
        // are the same ones drawString would use.
        TextLayouter layout = new TextLayouter(this, text, font,
                (getGraphics2D().getFontRenderContext()), format, rect.getWidth(),
                rect.getHeight(), true);

        TextLine line = layout.nextLine();
        while (line != null) {
            for (int j = 0; j < ranges.length; j++) {
                int start = ranges[j].getFirst();
                int rangeStart = ranges[j].getFirst();
                int length = ranges[j].getLength();

                // With a non-zero hotkey prefix, a range that contains '&' is treated as one
                // character shorter.
                if (text.substring(rangeStart, rangeStart + length)
                        .contains("&")
                        && format.getHotkeyPrefix() != 0) {
                    length--;
                }

                int lineStart = line.getStart();
                // A range that does not overlap the line's character span adds nothing for that
                // line.
                if (rangeStart >= line.getEnd()
                        || rangeStart + length <= lineStart) {
                    continue;
                }
                // startPosShift is the advance from the line start to the range start. endPosShift
                // is the advance of the range within the line, or the rest of the line width when
                // the range runs past the line end.
                float startPosShift = 0;
                if (rangeStart > lineStart) {
                    startPosShift = line.measureRange(
                            lineStart, rangeStart);
                    start = rangeStart;
                } else {
                    start = lineStart;
                }
                float endPosShift;
                if (rangeStart + length < line.getEnd()) {
                    endPosShift = line.measureRange(start, rangeStart
                            + length);
                } else {
                    endPosShift = line.getWidth()
                            - startPosShift;
                }
                // The box thickness is ascent plus descent. Vertical text advances along y and
                // moves x back by the descent. Horizontal text advances along x and, with
                // alignment 0, moves y up by the ascent.
                float rangeW = line.getAscent() + line.getDescent();
                float xstart = line.getX();
                float ystart = line.getY();
                if (format.isVertical()) {
                    ystart += startPosShift;
                    xstart -= line.getDescent();
                } else {
                    xstart += startPosShift;
                    if (format.getAlignment() == 0) {
                        ystart -= line.getAscent();
                    }
                }
                // Boxes that reach past the layout height are trimmed. For example, with layout
                // height 100, offset 90 and thickness 20, only 10 remains. Vertical right-to-left
                // text also moves x by that amount and takes it off the thickness.
                if (line.getOffset() + rangeW > layout.getLayoutHeight()) {
                    float tmp = layout.getLayoutHeight()
                            - line.getOffset();
                    if (format.isVertical() && format.isRightToLeft()) {
                        xstart += tmp;
                        rangeW -= tmp;
                    } else {
                        rangeW = tmp;
                    }
                }
                // Positions are moved by the rect origin and truncated to int, and sizes are
                // rounded up. Vertical text swaps the box's width and height.
                if (format.isVertical()) {
                    list[j].addRectangle(
                            (int) (xstart + rect.getX()),
                            (int) (ystart + rect.getY()),
                            (float) Math.ceil(rangeW),
                            (float) Math.ceil(endPosShift));
                } else {
                    list[j].addRectangle(
                            (int) (xstart + rect.getX()),
                            (int) (ystart + rect.getY()),
                            (float) Math.ceil(endPosShift),
                            (float) Math.ceil(rangeW));
                }
            }
            line = layout.nextLine();
        }
        // The layouter's output transform, when there is one, is applied to every collected path
        // before the regions are built.
        AffineTransform transform = layout.getOutputTransform();
        if (transform != null) {
            for (GraphicsPath path : list) {
                path.getPathData().transform(transform);
            }
        }
        Region[] regions = new Region[ranges.length];
        for (int i = 0; i < regions.length; i++) {
            // When the final rect size is negative, every entry is the current clip region instead
            // of the measured boxes.
            if (rect.getWidth() < 0 || rect.getHeight() < 0) {
                regions[i] = this.getClipRegion();
            } else {
                regions[i] = new Region(list[i]);
            }
        }
        return regions;
    }

    /**
     * No format and an unbounded area. The private overload treats infinite sizes as no limit.
     */
    @Override
    public SizeF measureString(final String text, final FontDescriptor font) {
        return measureString(text, font, null, Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY, null);
    }

    @Override
    public SizeF measureString(final String text, final FontDescriptor font,
                           final SizeF layoutArea, final StringFormat format) {
        return measureString(text, font, format, layoutArea.getWidth(),
            layoutArea.getHeight(), null);
    }

    /**
     * Measures the size of a string drawn with the specified font and format;
     * the point is not used.
     */
    public SizeF measureString(final String text, final FontDescriptor font,
                           final PointF point,
                           final StringFormat format) {
        // The point is ignored, and the text is measured in an unbounded area.
        return measureString(text, font, format,
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
    }

    /**
     * Null or empty text returns a copy of SizeF.EMPTY before the font is checked. A width or
     * height of 0 or less means unbounded. charactersFitted, when given, needs two slots: [0] gets
     * the characters that fit and [1] the lines filled.
     */
    private SizeF measureString(String text, FontDescriptor font,
                                   final StringFormat format, float width, float height, final int[] charactersFitted) {
        if (text != null && !text.isEmpty()) {
            if (font == null) {
                throw new ArgumentNullException("font");
            }
            FontDescriptor originalFont = font;
            if (width <= 0) {
                width = Integer.MAX_VALUE;
            }
            if (height <= 0) {
                height = Integer.MAX_VALUE;
            }
            if (charactersFitted != null) {
                charactersFitted[0] = 0;
                charactersFitted[1] = 0;
            }
            // The text antialias mode is saved and applied again in the finally, so the hints are
            // the same after measuring whatever the font and layout code did.
            int savedmode = this.getTextAntialias();
            try {
                String text1 = FontUtils.convertText(
                        font, FontUtils.prepareText(font.getName(), text));
                FontDescriptor resolvedFont = FontUtils.resolveFont(font, text1);
                {
                    String origFontName = (resolvedFont).getName();
                    FontDescriptor substitutedFont = substituteFont(resolvedFont);
                    if (!origFontName
                            .equalsIgnoreCase((substitutedFont).getName())) {
                        substitutedFont = FontUtils.resolveFallback(substitutedFont, text1, 1);
                    }
                    resolvedFont = substitutedFont;
                }
                text1 = stripNulls(text1);
                text1 = this.removeCombiningMarks(text1);

                // Fonts are resolved the same way as in drawString, but here scaling comes before
                // adjustForTextRendering, and no digit localization is done.
                FontDescriptor globalFont = FontAdapter.scaleFont(this, resolvedFont);
                FontDescriptor fontOriginal = FontAdapter.scaleFont(this, originalFont);

                FontDescriptor newFont = FontAdapter.adjustForTextRendering(globalFont, format, getTextAntialias());
                TextLayouter layoutResult = new TextLayouter(this, text1,
                        newFont, fontOriginal, (getGraphics2D()
                        .getFontRenderContext()), format, width, height, true);
                int[] returnedFitted = new int[2];
                returnedFitted[0] = layoutResult.getCharactersFitted();
                float layoutWidth = layoutResult.getWidth();
                float layoutHeight = layoutResult.getHeight();

                // For vertical text the layout's width and height are swapped, so the result is in
                // page orientation.
                if (format != null && format.isVertical()) {
                    float tmp = layoutWidth;
                    layoutWidth = layoutHeight;
                    layoutHeight = tmp;
                }

                if (charactersFitted != null) {
                    charactersFitted[0] = returnedFitted[0];
                    charactersFitted[1] = layoutResult.getLinesFilled();
                }
                // Unless no-clip is set, the size is capped to the limits. For example, a width
                // limit of 50 with a laid-out width of 80 gives 50.
                if (format == null || !format.isNoClip()) {
                    if (layoutWidth > width) {
                        layoutWidth = width;
                    }
                    if (layoutHeight > height) {
                        layoutHeight = height;
                    }
                }
                return new SizeF(layoutWidth, layoutHeight);
            } finally {
                setTextAntialias(savedmode);
            }
        } else {
            return SizeF.EMPTY.copy();
        }
    }

    /**
     * Multiplies the world transformation matrix by the specified matrix
     * in prepend order.
     *
     * @param matrix - Matrix by which to multiply the world transformation matrix.
     */
    @Override
    public void multiplyTransform(final Matrix matrix) {
        multiplyTransform(matrix, 0);
    }

    /**
     * Multiplies the world transformation matrix by the specified matrix in
     * the specified order.
     *
     * @param matrix      the matrix to multiply by
     * @param matrixOrder the multiplication order
     */
    @Override
    public void multiplyTransform(final Matrix matrix, final int matrixOrder) {
        // Null and non-invertible matrices are rejected, so the cached inverse computed afterwards
        // always exists.
        if (matrix == null) {
            throw new ArgumentNullException(
                    "Value of 'matrix' cannot be null");
        }
        if (!matrix.isInvertible()) {
            throw new ArgumentException(
                    "Value of 'matrix' is invalid");
        }
        applyTransform((matrix.getAffineTransform()), matrixOrder);
        transform = toAffine(getCurrentMatrix());
    }

    /**
     * Resets the clipping region.
     */
    @Override
    public void resetClip() {
        // Removes the clip and refreshes the cached inverse of the world matrix. The world matrix
        // itself is not changed.
        this.transform = toAffine(getCurrentMatrix());
        applyClip((Shape) null);
    }

    /**
     * Resets the world transformation matrix.
     */
    @Override
    public void resetTransform() {
        // The live matrix is reset in place, and the inverse of the identity is the identity, so
        // the cache needs no computing.
        getMatrixState().reset();
        transform = new AffineTransform();
    }

    /**
     * Rotates the world transformation by the specified angle in the
     * specified order.
     *
     * @param angle angle in degrees
     */
    @Override
    public void rotateTransform(final float angle, final int matrixOrder) {
        // The angle arrives in degrees and is converted to radians for AWT.
        applyTransform(AffineTransform.getRotateInstance(Math.toRadians(angle)), matrixOrder);
        transform = toAffine(getCurrentMatrix());
    }

    /**
     * Scales, about the origin and prepends to the world transformation
     * matrix, the coordinate system by the specified factors.
     */
    public void scaleTransform(final float sx, final float sy) {
        scaleTransform(sx, sy, 0);
    }

    @Override
    public void scaleTransform(float sx, float sy, int matrixOrder) {
        // A zero factor would make the world matrix singular, and then the cached inverse could
        // not be computed, so it is rejected.
        if ((sx != 0) && (sy != 0)) {
            applyTransform(AffineTransform.getScaleInstance(sx, sy), matrixOrder);
            transform = toAffine(getCurrentMatrix());
        } else {
            throw new ArgumentException(
                    "Value of 'sx' or 'sy' is invalid");
        }
    }

    /**
     * Replaces the clipping region with the specified path.
     */
    public void setClip(final GraphicsPath path) {
        // Without a combine mode this uses mode 0, which replaces the clip outright.
        setClip(path, 0);
    }

    /**
     * Replaces the clipping region with the specified region.
     *
     * @param region a region.
     */
    @Override
    public void setClip(final Region region) {
        setClip(region, 0);
    }

    /**
     * Combines the clipping region with the specified rectangle.
     */
    public void setClip(final RectangleI rect, final int combineMode) {
        setClip(RectangleF.fromRectangle(rect), combineMode);
    }

    @Override
    public void setClip(final RectangleF region, final int combineMode) {
        combineClip(new Area(region.toShape()), combineMode);
    }

    /**
     * Combines the clipping region with the specified region.
     */
    @Override
    public void setClip(final Region region, int combineMode) {
        if (region == null) {
            throw new ArgumentNullException("region");
        }
        // An infinite region takes its own path, so cases such as replacing or uniting with the
        // whole space simply drop the clip. Otherwise a clone of the region's Area is passed on
        // instead of the Area itself.
        if (region.isInfinite(this)) {
            combineWithInfiniteRegion(region, combineMode);
        } else {
            combineClip((Area) region.getArea().clone(), combineMode);
        }
    }

    /**
     * Combines the clipping region with the specified path.
     */
    @Override
    public void setClip(final GraphicsPath path, final int combineMode) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        // The path data is normalized by PathExecutor before it is turned into an Area.
        combineClip(new Area(PathExecutor.normalize((Shape) path.getPathData())),
                combineMode);
    }

    /**
     * Infinite region handling: modes 0 and 2 drop the clip. Mode 1 drops it only when the current
     * clip is already infinite and otherwise combines normally. Modes 3 to 5 combine normally, and
     * any other mode is rejected.
     */
    private void combineWithInfiniteRegion(Region region, final int combineMode) {
        Area clip = (Area) region.getArea().clone();
        boolean clipWholeSpace = getClipRegion().isInfinite(this);

        switch (combineMode) {

            // Replace
            case 0:
                applyClip((Shape) null);
                break;

            // Intersect
            case 1:

                if (clipWholeSpace) {
                    applyClip((Shape) null);
                } else {
                    combineClip(clip, combineMode);
                }
                break;

            // Union
            case 2:
                applyClip((Shape) null);
                break;

            // Xor
            case 3:

            case 4:
            case 5:
                combineClip(clip, combineMode);

                break;

            default:
                throw new ArgumentException();

        }

    }

    /**
     * The new shape is mapped by the world matrix, then by the page-to-pixel transform, then
     * prepared as a clip, so all the Area operations below run in device space. Mode 0 replaces
     * the clip. Every other mode combines with the current device clip, or with the default Region
     * area when there is none.
     */
    private void combineClip(final Area shape, final int combineMode) {
        Shape workShape = DefaultValues.prepareClipShape(DefaultValues
                .transform(DefaultValues.transform(shape,
                        getCurrentMatrix().getAffineTransform()), buildTransform(this)));

        if (combineMode == 0) {
            transform = toAffine(getCurrentMatrix());
            applyClip(workShape);
        } else {
            Shape clip = getGraphics2D().getClip();
            if (clip == null) {
                clip = new Region().getArea();
            }
            Area a0 = new Area(DefaultValues.prepareClipShape(clip));
            Area a1 = new Area(workShape);

            switch (combineMode) {

                // 1 intersects, 2 unites, 3 keeps the exclusive or, 4 removes the new shape from
                // the current clip, and 5 keeps the new shape minus the current clip. Modes 0 and
                // 5 also refresh the cached inverse.
                case 1:
                    a0.intersect(a1);
                    applyClip(a0);
                    break;
                case 2:
                    a0.add(a1);
                    applyClip(a0);
                    break;
                case 3:
                    a0.exclusiveOr(a1);

                    applyClip(a0);
                    break;
                case 4:
                    a0.subtract(a1);
                    applyClip(a0);
                    break;
                case 5:
                    a1.subtract(a0);
                    applyClip(a1);
                    transform = toAffine(getCurrentMatrix());
                    break;
                default:
                    throw new ArgumentException();

            }
        }

    }

    /**
     * Works on a copy, so the matrix passed in is left unchanged. The result is its inverse as an
     * AWT transform.
     */
    static AffineTransform toAffine(final Matrix matrix) {
        Matrix temp = matrix.copy();
        temp.invert();
        // create an Affine transform
        AffineTransform transform = temp.getAffineTransform();

        return transform;

    }

    /**
     * null removes all clipping. A normalized clip that is a Rectangle2D.Double and at least as
     * wide or as tall as the default Region bounds is also treated as no clip. Any other shape is
     * set as passed in, not in its normalized form.
     */
    void applyClip(final Shape shape) {
        if (shape == null) {
            getGraphics2D().setClip(null);
        } else {
            Shape shapeGraphics = DefaultValues.normalizeShape(shape);

            if (shapeGraphics instanceof java.awt.geom.Rectangle2D.Double) {
                Rectangle clipBounds = (new Region()).getBounds();
                Rectangle2D.Double r = (Rectangle2D.Double) shapeGraphics;
                if (r.getWidth() >= clipBounds.width
                        || r.getHeight() >= clipBounds.height) {
                    getGraphics2D().setClip(null);
                    return;
                }
                getGraphics2D().setClip(r);
            } else {
                getGraphics2D().setClip(shape);
            }
        }
    }

    /**
     * Builds transform from page units to pixels
     *
     * @return transform
     */
    static AffineTransform buildTransform(final GraphicsBase image) {
        // The steps are concatenated as DPI scale, then page scale, then unit conversion, so a
        // point goes through them in the reverse order. For example, resolution 192 against a
        // default of 96 gives 2, page scale 1.5 gives 3, and the unit factor multiplies that
        // result.
        AffineTransform transform = new AffineTransform();
        if (!DefaultValues.isDeviceUnit(image.getPageUnit())) {
            // Scale from the default resolution to the device resolution
            AffineTransform dpitransform = new AffineTransform();
            dpitransform.scale(
                    image.getResolutionX() / DefaultValues.getDefaultDpiX(),
                    image.getResolutionY() / DefaultValues.getDefaultDpiY());
            transform.concatenate(dpitransform);
        }

        // if graphics units differ from pixel, scale by the page scale
        if (image.getPageUnit() != 1) {
            AffineTransform scaleTransform = new AffineTransform();
            scaleTransform.scale(image.getPageScale(), image.getPageScale());
            transform.concatenate(scaleTransform);
        }

        // Convert page units to pixels
        AffineTransform pageTransform = new AffineTransform();
        double physicalScale = DefaultValues.convertUnits(image.getPageUnit(),
                1, 1.0);
        pageTransform.scale(physicalScale,
                physicalScale);
        transform.concatenate(pageTransform);

        return transform;
    }

    /**
     * Builds inverse transform from pixels to page units
     *
     * @return inverse transform
     */
    static AffineTransform buildInverseTransform(
            final GraphicsBase image) {
        // If buildTransform is singular, for example with a zero resolution, the message is logged
        // and the identity is used instead of throwing.
        AffineTransform transform = buildTransform(image);
        try {
            return transform.createInverse();
        } catch (NoninvertibleTransformException e) {
            DebugLog.log(e.getMessage());
            return new AffineTransform();
        }
    }

    /**
     * Adjusts the world transformation matrix by prepending the specified
     * translation to it.
     */
    @Override
    public void translateTransform(final float dx, final float dy) {
        // Uses matrix order 0, as the other single-order overloads do.
        translateTransform(dx, dy, 0);
    }

    @Override
    public void translateTransform(float dx, float dy, int matrixOrder) {
        applyTransform(AffineTransform.getTranslateInstance(dx, dy), matrixOrder);
        transform = toAffine(getCurrentMatrix());
    }

    /**
     * Retrieves the region that specifies the current clipping region.
     */
    @Override
    public Region getClipRegion() {
        // No clip gives a default Region. An empty area gives an emptied Region. Otherwise the
        // device clip is mapped back to page units and then through the cached world inverse, so
        // the region comes out in world coordinates.
        Shape clip = this.getGraphics2D().getClip();
        if (clip == null) {
            return new Region();
        } else {
            Area a = new Area(clip);
            if (a.isEmpty()){
            	Region result = new Region();
            	result.makeEmpty();
            	return result;
            }
            return toRegion(a.createTransformedArea(buildInverseTransform(this))
                    .createTransformedArea(transform));
        }
    }

    private Region toRegion(final Shape shape) {
        if (shape == null) {
            return null;
        }
        GraphicsPath gp = GraphicsPath
                .fromShape(shape);

        Region result = new Region(gp);
        return result;
    }

    @Override
    public int getRenderQuality() {
        return this.renderState.getRenderQuality();
    }

    @Override
    public void setRenderQuality(final int value) {
        this.renderState.setRenderQuality(value);
    }

    @Override
    public int getTextState() {
        return this.renderState.getTextState();
    }

    /**
     * Sets the alpha interpolation quality for the given value.
     */
    @Override
    public void setTextState(final int value) {
        // Besides storing the state, modes 0, 1 and 4 ask for alpha interpolation speed, and 2 and
        // 3 ask for quality. Any other value is stored without changing the hints.
        this.renderState.setTextState(value);
        final RenderingHints renderingHints = this.getGraphics2D().getRenderingHints();
        switch (value) {
            case 0:
            case 1:
            case 4:
                renderingHints.put(
                        RenderingHints.KEY_ALPHA_INTERPOLATION,
                        RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
                break;
            case 2:
            case 3:
                renderingHints.put(
                        RenderingHints.KEY_ALPHA_INTERPOLATION,
                        RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
                break;
            default:
                break;
        }
        this.getGraphics2D().setRenderingHints(renderingHints);
    }

    @Override
    public float getResolutionX() {
        return resolutionX;
    }

    @Override
    public float getResolutionY() {
        return resolutionY;
    }

    /**
     * Reads the actual interpolation hint, so a change made directly on the Graphics2D is picked
     * up. Bilinear keeps a stored 3, 6 or 2 and otherwise resets to 3. Bicubic keeps 4, 7 or 1 and
     * otherwise resets to 4. Nearest neighbour gives 5, and any other or missing hint gives 0.
     */
    @Override
    public int getInterpolation() {
        RenderingHints hints = this.getGraphics2D().getRenderingHints();
        if (hints.containsKey(RenderingHints.KEY_INTERPOLATION)) {
            Object interpolation = hints
                    .get(RenderingHints.KEY_INTERPOLATION);
            if (interpolation == RenderingHints.VALUE_INTERPOLATION_BILINEAR) {
                if (interpolationHint.intValue() == 3
                        || interpolationHint.intValue() == 6
                        || interpolationHint.intValue() == 2) {
                    return interpolationHint;
                }
                interpolationHint = 3;
            } else if (interpolation == RenderingHints.VALUE_INTERPOLATION_BICUBIC) {
                if (interpolationHint.intValue() == 4
                        || interpolationHint.intValue() == 7
                        || interpolationHint.intValue() == 1) {
                    return interpolationHint;
                }
                interpolationHint = 4;
            } else if (interpolation == RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR) {
                interpolationHint = 5;
            } else {
                interpolationHint = 0;
            }
        } else {
            interpolationHint = 0;
        }
        return interpolationHint;
    }

    /**
     * 0, 1, 3 and 6 map to bilinear, 2, 4 and 7 to bicubic, and 5 to nearest neighbour. Any other
     * value throws before any field or hint changes. The hint field stores 3 for 0 and 1 and 7 for
     * 2, so getInterpolation can return them.
     */
    @Override
    public void setInterpolation(int value) {
        RenderingHints hints = this.getGraphics2D().getRenderingHints();
        switch (value) {
            case 0:
            case 1:
            case 3:
            case 6:
                this.interpolationMode = value;
                this.interpolationHint = value != 1 && value != 0 ? value : 3;
                hints.put(RenderingHints.KEY_INTERPOLATION,
                        RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                break;

            case 2:
            case 4:
            case 7:
                this.interpolationMode = value;
                this.interpolationHint = value == 2 ? 7 : value;
                hints.put(RenderingHints.KEY_INTERPOLATION,
                        RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                break;

            case 5:
                this.interpolationMode = value;
                this.interpolationHint = value;
                hints.put(RenderingHints.KEY_INTERPOLATION,
                        RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                break;
            default:
                throw new ArgumentException("InterpolationMode is wrong: "
                        + value, "InterpolationMode");
        }
        this.getGraphics2D().setRenderingHints(hints);
    }

    @Override
    public float getPageScale() {
        return pageScale;
    }

    @Override
    public void setPageScale(final float value) {
        // Zero and negative scales are rejected, since buildTransform multiplies by this value.
        if (value <= 0) {
            throw new ArgumentException(
                    "PageScale property's value can not be less or equal to zero");
        }
        pageScale = value;
    }

    @Override
    public int getPageUnit() {
        return pageUnit;
    }

    @Override
    public void setPageUnit(final int value) {
        // Only 0 is rejected. Any other unit value is accepted and reaches
        // DefaultValues.convertUnits as given.
        if (value == 0) {
            throw new ArgumentException("Bad argument",
                    "value");
        }
        pageUnit = value;
    }

    /**
     * Gets the transform used while drawing text, built from the world
     * transform, the page unit and the page scale.
     *
     * @return device transform for page scale and page unit
     */
    AffineTransform getDeviceTransform() {
        // Built by DefaultValues from the world matrix, page unit and page scale. drawLayout sets
        // it on the Graphics2D before each clip and draw.
        return DefaultValues.buildDeviceTransform(getCurrentMatrix().getAffineTransform(),
                getPageUnit(), getPageScale());
    }

    @Override
    public int getRenderMode() {
        return this.renderMode;
    }

    @Override
    public void setRenderMode(final int value) {
        this.renderMode = value;
    }

    @Override
    public PointI getClipRegionState() {
        return clipRegionState;
    }

    @Override
    public void setClipRegionState(final PointI value) {
        if (value == null) {
            throw new ArgumentNullException(
                    "Argument cannot be null");
        }
        this.clipRegionState = value;
    }

    /**
     * Returns the antialias mode last set by setAntialiasMode.
     */
    int getAntialias() {
        return this.antialiasMode;
    }

    /**
     * Derived from the hints and not from the stored mode: antialiasing on with render speed gives
     * 3, and any other "on" combination gives 4. Default, off or missing gives 3. For example,
     * setAntialiasMode(2) reads back as 4, and 0 or 1 read back as 3.
     */
    @Override
    public int getAntialiasMode() {
        final RenderingHints renderingHints = this.getGraphics2D().getRenderingHints();
        if (renderingHints.containsKey(RenderingHints.KEY_ANTIALIASING)) {
            Object aa = renderingHints
                    .get(RenderingHints.KEY_ANTIALIASING);
            if (aa == RenderingHints.VALUE_ANTIALIAS_ON) {
                if (renderingHints.containsKey(RenderingHints.KEY_RENDERING)) {
                    Object mode = renderingHints
                            .get(RenderingHints.KEY_RENDERING);
                    if (mode == RenderingHints.VALUE_RENDER_QUALITY) {
                        return 4;
                    }
                    if (mode == RenderingHints.VALUE_RENDER_SPEED) {
                        return 3;
                    }
                }

                return 4;
            }
            if (aa == RenderingHints.VALUE_ANTIALIAS_DEFAULT) {
                return 3;
            }
        }

        return 3;
    }

    /**
     * Modes 0, 1 and 3 mean render speed without antialiasing, and 2 and 4 mean render quality
     * with antialiasing. Any other value throws before the hints are applied.
     */
    @Override
    public void setAntialiasMode(final int value) {
        this.antialiasMode = value;
        final RenderingHints renderingHints = this.getGraphics2D().getRenderingHints();
        switch (value) {
            case 0:
            case 1:
            case 3:
                renderingHints.put(RenderingHints.KEY_RENDERING,
                        RenderingHints.VALUE_RENDER_SPEED);
                renderingHints.put(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                break;

            case 2:
            case 4:
                renderingHints.put(RenderingHints.KEY_RENDERING,
                        RenderingHints.VALUE_RENDER_QUALITY);
                renderingHints.put(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                break;
            default:
                throw new ArgumentException(
                        "Invalid parameter used.");
        }
        this.getGraphics2D().setRenderingHints(renderingHints);
    }

    @Override
    public int getHintLevel() {
        return this.textQuality;
    }

    @Override
    public void setHintLevel(final int value) {
        if (value < 0 || value > 12) {
            throw new ArgumentException();
        }
        textQuality = value;
    }

    @Override
    public int getTextAntialias() {
        return this.textAntialiasMode;
    }

    /**
     * Each mode sets a text antialiasing value and a fractional metrics value together. Modes 2, 4
     * and 5 set the same pair. A value outside 0 to 5 is stored but leaves the hints as they were.
     */
    @Override
    public void setTextAntialias(final int value) {
        this.textAntialiasMode = value;

        final RenderingHints renderingHints = this.getGraphics2D().getRenderingHints();

        switch (value) {
            case 0:
                renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                        RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                break;
            case 1:
                renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                        RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                break;
            case 2:
                renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                        RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                break;
            case 3:
                renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
                renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                        RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                break;
            case 4:
                renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                        RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                break;
            case 5:
                renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                        RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                break;
            default:
                break;
        }
        this.getGraphics2D().setRenderingHints(renderingHints);
    }

    @Override
    public Matrix getCurrentMatrix() {
        return getMatrixState().copy();
    }

    /**
     * Copies into the existing matrix object, so references from getMatrixState stay valid.
     * Non-invertible values are rejected before the inverse cache is refreshed.
     */
    @Override
    public void setCurrentMatrix(Matrix value) {
        if (value == null) {
            throw new NullPointerException(
                    "Value of 'value' cannot be null");
        }
        if (!value.isInvertible()) {
            throw new ArgumentException(
                    "Value of 'value' is invalid");
        }
        value.copyTo(getMatrixState());
        transform = toAffine(getCurrentMatrix());
    }

    /**
     * Retrieves the rectangle covering the whole image.
     */
    @Override
    public Shape getClipBounds() {
        return clipBounds;
    }

    /**
     * Returns a copy of the raster scaled by the given factors, or the raster
     * itself when both factors are 1.
     *
     * @param raster the source raster
     * @param scaleX horizontal scale factor
     * @param scaleY vertical scale factor
     * @return raster with scaling applied
     */
    static Bitmap scaleImage(final Bitmap raster,
                                         float scaleX,
                                         float scaleY) {
        // Signs are dropped, and factors within 1e-6 of 1 return the same raster object, not a
        // copy.
        scaleX = Math.abs(scaleX);
        scaleY = Math.abs(scaleY);
        float epsilon = 0.000001f;

        if ((Math.abs((1 - scaleX)) <= epsilon)
                && (Math.abs((1 - scaleY)) <= epsilon)) {
            return raster;
        }

        // PixelScaler gets reciprocal factors. For example, a scale of 2 gives a step of 0.5.
        float dx = 1 / scaleX;
        float dy = 1 / scaleY;
        Bitmap result;
        // Indexed rasters are drawn into a new bitmap of the same size with a fixed pixel format.
        // Others are deep-cloned. Either way the result keeps the source dimensions.
        if (RasterImageBase.isIndexed(raster.getPixelFormat())) {
            result = new Bitmap(raster.getWidth(), raster.getHeight(),
                    2498570);
            GraphicsBase.fromImage(result).drawImage(raster, new PointI(0, 0));
        } else {
            result = (Bitmap) raster.deepClone();
        }

        int width = raster.getWidth();
        int height = raster.getHeight();
        // Pixels are unpacked into an array indexed [x][y] holding alpha, red, green and blue.
        // This takes width times height times four ints and is read from the original raster.
        int[][][] pixelDataArray = new int[width][height][4];

        ArgbColor color;

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                color = raster.getPixel(i, j);
                pixelDataArray[i][j][0] = color.getAlpha() & 0xFF;
                pixelDataArray[i][j][1] = color.getRed() & 0xFF;
                pixelDataArray[i][j][2] = color.getGreen() & 0xFF;
                pixelDataArray[i][j][3] = color.getBlue() & 0xFF;
            }
        }

        // Scales the array in place. The result is then written back pixel by pixel over the same
        // width and height.
        PixelScaler.scale(pixelDataArray, dx, dy);

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                color = ArgbColor.fromArgb(
                        pixelDataArray[i][j][0],
                        pixelDataArray[i][j][1],
                        pixelDataArray[i][j][2],
                        pixelDataArray[i][j][3]);
                result.setPixel(i, j, color);
            }
        }
        return result;
    }

    private static String stripNulls(final String str) {
    	return str
                .replaceAll("\0", "");
    }

    /**
     * When FontAdapter asks for substitution, a fixed family name is used and size, style, unit,
     * charset and vertical flag are kept. Otherwise the same object is returned.
     */
    private static FontDescriptor substituteFont(final FontDescriptor font) {
        if (FontAdapter.needsSubstitution(font)){
        	return new FontDescriptor("Times New Roman",
                    font.getSize(), font.getStyle(), font.getUnit(), font.getGdiCharSet(), font.isGdiVerticalFont());
        }

        return font;
    }
    /**
     * All the transform methods go through here, giving the world matrix's AffineTransform and the
     * new transform to Matrix.combine in the order requested.
     */
    private void applyTransform(AffineTransform newLeftTransform, int order)
    {
        Matrix.combine(getMatrixState().getAffineTransform(), newLeftTransform, order);

    }

    /**
     * The bounds are converted from graphicsUnit to unit 2, and a matrix is built that maps them
     * onto the destination points. A singular or NaN-determinant matrix makes the call return
     * without drawing. The clip is narrowed to the destination parallelogram while the records are
     * rendered and then replaced by the saved region.
     */
    public void renderMetafile(Metafile metafile,
                               final PointF[] db,
                               final RectangleF bounds,
                               final int graphicsUnit,
                               final GraphicsBase.RenderOperation operation) {
        RectangleF destination = DefaultValues.convertRectangle(graphicsUnit,
                2, bounds);

        Matrix matrix = new Matrix(destination, db);
        if (!matrix.isInvertible() || Double.isNaN(matrix.getAffineTransform().getDeterminant()))
            return;

        AffineTransform pageTransform = matrix.getAffineTransform();
        AffineTransform metafileTransform = getMetafileTransform(metafile,
                graphicsUnit);
        // Unit 2 needs no metafile scaling, which is why getMetafileTransform returns null for it.
        if (metafileTransform != null)
            pageTransform.concatenate(metafileTransform);

        Region saveClip = getClipRegion();

        setClip(buildClipPath(db));
        renderMetafileRecords(metafile, operation, pageTransform);

        // Recover saved clipRegion
        setClip(saveClip);
    }

    /**
     * Renders the metafile records with the given page transform, using the
     * metafile resolution while rendering EMF metafiles.
     *
     * @param metafile      the metafile to render
     * @param operation     the action invoked for each record
     * @param pageTransform the transform for the metafile page
     */
    private void renderMetafileRecords(Metafile metafile,
                                final GraphicsBase.RenderOperation operation,
                              AffineTransform pageTransform) {
        // The transform ends up as current Graphics2D transform times world matrix times page
        // transform, because each preConcatenate puts the new factor on the left.
        AffineTransform restoreTransform = getGraphics2D().getTransform();

        // Save parameters from parent graphics
        final float savedResolutionX = resolutionX;
        final float savedResolutionY = resolutionY;
        try {
            pageTransform.preConcatenate(matrixState.getAffineTransform());
            if (restoreTransform != null)
                pageTransform.preConcatenate(restoreTransform);
            getGraphics2D().setTransform(pageTransform);
            MetafileInfo mf = metafile.getInfo();
            int format = mf.getFormat();
            // Formats 4 and 5 are read as EMF info, and their DPI replaces this object's
            // resolution while the records render. The outer finally puts back the saved values.
            if (format == 4
                    || format == 5) {
                EmfMetafileInfo mrmf = (EmfMetafileInfo) mf;
                resolutionX = mrmf.getDpiX();
                resolutionY = mrmf.getDpiY();
            }
            // endEnumeration runs in a finally, so it is called even when a record's render
            // operation throws.
            try {
                Enumerable enumerator = metafile.getRecordEnumerator(this);
                while (enumerator.hasNext()) {
                    MetafileRecord rec = (MetafileRecord) enumerator.next();

                    // Call custom rendering action for record
                    operation.render(metafile, rec, this, null);
                }
            } finally {
                metafile.endEnumeration(this);
            }
        } finally {
            resolutionX = savedResolutionX;
            resolutionY = savedResolutionY;
            getGraphics2D().setTransform(restoreTransform);
        }
    }

    /**
     * Gets transform which used to render the metafile. This transform converts
     * metafile units to pixels.
     *
     * @param metafile         the metafile
     * @param pageUnitMetafile the unit of the destination bounds
     * @return scaling transform, or null for unit 2
     */
    private AffineTransform getMetafileTransform(Metafile metafile,
                                                final int pageUnitMetafile) {
        // Scales device resolution against metafile resolution. For example, 300 over 96 gives
        // 3.125 on that axis.
        if (pageUnitMetafile == 2)
            return null;
        float scaleX = getResolutionX() / metafile.getDpiX();
        float scaleY = getResolutionY() / metafile.getDpiY();
        return AffineTransform.getScaleInstance(scaleX, scaleY);
    }

    /**
     * Builds the parallelogram path spanned by the three destination points.
     */
    private GraphicsPath buildClipPath(final PointF[] db) {
        // The fourth corner is db[0] reflected through the midpoint of db[1] and db[2], which is
        // db[1]+db[2]-db[0]. For example, (0,0), (10,0) and (0,5) give (10,5). The points are
        // listed db[0], db[1], corner, db[2], so the outline goes around the parallelogram, with
        // type 0 on the first point and 1 on the rest.
        PointF third = new PointF((db[1].getX() + db[2].getX()) / 2,
                (db[1].getY() + db[2].getY()) / 2);
        GraphicsPath gp = new GraphicsPath(new PointF[] {
                db[0],
                db[1],
                new PointF(2 * third.getX() - db[0].getX(), 2
                        * third.getY() - db[0].getY()),
                db[2] },
                new byte[] {
                        0,
                        1,
                        1, 1 });

        return gp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof RasterGraphics)) {
            return false;
        }

        return equalsState(this, obj);
    }

	/**
	 * Compares clip, text state, both interpolation fields, the Graphics2D, the state stack, page
	 * scale and unit, render mode, clip region state, hint level, text antialias mode, world
	 * matrix and clip bounds. Resolution, antialiasMode, sourceImage and the cached inverse are
	 * not compared.
	 */
	public static boolean equalsState(final RasterGraphics g1, Object obj) {
        if (g1 == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof RasterGraphics)) {
            return false;
        }

        RasterGraphics other = (RasterGraphics) obj;

        Shape clip1 = g1.getGraphics2D().getClip();
        Shape clip2 = other.getGraphics2D().getClip();

        // When the clips are not equal as shapes, their path points are compared, so two different
        // Shape objects with the same outline still match.
        if (clip1 == null) {
            if (clip2 != null) {
                return false;
            }
        } else if (!clip1.equals(clip2)) {
            GraphicsPath
                    gp1 = GraphicsPath
                    .fromShape(clip1);
            GraphicsPath
                    gp2 = GraphicsPath
                    .fromShape(clip2);

            if (!Arrays.equals(gp1.getPathPoints(), gp2.getPathPoints())) {
                return false;
            }
        }

        if (g1.getTextState() != other.getTextState()) {
            return false;
        }
        if (g1.interpolationHint == null) {
            if (other.interpolationHint != null) {
                return false;
            }
        } else {
            if (!g1.interpolationHint.equals(other.interpolationHint)) {
                return false;
            }
        }
        if (g1.interpolationMode == null) {
            if (other.interpolationMode != null) {
                return false;
            }
        } else {
            if (!g1.interpolationMode
                    .equals(other.interpolationMode)) {
                return false;
            }
        }
        if (g1.graphics2D == null) {
            if (other.graphics2D != null) {
                return false;
            }
        } else {
            if (!g1.graphics2D.equals(other.graphics2D)) {
                return false;
            }
        }
        if (g1.clipStack == null) {
            if (other.clipStack != null) {
                return false;
            }
        } else {
            if (!g1.clipStack.equals(other.clipStack)) {
                return false;
            }
        }
        // Comparing the bit patterns makes NaN equal to NaN but 0.0 different from -0.0.
        if (Float.floatToIntBits(g1.pageScale) != Float
                .floatToIntBits(other.pageScale)) {
            return false;
        }
        if (g1.pageUnit != other.pageUnit) {
            return false;
        }
        if (g1.renderMode != other.renderMode) {
            return false;
        }
        if (g1.clipRegionState == null) {
            if (other.clipRegionState != null) {
                return false;
            }
        } else {
            if (!g1.clipRegionState
                    .equals(other.clipRegionState)) {
                return false;
            }
        }
        if (g1.textQuality != other.textQuality) {
            return false;
        }
        if (g1.textAntialiasMode != other.textAntialiasMode) {
            return false;
        }
        if (g1.matrixState == null) {
            if (other.matrixState != null) {
                return false;
            }
        } else {
            if (!g1.matrixState.equals(other.matrixState)) {
                return false;
            }
        }

        if (g1.clipBounds == null) {
            if (other.clipBounds != null) {
                return false;
            }
        } else {
            if (!g1.clipBounds.equals(other.clipBounds)) {
                return false;
            }
        }

        return true;
    }
}
