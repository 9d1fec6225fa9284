/*
 * Turns drawing calls into records appended, in call order, to the Metafile passed to the
 * constructor; calls the recording cannot express either throw or do nothing. Float, point and
 * rectangle overloads truncate their values to int and pass them to private helpers that take a
 * PenRecord or BrushRecord. Those helpers wrap their shape records in saveState/restoreState pairs
 * that share the stateDepth counter. Fills write the brush, switch a fill mode and background
 * colour, outline the shape with the brush's pen, then reset and write a default brush. The clip
 * is kept as a list of rectangles, combined by splitting rectangles apart, and the whole list is
 * written again on every change. The transform field copies each recorded translation and scale so
 * getTransform and resetTransform can read the current offsets.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.metafilerecord.RegionPairRecord;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.drawing2d.GraphicsState;
import com.belvovio.signature.internal.drawing.geometry.GraphicsStateHolder;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.drawing.geometry.PatternPaint;
import com.belvovio.signature.internal.c.a.a.g.metafilerecords.ArcPathRecord;
import com.belvovio.signature.internal.c.a.a.g.metafilerecords.ArcRecord;
import com.belvovio.signature.internal.c.a.a.g.metafilerecords.DrawImageRecord;
import com.belvovio.signature.internal.c.a.a.g.metafilerecords.EllipseRecord;
import com.belvovio.signature.internal.c.a.a.g.metafilerecords.EllipseRecord2;
import com.belvovio.signature.internal.c.a.a.g.metafilerecords.PolygonRecord;
import com.belvovio.signature.internal.c.a.a.g.metafilerecords.PolylineRecord;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.drawrecords.TextRecord;
import com.belvovio.signature.internal.c.a.a.g.metafilerecords.WindowOffsetRecord;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.gdiobjects.FontDescriptor;
import com.belvovio.signature.internal.font.format.PenStyle;
import com.belvovio.signature.internal.font.format.RectangleRegion;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.metafile.ImageDrawAttributes;
import com.belvovio.signature.internal.common.lib.core.system.imaging.Metafile;
import com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects.BrushRecord;
import com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects.ClipBoundRecord;
import com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects.FontRecord;
import com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects.PenRecord;
import com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects.SetRecord;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.objectrecords.TextFontRecord;
import com.belvovio.signature.internal.paint.BmpImage2;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.primitives.TextData;
import com.belvovio.signature.internal.metafile.records.BackgroundColorRecord;
import com.belvovio.signature.internal.metafile.records.FillModeRecord;
import com.belvovio.signature.internal.metafile.records.MoveToRecord;
import com.belvovio.signature.internal.metafile.records.PenStyleRecord;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.staterecords.PointRecord;
import com.belvovio.signature.internal.metafile.records.ScaledBoundsRecord;
import com.belvovio.signature.internal.metafile.records.StretchModeRecord;
import com.belvovio.signature.internal.metafile.records.TextAlignRecord;
import com.belvovio.signature.internal.metafile.records.TextColorRecord;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.units.DefaultValues;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Iterator;

/**
 * Keeps only the state needed to compute later records; the records themselves live in the
 * recorder and are never read back here.
 */
class WmfGraphics extends GraphicsBase {
    /**
     * Receives every record in call order and also supplies the surface width, height and DPI.
     */
    private final Metafile recorder;
    /**
     * Last value accepted by setCompositingMode, either 0 or 1; the getter returns it without
     * asking the recorder.
     */
    private int compositingMode = 0;
    /**
     * Copies the translations and scales recorded so far. It changes only next to the matching
     * record, so it always reflects what was written.
     */
    private final AffineTransform transform = new AffineTransform();
    /**
     * Page unit returned by getPageUnit; drawImage converts source rectangles given in another
     * unit to this one. Starts at 2, and setPageUnit never lets it become 0.
     */
    private int drawMode = 2;
    /**
     * Current clip as a list of rectangles whose union is the clip area. Exclusion in setClip
     * inserts a 0x0 rectangle rather than leave the list empty.
     */
    private ItemList2<IntRectangle> clipRegions = new ItemList2<IntRectangle>();
    /**
     * Number of save records not yet matched by a restore record; saveState raises it by one and
     * restoreState lowers it by one.
     */
    private int stateDepth = 0;
    /**
     * Depth at which the last clip was written; stays -1 until setClip or resetClip first runs.
     */
    private int clipDepth = -1;
    /**
     * Colour written by selectDefaultBrush. selectFillColor sets it and resetFillColor puts it
     * back to white.
     */
    private Color brushColor = Color.WHITE;

    public WmfGraphics(Metafile recorder) {
        this.recorder = recorder;
        // The clip starts as the whole recorder surface, so the intersecting and subtracting clip
        // modes have an area to work on.
        clipRegions.add(new IntRectangle(0, 0, recorder.getWidth(), recorder.getHeight()));
    }

    @Override
    public void dispose() {
        recorder.close();
    }

    @Override
    public void clear(ArgbColor color) {
        SolidBrush2 brush = new SolidBrush2(color);
        // Reaches one unit past each edge. For a 200x100 recorder the rectangle is
        // (-1,-1,201,101), which spans -1 to 200 on x and -1 to 100 on y.
        fillRectangle(brush, -1, -1, recorder.getWidth() + 1, recorder.getHeight() + 1);
    }

    @Override
    public void drawArc(Pen2 pen, FloatRectangle rect, float startAngle, float sweepAngle) {
        drawArc(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void drawArc(Pen2 pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        // Every argument, the angles included, is truncated toward zero before recording, so 45.7
        // degrees becomes 45 and a sweep of -0.5 becomes 0.
        drawArc(new PenRecord(pen), (int) x, (int) y, (int) width,(int) height, (int) startAngle, (int) sweepAngle);
    }

    @Override
    public void drawBezier(Pen2 pen, PointF2 pt1, PointF2 pt2, PointF2 pt3, PointF2 pt4) {
        // Béziers and curves are all built as a GraphicsPath2 and handed to drawPath, which
        // flattens them into a single polyline record.
        GraphicsPath2 path = new GraphicsPath2();
        path.addBezier(pt1, pt2, pt3, pt4);
        drawPath(pen, path);
    }

    @Override
    public void drawBeziers(Pen2 pen, PointF2[] pt) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addBeziers(pt);
        drawPath(pen, path);
    }

    @Override
    public void drawClosedCurve(Pen2 pen, PointF2[] pt, float tension, int fillMode) {
        // The fill mode travels with the path, but drawPath records only the path's flattened
        // points.
        GraphicsPath2 path = new GraphicsPath2(fillMode);
        path.addClosedCurve(pt, tension);
        drawPath(pen, path);
    }

    @Override
    public void drawCurve(Pen2 pen, PointI[] pt) {
        // The integer overload without a tension uses 0.5.
        drawCurve(pen, pt, 0.5f);
    }

    @Override
    public void drawCurve(Pen2 pen, PointF2[] points, float tension) {
        if (points == null)
            throw new ArgumentNullException2("Value 'points' cannot be null");
        // A null array is rejected before any record is written. The ranged overload receives
        // start index 0 and points.length - 1 as its count argument.
        drawCurve(pen, points, 0, points.length - 1, tension);
    }

    public void drawCurve(Pen2 pen, PointI[] pt, float tension) {
        if (pt == null)
            throw new ArgumentNullException2("Value 'points' cannot be null");
        drawCurve(pen, pt, 0, pt.length - 1, tension);
    }

    /**
     * GraphicsPath2.addCurve interprets index and count. Nothing is recorded until drawPath runs.
     */
    public void drawCurve(Pen2 pen, PointI[] pt, int index, int count, float tension) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addCurve(pt, index, count, tension);
        drawPath(pen, path);
    }

    @Override
    public void drawCurve(Pen2 pen, PointF2[] pt, int index, int count, float tension) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addCurve(pt, index, count, tension);
        drawPath(pen, path);
    }

    @Override
    public void drawEllipse(Pen2 pen, FloatRectangle rect) {
        // The float overload truncates the coordinates toward zero before the integer overload
        // wraps the pen.
        drawEllipse(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void drawEllipse(Pen2 pen, int x, int y, int width, int height) {
        // Builds a new PenRecord on each call, so every outline writes its own pen record ahead of
        // its shape.
        drawEllipse(new PenRecord(pen), x, y, width, height);
    }

    public void drawEllipse(Pen2 pen, float x, float y, float width, float height) {
        drawEllipse(pen, (int) x, (int) y, (int) width, (int) height);
    }

    @Override
    public void drawImage(RasterImageBase image, PointI pt) {
        drawImage(image, pt.getX(), pt.getY());
    }

    @Override
    public void drawImage(RasterImageBase image, IntRectangle rectangle) {
        drawImage(image, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
    }

    @Override
    public void drawImage(RasterImageBase image, int x, int y) {
        drawImage(image, x, y, image.getWidth(), image.getHeight());
    }

    @Override
    public void drawImage(RasterImageBase image, float x, float y) {
        // Float positions are truncated, so 10.9 becomes 10 and -0.9 becomes 0.
        drawImage(image, (int) x, (int) y);
    }

    public void drawImage(RasterImageBase image, IntRectangle destRect, IntRectangle srcRect, int srcMode) {
        // Integer rectangles are widened to float and handled by the float overload, which does
        // the unit conversion and the clamping.
        drawImage(image, FloatRectangle.fromRectangle(destRect), FloatRectangle.fromRectangle(srcRect), srcMode);
    }

    @Override
    public void drawImage(RasterImageBase image, FloatRectangle destRect, FloatRectangle srcRect, int srcMode) {
        FloatRectangle srcRect1 = srcRect;
        // A source rectangle in a unit other than the page unit is converted first. When the units
        // already match, the caller's rectangle is used unchanged.
        if (srcMode != getPageUnit()) {
            srcRect1 = DefaultValues.convert(srcMode, getPageUnit(), srcRect);
        }
        // The converted source is rounded rather than truncated, so 10.5 becomes 11, while the
        // destination below is truncated.
        int x = Math.round(srcRect1.getX());
        int y = Math.round(srcRect1.getY());
        int xx = Math.round(srcRect1.getWidth());
        int yy = Math.round(srcRect1.getHeight());
        // Width and height are cut back so the source ends at the image edge. Example: for a
        // 100x80 image, source (10,20,200,100) gives xx = 90 and yy = 60, and then y = 80 - (20 +
        // 60) = 0. A source that starts beyond the edge ends up with a negative size.
        if (x + xx > image.getWidth()) {
            xx = image.getWidth() - x;
        }
        if (y + yy > image.getHeight()) {
            yy = image.getHeight() - y;
        }
        // the source row is counted from the bottom of the image
        y = image.getHeight() - (y + yy);

        // The native image must be a BufferedImage, or the cast throws ClassCastException. The
        // source and destination rectangles go into one record together with the image.
        RegionPairRecord region = new RegionPairRecord(
                new BmpImage2((BufferedImage) image.getNativeImage().getValue(), true, null),
                new Rectangle(x, y, xx, yy),
                new Rectangle((int) destRect.getX(), (int) destRect.getY(), (int) destRect.getWidth(),
                        (int) destRect.getHeight()));
        recorder.addRecord(region);
    }

    @Override
    public void drawImage(RasterImageBase image, PointF2[] destPoints, FloatRectangle srcRect, int srcMode) {
        // Point-array destinations and the attribute overload are not handled, so these calls
        // always throw.
        throw new NotSupportedException2();
    }

    @Override
    public void drawImage(RasterImageBase image, PointF2[] destPoints, FloatRectangle srcRect, int srcMode, ImageDrawAttributes attributes) {
        throw new NotSupportedException2();
    }

    @Override
    public void drawImage(RasterImageBase image, int x, int y, int width, int height) {
        // The source is the whole image, given in the page unit. The float overload therefore
        // skips conversion, and the clamping leaves the size unchanged.
        drawImage(image, new IntRectangle(x, y, width, height), new IntRectangle(0, 0, image.getWidth(), image.getHeight()), getPageUnit());
    }

    @Override
    public void drawImage(RasterImageBase image, IntRectangle image_rectangle, int srcx, int srcy, int srcWidth, int srcHeight, int destUnit, ImageDrawAttributes attributes) {
        throw new NotSupportedException2();
    }

    @Override
    public void drawImageUnscaled(RasterImageBase image, IntRectangle destRect) {
        drawImageUnscaled(image, destRect.getX(), destRect.getY(), destRect.getWidth(), destRect.getHeight());
    }

    @Override
    public void drawImageUnscaledAt(RasterImageBase image, int x, int y) {
        // Draws the image at its own size, so the source and destination sizes match.
        drawImageUnscaled(image, x, y, image.getWidth(), image.getHeight());
    }

    /**
     * Unlike drawImage, the source is the whole image from (0,0) with no bottom-up row flip. The
     * destination size is taken as given and may differ from the image size.
     */
    public void drawImageUnscaled(RasterImageBase image, int x, int y, int width, int height) {
        RegionPairRecord region = new RegionPairRecord(
                new BmpImage2((BufferedImage) image.getNativeImage().getValue(), true, null), new Rectangle(0, 0,
                image.getWidth(), image.getHeight()), new Rectangle(x, y, width, height));
        recorder.addRecord(region);
    }

    @Override
    public void drawImageUnscaledAndClipped(RasterImageBase image, IntRectangle destRect) {
        // The source starts at the image origin with the destination's size, cut back to fit the
        // image. Example: for a 100x80 image, a 50x30 destination gives source (0,50,50,30) after
        // the flip below. A 120x90 destination is cut to 100x80 with y = 0.
        int x = 0;
        int y = 0;
        int xx = destRect.getWidth();
        int yy = destRect.getHeight();
        if (x + xx > image.getWidth()) {
            xx = image.getWidth() - x;
        }
        if (y + yy > image.getHeight()) {
            yy = image.getHeight() - y;
        }
        y = image.getHeight() - (y + yy);

        // The destination keeps its full size even when the source was cut back, so the recorded
        // source and destination can differ in size.
        RegionPairRecord region = new RegionPairRecord(
                new BmpImage2((BufferedImage) image.getNativeImage().getValue(), true, null), new Rectangle(x, y, xx, yy),
                new Rectangle(destRect.getX(), destRect.getY(), destRect.getWidth(), destRect.getHeight()));
        recorder.addRecord(region);
    }

    @Override
    public void drawLine(Pen2 pen, PointF2 pt1, PointF2 pt2) {
        drawLine(pen, pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }

    @Override
    public void drawLine(Pen2 pen, int x1, int y1, int x2, int y2) {
        // One line is written as a two-point polyline, which meets the two-point minimum in
        // drawLines.
        Point[] points = new Point[]{new Point(x1, y1), new Point(x2, y2)};
        drawLines(new PenRecord(pen), points);
    }

    @Override
    public void drawLine(Pen2 pen, float x1, float y1, float x2, float y2) {
        drawLine(pen, (int) x1, (int) y1, (int) x2, (int) y2);
    }

    @Override
    public void drawLines(Pen2 pen, PointF2[] pt) {
        // Fewer than two points make drawLines throw before anything is recorded.
        drawLines(new PenRecord(pen), toPoints(pt));
    }

    @Override
    public void drawPath(Pen2 pen, GraphicsPath2 path) {
        drawPath(new PenRecord(pen), path);
    }

    @Override
    public void drawPie(Pen2 pen, FloatRectangle rect, float startAngle, float sweepAngle) {
        drawPie(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    public void drawPie(Pen2 pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        // The rectangle stays float here. drawPie truncates it for the record but computes the end
        // points from the unrounded values.
        drawPie(new PenRecord(pen), x, y, width, height, startAngle, sweepAngle);
    }

    @Override
    public void drawPolygon(Pen2 pen, PointF2[] pts) {
        // Point conversion truncates each coordinate toward zero.
        Point[] points = toPoints(pts);
        drawPolygon(new PenRecord(pen), points);
    }

    @Override
    public void drawRectangle(Pen2 pen, IntRectangle rect) {
        drawRectangle(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void drawRectangle(Pen2 pen, float x, float y, float width, float height) {
        drawRectangle(pen, (int) x, (int) y, (int) width, (int) height);
    }

    @Override
    public void drawRectangle(Pen2 pen, int x, int y, int width, int height) {
        // A single rectangle takes the same route as drawRectangles, inside one save/restore pair.
        drawRectangles(new PenRecord(pen), new Rectangle[]{new Rectangle(x, y, width, height)});
    }

    @Override
    public void drawRectangles(Pen2 pen, FloatRectangle[] rects) {
        drawRectangles(new PenRecord(pen), toRectangles(rects));
    }

    @Override
    public void drawString(String text, FontDescriptor2 font, PreviewContext brush, FloatRectangle point) {
        // With a null format, drawString writes no format record.
        drawString(text, font, brush, point, null);
    }

    @Override
    public void drawString(String text, FontDescriptor2 font, PreviewContext brush, PointF2 point) {
        drawString(text, font, brush, point, null);
    }

    @Override
    public void drawString(String text, FontDescriptor2 font, PreviewContext brush, PointF2 point, StringFormat2 format) {
        // The font record is written outside the save/restore pair that wraps the colour and text
        // records.
        FontDescriptor fd = new FontDescriptor(font.getNativeFont());
        TextFontRecord record = new TextFontRecord(fd);
        recorder.addRecord(record);
        saveState();
        // Solid brushes give their colour, pattern paints give their foreground colour, and any
        // other brush gives a palette colour; see getBrushColor.
        ArgbColor softColor = getBrushColor(brush);
        recorder.addRecord(new TextColorRecord(ArgbColor.toAwtColorOrNull(softColor)));
        if (format != null) {
            // The string format is recorded only when one is given.
            recorder.addRecord(new PenStyleRecord(format));
        }
        // The text is encoded with the default code page of AsciiEncoding and placed at the
        // truncated point.
        recorder.addRecord(new TextRecord(new TextData(text, AsciiEncoding
                .getEncoding(AsciiEncoding.getDefaultCodePage()),
                new Point((int) point.getX(), (int) point.getY()))));
        restoreState();
    }

    @Override
    public void drawString(String text, FontDescriptor2 font, PreviewContext brush, FloatRectangle layoutRectangle, StringFormat2 format) {
        FontDescriptor fd = new FontDescriptor(font.getNativeFont());
        TextFontRecord record = new TextFontRecord(fd);
        recorder.addRecord(record);
        saveState();
        ArgbColor softColor = getBrushColor(brush);

        recorder.addRecord(new TextColorRecord(ArgbColor.toAwtColorOrNull(softColor)));
        if (format != null) {
            recorder.addRecord(new PenStyleRecord(format));
        }
        // Follows the same sequence as the point overload, but places the text by the truncated
        // layout rectangle.
        recorder.addRecord(new TextRecord(new TextData(text, AsciiEncoding
                .getEncoding(AsciiEncoding.getDefaultCodePage()),
                new Rectangle((int) layoutRectangle.getX(), (int) layoutRectangle.getY(),
                        (int) layoutRectangle.getWidth(), (int) layoutRectangle.getHeight()))));
        restoreState();
    }

    /**
     * Containers and graphics states are not tracked here. beginContainer and save return null,
     * and endContainer and restore ignore their argument and record nothing.
     */
    @Override
    public void endContainer(GraphicsStateHolder gs) {
    }

    @Override
    public GraphicsStateHolder beginContainer() {
        return null;
    }

    @Override
    public GraphicsStateHolder beginContainer(FloatRectangle dstBounds, FloatRectangle srcBounds, int srcUnit) {
        return null;
    }

    @Override
    public GraphicsState save() {
        return null;
    }

    @Override
    public void restore(GraphicsState state) {
    }

    @Override
    public void fillClosedCurve(PreviewContext brush, PointF2[] points, int mode, float tension) {
        // The fill mode goes into the path, and fillPath closes every figure of a clone before
        // recording it.
        GraphicsPath2 path = new GraphicsPath2(mode);
        path.addClosedCurve(points, tension);
        fillPath(brush, path);
    }

    @Override
    public void fillEllipse(PreviewContext brush, FloatRectangle Rectangle) {
        fillEllipse(brush, Rectangle.getX(), Rectangle.getY(), Rectangle.getWidth(), Rectangle.getHeight());
    }

    public void fillEllipse(PreviewContext brush, float x, float y, float width, float height) {
        fillEllipse(brush, (int) x, (int) y, (int) width, (int) height);
    }

    public void fillEllipse(PreviewContext brush, int x, int y, int width, int height) {
        fillEllipse(BrushRecord.fromBrush(brush), x, y, width, height);
    }

    @Override
    public void fillPath(PreviewContext brush, GraphicsPath2 path) {
        // BrushRecord.fromBrush supplies the colour and the pen that the private fill helpers use.
        fillPath(BrushRecord.fromBrush(brush), path);
    }

    @Override
    public void fillPie(PreviewContext brush, IntRectangle rect, float startAngle, float sweepAngle) {
        fillPie(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void fillPie(PreviewContext brush, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        fillPie(BrushRecord.fromBrush(brush), x, y, width, height, startAngle, sweepAngle);
    }

    @Override
    public void fillPolygon(PreviewContext brush, PointF2[] points) {
        // Without a fill mode, no mode record is written, and the fill follows the same path as
        // the overload below.
        fillPolygon(BrushRecord.fromBrush(brush), toPoints(points));
    }

    @Override
    public void fillPolygon(PreviewContext brush, PointF2[] points, int fillMode) {
        fillPolygon(BrushRecord.fromBrush(brush), toPoints(points), fillMode);
    }

    @Override
    public void fillRectangle(PreviewContext brush, FloatRectangle rect) {
        fillRectangle(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillRectangle(PreviewContext brush, IntRectangle rect) {
        fillRectangle(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillRectangle(PreviewContext brush, int x, int y, int width, int height) {
        // Every rectangle fill ends in fillRectangles with an array of truncated rectangles.
        fillRectangles(BrushRecord.fromBrush(brush), new Rectangle[]{new Rectangle(x, y, width, height)});
    }

    @Override
    public void fillRectangle(PreviewContext brush, float x, float y, float width, float height) {
        fillRectangle(brush, (int) x, (int) y, (int) width, (int) height);
    }

    @Override
    public void fillRectangles(PreviewContext brush, FloatRectangle[] rects) {
        fillRectangles(BrushRecord.fromBrush(brush), toRectangles(rects));
    }

    /**
     * Region fills record nothing.
     */
    @Override
    public void fillRegion(PreviewContext brush, RenderTask region) {
    }

    @Override
    public RenderTask[] measureCharacterRanges(String text, FontDescriptor2 font, FloatRectangle layoutRect, StringFormat2 format) {
        // Measuring, rotating and multiplying transforms are not available; these calls always
        // throw NotSupportedException3.
        throw new NotSupportedException3("Operation is not supported by WMF");
    }

    @Override
    public FloatSize measureString(String text, FontDescriptor2 font) {
        throw new NotSupportedException3("Operation is not supported by WMF");
    }

    @Override
    public FloatSize measureString(String text, FontDescriptor2 font, FloatSize maxSize, StringFormat2 constraints) {
        throw new NotSupportedException3("Operation is not supported by WMF");
    }

    @Override
    public void multiplyTransform(Matrix2 translator) {
        throw new NotSupportedException3("Operation is not supported by WMF");
    }

    @Override
    public void multiplyTransform(Matrix2 translator, int space) {
        throw new NotSupportedException3("Operation is not supported by WMF");
    }

    @Override
    public void resetClip() {
        // Resets the list to the full surface and then records it exactly as setClip does.
        // clipDepth takes the depth before the save, and the last record carries that depth.
        clipRegions = new ItemList2<IntRectangle>();
        clipRegions.add(new IntRectangle(0, 0, recorder.getWidth(), recorder.getHeight()));
        recorder.addRecord(new FontRecord(new RectangleRegion(toRectangles(clipRegions.toArray(new IntRectangle[0])))));
        clipDepth = stateDepth;
        saveState();
        recorder.addRecord(new DrawImageRecord(clipDepth));
    }

    @Override
    public void resetTransform() {
        // Records and applies a translation by the negated current offsets, truncated to int.
        // Example: offsets (12.0, 7.0) produce a record of (-12, -7).
        recorder.addRecord(new MoveToRecord((int) (-transform.getTranslateX()), (int) (-transform.getTranslateY())));
        transform.translate((int) (-transform.getTranslateX()), (int) (-transform.getTranslateY()));
        // Then records and applies the reciprocal of the scale, read after the translation, so a
        // scale of 2 is written as 0.5.
        recorder.addRecord(new ScaledBoundsRecord(1f / (float) transform.getScaleX(), 1f / (float) transform.getScaleY()));
        transform.scale(1f / (float) transform.getScaleX(), 1f / (float) transform.getScaleY());

    }

    @Override
    public void rotateTransform(float angle, int order) {
        throw new NotSupportedException3("Operation is not supported by WMF");
    }

    @Override
    public void scaleTransform(float sx, float sy, int scaleUnit) {
        // Scale unit 1 is rejected. Any other value records the scale and applies it to the copied
        // transform in the same step.
        if (scaleUnit == 1) {
            throw new NotSupportedException2();
        }
        recorder.addRecord(new ScaledBoundsRecord(sx, sy));
        transform.scale(sx, sy);
    }

    @Override
    public void setClip(RenderTask region) {
        // Only rectangle clips are supported. Region and path clips always throw.
        throw new NotSupportedException3("Operation is not supported by WMF. Try use setClip(Rectangle) instead");
    }

    public void setClip(IntRectangle region, int combineMode) {
        // Each case rebuilds clipRegions from the current list and the region. After the switch,
        // every case records the whole list the same way.
        switch (combineMode) {
            // Case 0: the region alone becomes the clip.
            case 0: {
                clipRegions.clear();
                clipRegions.addItem(region);
                break;
            }
            // Case 1: each rectangle is intersected with the region in place. The rectangle
            // objects already in the list are changed, and the new list holds those same objects.
            case 1: {
                ItemList2<IntRectangle> newClipRegions = new ItemList2<IntRectangle>();
                Iterator<IntRectangle> iterator = clipRegions.iterateItems();
                while (iterator.hasNext()) {
                    IntRectangle clipRegion = iterator.next();
                    clipRegion.intersect(region);
                    newClipRegions.addItem(clipRegion);
                }
                clipRegions = newClipRegions;
                break;
            }
            // Case 2: the region is appended as it is, and any overlap with existing rectangles is
            // kept.
            case 2: {
                clipRegions.addItem(region);
                break;
            }
            // Case 3: keeps the parts of the current clip outside the region plus the parts of the
            // region outside every current rectangle, which is the area covered by exactly one
            // side.
            case 3: {
                ItemList2<IntRectangle> newClipRegions = excludeRectangle(region, clipRegions);
                ItemList2<IntRectangle> newRegion = new ItemList2<IntRectangle>();
                newRegion.addItem(region);
                Iterator<IntRectangle> iterator = clipRegions.iterateItems();
                while (iterator.hasNext()) {
                    newRegion = excludeRectangle(iterator.next(), newRegion);
                }
                clipRegions = newClipRegions;
                clipRegions.addRange(newRegion);
                break;
            }
            // Case 4: the region is cut out of every rectangle. When nothing is left, a 0x0
            // rectangle at the origin keeps the list non-empty.
            case 4: {
                clipRegions = excludeRectangle(region, clipRegions);
                if (clipRegions.size() == 0)
                    clipRegions.addItem(new IntRectangle(0, 0, 0, 0));
                break;
            }
            // Case 5: only the parts of the region outside every current rectangle remain, and the
            // old clip is dropped. Example: clip (0,0,10,10) with region (5,0,10,10) leaves
            // (10,0,5,10).
            case 5: {
                ItemList2<IntRectangle> newRegion = new ItemList2<IntRectangle>();
                newRegion.addItem(region);
                Iterator<IntRectangle> iterator = clipRegions.iterateItems();
                while (iterator.hasNext()) {
                    newRegion = excludeRectangle(iterator.next(), newRegion);
                }
                clipRegions = newRegion;
                break;
            }
            default: {
                // Any other mode throws before any record is written, and clipRegions stays
                // unchanged.
                throw new ArgumentOutOfRangeException2("combineMode");
            }
        }

        // The full list is recorded each time, not just the change. clipDepth takes the depth
        // before the save that follows, and the final record carries that depth.
        recorder.addRecord(new FontRecord(new RectangleRegion(toRectangles(clipRegions.toArray(new IntRectangle[0])))));
        clipDepth = stateDepth;
        saveState();
        recorder.addRecord(new DrawImageRecord(clipDepth));
    }

    @Override
    public void setClip(FloatRectangle region, int combineMode) {
        // Float regions are truncated to int before they are combined.
        setClip(new IntRectangle((int) region.getX(), (int) region.getY(), (int) region.getWidth(), (int) region.getHeight()), combineMode);
    }

    @Override
    public void setClip(RenderTask regionCoverData, int combineMode) {
        throw new NotSupportedException3("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void setClip(GraphicsPath2 region, int combineMode) {
        throw new NotSupportedException3("Operation is not supported by WMF. Try use setClip(Rectangle, int) instead.");
    }

    @Override
    public void translateTransform(float dx, float dy) {
        // Order 0 is the default. The three-argument overload rejects order 1.
        translateTransform(dx, dy, 0);
    }

    @Override
    public void translateTransform(float dx, float dy, int matrixOrder) {
        if (matrixOrder == 1) {
            throw new NotSupportedException2();
        }
        // dx and dy are truncated to int for both the record and the copied transform, so the two
        // stay in step: 3.9 moves by 3.
        recorder.addRecord(new MoveToRecord((int) dx, (int) dy));
        transform.translate((int) dx, (int) dy);
    }

    @Override
    public RenderTask getClip() {
        // Builds a new RenderTask on each call by uniting every rectangle of the list.
        RenderTask rect = new RenderTask();
        Iterator<IntRectangle> iterator = clipRegions.iterateItems();
        while (iterator.hasNext()) {
            rect.union(iterator.next());
        }
        return rect;
    }

    @Override
    public int getCompositingMode() {
        return compositingMode;
    }

    @Override
    public void setCompositingMode(int compositingMode) {
        // Only 0 and 1 are accepted. The field is updated first; mode 1 then writes 13 and mode 0
        // writes 15.
        if (compositingMode < 0 || compositingMode > 1) {
            throw new ArgumentException2("invalid compositing mode");
        }
        this.compositingMode = compositingMode;
        int mode = compositingMode == 1 ? 13 : 15;
        recorder.addRecord(new TextAlignRecord((short) mode));
    }

    @Override
    public int getCompositingQuality() {
        // Compositing quality, page scale and the text rendering hint are not kept: their getters
        // return 0 and their setters ignore the value.
        return 0;
    }

    @Override
    public void setCompositingQuality(int i) {
    }

    @Override
    public float getDpiX() {
        return recorder.getDpiX();
    }

    @Override
    public float getDpiY() {
        return recorder.getDpiY();
    }

    @Override
    public int getInterpolationMode() {
        // Interpolation, pixel offset, rendering origin, smoothing and text contrast always throw,
        // for both get and set.
        throw new NotSupportedException3("Operation is not supported by WMF.");
    }

    @Override
    public void setInterpolationMode(int i) {
        throw new NotSupportedException3("Operation is not supported by WMF.");
    }

    @Override
    public float getPageScale() {
        return 0;
    }

    @Override
    public void setPageScale(float v) {
    }

    @Override
    public int getPageUnit() {
        return drawMode;
    }

    @Override
    public void setPageUnit(int value) {
        // Zero is rejected. Any other value is stored without further checks and later drives the
        // unit conversion in drawImage.
        if (value == 0) {
            throw new ArgumentException2("Bad argument", "value");
        }
        drawMode = value;
    }

    @Override
    public int getPixelOffsetMode() {
        throw new NotSupportedException3("Operation is not supported by WMF.");
    }

    @Override
    public void setPixelOffsetMode(int i) {
        throw new NotSupportedException3("Operation is not supported by WMF.");
    }

    @Override
    public PointI getRenderingOrigin() {
        throw new NotSupportedException3("Operation is not supported by WMF.");
    }

    @Override
    public void setRenderingOrigin(PointI pt) {
        throw new NotSupportedException3("Operation is not supported by WMF.");
    }

    @Override
    public int getSmoothingMode() {
        throw new NotSupportedException3("Operation is not supported by WMF.");
    }

    @Override
    public void setSmoothingMode(int i) {
        throw new NotSupportedException3("Operation is not supported by WMF.");
    }

    @Override
    public int getTextContrast() {
        throw new NotSupportedException3("Operation is not supported by WMF.");
    }

    @Override
    public void setTextContrast(int i) {
        throw new NotSupportedException3("Operation is not supported by WMF.");
    }

    @Override
    public int getTextRenderingHint() {
        return 0;
    }

    @Override
    public void setTextRenderingHint(int v) {
    }

    @Override
    public Matrix2 getTransform() {
        // Exposes the transform copied from the recorded translate and scale calls.
        return Matrix2.wrap(transform);
    }

    @Override
    public void setTransform(Matrix2 translator) {
        throw new NotSupportedException3("Operation is not supported by WMF.");
    }

    @Override
    public Graphics2D getNativeGraphics() {
        // No Java2D graphics stands behind this recorder, so null is returned.
        return null;
    }

    @Override
    public void drawImage(RasterImageBase image, Matrix2 matrix) {
        throw new NotSupportedException3();
    }

    @Override
    public Shape getClipShape() {
        // Callers that need the clip must use getClip, which returns the union of the rectangles.
        throw new NotSupportedException2();
    }

    /**
     * Writes the pen and opens a save/restore pair. Inside it, one arc record holds the rectangle
     * and the two end points from getArcEndPoints. All values arrive already truncated to int.
     */
    private void drawArc(PenRecord pen, int x, int y, int width, int height, int startAngle, int sweepAngle) {
        recorder.addRecord(pen);
        saveState();

        Rectangle rect = new Rectangle(x, y, width, height);
        Point[] lineEndPoints = getArcEndPoints(x, y, width, height, startAngle, sweepAngle);

        recorder.addRecord(new ArcPathRecord(rect, lineEndPoints[0], lineEndPoints[1]));
        restoreState();
    }

    /**
     * Follows the same pen, save, shape, restore sequence as the other outline helpers.
     */
    private void drawEllipse(PenRecord pen, int x, int y, int width, int height) {
        recorder.addRecord(pen);
        saveState();
        recorder.addRecord(new EllipseRecord(new Rectangle(x, y, width, height)));
        restoreState();
    }

    /**
     * This is the shared fill sequence: brush record, save, fill colour on, outline with the
     * brush's pen, fill colour off, restore, then the default brush. The outline helper nests its
     * own save and restore, so stateDepth is back to its value before the outer restore.
     */
    private void fillEllipse(BrushRecord brush, int x, int y, int width, int height) {
        recorder.addRecord(brush);
        saveState();
        selectFillColor(brush.getColor());
        PenRecord pen = brush.getPen();
        drawEllipse(pen, x, y, width, height);
        resetFillColor();
        restoreState();
        selectDefaultBrush();
    }

    /**
     * Works on a deep clone, so flattening never changes the caller's path.
     */
    private void drawPath(PenRecord pen, GraphicsPath2 path) {
        GraphicsPath2 tPath = (GraphicsPath2) path.deepClone();
        // Flattening with tolerance 25 and no matrix turns the curves into line segments in the
        // clone's own coordinates.
        float tolerance = 25;
        Matrix2 matrix = null;
        // When flatten returns false, nothing is recorded, not even the pen.
        if (!tPath.getPathData().flatten(matrix, tolerance)) {

            return;
        }
        recorder.addRecord(pen);
        saveState();
        // All points of all figures go into one polyline record, with each coordinate truncated
        // toward zero.
        PointF2[] flatterPaths = tPath.getPathPoints();
        Point[] points = new Point[flatterPaths.length];
        for (int i = 0; i < flatterPaths.length; i++) {
            points[i] = new Point((int) flatterPaths[i].getX(), (int) flatterPaths[i].getY());
        }
        recorder.addRecord(new PolylineRecord(points));
        restoreState();
    }

    private void fillPath(BrushRecord brush, GraphicsPath2 path) {
        // Closes the figures on a clone, leaving the caller's path open. drawPath then clones it
        // again before flattening.
        GraphicsPath2 clonePath = (GraphicsPath2) path.deepClone();
        clonePath.closeAllFigures();
        recorder.addRecord(brush);
        saveState();
        selectFillColor(brush.getColor());
        PenRecord pen = brush.getPen();
        drawPath(pen, clonePath);
        resetFillColor();
        restoreState();
        selectDefaultBrush();
    }

    /**
     * Truncates only the bounding rectangle. The end points come from the unrounded float values.
     */
    private void drawPie(PenRecord pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        recorder.addRecord(pen);
        saveState();
        Rectangle rect = new Rectangle((int) x, (int) y, (int) width, (int) height);
        Point[] points = getArcEndPoints(x, y, width, height, startAngle, sweepAngle);
        recorder.addRecord(new ArcRecord(rect, points[0], points[1]));
        restoreState();
    }

    private void fillPie(BrushRecord brush, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        recorder.addRecord(brush);
        saveState();
        selectFillColor(brush.getColor());
        PenRecord pen = brush.getPen();
        drawPie(pen, x, y, width, height, startAngle, sweepAngle);
        resetFillColor();
        restoreState();
        selectDefaultBrush();
    }

    private void drawPolygon(PenRecord pen, Point[] points) {
        recorder.addRecord(pen);
        saveState();
        recorder.addRecord(new PolygonRecord(points));
        restoreState();
    }

    private void fillPolygon(BrushRecord brush, Point[] points) {
        recorder.addRecord(brush);
        saveState();
        selectFillColor(brush.getColor());
        PenRecord pen = brush.getPen();
        drawPolygon(pen, points);
        resetFillColor();
        restoreState();
        selectDefaultBrush();
    }

    /**
     * Fill mode 0 writes value 1 and fill mode 1 writes value 2 before filling; any other mode
     * writes no mode record. selectDefaultBrush then runs a second time, after the call inside
     * fillPolygon.
     */
    private void fillPolygon(BrushRecord brush, Point[] pt, int fillMode) {
        if (fillMode == 0) {
            recorder.addRecord(new StretchModeRecord((short) 1));
        } else if (fillMode == 1) {
            recorder.addRecord(new StretchModeRecord((short) 2));
        }
        fillPolygon(brush, pt);
        selectDefaultBrush();
    }

    /**
     * Needs at least two points. The check comes before any record, so a short array leaves the
     * recording unchanged.
     */
    private void drawLines(PenRecord pen, Point[] pts) {
        if (pts.length < 2) {
            throw new ArgumentException2("Need more points");
        }
        recorder.addRecord(pen);
        saveState();
        // The first point gets a PointRecord and each later point a WindowOffsetRecord: three
        // points give one PointRecord and two WindowOffsetRecords.
        recorder.addRecord(new PointRecord(pts[0].x, pts[0].y));
        for (int i = 1; i < pts.length; i++) {
            recorder.addRecord(new WindowOffsetRecord(pts[i].x, pts[i].y));
        }
        restoreState();
    }

    /**
     * Writes one EllipseRecord2 per rectangle, all inside one pair. An empty array still writes
     * the pen, the save and the restore.
     */
    private void drawRectangles(PenRecord pen, Rectangle[] rects) {
        recorder.addRecord(pen);
        saveState();
        for (Rectangle rect : rects) {
            recorder.addRecord(new EllipseRecord2(rect));
        }
        restoreState();
    }

    private void fillRectangles(BrushRecord brush, Rectangle[] rects) {
        recorder.addRecord(brush);
        saveState();
        selectFillColor(brush.getColor());
        PenRecord pen = brush.getPen();
        drawRectangles(pen, rects);
        resetFillColor();
        restoreState();
        selectDefaultBrush();
    }

    /**
     * Converts each entry with IntRectangle.toRectangle and keeps the order.
     */
    private Rectangle[] toRectangles(IntRectangle[] rects) {
        Rectangle[] result = new Rectangle[rects.length];
        for (int i = 0; i < rects.length; i++) {
            result[i] = IntRectangle.toRectangle(rects[i]);
        }
        return result;
    }

    /**
     * Truncates each float component toward zero, so (1.9, 2.1, 3.5, 4.5) becomes (1, 2, 3, 4).
     */
    private Rectangle[] toRectangles(FloatRectangle[] rects) {
        Rectangle[] result = new Rectangle[rects.length];
        for (int i = 0; i < rects.length; i++) {
            result[i] = new Rectangle((int) rects[i].getX(), (int) rects[i].getY(),
                    (int) rects[i].getWidth(), (int) rects[i].getHeight());
        }
        return result;
    }

    /**
     * The angles are in degrees and are converted to radians inside the trig calls. Both points
     * lie on a circle whose radius is the smaller half-axis, centred in the rectangle.
     */
    private Point[] getArcEndPoints(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        float centerx = x + width / 2f;
        float centery = y + height / 2f;
        float radius = Math.min(width / 2, height / 2);
        float startAngleRad;
        float endAngleRad;
        // For a non-negative sweep the ends are swapped, so the first point is where the sweep
        // finishes; for a negative sweep the first point is the start. Example: rectangle
        // (0,0,100,50) with start 0 and sweep 90 gives centre (50,25), radius 25, first point
        // (50,50) and second point (75,25).
        if (sweepAngle < 0) {
            startAngleRad = startAngle;
            endAngleRad = startAngle + sweepAngle;
        } else {
            startAngleRad = startAngle + sweepAngle;
            endAngleRad = startAngle;
        }
        // The casts truncate toward zero, so 49.99 becomes 49 and -0.5 becomes 0.
        Point startPoint = new Point((int) (centerx + radius * Math.cos(startAngleRad * Math.PI / 180)),
                (int) (centery + radius * Math.sin(startAngleRad * Math.PI / 180)));
        Point endPoint = new Point((int) (centerx + radius * Math.cos(endAngleRad * Math.PI / 180)),
                (int) (centery + radius * Math.sin(endAngleRad * Math.PI / 180)));
        return new Point[]{startPoint, endPoint};
    }

    /**
     * Truncates each point's coordinates toward zero and keeps the array order.
     */
    private Point[] toPoints(PointF2[] pts) {
        Point[] result = new Point[pts.length];
        for (int i = 0; i < pts.length; i++) {
            result[i] = new Point((int) pts[i].getX(), (int) pts[i].getY());
        }
        return result;
    }


    /**
     * Writes the current depth and then increments it: from depth 0 the record carries 0 and the
     * depth becomes 1.
     */
    private void saveState() {
        recorder.addRecord(new ClipBoundRecord(stateDepth++));
    }

    /**
     * Decrements first, so the record carries the same number as the matching save: after a save
     * at 0, this writes 0 and leaves the depth at 0.
     */
    private void restoreState() {
        recorder.addRecord(new SetRecord(--stateDepth));
    }

    /**
     * A null colour writes nothing and leaves brushColor unchanged. Otherwise value 2 is written
     * before the colour.
     */
    private void selectFillColor(Color fillColor) {
        if (fillColor != null) {
            recorder.addRecord(new FillModeRecord((short) 2));
            recorder.addRecord(new BackgroundColorRecord(fillColor));
            brushColor = fillColor;
        }
    }

    /**
     * Always writes value 1 and sets brushColor back to white, even when selectFillColor wrote
     * nothing.
     */
    private void resetFillColor() {
        recorder.addRecord(new FillModeRecord((short) 1));
        brushColor = Color.WHITE;
    }

    /**
     * Writes a brush built from brushColor followed by a save, which leaves stateDepth one higher.
     * In every call made here, brushColor has already been reset to white.
     */
    private void selectDefaultBrush() {
        recorder.addRecord(new BrushRecord(new PenStyle(brushColor)));
        saveState();
    }

    /**
     * Falls back to ArgbColor.getPaletteColorB() for null and for any brush that is neither
     * SolidBrush2 nor PatternPaint.
     */
    private ArgbColor getBrushColor(PreviewContext brush) {
        ArgbColor result = ArgbColor.getPaletteColorB();
        if (brush instanceof SolidBrush2) {
            result = ((SolidBrush2) brush).getColor();
        } else if (brush instanceof PatternPaint) {
            result = ((PatternPaint) brush).getForegroundColor();
        }
        return result;
    }

    // Splits every rectangle of the list into its parts that lie outside the given region.
    private ItemList2<IntRectangle> excludeRectangle(IntRectangle region, ItemList2<IntRectangle> rectangles) {
        ItemList2<IntRectangle> newRectangles = new ItemList2<IntRectangle>();
        Iterator<IntRectangle> iterator = rectangles.iterateItems();
        while (iterator.hasNext()) {
            IntRectangle existingRegion = iterator.next();
            // Works on a copy, so intersect leaves the list's rectangle unchanged.
            IntRectangle intersectedRegion = existingRegion.copy();
            intersectedRegion.intersect(region);
            // Builds eight pieces around the overlap: three above it, two beside it and three
            // below it. Example: (0,0,10,10) minus (3,3,4,4) gives (0,0,3,3), (3,0,4,3),
            // (7,0,3,3), (0,3,3,4), (7,3,3,4), (0,7,3,3), (3,7,4,3) and (7,7,3,3).
            if (!intersectedRegion.isEmpty()) {
                IntRectangle[] splittedRegions = new IntRectangle[]
                        {
                                new IntRectangle(existingRegion.getLeft(), existingRegion.getTop(), intersectedRegion.getLeft() - existingRegion.getLeft(), intersectedRegion.getTop() - existingRegion.getTop()),
                                new IntRectangle(intersectedRegion.getLeft(), existingRegion.getTop(), intersectedRegion.getWidth(), intersectedRegion.getTop() - existingRegion.getTop()),
                                new IntRectangle(intersectedRegion.getRight(), existingRegion.getTop(), existingRegion.getRight() - intersectedRegion.getRight(), intersectedRegion.getTop() - existingRegion.getTop()),
                                new IntRectangle(existingRegion.getLeft(), intersectedRegion.getTop(), intersectedRegion.getLeft() - existingRegion.getLeft(), intersectedRegion.getHeight()),
                                new IntRectangle(intersectedRegion.getRight(), intersectedRegion.getTop(), existingRegion.getRight() - intersectedRegion.getRight(), intersectedRegion.getHeight()),
                                new IntRectangle(existingRegion.getLeft(), intersectedRegion.getBottom(), intersectedRegion.getLeft() - existingRegion.getLeft(), existingRegion.getBottom() - intersectedRegion.getBottom()),
                                new IntRectangle(intersectedRegion.getLeft(), intersectedRegion.getBottom(), intersectedRegion.getWidth(), existingRegion.getBottom() - intersectedRegion.getBottom()),
                                new IntRectangle(intersectedRegion.getRight(), intersectedRegion.getBottom(), existingRegion.getRight() - intersectedRegion.getRight(), existingRegion.getBottom() - intersectedRegion.getBottom()),
                        }
                        ;

                for (IntRectangle splittedRegion : splittedRegions) {
                    // Pieces with zero or negative width or height are dropped, for example every
                    // piece above the overlap when the overlap touches the top edge.
                    if (splittedRegion.getWidth() > 0 && splittedRegion.getHeight() > 0) {
                        addIfNotContained(newRectangles, splittedRegion);
                    }
                }
            } else {
                // A rectangle that misses the region is kept whole.
                addIfNotContained(newRectangles, existingRegion);
            }
        }
        return newRectangles;
    }

    /**
     * Skips a rectangle that one already in the list contains. It never removes rectangles that
     * the new one would cover, so the result depends on the order of insertion.
     */
    private static void addIfNotContained(ItemList2<IntRectangle> rectangles, IntRectangle intersectedRegion) {
        boolean isContained = false;
        Iterator<IntRectangle> iterator = rectangles.iterateItems();
        while (iterator.hasNext()) {
            if (iterator.next().contains(intersectedRegion)) {
                isContained = true;
                break;
            }
        }
        if (!isContained)
            rectangles.addItem(intersectedRegion);
    }

}
