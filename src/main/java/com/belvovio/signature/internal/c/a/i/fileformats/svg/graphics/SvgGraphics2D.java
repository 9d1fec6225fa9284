package com.belvovio.signature.internal.c.a.i.fileformats.svg.graphics;

import com.belvovio.signature.internal.c.a.i.Brush;
import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.fileformats.svg.SvgImage;
import com.belvovio.signature.internal.c.a.i.internal.he.SvgGraphicsCanvas;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseChecker;
import com.belvovio.signature.internal.c.a.i.internal.collections.GenericCollections.ItemSet;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.usage.UsageRecord;

/**
 * Records drawing calls onto an SvgGraphicsCanvas and turns them into an SvgImage when
 * endRecording is called. Every public call also adds a name to commands, and endRecording copies
 * those names onto the result.
 */
public class SvgGraphics2D {
    private final SvgGraphicsCanvas svgContext;
    /**
     * Gets the constructor's entry first, then one entry per drawing call, and finally
     * endRecording's own entry.
     */
    private ItemSet<String> commands = new ItemSet<>();

    /**
     * Initializes a new instance of the SvgGraphics2D class.
     *
     * @param width      Width of SvgGraphics2D's document canvas in pixels.
     * @param height     Height of SvgGraphics2D's document canvas in pixels.
     * @param dpi        The dpi (dots per inch) of SvgGraphics2D's document canvas.
     */
    public SvgGraphics2D(int width, int height, int dpi) {
        // Pixel dimensions are converted to points (72 per inch).
        int pointWidth = TypeHelper.toInt(MathUtils.round(width * 72f / dpi));
        // 72f makes this float division, so a dpi of zero gives an infinite or NaN value instead
        // of throwing. Example: 800 px at 96 dpi is 800 * 72 / 96 = 600 points.
        int pointHeight = TypeHelper.toInt(MathUtils.round(height * 72f / dpi));
        Page2 size = new Page2(pointWidth, pointHeight);
        svgContext = new SvgGraphicsCanvas(size, dpi);
        // Uses the full type name joined with the method name, unlike the drawing methods, which
        // add only the method name.
        commands.addItem(LicenseChecker.joinName(TypeUtils.getType(this).getFullName(), LicenseChecker.currentMethodName()));
    }

    /**
     * Initializes a new instance of the SvgGraphics2D class.
     *
     * @param image An SvgImage instance to draw on.
     */
    public SvgGraphics2D(SvgImage image) {
        // The image has no page size yet, so let its root element compute one.
        if (image.getPageSize() == null) {
            image.getRootElement().setSize(image.getRootElement().calculateSize());
        }
        // This constructor always uses 96 dpi, whatever the image holds, and reads the page size
        // only after it has been filled in above.
        svgContext = new SvgGraphicsCanvas(image.getPageSize(), 96);
        commands.addItem(LicenseChecker.joinName(TypeUtils.getType(this).getFullName(), LicenseChecker.currentMethodName()));
    }

    /**
     * Draws the RasterImage at the location specified by a coordinate pair.
     *
     * @param image    The RasterImage to draw.
     * @param location The Point that represents the upper-left corner of the drawn image.
     */
    public final void drawImage(RasterImage image, Point location) {
        // The source is the whole image and the destination keeps the image's own size, so the
        // image is drawn unscaled.
        svgContext.drawImage(RectangleF.to_RectangleF(image.getBounds()), RectangleF.to_RectangleF(new Rectangle(location, image.getSize())), image);
        commands.addItem(LicenseChecker.currentMethodName());
    }

    /**
     * Draws the image at the location specified with the specified size.
     *
     * @param image    An image to draw.
     * @param location The location of the upper-left corner of the image.
     * @param size     The size of the rectangle of the image.
     */
    public final void drawImage(RasterImage image, Point location, Size size) {
        // The whole image is stretched or shrunk to fit size.
        svgContext.drawImage(RectangleF.to_RectangleF(image.getBounds()), RectangleF.to_RectangleF(new Rectangle(location, size)), image);
        commands.addItem(LicenseChecker.currentMethodName());
    }

    /**
     * Draws the specified portion of the specified RasterImage at the specified location and with the specified size.
     *
     * @param srcRect  The Rectangle in image that will be used.
     * @param destRect The Rectangle on the drawing surface where source will be put.
     * @param image    The RasterImage instance to draw.
     */
    public final void drawImage(Rectangle srcRect, Rectangle destRect, RasterImage image) {
        // Both rectangles are passed as given, so any part of the image can be mapped onto any
        // area.
        svgContext.drawImage(RectangleF.to_RectangleF(srcRect), RectangleF.to_RectangleF(destRect), image);
        commands.addItem(LicenseChecker.currentMethodName());
    }

    /**
     * Draws an arc representing a portion of an ellipse specified by a Pen, a bounding rectangle and a start and sweep angles.
     *
     * @param pen        Pen to draw the arc.
     * @param rect       The bounding rectangle of an ellipse from which arc is derived.
     * @param startAngle Arc start angle in degrees.
     * @param sweepAngle Arc sweep angle in degrees.
     */
    public final void drawArc(Pen pen, Rectangle rect,
                              float startAngle, float sweepAngle) {
        // drawEllipse takes no pen, so the pen must be set first on the shared canvas. Every
        // method sets its own pen and brush and never relies on an earlier call.
        svgContext.setPen(pen);
        // false draws only the outline of the arc. fillArc passes true for the same call.
        svgContext.drawEllipse(rect, startAngle, sweepAngle, false);
        commands.addItem(LicenseChecker.currentMethodName());
    }

    /**
     * Draws and fills an arc representing a portion of an ellipse specified by a Pen, a Brush, a bounding rectangle and a start and sweep angles.
     *
     * @param pen        Pen to draw the arc.
     * @param brush      The brush to fill the ellipse.
     * @param rect       The bounding rectangle of an ellipse from which arc is derived.
     * @param startAngle Arc start angle in degrees.
     * @param sweepAngle Arc sweep angle in degrees.
     */
    public final void fillArc(Pen pen, Brush brush, Rectangle rect,
                              float startAngle, float sweepAngle) {
        svgContext.setPen(pen);
        // Both pen and brush are set before drawing, because the filled shape uses both.
        svgContext.setBrush(brush);
        svgContext.drawEllipse(rect, startAngle, sweepAngle, true);
        commands.addItem(LicenseChecker.currentMethodName());
    }

    /**
     * Draws a Bezier spline defined by four PointF structures.
     *
     * @param pen Pen to draw the curve.
     * @param pt1 The PointF structure that represents the starting point of the curve.
     * @param pt2 The PointF structure that represents the first control point for the curve.
     * @param pt3 The PointF structure that represents the second control point for the curve.
     * @param pt4 The PointF structure that represents the ending point of the curve.
     */
    public final void drawCubicBezier(Pen pen, PointF pt1, PointF pt2, PointF pt3, PointF pt4) {
        svgContext.setPen(pen);
        // The points go in the order start, first control, second control, end.
        svgContext.drawBezier(new PointF[]{pt1, pt2, pt3, pt4});
        commands.addItem(LicenseChecker.currentMethodName());
    }

    /**
     * Draws the specified text string at the specified location with the specified Font and color.
     *
     * @param font     Font that defines the text format of the string.
     * @param s        String to draw.
     * @param location Location to draw the string text at.
     * @param color    Text color.
     */
    public final void drawString(Font font, String s, Point location, Color color) {
        svgContext.setFont(font);
        // The colour is set on its own, separate from the font, before the string is drawn.
        svgContext.setColor(color);
        svgContext.drawString(s, location);
        commands.addItem(LicenseChecker.currentMethodName());
    }

    /**
     * Draws a line connecting the two points specified by coordinate pairs.
     *
     * @param pen The Pen instance that determines the color, width, and style of the line.
     * @param x1  The x-coordinate of the first point.
     * @param y1  The y-coordinate of the first point.
     * @param x2  The x-coordinate of the second point.
     * @param y2  The y-coordinate of the second point.
     */
    public final void drawLine(Pen pen, int x1, int y1, int x2, int y2) {
        // A line is drawn as a two-point polygon. The int coordinates become floats here.
        PointF[] points = new PointF[]{new PointF(x1, y1), new PointF(x2, y2)};
        svgContext.setPen(pen);
        svgContext.drawPolygon(points);
        commands.addItem(LicenseChecker.currentMethodName());
    }

    /**
     * Draws a path.
     *
     * @param pen  Pen to draw the path.
     * @param path A GraphicsPath instance describing the path to draw.
     */
    public final void drawPath(Pen pen, GraphicsPath path) {
        svgContext.setPen(pen);
        // false strokes the path only. fillPath passes true to fill it as well.
        svgContext.drawPath(path, false);
        commands.addItem(LicenseChecker.currentMethodName());
    }

    /**
     * Draws a path and fill the area inside the path.
     *
     * @param pen  Pen to draw the path.
     * @param brush The brush to fill the path.
     * @param path A GraphicsPath instance describing the path to draw.
     */
    public final void fillPath(Pen pen, Brush brush, GraphicsPath path) {
        svgContext.setPen(pen);
        svgContext.setBrush(brush);
        svgContext.drawPath(path, true);
        commands.addItem(LicenseChecker.currentMethodName());
    }

    /**
     * Draws a rectangle specified by a coordinate pair, a width, and a height.
     *
     * @param pen    Pen that determines the color, width, and style of the rectangle.
     * @param x      x-coordinate of the upper-left corner of the rectangle to draw.
     * @param y      y-coordinate of the upper-left corner of the rectangle to draw.
     * @param width  Width of the rectangle to draw.
     * @param height Height of the rectangle to draw.
     */
    public final void drawRectangle(Pen pen, int x, int y, int width, int height) {
        svgContext.setPen(pen);
        // The int arguments become a RectangleF, because the canvas draws only float rectangles.
        svgContext.drawRectangle(new RectangleF(x, y, width, height), false);
        commands.addItem(LicenseChecker.currentMethodName());
    }

    /**
     * Fills the interior of a rectangle specified by a coordinate pair, a width, and a height.
     *
     * @param pen    Pen that determines the color, width, and style of the rectangle.
     * @param brush  Brush that fills the rectangle.
     * @param x      x-coordinate of the upper-left corner of the rectangle to fill.
     * @param y      y-coordinate of the upper-left corner of the rectangle to fill.
     * @param width  Width of the rectangle to fill.
     * @param height Height of the rectangle to fill.
     */
    public final void fillRectangle(Pen pen,  Brush brush, int x, int y, int width, int height) {
        svgContext.setPen(pen);
        svgContext.setBrush(brush);
        svgContext.drawRectangle(new RectangleF(x, y, width, height), true);
        commands.addItem(LicenseChecker.currentMethodName());
    }

    /**
     * Stops recording the drawing commands.
     *
     * @return An SvgImage instance containing rendering results.
     */
    public final SvgImage endRecording() {
        // The image is built before endRecording's own name is added, so its drawing content does
        // not depend on that entry.
        SvgImage result = svgContext.toSvgImage();
        commands.addItem(LicenseChecker.currentMethodName());

        // Each recorded name, including endRecording's, gets a UsageRecord on the result.
        // currentMethodName is evaluated inside endRecording here, so every record carries that
        // method's name. A second call to endRecording builds another image and adds one more
        // entry.
        for (String dataKey : this.commands) {
            result.addUsageRecord(dataKey, new UsageRecord(LicenseChecker.currentMethodName()));
        }

        return result;
    }
}
